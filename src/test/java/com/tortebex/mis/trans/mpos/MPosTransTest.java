/*
 * Runs map trades through MPosTrans with a paxPayMPos.ini that holds a TERMID. An approved sale
 * reports the code "00", the echoed amount, the terminal ID and a 12-digit reference in the
 * answer's fields. A request the library rejects arrives through onError with code TT91 and a
 * Chinese message instead.
 */
package com.tortebex.mis.trans.mpos;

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
public class MPosTransTest {

    /**
     * The config is written on every call, so each test sets up its own file and can run on its
     * own.
     */
    private static ProxyHost.Answer trade(String type, String amount) throws Exception {
        ProxyHost.write("paxPayMPos.ini", "[TERMINAL]\nTERMID=12345678\n");
        Map<String, Object> request = new HashMap<String, Object>();
        request.put(MPosTrans.TRANS_TYPE, type);
        request.put(MPosTrans.AMOUNT, amount);
        ProxyHost.Answer answer = new ProxyHost.Answer();
        assertEquals(0, MPosTrans.FACTORY.getInstance().startTradeMap(RuntimeEnvironment.getApplication(), request, answer));
        return answer.await();
    }

    @Test
    public void tradeIsApproved() throws Exception {
        Map<String, Object> reply = trade("SALE", "000000000100").fields;
        assertEquals("00", reply.get(MPosTrans.RSP_CODE));
        assertEquals("000000000100", reply.get(MPosTrans.AMOUNT));
        assertEquals("12345678", reply.get(MPosTrans.TERMINAL_NO));
        assertTrue(((String) reply.get(MPosTrans.REFERENCE_NO)).matches("\\d{12}"));
    }

    @Test
    public void requestTheLibraryRejectsIsReportedAsTT91() throws Exception {
        // "1.00" is not in the 12-digit form used in the approved sale. The answer comes through
        // onError, so code and message are set and fields stay null.
        ProxyHost.Answer answer = trade("SALE", "1.00");
        assertEquals("TT91", answer.code);
        assertEquals("入参不正确", answer.message);
    }
}
