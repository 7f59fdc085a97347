/*
 * Sends an order to printTradeReceipt through the bridge, then checks both the callback answer and
 * the text page that the device service's printer writes to printer.txt in the app's files
 * directory.
 */
package com.pax.zjycsdk.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.zjycsdk.ZjycTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** printTradeReceipt through the bridge on the device service's printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintAidlServiceTest extends ZjycTestBase {

    @Test
    public void receiptIsPrintedOnTheDeviceServicesPrinter() throws Exception {
        String order = "{\"merName\":\"Tea shop\",\"orderNo\":\"NO20240615\",\"userName\":\"amy\",\"goodsInfo\":[{\"goodsName\":\"tea\","
                + "\"count\":\"2\",\"price\":\"2.50\",\"subtotal\":\"5.00\"}],\"totalcount\":\"2\",\"transType\":\"cash\",\"totalSum\":\"5.00\",\"actualSum\":\"5.00\"}";
        // The order JSON goes as the second array element, after the callback id.
        JSONObject reply = new JSONObject(harness.exec("001004", "printTradeReceipt", "[\"cb1\"," + order + "]"));
        assertEquals("0000", reply.getString("code"));
        JSONArray answer = callback();
        // A successful print answers null at index 0 and an object with code 0000 at index 1.
        assertTrue(answer.isNull(0));
        assertEquals("0000", answer.getJSONObject(1).getString("code"));
        String page = new String(Files.readAllBytes(new File(app.getFilesDir(), "printer.txt").toPath()), StandardCharsets.UTF_8);
        // The merchant name must open the page. The other checks use contains, so they pin each
        // line's text and spacing but not the order of the lines.
        assertTrue(page, page.startsWith("Tea shop\n"));
        assertTrue(page, page.contains("订单:NO20240615    收银员:amy\n"));
        assertTrue(page, page.contains("单价:2.50  数量:2\n金额:5.00\n"));
        assertTrue(page, page.contains("[qrcode NO20240615]\n"));
    }
}
