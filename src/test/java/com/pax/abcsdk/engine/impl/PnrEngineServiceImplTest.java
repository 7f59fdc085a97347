/*
 * Checks two starts under customerType 4. In the first, the app binds the device service served
 * through AbcHost, and destroying the activity unbinds it. In the second, the bind intent is
 * declared unbindable, so the start shows a toast and the activity finishes. setUp applies the
 * config before each AppHarness is built, and the service must be served before the harness exists
 * because the bind happens while the app starts.
 */
package com.pax.abcsdk.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.Looper;

import com.pax.abcsdk.AbcHost;
import com.pax.abcsdk.service.AbcDeviceService;
import com.pax.invoicing.AppHarness;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start with customerType 4: MainActivity binds zacloud's device service through the ABC
 * initializer and unbinds it when destroyed; a start without it is reported and ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PnrEngineServiceImplTest {
    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=4");
    }

    @Test
    public void bindsDeviceServiceAtStart() throws Exception {
        // Served before the harness is built, so the bind made during start reaches this binder.
        IBinder binder = AbcHost.serveDeviceService();
        AppHarness app = new AppHarness();
        assertTrue(AbcDeviceService.getInstance().isBinded());
        // assertSame shows the client holds the very binder that was served, not an equal one.
        assertSame(binder, AbcDeviceService.getInstance().getDeviceService().asBinder());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Destroying through the controller is what triggers the unbind checked next.
        app.controller.destroy();
        assertFalse(AbcDeviceService.getInstance().isBinded());
    }

    @Test
    public void startWithoutDeviceServiceEnds() throws Exception {
        AbcHost.serveDeviceService();
        // A binder is still registered, but declaring the action unbindable makes the bind at
        // start fail.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.zacloud.device_service");
        AppHarness app = new AppHarness();
        assertEquals("POS相关驱动服务未绑定成功，请先检查...", ShadowToast.getTextOfLatestToast());
        // Runs work posted to the main looper within five seconds, so the finish that follows the
        // toast has happened before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(app.activity.isFinishing());
    }
}
