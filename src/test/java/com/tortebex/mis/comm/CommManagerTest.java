/*
 * Tests the Bluetooth path of CommManager against Robolectric's shadow RFCOMM socket. In the first
 * test a DirectTrans bytes trade runs with a TYPE=1 config. The test waits for the singleton link
 * to connect, then plays the terminal: it reads the request from the socket's output sink and
 * writes a reply into its input feeder. It requires that exact reply to arrive in the trade's
 * answer. The second test checks that a MAC without a UUID still connects. Each test marks the
 * link disconnected and closes it before returning.
 */
package com.tortebex.mis.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothSocket;

import com.tortebex.mis.android.ProxyHost;
import com.tortebex.mis.comm.bluetooth.BluetoothComm;
import com.tortebex.mis.trans.direct.DirectTrans;
import com.tortebex.mis.trans.direct.DirectTransTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CommManagerTest {

    @Test
    public void libraryOpensWritesAndClosesTheBluetoothLinkToTheTerminal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        ProxyHost.write("config.ini", "[COMM]\nTYPE=1\nARGS=00:11:22:AA:BB:CC,00001101-0000-1000-8000-00805F9B34FB\nTIMEOUT=5\n");
        String request = DirectTransTest.message("01", "000000000100", "", "");
        ProxyHost.Answer answer = new ProxyHost.Answer();
        BluetoothComm link = BluetoothComm.getInstance();

        assertEquals(0, DirectTrans.FACTORY.getInstance().startTradeBytes(app, request, answer));
        // Polls up to 50 × 100 ms, about five seconds, because the trade connects on its own
        // worker thread.
        for (int i = 0; i < 50 && !link.isConnected(); i++) Thread.sleep(100);
        assertTrue(link.isConnected());
        // the terminal's end of the RFCOMM socket: it reads the request and answers
        BluetoothSocket socket = ReflectionHelpers.getField(link, "socket");
        InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        // The request is ASCII, so its length is its byte count, and the loop waits the same five
        // seconds for all of it to be written.
        for (int i = 0; i < 50 && fromApp.available() < request.length(); i++) Thread.sleep(100);
        byte[] got = new byte[fromApp.available()];
        fromApp.read(got);
        assertEquals(request, new String(got, "US-ASCII"));
        // Fields in the reply end in 0x1C, like those in the request.
        byte[] reply = "00\u001cOK\u001c".getBytes("US-ASCII");
        shadowOf(socket).getInputStreamFeeder().write(reply);

        assertArrayEquals(reply, answer.await().bytes);
        // After the answer has arrived, a direct write through CommManager is expected to return
        // -1.
        assertEquals(-1, CommManager.write(reply, reply.length));
        link.setConnected(false);
        link.close();
    }

    /** ARGS with only the MAC (no UUID) connects too. */
    @Test
    public void aMacWithoutUuidConnects() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Type 1 is the Bluetooth link type, as in TYPE=1 in the config, and the argument string
        // here holds only the MAC.
        assertEquals(0, CommManager.connect(app, 1, "00:11:22:AA:BB:CC"));
        BluetoothComm.getInstance().setConnected(false);
        CommManager.close();
    }
}
