package com.landicorp.deviceservice.scan;

import android.hardware.Camera;
import android.os.Bundle;

/**
 * Scan screen on the front camera (camera id 0 of the scanner service): the same screen, extras,
 * STOP handling and result broadcasts as CaptureActivity, with the front-facing camera.
 */
@SuppressWarnings("deprecation")
public class FrontScanActivity extends CaptureActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getCameraManager().setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}
}
