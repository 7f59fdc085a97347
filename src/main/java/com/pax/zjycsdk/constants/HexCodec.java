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
}
