package com.landicorp.deviceservice.scan.decode;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.deviceservice.scan.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames: its looper runs a DecodeHandler.
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity) {
		this.activity = activity;
	}

	Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
