/*
 * Runs the E500 payment, scanner and printer jobs with customerType 2 and machineType 2. Unlike
 * the A920 test, no host services are bound. setUp resets the vendor and builds the harness at
 * once. pay() checks the explicit activity component and request code, compares the trade_info
 * JSON and replies with a payResult string. It returns the raw callback arguments, so each test
 * picks the element it expects.
 */
package com.pax.pnrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pax.invoicing.AppHarness;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The PnR jobs on the E500: payment through the scan payment app's activities (trade_info out,
 * payResult back), scanner and printer through the device layer.
 */
@RunWith(RobolectricTestRunner.class)
public class E500JobsTest extends PnrTestBase {

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=2", "machineType=2");
        // resetVendor sets the app field that pay() later uses to fill in the package name.
        resetVendor();
        harness = new AppHarness();
        idle();
    }

    /** Runs one payment; checks the activity and trade_info sent, answers with payResult, returns the page's answer. */
    private JSONArray pay(String action, String params, String activity, int requestCode, String tradeInfo,
                          String payResult) throws Exception {
        assertEquals("0000", exec("000004", action, "[\"cb\"," + params + "]").getString("code"));
        ShadowActivity.IntentForResult request = started();
        assertEquals("com.pax.selrelia.scan", request.intent.getComponent().getPackageName());
        assertEquals("com.pax.trans.step.activity." + activity, request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        JSONObject sent = new JSONObject(request.intent.getStringExtra("trade_info"));
        // "APP" in the expected trade_info is replaced by the app's package name, so app_key must
        // equal it; both sides go through JSONObject.toString, so whitespace in the expected text
        // doesn't matter.
        assertEquals(new JSONObject(tradeInfo.replace("APP", app.getPackageName())).toString(), sent.toString());
        answer(request, Activity.RESULT_OK, new Intent().putExtra("payResult", payResult));
        return callback();
    }

    /**
     * resultCode "-1" is the success value here, and orderId is what the page sees as refNo.
     */
    private static final String PAID = "{\"resultCode\":\"-1\",\"voucherNo\":\"000051\",\"orderId\":\"O77\","
            + "\"transDate\":\"0316\",\"transTime\":\"093000\"}";

    private static void assertPaid(JSONArray args) throws Exception {
        // An empty first argument means no error, so the result sits at element 1.
        assertTrue(args.isNull(0));
        JSONObject result = args.getJSONObject(1);
        assertEquals("000051", result.getString("voucherNo"));
        assertEquals("O77", result.getString("refNo"));
        assertEquals("0316", result.getString("transDate"));
        assertEquals("093000", result.getString("transTime"));
    }

    @Test
    public void sale() throws Exception {
        // payType "1" opens TransSaleActivity under 1010 with pay_type W and pay_scan_way "0".
        assertPaid(pay("sale", "{\"payType\":\"1\",\"amount\":\"8.80\"}", "TransSaleActivity", 1010,
                "{\"pay_amount\":\"8.80\",\"pay_type\":\"W\",\"pay_scan_way\":\"0\",\"app_key\":\"APP\"}", PAID));
    }

    @Test
    public void cancel() throws Exception {
        // payType "4" opens TransCancelActivity under 1011 with pay_type W and only the voucher,
        // with no amount.
        assertPaid(pay("cancel", "{\"payType\":\"4\",\"oriVoucherNo\":\"000050\"}", "TransCancelActivity", 1011,
                "{\"pay_voucher\":\"000050\",\"pay_type\":\"W\",\"app_key\":\"APP\"}", PAID));
    }

    @Test
    public void refound() throws Exception {
        // payType "6" opens TransRefundActivity under 1012 with pay_type U, and oriRefNo becomes
        // pay_ordId; oriTransDate isn't sent.
        assertPaid(pay("refound", "{\"payType\":\"6\",\"amount\":\"2.00\",\"oriRefNo\":\"O70\",\"oriTransDate\":\"0316\"}",
                "TransRefundActivity", 1012,
                "{\"pay_amount\":\"2.00\",\"pay_ordId\":\"O70\",\"pay_type\":\"U\",\"app_key\":\"APP\"}", PAID));
    }

    /** "0" is the user's cancel, "-2" another failure; a bank card is refused before anything starts. */
    @Test
    public void refusedPaymentsAnswerErrors() throws Exception {
        String sale = "{\"payType\":\"2\",\"amount\":\"1.00\"}";
        String sent = "{\"pay_amount\":\"1.00\",\"pay_type\":\"A\",\"pay_scan_way\":\"0\",\"app_key\":\"APP\"}";
        assertEquals("4043", pay("sale", sale, "TransSaleActivity", 1010, sent, "{\"resultCode\":\"0\"}")
                .getJSONObject(0).getString("code"));
        assertEquals("4999", pay("sale", sale, "TransSaleActivity", 1010, sent, "{\"resultCode\":\"-2\"}")
                .getJSONObject(0).getString("code"));
        // Because payType "3" is refused before any activity starts, the 4001 error is read
        // without calling started().
        assertEquals("0000", exec("000004", "sale", "[\"cb\",{\"payType\":\"3\",\"amount\":\"1.00\"}]").getString("code"));
        assertEquals("4001", callback().getJSONObject(0).getString("code"));
        // Backing out of the payment app (no data) is the user's cancel.
        assertEquals("0000", exec("000004", "sale", "[\"cb\"," + sale + "]").getString("code"));
        // RESULT_CANCELED with null data gives the same 4043 as resultCode "0".
        answer(started(), Activity.RESULT_CANCELED, null);
        assertEquals("4043", callback().getJSONObject(0).getString("code"));
        // Settle with an empty object: the pay service can't start on it.
        assertEquals("0000", exec("000004", "settle", "[\"cb\",{}]").getString("code"));
        assertEquals("0002", callback().getJSONObject(0).getString("code"));
    }

    @Test
    public void stopScanCancelsTheScan() throws Exception {
        JsCallbackContext scanContext = new JsCallbackContext(harness.webView);
        scanContext.setCallbackId("scan1");
        Bundle params = new Bundle();
        params.putInt("scanType", 0);
        // A scan started outside the bridge gives stopScan something to cancel; no timeout is set
        // here.
        ServiceFactory.create().createScannerService(scanContext).startScan(params);
        assertEquals("0000", exec("000002", "stopScan", "[\"cb\"]").getString("code"));
        assertEquals("3003", callback().getJSONObject(0).getString("code"));
    }

    @Test
    public void printTradeReceipt() throws Exception {
        // The E500 lines carry no *text prefix, the order line uses a single space and another
        // label, and the QR code shows as a 200x200 bitmap.
        assertEquals("0000", exec("001004", "printTradeReceipt", RECEIPT).getString("code"));
        JSONArray args = callback();
        assertTrue(args.isNull(0));
        assertEquals("0000", args.getJSONObject(1).getString("code"));
        String page = printed();
        assertTrue(page, page.contains("SHOP7\n"));
        assertTrue(page, page.contains("订单:NO42 收银员:ann\n"));
        assertTrue(page, page.contains("品名:tea\n单价:3.00  数量:2\n金额:6.00\n"));
        assertTrue(page, page.contains("[bitmap 200x200]"));
    }
}
