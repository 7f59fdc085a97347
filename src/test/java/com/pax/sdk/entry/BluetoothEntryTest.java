/*
 * Exercises the 000005 plugin under customerType 0. openSystemCfg must start the system Bluetooth
 * settings screen. The forget test stores the same printer address in the saved Bluetooth
 * settings, the "sp" preference and DeviceInfo.deviceId. clearDefultBtDevice must then empty all
 * three. pair is answered with 0009.
 */
package com.pax.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.DeviceInfo;
import com.pax.sdk.service.bluetooth.device.BtDeviceSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothEntryTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        app = new AppHarness();
    }

    @Test
    public void openSystemCfgOpensBluetoothSettings() throws Exception {
        assertEquals("0000", new JSONObject(app.exec("000005", "openSystemCfg", "[]")).getString("code"));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void clearDefultBtDeviceForgetsThePrinter() throws Exception {
        // The address is seeded in all three places, so a clear that misses any one of them fails
        // the test.
        BtDeviceSettings.save(app.activity, ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        app.activity.getSharedPreferences("sp", Context.MODE_PRIVATE).edit()
                .putString("defultBtDeviceAddr", "00:11:22:33:44:55").commit();
        DeviceInfo.deviceId = "00:11:22:33:44:55";
        assertEquals("0000", new JSONObject(app.exec("000005", "clearDefultBtDevice", "[]")).getString("code"));
        assertNull(BtDeviceSettings.getDeviceAddress(app.activity));
        assertNull(app.activity.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("defultBtDeviceAddr", null));
        assertNull(DeviceInfo.deviceId);
        // pair is answered with 0009 in this configuration.
        assertEquals("0009", new JSONObject(app.exec("000005", "pair", "[]")).getString("code"));
    }
}
