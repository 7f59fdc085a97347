/*
 * Runs a SALE of 000000000100 as a map trade through PosTrans, with a config that holds only a
 * MERCHID. The reply fields must show code "00", the echoed amount, the configured merchant number
 * and digit-only trace, reference and date values.
 */
package com.tortebex.mis.trans.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortebex.mis.android.ProxyHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PosTransTest {

    @Test
    public void mapTradeReportsTheReplyFields() throws Exception {
        ProxyHost.write("config.ini", "[TERMINAL]\nMERCHID=123456789012345\n");
        Map<String, Object> request = new HashMap<String, Object>();
        request.put(PosTrans.TRANS_TYPE, "SALE");
        request.put(PosTrans.AMOUNT, "000000000100");
        ProxyHost.Answer answer = new ProxyHost.Answer();

        assertEquals(0, PosTrans.FACTORY.getInstance().startTradeMap(RuntimeEnvironment.getApplication(), request, answer));
        Map<String, Object> reply = answer.await().fields;
        assertEquals("00", reply.get(PosTrans.RSP_CODE));
        assertEquals("000000000100", reply.get(PosTrans.AMOUNT));
        // The merchant number comes from the MERCHID written to config.ini above.
        assertEquals("123456789012345", reply.get(PosTrans.MERCHANT_NO));
        // The trace number is 6 digits, the reference number 12 digits and the date 8 digits.
        assertTrue(((String) reply.get(PosTrans.TRACE_NO)).matches("\\d{6}"));
        assertTrue(((String) reply.get(PosTrans.REFERENCE_NO)).matches("\\d{12}"));
        assertTrue(((String) reply.get(PosTrans.TRANS_DATE)).matches("\\d{8}"));
    }
}
