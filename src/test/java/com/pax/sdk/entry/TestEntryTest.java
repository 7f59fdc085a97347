package com.pax.sdk.entry;

import static org.junit.Assert.assertEquals;

import com.pax.invoicing.AppHarness;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestEntryTest {
    /**
     * After answering, the entry GETs from a placeholder host (*.example); requests to such hosts go
     * through a "proxy" on a closed local port, so no test reaches the network: the request fails
     * and the code logs it. Other hosts are left to the default selector.
     */
    static class PlaceholderHostsLocal extends ProxySelector {
        private final ProxySelector others = ProxySelector.getDefault();
        private final Proxy closedPort;

        PlaceholderHostsLocal() throws IOException {
            ServerSocket socket = new ServerSocket(0);
            closedPort = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
            socket.close();
        }

        @Override
        public List<Proxy> select(URI uri) {
            return uri.getHost().endsWith(".example") ? Collections.singletonList(closedPort) : others.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    @Test
    public void callbackAnswersThePage() throws Exception {
        if (!(ProxySelector.getDefault() instanceof PlaceholderHostsLocal)) {
            ProxySelector.setDefault(new PlaceholderHostsLocal());
        }
        AppHarness.config("customerType=0");
        AppHarness app = new AppHarness();
        assertEquals("0000", new JSONObject(app.exec("000010", "callback", "[\"t\"]")).getString("code"));
        assertEquals(Collections.singletonList("forwarderNative.callbackFromNative('t',[null,{\"test\":\"test success\"}]);"),
                app.callbacks(1, 5000));
        assertEquals("0005", new JSONObject(app.exec("000010", "callback", "[]")).getString("code"));
    }
}
