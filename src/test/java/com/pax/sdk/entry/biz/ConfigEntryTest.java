/*
 * Checks that getSystemConfig on job 001003 answers with exactly the key/value pairs of the
 * cfg.properties resource when configBundle is null, and that setSystemConfig with no arguments
 * answers 0009.
 */
package com.pax.sdk.entry.biz;

import static org.junit.Assert.assertEquals;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.MainActivity;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigEntryTest {
    @Test
    public void firstCallReadsTheCfgFile() throws Exception {
        AppHarness.config("customerType=0");
        AppHarness app = new AppHarness();
        // as in a process where nothing has read cfg yet
        MainActivity.configBundle = null;
        JSONObject data = new JSONObject(app.exec("001003", "getSystemConfig", "[\"c\"]")).getJSONObject("data");
        Properties cfg = new Properties();
        cfg.load(getClass().getResourceAsStream("/cfg.properties"));
        // Both the size and every value must match, so a reply with an extra key fails the test as
        // well as one with a wrong value.
        assertEquals(cfg.size(), data.length());
        for (String key : cfg.stringPropertyNames()) {
            assertEquals(cfg.getProperty(key), data.getString(key));
        }
        assertEquals("0009", new JSONObject(app.exec("001003", "setSystemConfig", "[]")).getString("code"));
    }
}
