/*
 * Exercises operator storage through job 001001: saving, updating by user name, listing all
 * operators, looking one up by name, listing those with a gesture password, and argument errors.
 * setUp clears DatabaseHelper's static instance so each test's helper opens the fresh Robolectric
 * database rather than one kept from an earlier test. The second test runs onUpgrade from version
 * 1 to 2 by hand and checks that saving still works afterwards.
 */
package com.pax.sdk.entry.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.db.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OperatorEntryTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        // a new process: the database helper singleton opens this test's fresh database
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        AppHarness.config("customerType=0");
        app = new AppHarness();
    }

    private JSONObject exec(String action, String args) throws Exception {
        return new JSONObject(app.exec("001001", action, args));
    }

    @Test
    public void operatorsAreSavedAndQueried() throws Exception {
        assertEquals("0000", exec("saveOrUpdate", "[{\"userName\":\"ann\",\"password\":\"1\"}]").getString("code"));
        assertEquals("0000", exec("saveOrUpdate", "[{\"userName\":\"bob\",\"password\":\"2\",\"gesturePwd\":\"3\"}]").getString("code"));
        // Saving ann again updates her row instead of adding one, which the count of 2 below
        // confirms.
        assertEquals("0000", exec("saveOrUpdate", "[{\"userName\":\"ann\",\"password\":\"4\"}]").getString("code"));

        JSONArray all = exec("queryAllOper", "[]").getJSONArray("data");
        assertEquals(2, all.length());
        JSONObject ann = exec("queryOperByOpercode", "[{\"userName\":\"ann\"}]").getJSONObject("data");
        assertEquals("4", ann.getString("password"));
        // The test expects ann, saved first, at index 0 of queryAllOper, with the same userId the
        // lookup by name returns.
        assertEquals(all.getJSONObject(0).getInt("userId"), ann.getInt("userId"));
        // An unknown name answers with no data key at all, not with a null value.
        assertFalse(exec("queryOperByOpercode", "[{\"userName\":\"cy\"}]").has("data"));

        // Only bob was saved with a gesture password, so he is the single row returned.
        JSONArray withPasswords = exec("selectOperatorAllByPw", "[]").getJSONArray("data");
        assertEquals(1, withPasswords.length());
        assertEquals("bob", withPasswords.getJSONObject(0).getString("userName"));
        assertEquals("3", withPasswords.getJSONObject(0).getString("gesturePwd"));

        // A save without a password answers 0005, deleteOper with no arguments answers 0009, and a
        // lookup with null arguments answers 0005.
        assertEquals("0005", exec("saveOrUpdate", "[{\"userName\":\"cy\"}]").getString("code"));
        assertEquals("0009", exec("deleteOper", "[]").getString("code"));
        assertEquals("0005", new JSONObject(app.exec("001001", "queryOperByOpercode", null)).getString("code"));
    }

    @Test
    public void upgradeKeepsTheOperatorTable() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(app.activity);
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertEquals("0000", exec("saveOrUpdate", "[{\"userName\":\"ann\",\"password\":\"1\"}]").getString("code"));
    }
}
