package com.landicorp.deviceservice.reader;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.deviceservice.util.ByteUtil;
import com.landicorp.deviceservice.util.TLVData;
import com.landicorp.deviceservice.util.TLVDataList;

/**
 * Reads a UnionPay contactless card by APDU: selects the UnionPay debit, credit or quasi-credit
 * application, gets the processing options and reads the records of its AFL. The card number,
 * track 2 (separator D shown as '='), track 3, card sequence number and expiry date (YYMM) come
 * from tags 5A, 57, 9F1F... of those records; every record tag is handed back as upCardTLV.
 */
public abstract class UPCardReader {

	private static final String[] UNIONPAY_AIDS = { "A000000333010101", "A000000333010102", "A000000333010103" };

	private final RFCpuCardDriver driver;

	public UPCardReader(RFCpuCardDriver driver) {
		this.driver = driver;
	}

	protected abstract void onDataReaded(String pan, String track2, String track3, byte[] cardSN,
			String expirationDate, TLVDataList upCardTLV);

	protected abstract void onReadError(int errorType, String errorMsg);

	protected abstract void onServiceCrash();

	public void startRead() {
		try {
			if (select() == null) {
				onReadError(ReaderError.RF_ACTIVATE_ERROR, "无银联应用");
				return;
			}
			byte[] gpo = exchange("80A8000002830000");
			if (gpo == null) {
				onReadError(ReaderError.RF_ACTIVATE_ERROR, "读卡失败");
				return;
			}
			byte[] afl;
			if (gpo.length > 2 && gpo[0] == (byte) 0x80) {
				afl = new byte[gpo.length - 4];
				System.arraycopy(gpo, 4, afl, 0, afl.length);
			} else {
				TLVData tlv = find(TLVDataList.fromBinary(ByteUtil.bytes2HexString(gpo)), "94");
				afl = tlv == null ? new byte[0] : tlv.getBytesValue();
			}
			TLVDataList records = new TLVDataList();
			for (int i = 0; i + 3 < afl.length; i += 4) {
				int sfi = (afl[i] & 0xFF) >> 3;
				for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
					byte[] data = exchange(String.format("00B2%02X%02X00", rec, (sfi << 3) | 4));
					if (data == null) {
						onReadError(ReaderError.RF_ACTIVATE_ERROR, "读卡失败");
						return;
					}
					flatten(TLVDataList.fromBinary(ByteUtil.bytes2HexString(data)), records);
				}
			}
			String pan = value(records, "5A");
			String track2 = value(records, "57");
			if (pan == null && track2 == null) {
				onReadError(ReaderError.RF_ACTIVATE_ERROR, "读卡失败");
				return;
			}
			if (track2 != null) {
				track2 = stripF(track2).replace('D', '=');
			}
			if (pan == null) {
				pan = track2.substring(0, track2.indexOf('='));
			}
			String track3 = value(records, "9F1F");
			String expiry = value(records, "5F24");
			TLVData csn = records.getTLV("5F34");
			onDataReaded(stripF(pan), track2, track3 == null ? "" : track3, csn == null ? null : csn.getBytesValue(),
					expiry == null ? null : expiry.substring(0, Math.min(4, expiry.length())), records);
		} catch (RequestException e) {
			e.printStackTrace();
			onServiceCrash();
		} catch (IllegalArgumentException e) {
			onReadError(ReaderError.RF_ACTIVATE_ERROR, "卡片数据错误");
		}
	}

	private byte[] select() throws RequestException {
		for (String aid : UNIONPAY_AIDS) {
			byte[] fci = exchange("00A4040008" + aid + "00");
			if (fci != null) {
				return fci;
			}
		}
		return null;
	}

	/** The response data of an APDU answered 9000, or null. */
	private byte[] exchange(String apdu) throws RequestException {
		BytesBuffer response = new BytesBuffer();
		if (driver.exchangeApdu(ByteUtil.hexString2Bytes(apdu), response) != 0) {
			return null;
		}
		byte[] r = response.getData();
		if (r == null || r.length < 2 || r[r.length - 2] != (byte) 0x90 || r[r.length - 1] != 0) {
			return null;
		}
		byte[] data = new byte[r.length - 2];
		System.arraycopy(r, 0, data, 0, data.length);
		return data;
	}

	/** Puts the primitive TLVs of a record (inside its 70 or 77 template) into out. */
	private static void flatten(TLVDataList list, TLVDataList out) {
		for (int i = 0; i < list.size(); i++) {
			TLVData tlv = list.getTLV(i);
			if (tlv.getTag().equals("70") || tlv.getTag().equals("77")) {
				flatten(TLVDataList.fromBinary(tlv.getValue()), out);
			} else {
				out.addTLV(tlv);
			}
		}
	}

	private static TLVData find(TLVDataList list, String tag) {
		TLVDataList flat = new TLVDataList();
		flatten(list, flat);
		return flat.getTLV(tag);
	}

	private static String value(TLVDataList list, String tag) {
		TLVData tlv = list.getTLV(tag);
		return tlv == null ? null : tlv.getValue();
	}

	private static String stripF(String hex) {
		int end = hex.length();
		while (end > 0 && hex.charAt(end - 1) == 'F') {
			end--;
		}
		return hex.substring(0, end);
	}
}
