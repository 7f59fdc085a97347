package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.ICardReaderHelper;
import com.pax.dal.IDAL;
import com.pax.dal.IDalCommManager;
import com.pax.dal.IDeviceInfo;
import com.pax.dal.IIDReader;
import com.pax.dal.IIcc;
import com.pax.dal.IKeyBoard;
import com.pax.dal.IMag;
import com.pax.dal.IPed;
import com.pax.dal.IPedTrSys;
import com.pax.dal.IPicc;
import com.pax.dal.IPrinter;
import com.pax.dal.IPuk;
import com.pax.dal.IScanner;
import com.pax.dal.ISignPad;
import com.pax.dal.ISle4442;
import com.pax.dal.ISys;
import com.pax.dal.entity.EPedType;
import com.pax.dal.entity.EPiccType;
import com.pax.dal.entity.EScannerType;

/**
 * Stand-in for the terminal's device layer behind NeptuneLite: a terminal with a printer
 * ({@link FilePrinter}) and a front and a rear scanner ({@link FileScanner}). It has no other part,
 * so every other getter returns null.
 */
public class DeviceDal implements IDAL {
    private final IPrinter printer;
    private final IScanner frontScanner;
    private final IScanner rearScanner;

    DeviceDal(Context context) {
        printer = new FilePrinter(context);
        frontScanner = new FileScanner(context);
        rearScanner = new FileScanner(context);
    }

    @Override
    public IPrinter getPrinter() {
        return printer;
    }

    @Override
    public IScanner getScanner(EScannerType type) {
        // Any type other than FRONT, null included, gets the one rear scanner in this stub, not a
        // scanner of its own type.
        return type == EScannerType.FRONT ? frontScanner : rearScanner;
    }

    @Override
    public IDalCommManager getCommManager() {
        return null;
    }

    @Override
    public IMag getMag() {
        return null;
    }

    @Override
    public IIcc getIcc() {
        return null;
    }

    @Override
    public IPicc getPicc(EPiccType type) {
        return null;
    }

    @Override
    public ICardReaderHelper getCardReaderHelper() {
        return null;
    }

    @Override
    public ISys getSys() {
        return null;
    }

    @Override
    public IPed getPed(EPedType type) {
        return null;
    }

    @Override
    public IKeyBoard getKeyBoard() {
        return null;
    }

    @Override
    public ISle4442 getISle4442() {
        return null;
    }

    @Override
    public ISle4442 getSle4442() {
        return null;
    }

    @Override
    public IPuk getPuk() {
        return null;
    }

    @Override
    public IPuk getIPuk() {
        return null;
    }

    @Override
    public IIDReader getIDReader() {
        return null;
    }

    @Override
    public IDeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public IPedTrSys getPedTrSys() {
        return null;
    }

    @Override
    public ISignPad getSignPad() {
        return null;
    }
}
