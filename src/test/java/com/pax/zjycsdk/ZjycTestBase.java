package com.pax.zjycsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.pax.invoicing.AppHarness;
import com.pax.zjtobacco.DeviceService;
import com.pax.zjycsdk.device.ZjycDeviceAction;
import com.tortebex.mis.android.ProxyHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as configured for ZJYC's E800 (customerType 6, machineType 3), on a terminal where Android
 * binds the device service's intent to its stand-in and the trade library answers from the
 * proxy's config folder. Each test is a fresh app process.
 */
public abstract class ZjycTestBase {
    protected Application app;
    protected AppHarness harness;

    @Before
    public void startApp() throws Exception {
        AppHarness.config("customerType=6", "machineType=3");
        ReflectionHelpers.setStaticField(ZjycDeviceAction.class, "instance", null);
        ZjycDeviceAction.deviceService = null;
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.pax.zjtobacco.DeviceService").setPackage("com.pax.zjtobacco");
        DeviceService service = Robolectric.buildService(DeviceService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.pax.zjtobacco", DeviceService.class.getName()), service.onBind(intent));
        ProxyHost.write("config.ini", "[TERMINAL]\nTERMID=12345678\nMERCHID=898330112345678\nTRACE=000122\n");
        harness = new AppHarness();
        shadowOf(Looper.getMainLooper()).idle();
        // the permission request made at start
        while (shadowOf(harness.activity).getNextStartedActivityForResult() != null) {
        }
    }

    /** Writes a file into the app's files folder (e.g. the device service's scanner.txt). */
    protected File writeFile(String name, String text) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The arguments of the next callback the page gets, e.g. [null, {...}] or [error]. */
    protected JSONArray callback() throws Exception {
        List<String> scripts = harness.callbacks(1, 10000);
        assertEquals("callbacks", 1, scripts.size());
        String script = scripts.get(0);
        return new JSONArray(script.substring(script.indexOf(",[") + 1, script.lastIndexOf(')')));
    }
}
