package com.pax.invoicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=0");
    }

    @Test
    public void startsWithLaunchPageAndBridge() throws Exception {
        AppHarness app = new AppHarness();
        assertEquals("https://localhost/index.html", app.shadow().getLastLoadedUrl());
        JSONObject reply = new JSONObject(app.exec("001003", "getSystemConfig", "[\"cb1\"]"));
        assertEquals("0000", reply.getString("code"));
        assertEquals("0", reply.getJSONObject("data").getString("customerType"));
    }
}
