/*
 * Runs the second display job 001005 and a failed start on the ZJYC setup prepared by
 * ZjycTestBase. The first test clears PresentationManager's static instance, adds an external
 * display, and checks that quick pay shows there with the change amount and that close hides it.
 * The second makes the device service action unbindable, starts a new harness, and expects a toast
 * and the activity finishing once five seconds of main looper time have passed.
 */
package com.pax.zjycsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Display;
import android.widget.TextView;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.R;
import com.pax.sdk.service.ad.display.PresentationManager;
import com.pax.sdk.service.ad.display.QuickPayPresentation;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The second display's jobs (001005) through this vendor's ad controller. */
@RunWith(RobolectricTestRunner.class)
public class ZjycServiceFactoryTest extends ZjycTestBase {

    @Test
    public void quickPayShowsOnTheSecondDisplayAndCloses() throws Exception {
        // Cleared so that the manager is created for this test's activity rather than for one from
        // an earlier test.
        ReflectionHelpers.setStaticField(PresentationManager.class, "instance", null);
        int screen = ShadowDisplayManager.addDisplay("w480dp-h320dp", Display.TYPE_EXTERNAL);
        String args = "[\"a\",{\"receivableAmount\":\"8.00\",\"collectedAmount\":\"10.00\",\"givechangeAmount\":\"2.00\"}]";
        assertEquals("0000", new JSONObject(harness.exec("001005", "showQuickPay", args)).getString("code"));
        QuickPayPresentation quickPay = (QuickPayPresentation) ShadowDialog.getLatestDialog();
        assertEquals(screen, quickPay.getDisplay().getDisplayId());
        assertEquals("￥ 2.00", ((TextView) quickPay.findViewById(R.id.tv_givechange_amount_val)).getText().toString());
        assertTrue(quickPay.isShowing());
        assertEquals("0000", new JSONObject(harness.exec("001005", "close", "[]")).getString("code"));
        assertFalse(quickPay.isShowing());
    }

    /** A start where the device service can't be bound is reported and ends the app. */
    @Test
    public void startWithoutTheDeviceServiceEnds() throws Exception {
        // Bind requests for this action fail, so the new harness starts without the device
        // service.
        shadowOf(app).declareActionUnbindable("com.pax.zjtobacco.DeviceService");
        AppHarness started = new AppHarness();
        assertEquals("POS相关驱动服务未绑定成功，请先检查...", ShadowToast.getTextOfLatestToast());
        // Advancing the looper by five seconds lets delayed work run; the activity is expected to
        // be finishing by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(started.activity.isFinishing());
    }
}
