/*
 * Drives the QR55 scan trade end to end. Each test prepares files in the ProxyHost folder, starts
 * a scan with startTradeMap and checks the answer: once with a configuration file, once without
 * one.
 */
package com.tortebex.mis.trans.qr55;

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
public class Qr55TransTest {

    /**
     * Sends the amount as a 12-digit zero-padded string. startTradeMap must return 0, and the
     * reply fields are read from the answer after await().
     */
    private static ProxyHost.Answer scan() throws Exception {
        Map<String, Object> request = new HashMap<String, Object>();
        request.put(Qr55Trans.TRANS_TYPE, "scan");
        request.put(Qr55Trans.TRANS_AMOUNT, "000000000100");
        ProxyHost.Answer answer = new ProxyHost.Answer();
        assertEquals(0, Qr55Trans.FACTORY.getInstance().startTradeMap(RuntimeEnvironment.getApplication(), request, answer));
        return answer.await();
    }

    @Test
    public void scanReturnsTheCodeTheUserGave() throws Exception {
        // TERMID should come back as TER_SN, and the line in barcode.txt as SCAN_CODE.
        ProxyHost.write("paxPayQR55.ini", "[TERMINAL]\nTERMID=QR550001\n");
        ProxyHost.write("barcode.txt", "6901234567892\n");
        Map<String, Object> reply = scan().fields;
        assertEquals("9000", reply.get(Qr55Trans.RSP_CODE));
        assertEquals("6901234567892", reply.get(Qr55Trans.SCAN_CODE));
        assertEquals("QR550001", reply.get(Qr55Trans.TER_SN));
        assertTrue(((String) reply.get(Qr55Trans.TRANS_DATE)).matches("\\d{8}"));
    }

    @Test
    public void missingConfigIsReportedAsTT92() throws Exception {
        // The result of delete() is ignored, so this case holds whether or not an earlier test
        // left the file.
        new File(ProxyHost.proxyDir(), "paxPayQR55.ini").delete();
        ProxyHost.Answer answer = scan();
        assertEquals("TT92", answer.code);
        assertEquals("初始化配置失败", answer.message);
    }
}
