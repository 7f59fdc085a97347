package com.pax.dal;

import com.pax.dal.entity.PukInfo;

/**
 * keyIndex is a signed byte. The same index selects the slot for both writePuk and readPuk.
 */
public interface IPuk {

    /**
     * @param keyIndex
     * @param data
     */
    void writePuk(byte keyIndex, byte[] data);

    /**
     * @return {@linkplain PukInfo}
     */
    PukInfo readPuk(byte keyIndex);
}
