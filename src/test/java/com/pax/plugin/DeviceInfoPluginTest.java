/*
 * Calls the Cordova DeviceInfo plugin as the page's cordova.js does, through the _cordovaNative
 * interface with the secret from gap_init. Each reply message holds a length, then S01 for success
 * or F07/F08 for failure, the callback id and an s-prefixed string.
 */
package com.pax.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pax.invoicing.AppHarness;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.ExposedJsApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPluginTest {
    private ExposedJsApi cordovaNative;
    private int secret;

    /** The page's cordova.js starts the bridge (gap_init) and keeps the secret it is given. */
    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
        AppHarness app = new AppHarness();
        cordovaNative = (ExposedJsApi) app.shadow().getJavascriptInterface("_cordovaNative");
        CordovaBridge bridge = ReflectionHelpers.getField(cordovaNative, "bridge");
        // Sending gap_init:0 through the prompt hook returns the bridge secret, which every exec
        // must pass back.
        secret = Integer.parseInt(bridge.promptOnJsPrompt("https://localhost/", "", "gap_init:0"));
    }

    /** cordova.exec(win, fail, "DeviceInfo", action, args): the messages it gets back for the page. */
    private String exec(String action, String args) throws Exception {
        return cordovaNative.exec(secret, "DeviceInfo", action, "DeviceInfo1", args);
    }

    @Test
    public void answersOsNameAndTime() throws Exception {
        // 24 is the length of the text after it: "S01 DeviceInfo1 sAndroid" is 3+1+11+1+8
        // characters.
        assertEquals("24 S01 DeviceInfo1 sAndroid", exec("getOsName", "[\"x\"]"));
        long before = System.currentTimeMillis();
        String time = exec("getOsTime", "[\"x\"]");
        assertTrue(time, time.matches("\\d+ S01 DeviceInfo1 s\\d+"));
        // The time is the text after the last " s", in milliseconds, and must fall between the
        // clock reads taken around the call.
        long osTime = Long.parseLong(time.substring(time.lastIndexOf(" s") + 2));
        assertTrue(osTime >= before && osTime <= System.currentTimeMillis());
        // An empty args array gives F08 JSON error; an action the plugin lacks gives F07 Invalid
        // action.
        assertEquals("27 F08 DeviceInfo1 sJSON error", exec("getOsName", "[]"));
        assertEquals("31 F07 DeviceInfo1 sInvalid action", exec("getOsVersion", "[\"x\"]"));
    }
}
