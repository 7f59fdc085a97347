package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

/**
 * Stand-in for the contactless reader of Landi's EPT device API (not served), with the terminal's
 * four indicator lights. Its field is empty until putCard() brings a card (a test or the user); a
 * running search learns of it on the main thread with the card's type (PresentedCard.RF_CPU or
 * RF_S50), and activation gives the card's UID and a driver for it. Returns 0 on success.
 */
public class RFCardReader {

	public static final int ERROR_NO_CARD = 0xA7;
	public static final int ERROR_UNSUPPORTED = 0xB3;

	public interface OnSearchListener {
		void onCardPass(int cardType);

		void onFail(int error);

		void onCrash();
	}

	public interface OnActiveListener {
		void onUnsupport(String driverName);

		void onCrash();

		void onCardActivate(RFDriver driver);

		void onActivateError(int error);
	}

	private static final RFCardReader INSTANCE = new RFCardReader();
	private static PresentedCard card;
	private static int cardType;
	private static byte[] uid;

	/** Lights that are on, by light id 0 to 3. */
	public static final boolean[] LEDS = new boolean[4];

	private OnSearchListener listener;

	private RFCardReader() {
	}

	public static RFCardReader getInstance() {
		return INSTANCE;
	}

	public static synchronized PresentedCard presentCard() {
		return card;
	}

	/** Brings a card of the given type and UID into the field; a null card takes it away. */
	public static void putCard(PresentedCard newCard, int type, byte[] cardUid) {
		synchronized (RFCardReader.class) {
			card = newCard;
			cardType = type;
			uid = cardUid;
		}
		if (newCard != null) {
			INSTANCE.notifyPass();
		}
	}

	public void searchCard(OnSearchListener listener) throws RequestException {
		DeviceService.checkLogin();
		synchronized (this) {
			this.listener = listener;
		}
		if (presentCard() != null) {
			notifyPass();
		}
	}

	public synchronized void stopSearch() throws RequestException {
		listener = null;
	}

	public boolean exists() throws RequestException {
		return presentCard() != null;
	}

	private static boolean matches(String driverName, int type) {
		boolean mifare = "S50".equalsIgnoreCase(driverName) || "S70".equalsIgnoreCase(driverName);
		return mifare == (type == PresentedCard.RF_S50 || type == 1);
	}

	private static RFDriver newDriver(String driverName) {
		return "S50".equalsIgnoreCase(driverName) || "S70".equalsIgnoreCase(driverName)
				? new MifareDriver() : new RFCpuCardDriver();
	}

	/** Activates the card in the field with the named driver and gives its UID. */
	public int activate(String driverName, BytesBuffer cardUid) throws RequestException {
		DeviceService.checkLogin();
		synchronized (RFCardReader.class) {
			if (card == null) {
				return ERROR_NO_CARD;
			}
			if (!matches(driverName, cardType)) {
				return ERROR_UNSUPPORTED;
			}
			cardUid.setData(uid);
		}
		return 0;
	}

	public void activate(final String driverName, final OnActiveListener listener) throws RequestException {
		final int ret = activate(driverName, new BytesBuffer());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ret == ERROR_UNSUPPORTED) {
					listener.onUnsupport(driverName);
				} else if (ret != 0) {
					listener.onActivateError(ret);
				} else {
					listener.onCardActivate(newDriver(driverName));
				}
			}
		});
	}

	public RFDriver getDriver(String driverName) {
		return newDriver(driverName);
	}

	public void turnOnLed(int light) {
		LEDS[light] = true;
	}

	public void turnOffLed(int light) {
		LEDS[light] = false;
	}

	private void notifyPass() {
		final OnSearchListener l;
		final int type;
		synchronized (this) {
			l = listener;
			listener = null;
		}
		synchronized (RFCardReader.class) {
			type = cardType;
		}
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onCardPass(type);
				}
			});
		}
	}
}
