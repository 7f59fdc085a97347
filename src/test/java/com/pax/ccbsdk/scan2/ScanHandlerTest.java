/*
 * setUp starts an S300 scan, which must answer the bridge call at once with 0000 and start
 * FrontScanActivity. setUp then builds that activity from the started intent, so the camera screen
 * runs under Robolectric. tearDown takes the screen down after each test, and the scan's result
 * arrives later as the cb1 callback.
 */
package com.pax.ccbsdk.scan2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landicorp.deviceservice.scan.FrontScanActivity;
import com.pax.ccbsdk.CcbAppTestBase;
import com.symetor.deviceservice.ScannerServiceTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** startScanS300 / stopScan through the bridge, on the bound device service's scanner. */
@RunWith(RobolectricTestRunner.class)
public class ScanHandlerTest extends CcbAppTestBase {
    private ActivityController<FrontScanActivity> screen;

    @Before
    public void setUp() throws Exception {
        JSONObject reply = new JSONObject(app.exec("000002", "startScanS300", "[\"cb1\"]"));
        assertEquals("0000", reply.getString("code"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(FrontScanActivity.class, started).setup();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Test
    public void scanAnswersTheBarcodeTheCameraSees() throws Exception {
        // Shows a QR code to the screen's camera; the decoded text must come back as barcode
        // within 5 s.
        ScannerServiceTest.showQrCode(screen.get(), "6222020200112233");
        JSONArray answer = answer(app.callbacks(1, 5000).get(0));
        assertEquals("6222020200112233", answer.getJSONObject(1).getString("barcode"));
    }

    @Test
    public void stopScanCancelsTheScan() throws Exception {
        app.exec("000002", "stopScan", "[\"cb2\"]");
        String script = app.callbacks(1, 5000).get(0);
        // The one callback answers cb1, the scan, not cb2, the stop call, and its error slot
        // carries code 3003.
        assertEquals("'cb1'", script.substring(script.indexOf('\''), script.indexOf(',')));
        assertEquals("3003", answer(script).getJSONObject(0).getString("code"));
    }
}
