package com.landicorp.deviceservice.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera of the scan screen: opens it on the preview surface in portrait, keeps the
 * framing rectangle (the square the code must be in, in screen pixels) and hands single preview
 * frames to a handler for decoding.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

	private static final String TAG = CameraManager.class.getSimpleName();

	private final Context context;
	private Camera camera;
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private Point screenResolution;
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private int requestedFramingRectWidth;
	private int requestedFramingRectHeight;
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Which camera openDriver opens (Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT); the first
	 * camera is taken when the terminal has none facing that way.
	 */
	public void setCameraFacing(int facing) {
		cameraFacing = facing;
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			theCamera = open();
			if (theCamera == null) {
				throw new IOException("camera cannot be opened");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		theCamera.setDisplayOrientation(90);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenResolution = new Point();
		display.getSize(screenResolution);

		Camera.Parameters parameters = theCamera.getParameters();
		Camera.Size best = findBestPreviewSize(parameters.getSupportedPreviewSizes());
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			theCamera.setParameters(parameters);
		}
		Camera.Size size = theCamera.getParameters().getPreviewSize();
		cameraResolution = new Point(size.width, size.height);
		Log.d(TAG, "screen " + screenResolution + ", preview " + cameraResolution);

		framingRectInPreview = null;
		if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
			setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
		}
	}

	private Camera open() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < count; id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == cameraFacing) {
				return Camera.open(id);
			}
		}
		return count > 0 ? Camera.open(0) : Camera.open();
	}

	/** The supported size whose area is nearest the screen's. */
	private Camera.Size findBestPreviewSize(List<Camera.Size> sizes) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		long screenArea = (long) screenResolution.x * screenResolution.y;
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (best == null || Math.abs((long) size.width * size.height - screenArea)
					< Math.abs((long) best.width * best.height - screenArea)) {
				best = size;
			}
		}
		return best;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Sends the next preview frame to handler as message what, with the frame's width and height
	 * as arg1 and arg2 and its bytes as obj.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Point resolution = cameraResolution;
					if (handler != null && resolution != null) {
						handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * A width x height square centred on the screen (clipped to it); before the camera opens it is
	 * kept and applied on open.
	 */
	public synchronized void setManualFramingRect(int width, int height) {
		requestedFramingRectWidth = width;
		requestedFramingRectHeight = height;
		if (screenResolution == null) {
			return;
		}
		width = Math.min(width, screenResolution.x);
		height = Math.min(height, screenResolution.y);
		int left = (screenResolution.x - width) / 2;
		int top = (screenResolution.y - height) / 2;
		framingRect = new Rect(left, top, left + width, top + height);
		framingRectInPreview = null;
	}

	public synchronized Rect getFramingRect() {
		return framingRect;
	}

	/**
	 * The framing rectangle in the coordinates of a preview frame turned to portrait (frame height
	 * wide, frame width tall).
	 */
	public synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			if (framingRect == null || cameraResolution == null || screenResolution == null) {
				return null;
			}
			Rect rect = new Rect(framingRect);
			int previewWidth = cameraResolution.y;
			int previewHeight = cameraResolution.x;
			rect.left = rect.left * previewWidth / screenResolution.x;
			rect.right = rect.right * previewWidth / screenResolution.x;
			rect.top = rect.top * previewHeight / screenResolution.y;
			rect.bottom = rect.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * Cuts the framing rectangle out of a width x height luminance frame.
	 */
	public byte[] corpImage(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		int cropWidth = rect.width();
		int cropHeight = rect.height();
		byte[] out = new byte[cropWidth * cropHeight];
		for (int y = 0; y < cropHeight && rect.top + y < height; y++) {
			System.arraycopy(data, (rect.top + y) * width + rect.left, out, y * cropWidth,
					Math.min(cropWidth, width - rect.left));
		}
		return out;
	}
}
