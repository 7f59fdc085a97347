/*
 * Drives sale, cancel, refund and settle requests through the bridge harness and checks the JSON
 * answers from the terminal's trade library. Each test calls pay, which asserts the immediate
 * reply code 0000 and then returns the array delivered to the page's callback: index 0 holds an
 * error object and index 1 holds the success data. Approved answers share the checks in
 * assertApproved, so they depend on the terminal's trace counter starting where that method
 * expects. One test swaps the comm configuration for a Bluetooth link and must close that link in
 * its finally block.
 */
package com.pax.zjycsdk.b.bankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothSocket;

import com.pax.zjycsdk.ZjycTestBase;
import com.tortebex.mis.android.ProxyHost;
import com.tortebex.mis.comm.bluetooth.BluetoothComm;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** sale / cancel / refound / settle through the bridge, answered by the terminal's trade library. */
@RunWith(RobolectricTestRunner.class)
public class E800PayServiceTest extends ZjycTestBase {

    private JSONArray pay(String action, String args) throws Exception {
        // The immediate reply only confirms that the call was taken, and the trade result arrives
        // later through callback(). Any code other than 0000 fails the test here, before the
        // callback is awaited.
        assertEquals("0000", new JSONObject(harness.exec("000004", action, args)).getString("code"));
        return callback();
    }

    /** The terminal's next trace is 000123 (config TRACE=000122); its reference ends with it. */
    private static void assertApproved(JSONObject data) throws Exception {
        assertEquals("000123", data.getString("voucherNo"));
        // transDate is compared with today's date in yyyyMMdd form, while transTime is only
        // checked to be six digits because the exact second cannot be predicted.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), data.getString("transDate"));
        assertTrue(data.getString("transTime").matches("\\d{6}"));
    }

    @Test
    public void cardSaleAnswersTheTerminalsVoucherReferenceAndDate() throws Exception {
        JSONObject data = pay("sale", "[\"cb1\",{\"payType\":\"3\",\"amount\":\"1234\"}]").getJSONObject(1);
        assertApproved(data);
        // Only the six leading digits are left free. The last six must equal the voucher number
        // checked in assertApproved.
        assertTrue(data.getString("refNo").matches("\\d{6}000123"));
    }

    @Test
    public void voidAnswersTheNewVoucher() throws Exception {
        JSONArray answer = pay("cancel", "[\"cb2\",{\"payType\":\"3\",\"amount\":\"1234\",\"oriVoucherNo\":\"000077\"}]");
        assertApproved(answer.getJSONObject(1));
        // A void answers a new voucher but carries no refNo key at all.
        assertFalse(answer.getJSONObject(1).has("refNo"));
    }

    /** Card (03) and scan (76) refunds answer the reference, from field 18 and field 35. */
    @Test
    public void refundsAnswerTheReference() throws Exception {
        JSONObject card = pay("refound", "[\"cb3\",{\"payType\":\"3\",\"amount\":\"500\",\"oriRefNo\":\"101010000077\",\"oriTransDate\":\"0615\"}]")
                .getJSONObject(1);
        assertApproved(card);
        assertTrue(card.getString("refNo").matches("\\d{6}000123"));
        // The second refund runs in the same test, so the terminal's trace has moved on by one and
        // the scan refund's reference ends with 000124.
        JSONObject scan = pay("refound", "[\"cb4\",{\"payType\":\"1\",\"amount\":\"500\",\"oriRefNo\":\"101010000077\",\"oriTransDate\":\"0615\"}]")
                .getJSONObject(1);
        assertTrue(scan.getString("refNo").matches("\\d{6}000124"));
    }

    @Test
    public void settleAnswersTheTerminalsCodeAndText() throws Exception {
        JSONObject data = pay("settle", "[\"cb5\"]").getJSONObject(1);
        // Settlement answers with the terminal's own response code and text, not with a bridge
        // code.
        assertEquals("00", data.getString("resCode"));
        assertEquals("交易成功", data.getString("resMsg"));
    }

    /** Over a Bluetooth link to a terminal that never answers, the library times out. */
    @Test
    public void aTradeTheTerminalNeverAnswersIsAnsweredWithTheTimeout() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Rewriting config.ini points the library at the Bluetooth address and serial-port UUID in
        // ARGS, with a one-second TIMEOUT, so the sale waits for an answer that never comes.
        ProxyHost.write("config.ini", "[COMM]\nTYPE=1\nARGS=00:11:22:AA:BB:CC,00001101-0000-1000-8000-00805F9B34FB\nTIMEOUT=1\n");
        try {
            JSONObject error = pay("sale", "[\"cb7\",{\"payType\":\"3\",\"amount\":\"1234\"}]").getJSONObject(0);
            // The timeout comes back as bridge error 4999 at index 0. The library's own code 98
            // and its message are folded into the message text.
            assertEquals("4999", error.getString("code"));
            assertEquals("code=98 msg=交易超时", error.getString("message"));

            // a refund's original month-day after today reaches the terminal with the previous
            // year: tomorrow a year ago (on Dec 31, Jan 1 of this year)
            Calendar day = Calendar.getInstance();
            // Adding a day and then taking off a year gives a month-day that is after today, so
            // the library must attach the previous year to it. At year end the day rolls into the
            // current year, which still matches the expected full date.
            day.add(Calendar.DATE, 1);
            day.add(Calendar.YEAR, -1);
            String original = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
            // Only the MMdd part is sent as oriTransDate. The assertion below checks the full
            // yyyyMMdd that the library rebuilt.
            pay("refound", "[\"cb8\",{\"payType\":\"3\",\"amount\":\"500\",\"oriRefNo\":\"101010000077\",\"oriTransDate\":\"" + original.substring(4) + "\"}]");
            // The refund also times out, but its request bytes are still in the output sink of the
            // shadow socket, reached through the library's private socket field.
            BluetoothSocket socket = ReflectionHelpers.getField(BluetoothComm.getInstance(), "socket");
            InputStream sent = shadowOf(socket).getOutputStreamSink();
            byte[] got = new byte[sent.available()];
            sent.read(got);
            // The bytes are decoded as GBK. The date must sit between two 0x1C separators, which
            // makes it a whole field rather than part of another one.
            assertTrue(new String(got, "GBK").contains("\u001c" + original + "\u001c"));
        } finally {
            // the library keeps a live link for the next trade: this process ends here
            BluetoothComm.getInstance().setConnected(false);
            BluetoothComm.getInstance().close();
        }
    }

    @Test
    public void aRequestTheTerminalCantReadIsAnsweredWithItsRefusal() throws Exception {
        // An empty oriVoucherNo and a missing amount make a request the terminal refuses. The
        // error object then carries the terminal's code 30 directly, rather than the 4999 wrapper.
        JSONObject error = pay("cancel", "[\"cb6\",{\"payType\":\"3\",\"oriVoucherNo\":\"\"}]").getJSONObject(0);
        assertEquals("30", error.getString("code"));
        assertEquals("请求无法识别", error.getString("message"));
    }
}
