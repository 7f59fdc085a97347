package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the driver of an activated contactless card in Landi's EPT device API (not
 * served). It talks to the card the stand-in RF reader holds.
 */
public class RFDriver {

	private boolean halted;

	protected PresentedCard card() throws RequestException {
		PresentedCard card = com.landicorp.android.eptapi.device.RFCardReader.presentCard();
		if (card == null || halted) {
			throw new RequestException("no active card");
		}
		return card;
	}

	public void halt() throws RequestException {
		halted = true;
	}
}
