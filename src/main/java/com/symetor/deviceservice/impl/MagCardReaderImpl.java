/*
 * Runs a magnetic-stripe search for a remote caller and reports to its OnSearchListener with a
 * Bundle of track data, an error code or a timeout. searchCard first arms a timeout on the main
 * looper, then starts the reader search. A swipe, failure, crash or exception cancels the timer
 * through stopTimer, while the timer firing stops the reader search and calls onTimeout. The
 * swipeTimeout field is the shared state: startTimer replaces it and stopTimer removes and clears
 * it.
 */
package com.symetor.deviceservice.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.magreader.IMagCardReader;
import com.symetor.deviceservice.aidl.magreader.OnSearchListener;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.deviceservice.data.MagCardData;
import com.landicorp.deviceservice.reader.TrackUtil;

public class MagCardReaderImpl extends IMagCardReader.Stub {

	private static final String TAG = MagCardReaderImpl.class.getSimpleName();

	/**
	 * Default timeout in seconds, used when the caller passes zero or a negative value.
	 */
	private static final int SWIPE_TIMEOUT = 30;

	/**
	 * The timeout runs on the main thread, not on the binder thread that called searchCard.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * The pending timeout task; null when stopTimer has cleared it or no timer was started.
	 */
	private Runnable swipeTimeout;

	private MagCardReader magCardReader;

	public MagCardReaderImpl() {
		magCardReader = MagCardReader.getInstance();
	}

	@Override
	public void searchCard(int timeout, final OnSearchListener listener) {
		try {
			// The timer is armed before searching; if searchCard throws, notifyError cancels it
			// again.
			startTimer(timeout, listener);
			// Enable tracks 1, 2 and 3
			magCardReader.enableTrack(7);
			magCardReader
					.searchCard(new MagCardReader.OnSearchListener() {
						@Override
						public boolean checkValid(int[] trackIndexes, String[] tracks) {
							// Every read is accepted here; validity is judged later in
							// onCardStriped through TrackUtil.
							return true;
						}
						@Override
						public void onCardStriped(boolean[] trackValids,
												  String[] tracks) {
							stopTimer();
							// Tracks whose valid flag is false become empty strings, so no unread
							// track text reaches the listener.
							String track1 = trackValids[0] ? tracks[0] : "";
							String track2 = trackValids[1] ? tracks[1] : "";
							String track3 = trackValids[2] ? tracks[2] : "";
							Log.d(TAG, "/// onCardStriped | track1 read = " + trackValids[0]);
							Log.d(TAG, "/// onCardStriped | track2 read = " + trackValids[1]);
							Log.d(TAG, "/// onCardStriped | track3 read = " + trackValids[2]);
							// Track 2 alone decides validity and supplies the PAN, service code
							// and expiry. An invalid track 2 reports error 90, the same code used
							// for reader failure.
							if (!TrackUtil.isValidCard(track2)) {
								notifyError(listener, 90);
								return;
							}
							MagCardData data = new MagCardData();
							data.setTrack1(track1);
							data.setTrack2(track2);
							data.setTrack3(track3);
							data.setPAN(TrackUtil.getCardNo(track2));
							data.setServiceCode(TrackUtil.getServiceCode(track2));
							data.setExpireDate(TrackUtil.getExpireDate(track2));
							notifySuccess(listener, data);

						}

						@Override
						public void onFail(int i) {
							// The reader's own failure code is only logged; the listener is always
							// given 90.
							Log.d(TAG, "-----------------------onFail(" + i + ")-------------------------");
							notifyError(listener, 90);
						}

						@Override
						public void onCrash() {
							// A reader crash is reported as 99, and a RequestException when
							// starting the search as 100.
							notifyError(listener, 99);
						}
					});
		} catch (RequestException e) {
			e.printStackTrace();
			notifyError(listener, 100);
		}
	}

	@Override
	public void stopSearch() throws RemoteException {
		// The timer is cancelled first so it cannot call onTimeout after an explicit stop; a
		// reader error reaches the caller as RemoteException.
		stopTimer();
		try {
			magCardReader.stopSearch();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());
		}
	}

	private void notifySuccess(OnSearchListener listener, MagCardData data) {
		stopTimer();
		try {
			Bundle bundle = new Bundle();
			// Bundle keys delivered to the client: PAN, TRACK1–3, SERVICE_CODE and EXPIRED_DATE.
			bundle.putString("PAN", data.getPAN());
			bundle.putString("TRACK1", data.getTrack1());
			bundle.putString("TRACK2", data.getTrack2());
			bundle.putString("TRACK3", data.getTrack3());
			bundle.putString("SERVICE_CODE", data.getServiceCode());
			bundle.putString("EXPIRED_DATE", data.getExpireDate());
			listener.onSuccess(bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread when the timer fires. It leaves swipeTimeout pointing at this
	 * finished task until the next stopTimer, where removing it has no effect.
	 */
	private void notifyTimeout(OnSearchListener listener) {
		try {
			magCardReader.stopSearch();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		try {
			listener.onTimeout();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void notifyError(OnSearchListener listener, int error) {
		stopTimer();
		try {
			// A failed remote delivery is only printed, so a dead client raises no exception back
			// into the reader callback.
			listener.onError(error);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void startTimer(int timeout, final OnSearchListener listener) {
		// Cancels any earlier timer, so repeated searches on this instance leave at most one
		// timeout pending.
		stopTimer();
		swipeTimeout = new Runnable() {

			@Override
			public void run() {
				notifyTimeout(listener);
			}
		};
		if (timeout <= 0) {
			timeout = SWIPE_TIMEOUT;
		}
		// Converts seconds to milliseconds: a timeout of 0 becomes 30 seconds, posted as 30000 ms.
		uiHandler.postDelayed(swipeTimeout, timeout * 1000);
	}

	private void stopTimer() {
		if (swipeTimeout != null) {
			uiHandler.removeCallbacks(swipeTimeout);
			swipeTimeout = null;
		}
	}

}
