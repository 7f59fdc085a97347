/*
 * Holds one contactless card's type byte, serial bytes, CID byte and extra bytes as a mutable
 * bean.
 */
package com.pax.dal.entity;

public class PiccCardInfo {
    private byte cardType = 0;
    private byte[] serialInfo = new byte[0];
    private byte CID = 0;
    private byte[] other = new byte[0];

    /**
     * Stores the given arrays by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public PiccCardInfo(byte cardType, byte[] serialInfo, byte CID, byte[] other) {
        this.cardType = cardType;
        this.serialInfo = serialInfo;
        this.CID = CID;
        this.other = other;
    }
    /**
     * Leaves zero bytes and zero-length arrays, not null, until a setter runs.
     */
    public PiccCardInfo() {
        super();
    }

    public byte getCardType() {
        return cardType;
    }
    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }
    public byte[] getSerialInfo() {
        return serialInfo;
    }
    public void setSerialInfo(byte[] serialInfo) {
        this.serialInfo = serialInfo;
    }
    public byte getCID() {
        return CID;
    }
    public void setCID(byte cID) {
        this.CID = cID;
    }
    public byte[] getOther() {
        return other;
    }
    public void setOther(byte[] other) {
        this.other = other;
    }
}
