/*
 * Sends one bill to printTradeReceipt and waits for its callback. It then reads the page the
 * printer wrote to printer.txt in the app's files directory and looks for the merchant, the order
 * line, the unit price line and the paid amount.
 */
package com.pax.ccbsdk.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.ccbsdk.CcbAppTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** printTradeReceipt through the bridge, on the bound device service's printer. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest extends CcbAppTestBase {
    @Test
    public void receiptIsPrintedFromTheBill() throws Exception {
        app.exec("001004", "printTradeReceipt", "[\"cb1\",{\"merName\":\"Corner Shop\",\"orderNo\":\"NO20240615\","
                + "\"userName\":\"Li\",\"goodsInfo\":[{\"goodsName\":\"Tea\",\"count\":\"2\",\"price\":\"3.50\","
                + "\"subtotal\":\"7.00\"}],\"totalcount\":\"2\",\"transType\":\"cash\",\"totalSum\":\"7.00\","
                + "\"actualSum\":\"7.00\"}]");
        // Waits up to 3 s for the one callback; answer gives its arguments, a null error slot at
        // index 0 and the result, carrying code 0000, at index 1.
        JSONArray answer = answer(app.callbacks(1, 3000).get(0));
        assertTrue(answer.isNull(0));
        assertEquals("0000", answer.getJSONObject(1).getString("code"));

        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer.txt");
        String text = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("Corner Shop"));
        assertTrue(text.contains("订单:NO20240615  收款员:Li"));
        assertTrue(text.contains("单价:3.50  数量:2"));
        assertTrue(text.contains("实收金额(元):7.00"));
        // Only checks that a # appears somewhere on the page.
        assertTrue(text.contains("#"));
    }
}
