/*
 * Prints one receipt through printTradeReceipt on the DAL printer and checks the page in
 * printer.txt piece by piece. The page holds the merchant name with its font and indent marker,
 * then the order line, the item, the totals and a 200x200 bitmap. A second test turns printer.txt
 * into a directory, so the page cannot be written.
 */
package com.pax.paxsdk.service.biz.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.invoicing.AppHarness;
import com.pax.paxsdk.PaxTestSupport;
import com.pax.sdk.entry.EntryMode.ResultCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintServiceTest {
    private static final String RECEIPT = "[\"cb1\",{\"merName\":\"小店\",\"orderNo\":\"NO123\",\"userName\":\"王\","
            + "\"goodsInfo\":[{\"goodsName\":\"茶\",\"count\":\"2\",\"price\":\"3.50\",\"subtotal\":\"7.00\"}],"
            + "\"totalcount\":\"2\",\"transType\":\"现金\",\"totalSum\":\"7.00\",\"actualSum\":\"7.00\"}]";

    @Test
    public void printsTheReceiptOnTheDalPrinter() throws Exception {
        AppHarness app = PaxTestSupport.start(false);
        // The bridge answers 0000 at once; the print result follows as a callback.
        assertEquals("0000", new JSONObject(PaxTestSupport.exec(app, "001004", "printTradeReceipt", RECEIPT)).getString("code"));
        JSONArray reply = PaxTestSupport.callback(app);
        assertTrue(reply.isNull(0));
        assertEquals(ResultCode.SUCCESS.getCode(), reply.getJSONObject(1).getString("code"));
        String page = new String(Files.readAllBytes(new File(app.activity.getFilesDir(), "printer.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(page.contains("[font FONT_16_32/FONT_32_32, indent 160]\n小店\n"));
        assertTrue(page.contains("订单:NO123 收银员:王\n"));
        assertTrue(page.contains("品名:茶\n单价:3.50  数量:2\n金额:7.00\n"));
        assertTrue(page.contains("总件数:2  交易方式:现金\n总金额(元):7.00\n实收金额(元):7.00\n"));
        assertTrue(page.contains("[bitmap 200x200]"));
    }

    @Test
    public void printerFaultReachesThePage() throws Exception {
        AppHarness app = PaxTestSupport.start(false);
        // With printer.txt a directory the page write fails, and the callback carries only the
        // error slot with BIZ_PRINT_UNKNOW.
        new File(app.activity.getFilesDir(), "printer.txt").mkdirs();
        PaxTestSupport.exec(app, "001004", "printTradeReceipt", RECEIPT);
        JSONArray reply = PaxTestSupport.callback(app);
        assertEquals(1, reply.length());
        assertEquals(ResultCode.BIZ_PRINT_UNKNOW.getCode(), reply.getJSONObject(0).getString("code"));
    }
}
