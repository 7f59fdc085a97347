/*
 * Drives print plugin 001004 under customerType 4 and checks two things: the page written to
 * printer.txt in the activity's files directory, and the callback the page receives. setUp serves
 * the device service before building the harness, so the printer reached is the one bound at
 * start. print() asserts only the plugin's immediate "0000" answer. It then returns the arguments
 * of the last loaded callback script, so a success reads as [null, result] and a printer failure
 * as [error].
 */
package com.pax.abcsdk.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.abcsdk.AbcHost;
import com.pax.abcsdk.service.AbcDeviceService;
import com.pax.invoicing.AppHarness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Print plugin 001004 with customerType 4: the receipt goes to the printer of the device service
 * bound at start, and the printer's outcome reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrinterTest {
    /**
     * The expected page text below is checked field by field against this JSON: one goods line of
     * 2 × 3.00 = 6.00, and an actualSum of 5.50 that differs from totalSum so both lines can be
     * told apart.
     */
    private static final String BILL = "{\"merName\":\"Tea House\",\"orderNo\":\"NO17\",\"userName\":\"Ann\","
            + "\"goodsInfo\":[{\"goodsName\":\"Green tea\",\"count\":\"2\",\"price\":\"3.00\",\"subtotal\":\"6.00\"}],"
            + "\"totalcount\":\"2\",\"transType\":\"cash\",\"totalSum\":\"6.00\",\"actualSum\":\"5.50\"}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=4");
        AbcHost.serveDeviceService();
        app = new AppHarness();
    }

    private String print() throws Exception {
        // The params array is [callback id, bill]; the outcome of the print itself arrives later
        // through the loaded URL.
        assertEquals("0000", new JSONObject(app.exec("001004", "printTradeReceipt", "[\"p1\"," + BILL + "]")).getString("code"));
        return AbcHost.args(app.shadow().getLastLoadedUrl()).toString();
    }

    @Test
    public void printsTradeReceipt() throws Exception {
        assertEquals("[null,{\"code\":\"0000\",\"msg\":\"打印成功\"}]", print());
        String page = new String(Files.readAllBytes(new File(app.activity.getFilesDir(), "printer.txt").toPath()),
                StandardCharsets.UTF_8);
        // The page opens with three blank feed lines, then the merchant name, then the order and
        // cashier line.
        assertTrue(page, page.startsWith("\n\n\nTea House\n订单:NO17  收款员:Ann\n"));
        assertTrue(page, page.contains("\n品名:Green tea\n单价:3.00  数量:2\n金额:6.00\n"));
        assertTrue(page, page.contains("\n总件数:2  交易方式:cash\n总金额(元):6.00\n实收金额(元):5.50\n"));
        // (?s) lets .* cross newlines; the tail must be a QR line for the order number, a time in
        // yyyy-MM-dd HH:mm:ss form and five trailing newlines.
        assertTrue(page, page.matches("(?s).*\n\\[qrcode NO17\\]\n时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n\n\n\n\n\n"));
    }

    @Test
    public void printerErrorReachesPage() throws Exception {
        // A directory named printer.txt makes writing the page fail, which comes back as code 5201
        // in the error slot.
        assertTrue(new File(app.activity.getFilesDir(), "printer.txt").mkdirs());
        assertEquals("[{\"code\":\"5201\",\"message\":\"打印机数据解析异常\"}]", print());
    }

    @Test
    public void unboundDeviceServiceAnswersAction() throws Exception {
        // Dispatching "unbind" drops the binding made at start, so the exec answers 0003 at once
        // instead of "0000".
        AbcDeviceService.getInstance().dispatch("unbind");
        assertEquals("0003", new JSONObject(app.exec("001004", "printTradeReceipt", "[\"p1\"," + BILL + "]")).getString("code"));
    }
}
