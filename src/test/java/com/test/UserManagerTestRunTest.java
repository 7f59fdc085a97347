package com.test;

import static org.junit.Assert.assertEquals;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.db.DatabaseHelper;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app's own instrumentation test, UserManagerTest, against the running app. Its methods
 * share one database and build on each other, so they run in the order that does: add, modify,
 * query all (two users), query by name, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTestRunTest {
    @Test
    public void itsTestsPassInOrder() throws Exception {
        // a new process: the database helper singleton opens this test's fresh database
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        AppHarness.config("customerType=0");
        new AppHarness();
        TestSuite suite = new TestSuite();
        for (String name : new String[] {"testAddUser", "testModifyUser", "testQueryAll", "testQueryByName", "testDeleteUser"}) {
            suite.addTest(TestSuite.createTest(UserManagerTest.class, name));
        }
        TestResult result = new TestResult();
        suite.run(result);
        assertEquals(5, result.runCount());
        assertEquals(0, result.failureCount() + result.errorCount());
    }
}
