/*
 * Exercises the 000002 plugin's camera scan under customerType 0. startScan must request
 * FindScanActivity for a result. The test builds that activity itself with Robolectric and feeds
 * it a barcode through ScanFrames, or presses its return button. answer() then hands the
 * activity's result back to the main activity and reads the page callback from the last loaded
 * URL.
 */
package com.pax.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.R;
import com.pax.sdk.service.scan.barscan.FindScanActivity;
import com.pax.sdk.service.scan.barscan.ScanFrames;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanEntryTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        app = new AppHarness();
    }

    /** startScan opens FindScanActivity; returns it started as Android would. */
    private FindScanActivity startScan() throws Exception {
        // scanType "1" with cameraType 1 is accepted, while scanType "2" is refused with 0005.
        String reply = app.exec("000002", "startScan", "[\"scan\",{\"scanType\":\"1\",\"timeout\":0,\"cameraType\":1}]");
        assertEquals("0000", new JSONObject(reply).getString("code"));
        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        // setup() runs the activity through its start-up lifecycle, on the same intent the main
        // activity sent.
        return Robolectric.buildActivity(FindScanActivity.class, request).setup().get();
    }

    private String answer(FindScanActivity scan) {
        // The scan activity's result code and data go back through receiveResult as Android would
        // deliver them, and the page callback is the last URL loaded.
        shadowOf(app.activity).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        return app.shadow().getLastLoadedUrl();
    }

    @Test
    public void startScanAnswersTheCameraBarcode() throws Exception {
        FindScanActivity scan = startScan();
        ScanFrames.show(scan, "6901234567892");
        assertEquals("javascript:forwarderNative.callbackFromNative('scan',[null,{\"barcode\":\"6901234567892\"}]);", answer(scan));
    }

    @Test
    public void cancelAndBadScanType() throws Exception {
        FindScanActivity scan = startScan();
        scan.findViewById(R.id.return_scan_result).performClick();
        // The return button is the user's cancel 1002, with the error at element 0 and null at
        // element 1.
        assertEquals("javascript:forwarderNative.callbackFromNative('scan',[{\"code\":\"1002\",\"message\":\"用户取消\"},null]);", answer(scan));
        assertEquals("0005", new JSONObject(app.exec("000002", "startScan", "[\"scan\",{\"scanType\":\"2\",\"timeout\":0}]")).getString("code"));
    }
}
