package com.pax.paxsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.pax.invoicing.AppHarness;
import com.pax.paxpay.payservice.ScanCodePayService;
import com.pax.paxsdk.action.MainAction;
import com.pax.paxsdk.binding.PaxPayService;
import com.pax.paxsdk.binding.PaxPayServiceConnector;
import com.pax.up.std.PayService;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The PAX terminal for a test: a process that starts without the PAX singletons an earlier test left
 * in this JVM (they hold that test's context), the payment apps bound as Android would, the app
 * started with customerType 1.
 */
public final class PaxTestSupport {
    private PaxTestSupport() {
    }

    /** Starts the app on a PAX terminal; with payApps, the bank-card and scan payment apps installed. */
    public static AppHarness start(boolean payApps) throws Exception {
        AppHarness.config("customerType=1");
        for (Class<?> c : new Class<?>[] {MainAction.class, PaxPayService.class, PaxPayServiceConnector.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MainAction.dal = null;
        MainAction.scanner = null;
        PaxPayServiceConnector.bankCardPayService = null;
        PaxPayServiceConnector.scanPayService = null;
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        if (payApps) {
            application.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.pax.pay.SERVICE").setPackage("com.pax.up.std"),
                    new ComponentName("com.pax.up.std", PayService.class.getName()), new PayService());
            application.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.pax.scancodepay.service.SCANCODEPAY_SERVICE").setPackage("com.pax.paxpay.payservice"),
                    new ComponentName("com.pax.paxpay.payservice", ScanCodePayService.class.getName()),
                    new ScanCodePayService());
        } else {
            application.declareActionUnbindable("com.pax.pay.SERVICE");
            application.declareActionUnbindable("com.pax.scancodepay.service.SCANCODEPAY_SERVICE");
        }
        return new AppHarness();
    }

    /**
     * AppHarness.exec on a thread of its own, as the web view calls the bridge (not on the main
     * thread, where an answer sent at once would bypass the looper); returns the synchronous reply.
     */
    public static String exec(final AppHarness app, final String pluginId, final String action, final String args)
            throws InterruptedException {
        final String[] reply = new String[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                reply[0] = app.exec(pluginId, action, args);
            }
        });
        bridge.start();
        bridge.join();
        return reply[0];
    }

    /** The arguments of the one callback the page gets within 5 s. */
    public static JSONArray callback(AppHarness app) throws Exception {
        List<String> scripts = app.callbacks(1, 5000);
        if (scripts.size() != 1) {
            throw new AssertionError("callbacks: " + scripts);
        }
        String script = scripts.get(0);
        return new JSONArray(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}
