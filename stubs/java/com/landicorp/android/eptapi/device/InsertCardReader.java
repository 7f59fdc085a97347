package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the contact IC card reader of Landi's EPT device API (not served). Its slot is
 * empty until insertCard() puts a card in (a test or the user); a running search learns of the
 * card on the main thread, and a search started with a card in the slot finds it at once.
 */
public class InsertCardReader {

	public interface OnSearchListener {
		void onCardInsert();

		void onFail(int error);

		void onCrash();
	}

	private static final InsertCardReader INSTANCE = new InsertCardReader();
	private static PresentedCard card;

	private final InsertCpuCardDriver cpuDriver = new InsertCpuCardDriver();
	private OnSearchListener listener;

	private InsertCardReader() {
	}

	public static InsertCardReader getInstance() {
		return INSTANCE;
	}

	/** The card in the slot, or null. */
	public static synchronized PresentedCard presentCard() {
		return card;
	}

	/** Puts a card in the slot; null takes it out. */
	public static void insertCard(PresentedCard newCard) {
		synchronized (InsertCardReader.class) {
			card = newCard;
		}
		if (newCard != null) {
			INSTANCE.notifyInsert();
		}
	}

	/** Only the "CPU" driver exists on this reader. */
	public Object getDriver(String name) {
		return "CPU".equalsIgnoreCase(name) ? cpuDriver : null;
	}

	public void searchCard(OnSearchListener listener) throws RequestException {
		DeviceService.checkLogin();
		synchronized (this) {
			this.listener = listener;
		}
		if (presentCard() != null) {
			notifyInsert();
		}
	}

	public synchronized void stopSearch() throws RequestException {
		listener = null;
	}

	private void notifyInsert() {
		final OnSearchListener l;
		synchronized (this) {
			l = listener;
			listener = null;
		}
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onCardInsert();
				}
			});
		}
	}
}
