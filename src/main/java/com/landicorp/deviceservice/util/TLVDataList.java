package com.landicorp.deviceservice.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of TLVs, such as field 55 or an AID parameter string. toString joins their hex.
 */
public class TLVDataList {

	private final List<TLVData> list = new ArrayList<>();

	/**
	 * Parses concatenated TLVs from hex; IllegalArgumentException when the data ends inside a TLV.
	 */
	public static TLVDataList fromBinary(String hex) {
		TLVDataList result = new TLVDataList();
		byte[] src = ByteUtil.hexString2Bytes(hex);
		int pos = 0;
		while (pos < src.length) {
			TLVData tlv = TLVData.parse(src, pos);
			if (tlv == null) {
				throw new IllegalArgumentException("bad TLV data at " + pos);
			}
			result.addTLV(tlv);
			pos += tlv.getTLLength() + tlv.getLength();
		}
		return result;
	}

	public void addTLV(TLVData tlv) {
		list.add(tlv);
	}

	public int size() {
		return list.size();
	}

	public boolean contains(String tag) {
		return getTLV(tag) != null;
	}

	/** The first TLV of this tag, or null. */
	public TLVData getTLV(String tag) {
		for (TLVData tlv : list) {
			if (tlv.getTag().equalsIgnoreCase(tag)) {
				return tlv;
			}
		}
		return null;
	}

	public TLVData getTLV(int index) {
		return list.get(index);
	}

	/** The TLVs of these tags that are present, in list order. */
	public TLVDataList getTLVs(String... tags) {
		TLVDataList result = new TLVDataList();
		for (TLVData tlv : list) {
			for (String tag : tags) {
				if (tlv.getTag().equalsIgnoreCase(tag)) {
					result.addTLV(tlv);
					break;
				}
			}
		}
		return result;
	}

	/** Removes every TLV of this tag. */
	public void remove(String tag) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getTag().equalsIgnoreCase(tag)) {
				list.remove(i);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (TLVData tlv : list) {
			sb.append(tlv);
		}
		return sb.toString();
	}
}
