package com.pax.invoicing;

import com.symetor.deviceservice.DeviceServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): launches MainAppliction and MainActivity under Robolectric, prints
 * the URL the web view loaded, then plays the page for one bridge call given as -Dplugin, -Daction,
 * -Dargs and prints the reply and each callback script sent back (waiting -Dwait ms for them).
 * As Android would, the device service's bind intent reaches CCBDeviceService.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        DeviceServiceHost.serve(RuntimeEnvironment.getApplication());
        AppHarness app = new AppHarness();
        System.out.println("loaded: " + app.shadow().getLastLoadedUrl());
        String plugin = System.getProperty("plugin", "001003");
        String action = System.getProperty("action", "getSystemConfig");
        String args = System.getProperty("args", "[\"cb1\"]");
        System.out.println("exec(" + plugin + ", " + action + ", " + args + ")");
        System.out.println("reply: " + app.exec(plugin, action, args));
        for (String script : app.callbacks(Integer.MAX_VALUE, Long.getLong("wait", 3000))) {
            System.out.println("callback: " + script);
        }
    }
}
