/*
 * Stand-in for android.test.InstrumentationTestCase of Android's test library (android.test.base):
 * the copy on Maven Central only throws "Stub!". A JUnit 3 test case run inside the app.
 */
package android.test;

import junit.framework.TestCase;

public class InstrumentationTestCase extends TestCase {
}
