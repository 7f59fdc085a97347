/*
 * Callback contract with the shape of Activity.onActivityResult: request code, result code and
 * returned Intent.
 */
package com.pax.sdk.service;

import android.content.Intent;

public interface IntentResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
