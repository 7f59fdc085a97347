package com.pax.sdk.service.camera.photo;

import android.os.Bundle;

public interface PhotoListener {
    void takePhoto();
    void pickImage();
    void startListening();
    void handleResult(Bundle data);
    void handleError(String message);
    void cleanup();
}
