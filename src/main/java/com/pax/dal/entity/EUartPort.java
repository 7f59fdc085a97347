/*
 * Maps serial and USB port names to byte channel numbers.
 */
package com.pax.dal.entity;

public enum EUartPort {
    COM1(0),
    COM2(1),
    WIRELESS(2),
    PINPAD(3),
    MODEM(4),
    WIFI(5),
    FTDIUSB(10),
    USBDEV(11),
    USBHOST(12),
    USBCCID(13);
    private byte ch;

    private EUartPort(int ch){
        this.ch=(byte)ch;
    }

    public byte getChannel() {
        return ch;
    }

    /**
     * This is a linear search over values() that casts the argument to byte first, so 266 matches
     * FTDIUSB (10) and an unmatched value such as 6 gives null.
     */
    public static EUartPort valuesOf(int ch){
        for(EUartPort p:EUartPort.values()){
            if(p.getChannel() == (byte)ch) {
                return p;
            }
        }
        return null;
    }
}
