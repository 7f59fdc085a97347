package com.pax.dal;

import com.pax.dal.entity.EPedType;
import com.pax.dal.entity.EPiccType;
import com.pax.dal.entity.EScannerType;

/**
 * Each getter returns one device module. getPicc, getPed and getScanner take a type that selects
 * which one is returned. getISle4442 and getSle4442 share a return type, as do getIPuk and getPuk.
 * Of these pairs, both Sle4442 getters and getIPuk are deprecated, so new code should use getPuk.
 */
public interface IDAL {
    /**
     * get active interface channel management
     *
     * @return Communication Channel Management Object
     */
    IDalCommManager getCommManager();

    /**
     * get Mag card reader
     *
     * @return IMag
     */
    IMag getMag();

    /**
     * get Icc
     *
     * @return IIcc
     */
    IIcc getIcc();

    /**
     * get Picc
     *
     * @param type
     * @return IPicc
     */
    IPicc getPicc(EPiccType type);

    /**
     * get CARDREADERHELPER
     *
     * @return ICardReaderHelper
     */
    ICardReaderHelper getCardReaderHelper();

    /**
     * get Sys
     *
     * @return ISys
     */
    ISys getSys();

    /**
     * get Pin Pad
     *
     * @param type
     * @return IPed
     */
    IPed getPed(EPedType type);

    /**
     * @return The printer object
     */
    IPrinter getPrinter();

    /**
     * @return The Keyboard object
     */
    IKeyBoard getKeyBoard();

    /**
     * @deprecated @return The ISle4442 object
     */
    @Deprecated
    ISle4442 getISle4442();

    /**
     * @deprecated @return The Sle4442 object
     */
    @Deprecated
    ISle4442 getSle4442();

    /**
     * @return The Puk object
     */
    IPuk getPuk();

    /**
     * @deprecated @return The IPuk object
     */
    @Deprecated
    IPuk getIPuk();

    /**
     * @param type
     * @return The Scanner object
     */

    IScanner getScanner(EScannerType type);

    /**
     * @return The IDCard object
     */
    IIDReader getIDReader();

    /**
     * @return The DeviceInfo object
     */
    IDeviceInfo getDeviceInfo();

    /**
     * @return the IPedTrSys
     */
    IPedTrSys getPedTrSys();

    /**
     * @return the ISignPad
     */
    ISignPad getSignPad();
}
