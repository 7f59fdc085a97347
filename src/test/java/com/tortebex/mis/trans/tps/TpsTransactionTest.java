/*
 * Runs a SALE through TpsTransaction and checks the answer. With paxPayTPS.ini present, the reply
 * carries code 00, the amount sent, and the merchant id and batch from the file; without it, the
 * trade ends with TT92.
 */
package com.tortebex.mis.trans.tps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortebex.mis.android.ProxyHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TpsTransactionTest {

    /**
     * The reply must echo this 12-digit amount. startTradeMap returns 0 once the request is taken,
     * and await() gives the filled answer.
     */
    private static ProxyHost.Answer sale() throws Exception {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put(TpsTransaction.TRADE_CODE, "SALE");
        request.put(TpsTransaction.AMOUNT, "000000000100");
        ProxyHost.Answer answer = new ProxyHost.Answer();
        assertEquals(0, TpsTransaction.LAZY_INSTANCE.getInstance().startTradeMap(RuntimeEnvironment.getApplication(), request, answer));
        return answer.await();
    }

    @Test
    public void hostApprovesWithItsReferenceDateAndBatch() throws Exception {
        ProxyHost.write("paxPayTPS.ini", "[TERMINAL]\nMERCHID=123456789012345\nBATCH=000007\n");
        Map<String, Object> reply = sale().fields;
        assertEquals("00", reply.get(TpsTransaction.RESPONSE_CODE));
        assertEquals("000000000100", reply.get(TpsTransaction.AMOUNT));
        assertEquals("123456789012345", reply.get(TpsTransaction.MERCHANT_ID));
        assertEquals("000007", reply.get(TpsTransaction.BATCH_NO));
        // The reference number and host date change from run to run, so only their shape is
        // checked: twelve and eight digits.
        assertTrue(((String) reply.get(TpsTransaction.REF_NO)).matches("\\d{12}"));
        assertTrue(((String) reply.get(TpsTransaction.HOST_DATE)).matches("\\d{8}"));
    }

    @Test
    public void missingConfigIsReportedAsTT92() throws Exception {
        // Deleting first keeps this case apart from the file the other test writes; a false from
        // delete() is ignored.
        new File(ProxyHost.proxyDir(), "paxPayTPS.ini").delete();
        ProxyHost.Answer answer = sale();
        assertEquals("TT92", answer.code);
        assertEquals("初始化配置失败", answer.message);
    }
}
