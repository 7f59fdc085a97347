/*
 * Exposes a contact CPU card slot to remote callers through a single insert-card driver, created
 * in the constructor for the USERCARD device. A card session runs through powerUp, any number of
 * exchangeApdu calls, then powerDown, and isCardIn reports presence. Every method except the
 * constructor catches the driver's RequestException, prints it, and returns false or null instead
 * of throwing.
 */
package com.symetor.deviceservice.impl;

import android.util.Log;

import com.symetor.deviceservice.aidl.insertreader.IInsertCardReader;
import com.symetor.deviceservice.aidl.insertreader.PowerUpResult;
import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.device.factory.CardDriverFactory;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.IntegerBuffer;

public class InsertCardReaderImpl extends IInsertCardReader.Stub {

    private static final String TAG = "InsertCardReaderImpl";
    private InsertCpuCardDriver cpuCardDriver;
    private static final String DRIVER_NAME = "CPU";
    private static final String DEVICE_NAME = "USERCARD";

    public InsertCardReaderImpl() {
        // The factory result is cast to InsertCpuCardDriver, so a driver of another type would
        // throw ClassCastException here.
        cpuCardDriver =
                (InsertCpuCardDriver)
                        CardDriverFactory.getInstance().createInsertCardDriver(DEVICE_NAME, DRIVER_NAME);
    }

    /**
     * Driver status code meaning success; any other status counts as failure.
     */
    private static final int ERROR_NONE = 0;

    @Override
    public boolean powerUp(int mode, int voltage, PowerUpResult powerUpResult) {

        boolean isSuccess = false;
        // Mode and voltage are applied to the driver before every powerup, passed through without
        // range checks.
        cpuCardDriver.setPowerupMode(mode);
        cpuCardDriver.setPowerupVoltage(voltage);
        BytesBuffer bytesBuffer = new BytesBuffer();
        IntegerBuffer protocolBuffer = new IntegerBuffer();
        try {
            int result = cpuCardDriver.powerup(bytesBuffer, protocolBuffer);
            if (result == ERROR_NONE) {
                // powerUpResult is an output parameter: the protocol and ATR are filled only on
                // success and are left untouched otherwise.
                powerUpResult.setProtocol(protocolBuffer.getData());
                powerUpResult.setATR(bytesBuffer.getData());
            }
            isSuccess = result == ERROR_NONE;
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public boolean isCardIn() {
        boolean exist = false;
        try {
            exist = cpuCardDriver.exists();
            Log.d(TAG, "/// isCardIn | exist = " + exist);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return exist;
    }

    @Override
    public byte[] exchangeApdu(byte[] apdu) {
        // Null is returned for both a nonzero driver status and an exception, so the caller cannot
        // tell them apart.
        byte[] result = null;
        BytesBuffer bytesBuffer = new BytesBuffer();
        try {
            int resultCode = cpuCardDriver.exchangeApdu(apdu, bytesBuffer);
            if (resultCode == ERROR_NONE) {
                result = bytesBuffer.getData();
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean powerDown() {
        boolean success = false;
        try {
            // Returns the driver's own boolean; an exception gives false.
            success = cpuCardDriver.powerdown();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return success;
    }
}
