/*
 * Checks the scanner calls the bridge exposes. startScanS300 answers the code the trade library
 * reads from barcode.txt, and a scan on the device service's scanner answers the code from
 * scanner.txt. Results reach the page through the callback array, with index 0 for errors and
 * index 1 for the barcode. stopScan ends a scan that is still waiting.
 */
package com.pax.zjycsdk.service.scan;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.zjycsdk.ZjycTestBase;
import com.tortebex.mis.android.ProxyHost;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** startScanS300 (the S300's code through the trade library) and stopScan (the device service's scanner). */
@RunWith(RobolectricTestRunner.class)
public class ScannerServiceTest extends ZjycTestBase {

    @Test
    public void startScanS300AnswersTheCodeTheUserGave() throws Exception {
        // The file is deleted in finally, so a later test that expects no code does not find one.
        File barcode = ProxyHost.write("barcode.txt", "6901234567892\n");
        try {
            harness.exec("000002", "startScanS300", "[\"cb1\"]");
            // The trailing newline in the file is not part of the answered barcode.
            assertEquals("6901234567892", callback().getJSONObject(1).getString("barcode"));
            // GBK "A1李" is 41 31 C0 EE: the "1C" across two bytes is no separator
            Files.write(barcode.toPath(), "A1李".getBytes("GBK"));
            harness.exec("000002", "startScanS300", "[\"cb5\"]");
            assertEquals("A1李", callback().getJSONObject(1).getString("barcode"));
        } finally {
            barcode.delete();
        }
    }

    @Test
    public void startScanS300WithoutACodeAnswersTheTimeout() throws Exception {
        harness.exec("000002", "startScanS300", "[\"cb2\"]");
        JSONArray answer = callback();
        // On a timeout the callback array holds only the error element and no data element.
        assertEquals(1, answer.length());
        assertEquals("4999", answer.getJSONObject(0).getString("code"));
        assertEquals("code=98 msg=交易超时", answer.getJSONObject(0).getString("message"));
    }

    /** A scan on the device service's scanner delivers its code; one left waiting is cancelled by stopScan. */
    @Test
    public void deviceScannerDeliversItsCodeAndStopScanCancels() throws Exception {
        JsCallbackContext page = new JsCallbackContext(harness.webView);
        page.setCallbackId("cb3");
        Bundle params = new Bundle();
        params.putInt("scanType", 1);
        params.putInt("timeout", 30);
        writeFile("scanner.txt", "6922222222222");
        new ScannerService(page).startScan(params);
        assertEquals("6922222222222", callback().getJSONObject(1).getString("barcode"));

        // With scanner.txt removed, the second scan has nothing to read and stays waiting, which
        // gives stopScan a scan to cancel.
        new File(app.getFilesDir(), "scanner.txt").delete();
        new ScannerService(page).startScan(params);
        harness.exec("000002", "stopScan", "[\"cb4\"]");
        JSONArray answer = callback();
        // The cancelled scan answers an error with code 3003.
        assertEquals("3003", answer.getJSONObject(0).getString("code"));
    }
}
