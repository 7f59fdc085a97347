package com.pax.invoicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pax.ccbsdk.CcbAppTestBase;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts with the shipped cfg.properties (CCB): its device service bound, the page served. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CcbAppTestBase {
    @Test
    public void startsWithLaunchPageAndBridge() throws Exception {
        assertEquals("https://localhost/index.html", app.shadow().getLastLoadedUrl());
        JSONObject reply = new JSONObject(app.exec("001003", "getSystemConfig", "[\"cb1\"]"));
        assertEquals("0000", reply.getString("code"));
        assertEquals("3", reply.getJSONObject("data").getString("customerType"));
        // a start that fails shows its message and closes the app 5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(app.activity.isFinishing());
    }
}
