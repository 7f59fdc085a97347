/*
 * Checks that scanning a barcode for the cart on job 001002 looks the goods up on a MockWebServer,
 * merges the result into the cart passed with the call and hands the cart back to the page. The
 * harness config points ip and port at the server, which starts before each test and shuts down
 * after it. The scan activity is driven by ScanFrames and polled until it finishes, and its result
 * is then fed to the main activity, whose last loaded URL holds the page callback.
 */
package com.pax.sdk.entry.biz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pax.invoicing.AppHarness;
import com.pax.sdk.service.scan.barscan.FindScanActivity;
import com.pax.sdk.service.scan.barscan.ScanFrames;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalesEntryTest {
    private final MockWebServer goodsServer = new MockWebServer();
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        goodsServer.start();
        AppHarness.config("customerType=0", "ip=127.0.0.1", "port=" + goodsServer.getPort());
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        goodsServer.shutdown();
    }

    @Test
    public void scannedGoodsJoinTheCart() throws Exception {
        JSONObject tea = new JSONObject().put("goods_id", "6901234567892").put("goods_name", "tea").put("type", "1")
                .put("stock_quantity", 3).put("goods_count", 1).put("price", 2.5).put("subtotal", 2.5).put("unit", "box");
        // The server answers with tea at goods_count 0; tea is copied through toString first so
        // that tea itself keeps its count of 1 for the cart argument.
        goodsServer.enqueue(new MockResponse().setBody(new JSONObject(tea.toString()).put("goods_count", 0).toString()));
        // Arguments: callback id sale, scan options with timeout 0, and the current cart holding
        // one tea line.
        String args = "[\"sale\",{\"scanType\":\"1\",\"timeout\":0},[" + tea + "]]";
        assertEquals("0000", new JSONObject(app.exec("001002", "getGoodsByScanForCart", args)).getString("code"));

        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        FindScanActivity scan = Robolectric.buildActivity(FindScanActivity.class, request).setup().get();
        ScanFrames.show(scan, "6901234567892");
        // The activity is polled for up to five seconds, idling the main looper on each pass so
        // that posted work runs.
        long end = System.currentTimeMillis() + 5000;
        while (!scan.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // takeRequest confirms that the lookup path carries the scanned barcode.
        assertEquals("/open.GoodsOpenServer.queryGoodsDetailByCode?barcode=6901234567892", goodsServer.takeRequest().getPath());
        shadowOf(app.activity).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        String page = app.shadow().getLastLoadedUrl();
        String prefix = "javascript:forwarderNative.callbackFromNative('sale',";
        assertEquals(prefix, page.substring(0, prefix.length()));
        // The URL ends with ");", so two characters are dropped, leaving the JSON array of
        // callback arguments.
        JSONArray answer = new JSONArray(page.substring(prefix.length(), page.length() - 2));
        assertEquals(JSONObject.NULL, answer.get(0));
        JSONObject cartTea = answer.getJSONArray(1).getJSONObject(0);
        // The scanned tea joined the existing line: the count goes from 1 to 2 and the subtotal
        // from 2.5 to 5.0 at price 2.5, and the cart still has one line.
        assertEquals(2, cartTea.getInt("goods_count"));
        assertEquals(5.0, cartTea.getDouble("subtotal"), 0.001);
        assertEquals(1, answer.getJSONArray(1).length());

        // A cart line carrying only goods_id answers 0005.
        assertEquals("0005", new JSONObject(app.exec("001002", "getGoodsByScanForCart",
                "[\"sale\",{\"scanType\":\"1\",\"timeout\":0},[{\"goods_id\":\"1\"}]]")).getString("code"));
    }
}
