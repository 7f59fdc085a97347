/*
 * Connects two page actions to Android: opening the system Bluetooth settings screen and
 * forgetting the saved printer. Both methods reach a Context through the web view of the
 * JsCallbackContext given at construction, so that context must already hold its web view when
 * either is called.
 */
package com.pax.sdk.service.bluetooth;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.pax.invoicing.DeviceInfo;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceConstants.Keys.SpKeys;
import com.pax.sdk.service.bluetooth.device.BtDeviceSettings;

public class BluetoothServiceImpl implements BluetoothService {
    private JsCallbackContext serviceContext;

    public BluetoothServiceImpl(JsCallbackContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public void openSystemCfg() {
        serviceContext.getWebView().getContext().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * The saved printer is kept in BtDeviceSettings, in the "sp" preferences and in DeviceInfo;
     * all three are cleared.
     */
    @Override
    public void clearDefultBtDevice() {
        Context context = serviceContext.getWebView().getContext();
        BtDeviceSettings.clear(context);
        // commit writes synchronously, so the saved address is gone from these preferences before
        // the method returns.
        context.getSharedPreferences(SpKeys.SP_NAME, Context.MODE_PRIVATE).edit()
                .remove(SpKeys.DEFAULT_BT_DEVICE_ADDR).commit();
        DeviceInfo.deviceId = null;
    }
}
