/*
 * Drives pay plugin 000004 under customerType 4 for sale, cancel and refound. For each it checks
 * the request intent started for the acquiring app and the callback the page gets for the app's
 * answer. request() runs the plugin and polls for the started activity, because the pay thread
 * starts it off the test thread. answer() feeds a result back through the shadow activity and
 * reads the arguments of the last loaded callback script. payType 3 goes under one app name, and
 * the code pay types tried go under another with a transId per action.
 */
package com.pax.abcsdk.service.abcpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.pax.abcsdk.AbcHost;
import com.pax.invoicing.AppHarness;
import com.pax.invoicing.util.DataUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Pay plugin 000004 with customerType 4: the request each action and pay type sends to ABC's
 * acquiring app, and the page's callback for the app's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AbcPayServiceTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=4");
        AbcHost.serveDeviceService();
        app = new AppHarness();
    }

    /** Calls the plugin; returns the request started for the acquiring app, checking its code. */
    private IntentForResult request(String action, String params, int requestCode, String transId,
            String appName) throws Exception {
        // The params array is [callback id, request]; "0000" is only the plugin's immediate
        // acceptance.
        assertEquals("0000", new JSONObject(app.exec("000004", action, "[\"cb1\"," + params + "]")).getString("code"));
        IntentForResult started = null;
        // The pay thread starts it; the start's permission request (no component) is passed over.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            started = shadowOf(app.activity).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                break;
            }
        }
        assertEquals(new ComponentName("com.abc.smartpos.bankpay", "com.abc.smartpos.bankpay.ui.MainActivity"),
                started.intent.getComponent());
        // The request codes seen below are 1013 for sale, 1014 for cancel and 1015 for refound.
        assertEquals(requestCode, started.requestCode);
        assertEquals(transId, started.intent.getStringExtra("transId"));
        assertEquals(appName, started.intent.getStringExtra("appName"));
        return started;
    }

    /** The acquiring app's answer: its result code and message, the transaction and its data. */
    private String answer(IntentForResult request, String resultCode, String transId, JSONObject transData) throws Exception {
        // resultMsg is fixed while resultCode and transId vary per case; transData travels as a
        // JSON string extra, as in the request.
        Intent data = new Intent().putExtra("resultCode", resultCode).putExtra("resultMsg", "交易成功")
                .putExtra("transId", transId).putExtra("transData", transData.toString());
        // RESULT_OK with this data plays the acquiring app finishing; the plugin then loads the
        // callback URL whose arguments are returned.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return AbcHost.args(app.shadow().getLastLoadedUrl()).toString();
    }

    /** The data the acquiring app returns for the amount it was sent. */
    private static JSONObject trans(IntentForResult request) throws Exception {
        // Echoes the amount that was sent, or twelve zeros when the request's transData has no
        // amt, as for cancel.
        String amt = new JSONObject(request.intent.getStringExtra("transData")).optString("amt", "000000000000");
        // transDate 0315 comes back to the page prefixed with the current year, see success().
        return new JSONObject().put("amt", amt).put("transDate", "0315").put("transTime", "101112")
                .put("resCode", "00").put("resMsg", "交易成功").put("transName", "x");
    }

    private static String success(String data) {
        // Builds the expected [null, result] callback: the given fields first, then the fixed
        // fields, with Y replaced by DataUtils.currentYear(), so "Y0315" becomes that year
        // followed by 0315.
        return ("[null,{" + data + ",\"transDate\":\"Y0315\",\"transTime\":\"101112\",\"resCode\":\"00\","
                + "\"resMsg\":\"交易成功\"}]").replace("Y", DataUtils.currentYear());
    }

    @Test
    public void saleByCardAndByCode() throws Exception {
        IntentForResult request = request("sale", "{\"payType\":\"3\",\"amount\":\"1250\"}", 1013, "消费", "农行收单应用");
        // The amount 1250 is sent zero-padded to twelve digits: 000000001250.
        assertEquals("{\"amt\":\"000000001250\"}", request.intent.getStringExtra("transData"));
        // For a payType 3 sale, the answer's checkNo becomes voucherNo and refNo stays refNo.
        assertEquals(success("\"voucherNo\":\"000123\",\"refNo\":\"310112345678\""),
                answer(request, "0", "消费", trans(request).put("checkNo", "000123").put("refNo", "310112345678")));
        // The code's kind, told by the answer's transId, comes back as payType.
        request = request("sale", "{\"payType\":\"7\",\"amount\":\"99\"}", 1013, "收款扫码", "扫码支付");
        assertEquals("{\"amt\":\"000000000099\"}", request.intent.getStringExtra("transData"));
        // For a code sale, traceNo becomes voucherNo and orderNo becomes refNo, and the answer's
        // transId 微信被扫 yields payType 1.
        assertEquals(success("\"payType\":\"1\",\"voucherNo\":\"000124\",\"refNo\":\"W2024\""),
                answer(request, "0", "微信被扫", trans(request).put("traceNo", "000124").put("orderNo", "W2024")));
    }

    @Test
    public void cancelVoidsCardAndQuickPass() throws Exception {
        IntentForResult request = request("cancel", "{\"payType\":\"3\",\"oriVoucherNo\":\"000123\"}", 1014, "撤销", "农行收单应用");
        // oriVoucherNo is sent as orgTraceNo, here and for payType 8 below.
        assertEquals("{\"orgTraceNo\":\"000123\"}", request.intent.getStringExtra("transData"));
        assertEquals(success("\"voucherNo\":\"000125\",\"refNo\":\"310112345679\""),
                answer(request, "0", "撤销", trans(request).put("traceNo", "000125").put("orderNo", "310112345679")));
        request = request("cancel", "{\"payType\":\"8\",\"oriVoucherNo\":\"000124\"}", 1014, "云闪付条码支付撤销", "扫码支付");
        assertEquals("{\"orgTraceNo\":\"000124\"}", request.intent.getStringExtra("transData"));
    }

    @Test
    public void refoundByCardAndByCode() throws Exception {
        IntentForResult request = request("refound",
                "{\"payType\":\"3\",\"amount\":\"500\",\"oriRefNo\":\"310112345678\",\"oriTransDate\":\"0315\"}",
                1015, "退货", "农行收单应用");
        // A payType 3 refund sends oriRefNo as orgRefNo; oriTransDate does not appear in
        // transData.
        assertEquals("{\"amt\":\"000000000500\",\"orgRefNo\":\"310112345678\"}", request.intent.getStringExtra("transData"));
        assertEquals(success("\"voucherNo\":\"000126\",\"refNo\":\"310112345680\""),
                answer(request, "0", "退货", trans(request).put("traceNo", "000126").put("orderNo", "310112345680")));
        for (String payType : new String[] {"1", "2", "8"}) {
            request = request("refound", "{\"payType\":\"" + payType + "\",\"amount\":\"99\",\"oriRefNo\":\"W2024\","
                    + "\"oriTransDate\":\"0315\"}", 1015, "条码支付退货", "扫码支付");
            // Refunds for payType 1, 2 and 8 all send oriRefNo as orgOrderNo, with the same
            // transId and app name.
            assertEquals("{\"amt\":\"000000000099\",\"orgOrderNo\":\"W2024\"}", request.intent.getStringExtra("transData"));
        }
    }

    @Test
    public void refusesOtherPayTypes() throws Exception {
        // No request is answered here, so the error is read from app.callbacks(1, 5000), the first
        // callback collected within 5000 ms; a payType 1 sale is refused with 4001.
        app.exec("000004", "sale", "[\"s\",{\"payType\":\"1\",\"amount\":\"1\"}]");
        assertEquals("[{\"code\":\"4001\",\"message\":\"交易错误，不支持此支付方式\"}]", AbcHost.args(app.callbacks(1, 5000).get(0)).toString());
        app.exec("000004", "cancel", "[\"c\",{\"payType\":\"7\",\"oriVoucherNo\":\"1\"}]");
        // A cancel of payType 7 gets 4042, while a refound of the same payType gets 4001.
        assertEquals("[{\"code\":\"4042\",\"message\":\"该交易不允许撤销,请尝试退货\"}]", AbcHost.args(app.callbacks(1, 5000).get(0)).toString());
        app.exec("000004", "refound", "[\"r\",{\"payType\":\"7\",\"amount\":\"1\",\"oriRefNo\":\"1\",\"oriTransDate\":\"0315\"}]");
        assertEquals("[{\"code\":\"4001\",\"message\":\"交易错误，不支持此支付方式\"}]", AbcHost.args(app.callbacks(1, 5000).get(0)).toString());
    }

    @Test
    public void declinedOrAbandonedTradeIsAnError() throws Exception {
        IntentForResult request = request("sale", "{\"payType\":\"3\",\"amount\":\"1\"}", 1013, "消费", "农行收单应用");
        // A resultCode other than "0" (A5 here) is reported as 4999, with resultCode and resultMsg
        // in the message. This failure callback carries a second null slot, unlike the refusals
        // above.
        assertEquals("[{\"code\":\"4999\",\"message\":\"{resultCode:A5,resultMsg:交易成功}\"},null]",
                answer(request, "A5", "消费", trans(request)));
        // Approved, but the card sale's data lacks its voucher number (checkNo).
        request = request("sale", "{\"payType\":\"3\",\"amount\":\"1\"}", 1013, "消费", "农行收单应用");
        // The failed build of the result reaches the page as 0002 in the error slot.
        assertEquals("[{\"code\":\"0002\",\"message\":\"JSON对象操作异常\"},null]", answer(request, "0", "消费", trans(request)));
        request = request("sale", "{\"payType\":\"3\",\"amount\":\"1\"}", 1013, "消费", "农行收单应用");
        // RESULT_CANCELED with no data intent is reported as 4043.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[{\"code\":\"4043\",\"message\":\"交易失败，用户取消\"},null]",
                AbcHost.args(app.shadow().getLastLoadedUrl()).toString());
    }
}
