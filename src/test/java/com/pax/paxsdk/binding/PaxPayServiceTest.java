/*
 * Runs sales, voids and refunds through the pay plugin 000004 against the payment services that
 * PaxTestSupport binds. Each call is made off the main thread and its single callback is awaited.
 * Card trades (payType 3) and QR trades (1 and 2) run sale, cancel and refound in that order on
 * one start. The void names the sale's voucher, and the refund takes the next voucher number.
 */
package com.pax.paxsdk.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.util.DataUtils;
import com.pax.paxsdk.PaxTestSupport;
import com.pax.sdk.entry.EntryMode.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaxPayServiceTest {
    private AppHarness app;

    /**
     * Wraps params with the fixed callback id cb and returns the callback's argument array; the
     * synchronous reply is not looked at.
     */
    private JSONArray pay(String action, String params) throws Exception {
        PaxTestSupport.exec(app, "000004", action, "[\"cb\"," + params + "]");
        return PaxTestSupport.callback(app);
    }

    /**
     * A trade answer has two slots: a null error, then the trade. transDate is the current year
     * followed by four digits, and transTime is six digits.
     */
    private static void assertTrade(JSONArray reply, String voucherNo, String refNo) throws Exception {
        assertEquals(2, reply.length());
        assertTrue(reply.isNull(0));
        JSONObject trade = reply.getJSONObject(1);
        assertEquals(voucherNo, trade.getString("voucherNo"));
        assertEquals(refNo, trade.getString("refNo"));
        assertTrue(trade.getString("transDate").matches(DataUtils.currentYear() + "\\d{4}"));
        assertTrue(trade.getString("transTime").matches("\\d{6}"));
    }

    private static void assertRefused(JSONArray reply, ResultCode code) throws Exception {
        assertEquals(code.getCode(), reply.getJSONObject(0).getString("code"));
    }

    @Test
    public void cardSaleVoidRefund() throws Exception {
        app = PaxTestSupport.start(true);
        JSONArray sale = pay("sale", "{\"payType\":\"3\",\"amount\":\"12.34\"}");
        String refNo = sale.getJSONObject(1).getString("refNo");
        assertTrade(sale, "000001", refNo);
        // The void answers with the sale's voucher 000001 and its refNo; the refund gets the next
        // voucher, 000002.
        assertTrade(pay("cancel", "{\"payType\":\"3\",\"oriVoucherNo\":\"000001\"}"), "000001", refNo);
        assertTrade(pay("refound", "{\"payType\":\"3\",\"amount\":\"2.00\",\"oriRefNo\":\"" + refNo
                + "\",\"oriTransDate\":\"0102\"}"), "000002", refNo);
    }

    @Test
    public void qrSaleVoidRefund() throws Exception {
        app = PaxTestSupport.start(true);
        // QR trades are expected to carry the text null as refNo.
        assertTrade(pay("sale", "{\"payType\":\"1\",\"amount\":\"8\"}"), "000001", "null");
        assertTrade(pay("cancel", "{\"payType\":\"2\",\"oriVoucherNo\":\"000001\"}"), "000001", "null");
        assertTrade(pay("refound", "{\"payType\":\"2\",\"amount\":\"8\",\"oriRefNo\":\"000001\","
                + "\"oriTransDate\":\"0102\"}"), "000002", "null");
    }

    @Test
    public void refusalsReachThePageAsTheirCodes() throws Exception {
        app = PaxTestSupport.start(true);
        // Voucher 000009 was never issued on this fresh start, so the void is refused. An amount
        // with text in it, and payType 4, are each refused with their own code.
        assertRefused(pay("cancel", "{\"payType\":\"3\",\"oriVoucherNo\":\"000009\"}"),
                ResultCode.PAY_RET_ERR_UNDEFIND_OLD_TRANS_FLOW);
        assertRefused(pay("sale", "{\"payType\":\"1\",\"amount\":\"8 yuan\"}"), ResultCode.PAY_RET_ERR_PARAMS);
        assertRefused(pay("sale", "{\"payType\":\"4\",\"amount\":\"8\"}"), ResultCode.PAY_UNSUPPORT_PAY_TYPE);
    }

    @Test
    public void withoutPaymentAppsPayTypeIsRefusedAlone() throws Exception {
        app = PaxTestSupport.start(false);
        JSONArray card = pay("sale", "{\"payType\":\"3\",\"amount\":\"1\"}");
        // A refusal has only the error slot. Without the payment apps, both the card and the QR
        // pay types are unsupported.
        assertEquals(1, card.length());
        assertRefused(card, ResultCode.PAY_UNSUPPORT_PAY_TYPE);
        JSONArray qr = pay("cancel", "{\"payType\":\"1\",\"oriVoucherNo\":\"000001\"}");
        assertEquals(1, qr.length());
        assertRefused(qr, ResultCode.PAY_UNSUPPORT_PAY_TYPE);
    }
}
