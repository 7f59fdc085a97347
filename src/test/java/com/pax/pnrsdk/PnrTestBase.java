package com.pax.pnrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pax.invoicing.AppHarness;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.pnrsdk.pay.PnrPayService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the page and the terminal's other apps for the PnR vendor: binds the hosts' services as
 * Android would, answers the payment app's activities and reads what reached the page.
 */
public abstract class PnrTestBase {
    protected Application app;
    protected AppHarness harness;

    /** The vendor's singletons outlive one test's application; each test starts afresh. */
    protected void resetVendor() throws Exception {
        for (Class<?> c : new Class<?>[] {DeviceServiceManager.class, DeviceMainAction.class, PnrPayService.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DeviceMainAction.dal = null;
        DeviceMainAction.scanner = null;
        app = RuntimeEnvironment.getApplication();
    }

    protected void bind(Intent intent, Class<? extends Service> host) {
        Service service = Robolectric.buildService(host, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new android.content.ComponentName(intent.getPackage(), host.getName()), service.onBind(intent));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the bridge as the web view does, on its own thread (not the main one). */
    protected JSONObject exec(final String plugin, final String action, final String args) throws Exception {
        final String[] reply = new String[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                reply[0] = harness.exec(plugin, action, args);
            }
        });
        bridge.start();
        bridge.join(5000);
        return new JSONObject(reply[0]);
    }

    /** The arguments of the next callback the page gets, e.g. [null, {...}] or [error]. */
    protected JSONArray callback() throws Exception {
        List<String> scripts = harness.callbacks(1, 5000);
        assertEquals("callbacks", 1, scripts.size());
        String script = scripts.get(0);
        return new JSONArray(script.substring(script.indexOf(",[") + 1, script.lastIndexOf(')')));
    }

    /** The activity the vendor started for a result (the pay task runs on a thread of its own). */
    protected ShadowActivity.IntentForResult started() throws Exception {
        ShadowActivity activity = shadowOf(harness.activity);
        long end = System.currentTimeMillis() + 5000;
        ShadowActivity.IntentForResult request;
        while (((request = activity.getNextStartedActivityForResult()) == null
                || "android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNotNull("no activity started", request);
        return request;
    }

    /** The payment app finishes with resultCode and data; Android hands the result over in a main-thread task. */
    protected void answer(final ShadowActivity.IntentForResult request, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadowOf(harness.activity).receiveResult(request.intent, resultCode, data);
            }
        });
    }

    protected String printed() throws Exception {
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "printer.txt").toPath()), "UTF-8");
    }

    protected static final String RECEIPT = "[\"p1\",{\"merName\":\"SHOP7\",\"orderNo\":\"NO42\",\"userName\":\"ann\","
            + "\"goodsInfo\":[{\"goodsName\":\"tea\",\"count\":\"2\",\"price\":\"3.00\",\"subtotal\":\"6.00\"}],"
            + "\"totalcount\":\"2\",\"transType\":\"cash\",\"totalSum\":\"6.00\",\"actualSum\":\"6.00\"}]";

    protected void setReplaced(String value) {
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("isReplaced", value).commit();
    }
}
