package com.pax.zjycsdk.constants;

import com.landicorp.deviceservice.util.ByteUtil;

/**
 * Hex text and bytes: the terminal's replies are read as upper-case hex and cut at "1C", the field
 * separator, before each field is turned back into bytes.
 */
public final class HexCodec {

    private HexCodec() {
    }

    /**
     * "3030" gives {0x30, 0x30}; "" gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        return ByteUtil.hexString2Bytes(hex);
    }

    /**
     * Upper-case hex, two digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        return ByteUtil.bytes2HexString(bytes);
    }

    /**
     * The reply as upper-case hex fields, cut at each 0x1C byte and never across two bytes, so
     * bytes 30 30 1C 41 give ["3030", "41"]. Trailing empty fields are dropped.
     */
    public static String[] splitFields(byte[] bytes) {
        String hex = bytesToHex(bytes).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            String b = hex.substring(i, i + 2);
            sb.append(b.equals("1C") ? "," : b);
        }
        return sb.toString().split(",");
    }
}
