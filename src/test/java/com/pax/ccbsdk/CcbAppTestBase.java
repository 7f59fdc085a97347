package com.pax.ccbsdk;

import com.pax.ccbsdk.action.CcbMainAction;
import com.pax.invoicing.AppHarness;
import com.symetor.deviceservice.DeviceServiceHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Tests of the app as shipped (cfg.properties: customerType 3, CCB) on a device where Android binds
 * the device service's intent to CCBDeviceService. Each test is a fresh app process that dies at
 * its end (which releases the device lock).
 */
public abstract class CcbAppTestBase {
    protected AppHarness app;

    @Before
    public void startApp() throws Exception {
        AppHarness.config();
        ReflectionHelpers.setStaticField(CcbMainAction.class, "instance", null);
        DeviceServiceHost.serve(RuntimeEnvironment.getApplication());
        app = new AppHarness();
    }

    @After
    public void endApp() {
        DeviceServiceHost.clientDied();
    }

    /** The answer [error, data] in a callback script forwarderNative.callbackFromNative('id',[...]); */
    public static JSONArray answer(String script) throws JSONException {
        return new JSONArray(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }
}
