package com.landicorp.android.eptapi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the UI handler of Landi's EPT device API (not served): runs posted work on the main
 * thread.
 */
public class PausableHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void post(Runnable runnable) {
		handler.post(runnable);
	}

	public void postDelayed(Runnable runnable, int delay) {
		handler.postDelayed(runnable, delay);
	}

	public void removeCallbacks(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
}
