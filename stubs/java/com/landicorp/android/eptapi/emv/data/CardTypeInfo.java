package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for the card interface of a transaction of Landi's EPT EMV API (not served).
 */

public class CardTypeInfo {
	private int cardType;
	private int protocol;

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}


}
