/*
 * Sends the 000003 plugin's http action to a local MockWebServer under customerType 0. The server
 * is started after the harness and shut down after each test. http() builds the request JSON, with
 * the server's port, a path in interfaceTag, the method, a timeout in milliseconds and params. It
 * returns either the refusing reply or the first callback script. The tests compare those scripts
 * as plain text, which start with no "javascript:".
 */
package com.pax.sdk.entry;

import static org.junit.Assert.assertEquals;

import com.pax.invoicing.AppHarness;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommEntryTest {
    private final MockWebServer server = new MockWebServer();
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        app = new AppHarness();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String http(String method, long timeout) throws Exception {
        // The port goes in as a string, while the timeout stays a number.
        JSONObject request = new JSONObject().put("ip", "127.0.0.1").put("port", "" + server.getPort())
                .put("interfaceTag", "goods/query").put("method", method).put("timeout", timeout)
                .put("params", new JSONObject().put("barcode", "690123"));
        String reply = app.exec("000003", "http", "[\"net\"," + request + "]");
        // A refused call has no callback to wait for, so the immediate reply is returned; callers
        // then parse it as JSON instead of comparing script text.
        if (!"0000".equals(new JSONObject(reply).getString("code"))) {
            return reply;
        }
        return app.callbacks(1, 5000).get(0);
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("goods list"));
        assertEquals("forwarderNative.callbackFromNative('net',[null,{\"data\":\"goods list\"}]);", http("get", 5000));
        RecordedRequest get = server.takeRequest();
        // GET puts params into the query string, and the response body comes back under data.
        assertEquals("GET /goods/query?barcode=690123 HTTP/1.1", get.getRequestLine());

        server.enqueue(new MockResponse().setBody("saved"));
        assertEquals("forwarderNative.callbackFromNative('net',[null,{\"data\":\"saved\"}]);", http("post", 5000));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        // POST sends the same params as a form-encoded body.
        assertEquals("barcode=690123", post.getBody().readUtf8());
    }

    @Test
    public void errorsAsTheCodeMapsThem() throws Exception {
        // The headers are held back for 2 seconds, against a 300 ms timeout, so the GET fails with
        // 2105.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        assertEquals("forwarderNative.callbackFromNative('net',[{\"code\":\"2105\",\"message\":\"HTTP通讯GET方法执行失败\"}]);",
                http("get", 300));
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 status counts as a failed POST and gives 2106.
        assertEquals("forwarderNative.callbackFromNative('net',[{\"code\":\"2106\",\"message\":\"HTTP通讯POST方法执行失败\"}]);",
                http("post", 5000));
        // An unknown method such as put is refused at once with 2104.
        assertEquals("2104", new JSONObject(http("put", 5000)).getString("code"));
        // A request lacking port, method and the rest is refused with 0005.
        assertEquals("0005", new JSONObject(app.exec("000003", "http", "[\"net\",{\"ip\":\"127.0.0.1\"}]")).getString("code"));
    }
}
