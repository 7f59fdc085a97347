package com.pax.invoicing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pax.sdk.jsbridge.NativeBridge;
import com.pax.sdk.webview.SdkWebView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as a device would (MainAppliction, then MainActivity) and plays the page's part:
 * calls the JavaScript interface the web view registered and collects the scripts sent back.
 */
public class AppHarness {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final SdkWebView webView;
    private final NativeBridge bridge;
    private String lastScript;

    /** Loads cfg.properties with the given key=value lines over it as the app's cfg bundle. */
    public static void config(String... overrides) throws Exception {
        Properties props = new Properties();
        props.load(AppHarness.class.getResourceAsStream("/cfg.properties"));
        for (String line : overrides) {
            props.load(new StringReader(line));
        }
        StringBuilder text = new StringBuilder();
        for (String key : props.stringPropertyNames()) {
            text.append(key).append('=').append(props.getProperty(key)).append('\n');
        }
        MainActivity.configBundle = new java.util.PropertyResourceBundle(new StringReader(text.toString()));
    }

    public AppHarness() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.sdkWebView);
        bridge = (NativeBridge) shadow().getJavascriptInterface(SdkWebView.JS_INTERFACE);
        lastScript = shadow().getLastLoadedUrl();
    }

    public ShadowWebView shadow() {
        return shadowOf(webView);
    }

    public String exec(String pluginId, String action, String argsJson) {
        return bridge.exec(pluginId, action, argsJson);
    }

    /**
     * Runs the main looper task by task until count scripts have reached the page, or the time is
     * up; returns the scripts (without "javascript:"), with the one sent while exec ran on the main
     * thread, if any.
     */
    public List<String> callbacks(int count, long timeoutMs) {
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + timeoutMs;
        while (scripts.size() < count && System.currentTimeMillis() < end) {
            // A script loaded since the last look, by the last task or at once (an exec or an
            // activity result answered on the main thread).
            String url = shadow().getLastLoadedUrl();
            if (url != null && url != lastScript && url.startsWith("javascript:")) {
                scripts.add(url.substring("javascript:".length()));
            }
            lastScript = url;
            if (scripts.size() >= count) {
                break;
            }
            if (looper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            looper.runOneTask();
        }
        return scripts;
    }
}
