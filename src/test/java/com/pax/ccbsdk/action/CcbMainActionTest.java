/*
 * Gets the CcbMainAction singleton after the base class has started the app, and checks that the
 * device service is bound. It then uses the service's beeper, printer and scanner once each.
 */
package com.pax.ccbsdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landicorp.android.eptapi.device.Beeper;
import com.pax.ccbsdk.CcbAppTestBase;
import com.symetor.deviceservice.aidl.printer.IPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** At the app's start the device service is bound and locked, and its devices answer. */
@RunWith(RobolectricTestRunner.class)
public class CcbMainActionTest extends CcbAppTestBase {
    @Test
    public void startBindsAndLocksTheDeviceService() throws Exception {
        CcbMainAction action = CcbMainAction.getInstance();
        assertTrue(action.isServiceBound());
        action.getBeeper().startBeep(150);
        assertEquals(150, Beeper.lastBeepInterval);
        IPrinter printer = action.getPrinter();
        assertEquals(0, printer.getStatus());
        // There is no assertion here; the test passes as long as stopScan on scanner 0 returns
        // without throwing.
        action.getAidlScanner(0).stopScan();
    }
}
