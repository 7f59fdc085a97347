package com.pax.dal;

import java.util.Map;

public interface IDeviceInfo {

    /**
     * Module ids for getModuleSupported, getUsageCount and getFailCount, running 1 to 15 without
     * gaps. Int constants are inlined at compile time, so changing a value requires every caller
     * to be rebuilt.
     */
    int MODULE_MAG = 1;
    int MODULE_ICC = 2;
    int MODULE_PICC = 3;
    int MODULE_PED = 4;
    int MODULE_KEYBOARD = 5;
    int MODULE_PRINTER = 6;
    int MODULE_BT = 7;
    int MODULE_CASH_BOX = 8;
    int MODULE_CUSTOMER_DISPLAY = 9;
    int MODULE_ETHERNET = 10;
    int MODULE_FINGERPRINT_READER = 11;
    int MODULE_G_SENSOR = 12;
    int MODULE_HDMI = 13;
    int MODULE_ID_CARD_READER = 14;
    int MODULE_SM = 15;

    enum ESupported {
        /**
         * supported
         */
        YES,
        /**
         * not supported
         */
        NO,
        /**
         * invalid
         */
        INVALID,
        /**
         * unknown
         */
        UNKNOWN
    }

    /**
     * get the supported result according to the given module
     *
     * @param module one of modules rigister in this interface
     */
    ESupported getModuleSupported(int module);

    /**
     * Overload with no argument, returning the supported state of the modules keyed by their
     * module id.
     */
    Map<Integer, ESupported> getModuleSupported();

    /**
     * get the usage count according to the given module
     *
     * @param module one of modules rigister in this interface
     */
    long getUsageCount(int module);

    /**
     * get the failure count according to the given module
     *
     * @param module one of modules rigister in this interface
     */
    long getFailCount(int module);

    /**
     * get PrinterStatus
     * @return the status of the printer
     */
    int getPrinterStatus();
}
