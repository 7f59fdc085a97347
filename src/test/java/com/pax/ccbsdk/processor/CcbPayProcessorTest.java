/*
 * Drives the pay plugin 000004 through the bridge and plays the acquiring app. Each test takes the
 * activity the pay call started for result, checks its request code and extras, feeds a result
 * back to the app's activity and reads the callback the page gets. The request code depends on the
 * trade: 1004 for a card sale, 1005 for a QR refund, 1006 for a void.
 */
package com.pax.ccbsdk.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pax.ccbsdk.CcbAppTestBase;
import com.pax.invoicing.util.DataUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

/** sale / cancel / refound through the bridge, the acquiring app answered as it answers. */
@RunWith(RobolectricTestRunner.class)
public class CcbPayProcessorTest extends CcbAppTestBase {
    /**
     * Empties the queue of activities started for result, so request() sees only what the test's
     * own exec starts.
     */
    @Before
    public void setUp() throws Exception {
        // the permission request made at start
        while (shadowOf(app.activity).getNextStartedActivityForResult() != null) {
        }
    }

    /** The request the pay thread started in the acquiring app. */
    private IntentForResult request() throws InterruptedException {
        // Polls up to about 5 s, 500 tries 10 ms apart, because the pay thread may start the
        // request after exec has returned; if nothing appears the test fails.
        for (int i = 0; i < 500; i++) {
            IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started");
    }

    /**
     * The acquiring app's answer: resultCode "0", the transId echoed back and transData as a loose
     * JSON string.
     */
    private static Intent reply(String transId, String transData) {
        return new Intent().putExtra("resultCode", "0").putExtra("transId", transId).putExtra("transData", transData);
    }

    @Test
    public void cardSaleAnswersThePage() throws Exception {
        app.exec("000004", "sale", "[\"cb1\",{\"payType\":\"3\",\"amount\":\"1250\"}]");
        IntentForResult req = request();
        assertEquals(1004, req.requestCode);
        assertEquals("com.symetor.smartpos.bankpay.ui.MainActivity", req.intent.getComponent().getClassName());
        assertEquals("消费", req.intent.getStringExtra("transId"));
        // The amount 1250 goes out as 12 digits, zero-padded on the left: 000000001250.
        assertEquals("000000001250", new JSONObject(req.intent.getStringExtra("transData")).getString("amt"));

        shadowOf(app.activity).receiveResult(req.intent, Activity.RESULT_OK, reply("消费",
                "{amt:'000000001250',traceNo:'000123',refNo:'456789012345',transDate:'0615',transTime:'101500',"
                        + "resCode:'00',resMsg:'ok'}"));
        // traceNo comes back as voucherNo, and the four-digit transDate 0615 gets the current year
        // in front of it.
        JSONObject data = answer(app.callbacks(1, 3000).get(0)).getJSONObject(1);
        assertEquals("000123", data.getString("voucherNo"));
        assertEquals("456789012345", data.getString("refNo"));
        assertEquals(DataUtils.currentYear() + "0615", data.getString("transDate"));
    }

    /** The QR refund comes back with 1005, MainActivity's scan code: it reaches CCB, and a later page scan doesn't. */
    @Test
    public void qrRefundAndThePageScanShareRequestCode1005() throws Exception {
        app.exec("000004", "refound", "[\"cb2\",{\"payType\":\"1\",\"amount\":\"500\",\"oriRefNo\":\"R1\",\"oriTransDate\":\"0615\"}]");
        IntentForResult req = request();
        assertEquals(1005, req.requestCode);
        assertEquals("微信/支付宝退货", req.intent.getStringExtra("transId"));
        shadowOf(app.activity).receiveResult(req.intent, Activity.RESULT_OK, reply("微信/支付宝退货",
                "{amt:'000000000500',traceNo:'000124',wxAliPayUnionNo:'WX2024',transDate:'0616',transTime:'090000',"
                        + "resCode:'00',resMsg:'ok'}"));
        // The callback names cb2, the id of this call, and its refNo is taken from wxAliPayUnionNo
        // rather than a refNo field.
        List<String> scripts = app.callbacks(1, 3000);
        assertTrue(scripts.get(0).contains("'cb2'"));
        assertEquals("WX2024", answer(scripts.get(0)).getJSONObject(1).getString("refNo"));

        app.exec("000002", "startScan", "[\"cb3\",{\"scanType\":\"1\",\"timeout\":30,\"cameraType\":0}]");
        // Taken without polling: the test expects exec to have started the scan activity by the
        // time it returns.
        IntentForResult scan = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(1005, scan.requestCode);
        shadowOf(app.activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("scanRetCode", "00").putExtra("scanData", "6901234567892"));
        // Waits up to 0.5 s for two callbacks but expects one, the cb3 scan; the refund's handler,
        // which shares code 1005, must not answer again.
        scripts = app.callbacks(2, 500);
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("'cb3',[null,{\"barcode\":\"6901234567892\"}]"));
    }

    @Test
    public void cancelledVoidAnswersErrorAndNull() throws Exception {
        app.exec("000004", "cancel", "[\"cb4\",{\"payType\":\"3\",\"oriVoucherNo\":\"000123\"}]");
        IntentForResult req = request();
        assertEquals(1006, req.requestCode);
        assertEquals("000123", new JSONObject(req.intent.getStringExtra("transData")).getString("orgTraceNo"));
        // A cancelled result with no data puts code 0001 in the error slot and leaves the data
        // slot null.
        shadowOf(app.activity).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
        JSONArray answer = answer(app.callbacks(1, 3000).get(0));
        assertEquals("0001", answer.getJSONObject(0).getString("code"));
        assertTrue(answer.isNull(1));
    }
}
