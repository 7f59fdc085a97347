/*
 * Plays a single or a double beep from raw resources through two shared MediaPlayer instances.
 * init must run with a Context before any play method, or the players are still null. The listener
 * overloads pass one completion to the caller and then detach it, so later plays of the same
 * player do not call it again.
 */
package com.landicorp.deviceservice.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.pax.invoicing.R;

public class BeepSound {
	private static MediaPlayer beep;
	private static MediaPlayer doubleBeep;
	
	private static Handler handler;
	private static Runnable secBeepRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};
	
	
	public static void init(Context context) {
		beep = MediaPlayer.create(context, R.raw.beep);
		doubleBeep = MediaPlayer.create(context, R.raw.landi_double_beep);
	}

	public static void beep() {
		beep.start();
	}

	public static void doubleBeep() {
		doubleBeep.start();
		// The handler is created on the first doubleBeep call and is bound to the looper of that
		// calling thread, so that thread needs a looper.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(secBeepRunnable, 250);
	}

	public static void beep(MediaPlayer.OnCompletionListener listener) {
		beep.start();
		beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(mp);
				// Removing the listener after its first call keeps it from firing on later plays
				// of the shared player.
				beep.setOnCompletionListener(null);
			}
		});
	}

	public static void doubleBeep(MediaPlayer.OnCompletionListener listener) {
		doubleBeep.start();
		doubleBeep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(mp);
				doubleBeep.setOnCompletionListener(null);
			}
		});
	}
}
