/*
 * Runs bytes trades through DirectTrans. message builds a request of 15 fields, each ending in
 * 0x1C, and trade decodes the GBK reply and splits it on 0x1C. A sale must be approved, echo its
 * type, terminal ID and amount, and carry a voucher, a timestamp and a reference, with the
 * reference repeated in field 35's text block. A type "02" request without an original voucher
 * must be refused with code 30.
 */
package com.tortebex.mis.trans.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortebex.mis.android.ProxyHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectTransTest {

    /** A request as the pay callers build it: 15 fields, each followed by 0x1C. */
    public static String message(String order, String amount, String origVoucher, String origDate) {
        // Positions used: 0 is order, 1 and 2 are fixed "1", 5 is amount, 6 is origVoucher and 10
        // is origDate; every other field is empty.
        String[] f = {order, "1", "1", "", "", amount, origVoucher, "", "", "", origDate, "", "", "", ""};
        StringBuilder sb = new StringBuilder();
        // Every field, the last included, is followed by 0x1C, so 15 fields give 15 separators.
        for (String s : f) sb.append(s).append('\u001c');
        return sb.toString();
    }

    private static String[] trade(String request) throws Exception {
        ProxyHost.Answer answer = new ProxyHost.Answer();
        assertEquals(0, DirectTrans.FACTORY.getInstance().startTradeBytes(RuntimeEnvironment.getApplication(), request, answer));
        // The limit -1 keeps trailing empty fields, so indexes such as 35 stay aligned even when
        // fields are blank, and GBK decodes the Chinese message in field 1.
        return new String(answer.await().bytes, "GBK").split("\u001c", -1);
    }

    @Test
    public void saleIsApprovedWithItsAmountVoucherReferenceAndDate() throws Exception {
        ProxyHost.write("config.ini", "[TERMINAL]\nTERMID=12345678\n");
        String[] f = trade(message("01", "000000001234", "", ""));
        assertEquals("00", f[0]);
        assertEquals("交易成功", f[1]);
        assertEquals("01", f[2]);
        assertEquals("12345678", f[3]);
        assertEquals("000000001234", f[5]);
        // Field 15 is 6 digits, field 16 is 14 digits and field 18 is 12 digits.
        assertTrue(f[15].matches("\\d{6}") && f[16].matches("\\d{14}") && f[18].matches("\\d{12}"));
        // Field 35 holds lines separated by CRLF; its second-to-last line must be "REFNO:"
        // followed by field 18.
        String[] block = f[35].split("\r\n");
        assertEquals("REFNO:" + f[18], block[block.length - 2]);
    }

    @Test
    public void voidWithoutTheOriginalVoucherIsRefused() throws Exception {
        // An empty config, so no terminal ID is available.
        ProxyHost.write("config.ini", "");
        String[] f = trade(message("02", "000000001234", "", ""));
        // Code "30" is the refusal, while field 2 still echoes the requested type "02".
        assertEquals("30", f[0]);
        assertEquals("02", f[2]);
    }
}
