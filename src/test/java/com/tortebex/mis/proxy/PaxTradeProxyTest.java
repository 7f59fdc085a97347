/*
 * Runs one sale request through the PaxTradeProxy singleton twice, as a string trade and as a
 * bytes trade. The string reply is 107 fixed characters plus a 40-character message. The bytes
 * reply is the 107 characters without the message. formatResponse(-999, null) is expected to give
 * a timeout reply in the same string layout.
 */
package com.tortebex.mis.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortebex.mis.android.ProxyHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaxTradeProxyTest {

    @Test
    public void stringAndBytesTradesCarryTheFixedWidthReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProxyHost.write("config.ini", "[TERMINAL]\nTERMID=12345678\n");
        // device no, sequence no, type 00 (sale), mode, amount
        String request = "DEV00001" + "00000001" + "00" + "01" + "000000001234";

        ProxyHost.Answer text = new ProxyHost.Answer();
        assertEquals(0, PaxTradeProxy.getInstance().startTrade(app, request, text));
        String reply = text.await().text;
        // 107 + 40 = 147 characters: the fixed fields, then the 40-character message that ends in
        // the success text.
        assertEquals(107 + 40, reply.length());
        // The first 22 characters are the 12-digit amount, the two-character code "00" and the
        // 8-digit TERMID from the config.
        assertEquals("000000001234" + "00" + "12345678", reply.substring(0, 22));
        assertTrue(reply.endsWith(" 交易成功"));

        ProxyHost.Answer bytes = new ProxyHost.Answer();
        assertEquals(0, PaxTradeProxy.getInstance().startTradeBytes(app, request, bytes));
        // The bytes form leaves off the 40-character message, leaving 107 bytes.
        assertEquals(107, bytes.await().bytes.length);

        // the timeout reply keeps the same layout
        String timeout = PaxTradeProxy.getInstance().formatResponse(-999, null);
        assertEquals(107 + 40, timeout.length());
        assertTrue(timeout.endsWith(" 交易超时"));
    }
}
