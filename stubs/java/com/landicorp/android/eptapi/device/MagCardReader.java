package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the magnetic stripe reader of Landi's EPT device API (not served). It reports no
 * card until one is swiped through swipe(), which a test or the user calls; a swipe reaches the
 * search running at that moment, on the main thread, and is lost when none runs.
 */
public class MagCardReader {

	public static final int ERROR_NO_TRACK = 2;

	public static abstract class OnSearchListener {
		public abstract boolean checkValid(int[] trackStates, String[] tracks);

		public abstract void onCardStriped(boolean[] hasTracks, String[] tracks);

		public abstract void onFail(int error);

		public abstract void onCrash();
	}

	private static final MagCardReader INSTANCE = new MagCardReader();

	private int trackMask = 7;
	private boolean lrcCheck = true;
	private OnSearchListener listener;

	private MagCardReader() {
	}

	public static MagCardReader getInstance() {
		return INSTANCE;
	}

	/** Bit 0, 1 and 2 enable track 1, 2 and 3. */
	public void enableTrack(int mask) {
		trackMask = mask;
	}

	public void setLRCCheckEnabled(boolean enabled) {
		lrcCheck = enabled;
	}

	public synchronized void searchCard(OnSearchListener listener) throws RequestException {
		DeviceService.checkLogin();
		this.listener = listener;
	}

	public synchronized void stopSearch() throws RequestException {
		listener = null;
	}

	/** A card swiped through the reader: its three tracks, null for a track the card lacks. */
	public static void swipe(String track1, String track2, String track3) {
		final OnSearchListener l;
		synchronized (INSTANCE) {
			l = INSTANCE.listener;
			INSTANCE.listener = null;
		}
		if (l == null) {
			return;
		}
		final String[] tracks = new String[] { track1, track2, track3 };
		final boolean[] has = new boolean[3];
		final int[] states = new int[3];
		boolean any = false;
		for (int i = 0; i < 3; i++) {
			has[i] = (INSTANCE.trackMask & (1 << i)) != 0 && tracks[i] != null && !tracks[i].isEmpty();
			states[i] = has[i] ? 0 : 1;
			any |= has[i];
		}
		final boolean read = any;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!read) {
					l.onFail(ERROR_NO_TRACK);
				} else if (l.checkValid(states, tracks)) {
					l.onCardStriped(has, tracks);
				}
			}
		});
	}
}
