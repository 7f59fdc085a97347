/*
 * Exercises the 000001 plugin under customerType 0 by calling the harness directly: app
 * information, reboot, exit and the USB barcode gun. The gun test types keys into the activity and
 * reads the last URL the web view loaded. That URL is how each key reply reaches the page.
 */
package com.pax.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.TestApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppEntryTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        app = new AppHarness();
    }

    @Test
    public void getAppInfoReadsThePackage() throws Exception {
        JSONObject data = new JSONObject(app.exec("000001", "getAppInfo", "[\"cb\"]")).getJSONObject("data");
        PackageInfo info = app.activity.getPackageManager().getPackageInfo(app.activity.getPackageName(), 0);
        // The icon URL, name and version are fixed values; only the update date depends on the
        // installed package.
        assertEquals("file:///android_res/mipmap/icon.png", data.getString("iconUrl"));
        assertEquals("进销存", data.getString("name"));
        assertEquals("1.00.07", data.getString("version"));
        // The expected date is formatted from the package's lastUpdateTime with the same
        // yyyy.MM.dd pattern, so the test holds on any day.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(info.lastUpdateTime)), data.getString("lastUptDate"));
        // reboot is answered with 0009 in this configuration.
        assertEquals("0009", new JSONObject(app.exec("000001", "reboot", "[]")).getString("code"));
    }

    @Test
    public void exitAppFinishesActivitiesAndEnds() throws Exception {
        assertEquals("0000", new JSONObject(app.exec("000001", "exitApp", "[]")).getString("code"));
        assertTrue(app.activity.isFinishing());
        // TestApplication records the exit status, and 0 is expected.
        assertEquals(Integer.valueOf(0), TestApplication.exitStatus);
    }

    @Test
    public void usbGunKeysReachThePage() throws Exception {
        assertEquals("0000", new JSONObject(app.exec("000001", "startUsbGun", "[\"gun\"]")).getString("code"));
        // The newline ends the barcode, so "69A1" reaches the page as one callback.
        type("69A1\n");
        String page = "javascript:forwarderNative.callbackFromNative('gun',[null,{\"barcode\":\"69A1\"}]);";
        assertEquals(page, app.shadow().getLastLoadedUrl());
        app.exec("000001", "stopUsbGun", "[]");
        type("12\n");
        // After stopUsbGun, the typed "12" loads nothing new, and the last URL is still the
        // earlier barcode.
        assertEquals(page, app.shadow().getLastLoadedUrl());
    }

    private void type(String keys) {
        // The virtual keyboard map turns each character into its key down and key up events.
        for (KeyEvent event : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents(keys.toCharArray())) {
            app.activity.dispatchKeyEvent(event);
        }
    }
}
