package com.landicorp.deviceservice.scan.camera;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Sound settings of the scan screen: the volume keys act on the media stream, and a beep is only
 * wanted while the ringer is in normal mode.
 */
public final class BeepManager {

	private final Activity activity;
	private boolean playBeep;

	public BeepManager(Activity activity) {
		this.activity = activity;
	}

	public synchronized void updatePrefs() {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized boolean isPlayBeep() {
		return playBeep;
	}
}
