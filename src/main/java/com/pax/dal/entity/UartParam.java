/*
 * Holds a serial port choice and its settings string, defaulting to COM1 and "9600,8,n,1"; the
 * setters store values without checks.
 */
package com.pax.dal.entity;

public class UartParam {

    private EUartPort port = EUartPort.COM1;
    private String attr = "9600,8,n,1";

    public EUartPort getPort() {
        return port;
    }

    public void setPort(EUartPort port) {
        this.port = port;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
