/*
 * Declares callbacks for taking photos, picking images, listening, and registering, deleting or
 * requesting faces.
 */
package com.pax.sdk.service.camera.photo;

import android.os.Bundle;

public interface PhotoListener {
    void takePhoto();
    void pickImage();
    void startListening();
    void registerFace(Bundle data);
    void deleteFaceByTelNo(String telNo);
    void requestAllFaces();
}
