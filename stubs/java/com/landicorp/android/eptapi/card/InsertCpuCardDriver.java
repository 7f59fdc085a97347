package com.landicorp.android.eptapi.card;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

/**
 * Stand-in for the contact CPU card driver of Landi's EPT device API (not served). It powers up
 * the card in the stand-in insert reader, giving its ATR and protocol, and passes APDUs to it.
 * Returns 0 on success and an error code otherwise.
 */
public class InsertCpuCardDriver {

	public static final int ERROR_NO_CARD = 0x8F;
	public static final int ERROR_NOT_POWERED = 0x90;

	public interface OnPowerupListener {
		void onPowerup(int protocol, byte[] atr);
		void onCrash();
		void onFail(int error);
	}

	private int mode;
	private int voltage;
	private boolean powered;

	public void setPowerupMode(int mode) {
		this.mode = mode;
	}

	public void setPowerupVoltage(int voltage) {
		this.voltage = voltage;
	}

	public int powerup(BytesBuffer atr, IntegerBuffer protocol) throws RequestException {
		PresentedCard card = InsertCardReader.presentCard();
		if (card == null) {
			return ERROR_NO_CARD;
		}
		powered = true;
		atr.setData(card.getAtr());
		protocol.setData(card.getProtocol());
		return 0;
	}

	public void powerup(final OnPowerupListener listener) throws RequestException {
		final PresentedCard card = InsertCardReader.presentCard();
		powered = card != null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (card == null) {
					listener.onFail(ERROR_NO_CARD);
				} else {
					listener.onPowerup(card.getProtocol(), card.getAtr());
				}
			}
		});
	}

	public boolean exists() throws RequestException {
		return InsertCardReader.presentCard() != null;
	}

	public int exchangeApdu(byte[] apdu, BytesBuffer response) throws RequestException {
		PresentedCard card = InsertCardReader.presentCard();
		if (card == null) {
			powered = false;
			return ERROR_NO_CARD;
		}
		if (!powered) {
			return ERROR_NOT_POWERED;
		}
		response.setData(card.exchange(apdu));
		return 0;
	}

	public boolean powerdown() throws RequestException {
		boolean was = powered;
		powered = false;
		return was;
	}
}
