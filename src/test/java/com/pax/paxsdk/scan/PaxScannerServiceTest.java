/*
 * Runs startScanS300 and stopScan through the bridge on a PAX terminal without payment apps, with
 * each test on a fresh start.
 */
package com.pax.paxsdk.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.invoicing.AppHarness;
import com.pax.paxsdk.PaxTestSupport;
import com.pax.sdk.entry.EntryMode.ResultCode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaxScannerServiceTest {

    @Test
    public void startScanS300ReadsTheCodeOnTheDalScanner() throws Exception {
        AppHarness app = PaxTestSupport.start(false);
        // Puts the code the DAL scanner is expected to read into scanner.txt in the files
        // directory before the scan starts.
        try (FileOutputStream out = new FileOutputStream(new File(app.activity.getFilesDir(), "scanner.txt"))) {
            out.write("6901234567892\n".getBytes(StandardCharsets.UTF_8));
        }
        PaxTestSupport.exec(app, "000002", "startScanS300", "[\"cb1\"]");
        JSONArray reply = PaxTestSupport.callback(app);
        assertTrue(reply.isNull(0));
        assertEquals("6901234567892", reply.getJSONObject(1).getString("barcode"));
    }

    @Test
    public void stopScanCancelsTheScan() throws Exception {
        AppHarness app = PaxTestSupport.start(false);
        PaxTestSupport.exec(app, "000002", "startScanS300", "[\"cb1\"]");
        // Stopping before any code is read makes the pending cb1 scan answer SCAN_CANCEL.
        // PaxTestSupport.callback requires exactly one callback within 5 s.
        PaxTestSupport.exec(app, "000002", "stopScan", "[\"cb2\"]");
        JSONArray reply = PaxTestSupport.callback(app);
        assertEquals(ResultCode.SCAN_CANCEL.getCode(), reply.getJSONObject(0).getString("code"));
    }
}
