package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

/**
 * Stand-in for the contactless CPU card driver of Landi's EPT device API (not served): APDUs go
 * to the card in the stand-in RF reader.
 */
public class RFCpuCardDriver extends RFDriver {

	public int exchangeApdu(byte[] apdu, BytesBuffer response) throws RequestException {
		response.setData(card().exchange(apdu));
		return 0;
	}
}
