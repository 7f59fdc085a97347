/*
 * Drives the second-screen job 001005 through AppHarness and checks which Robolectric dialog is
 * shown on an added external display. Each call's JSON reply is reduced to its code by exec, and
 * presentations are fetched as the latest dialog, so each assertion must come right after the call
 * that showed it. The first test walks through quick pay, goods, the default ad and close, then
 * argument and action errors. The second destroys the activity and starts a new harness to check
 * that the new page's quick pay replaces the old one.
 */
package com.pax.sdk.entry.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Presentation;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.widget.TextView;

import com.pax.invoicing.AppHarness;
import com.pax.invoicing.R;
import com.pax.sdk.service.ad.display.GoodsPresentation;
import com.pax.sdk.service.ad.display.PresentationManager;
import com.pax.sdk.service.ad.display.QuickPayPresentation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AuxiliaryScreenEntryTest {
    private AppHarness app;
    /**
     * Display id returned by ShadowDisplayManager.addDisplay; each presentation's display is
     * compared with it.
     */
    private int screen;

    /** A second (external) screen: MediaRouter's live-video route presents on it. */
    @Before
    public void setUp() throws Exception {
        // a new process: the presentation manager singleton serves this test's activity
        ReflectionHelpers.setStaticField(PresentationManager.class, "instance", null);
        AppHarness.config("customerType=0");
        app = new AppHarness();
        screen = ShadowDisplayManager.addDisplay("w480dp-h320dp", Display.TYPE_EXTERNAL);
    }

    /**
     * Returns only the reply's code field, so tests here never look at any data the reply carries.
     */
    private String exec(String action, String args) throws Exception {
        return new JSONObject(app.exec("001005", action, args)).getString("code");
    }

    /**
     * The found view is cast to TextView; a missing id gives null and then a NullPointerException
     * rather than an assertion failure.
     */
    private static String text(Presentation shown, int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    @Test
    public void showsOnTheSecondScreenAndCloses() throws Exception {
        assertEquals("0000", exec("showQuickPay", "[\"a\",{\"receivableAmount\":\"8.00\",\"collectedAmount\":\"10.00\",\"givechangeAmount\":\"2.00\"}]"));
        // getLatestDialog is the most recently shown dialog, which is the quick pay presentation
        // only because nothing else was shown after this call.
        QuickPayPresentation quickPay = (QuickPayPresentation) ShadowDialog.getLatestDialog();
        assertTrue(quickPay.isShowing());
        assertEquals(screen, quickPay.getDisplay().getDisplayId());
        assertEquals("￥ 8.00", text(quickPay, R.id.tv_receivable_amount_val));
        assertEquals("￥ 2.00", text(quickPay, R.id.tv_givechange_amount_val));

        assertEquals("0000", exec("showGoods", "[\"a\",{\"ordersInfo\":[{\"goodsName\":\"tea\",\"snum\":\"1\",\"count\":\"2\","
                + "\"price\":\"2.50\",\"subtotal\":\"5.00\",\"meaunit\":\"box\"}],\"totalcount\":\"2\",\"actualSum\":\"5.00\",\"transStatus\":\"2\"}]"));
        GoodsPresentation goods = (GoodsPresentation) ShadowDialog.getLatestDialog();
        // The goods presentation took the place of the earlier quick pay one, which is now hidden.
        assertFalse(quickPay.isShowing());
        assertEquals("2", text(goods, R.id.id_agoods_ddsls));
        assertEquals("¥5.00", text(goods, R.id.id_agoods_yfzjes));
        assertEquals("支付成功", text(goods, R.id.tv_msg));
        assertEquals(1, ((RecyclerView) goods.findViewById(R.id.id_recyclerview)).getAdapter().getItemCount());

        // showDefPageAd with no arguments also answers 0000 and hides the goods presentation.
        assertEquals("0000", exec("showDefPageAd", "[]"));
        assertFalse(goods.isShowing());
        // A fresh quick pay is shown first so that close has a visible presentation to dismiss;
        // the reply to this call is not checked.
        exec("showQuickPay", "[\"a\",{\"receivableAmount\":\"1\",\"collectedAmount\":\"1\",\"givechangeAmount\":\"0\"}]");
        assertEquals("0000", exec("close", "[]"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An order object missing after the callback id gives 0002 for both show actions, and the
        // action name showAd gives 0009.
        assertEquals("0002", exec("showQuickPay", "[\"a\"]"));
        assertEquals("0002", exec("showGoods", "[\"a\"]"));
        assertEquals("0009", exec("showAd", "[]"));
    }

    /** The activity is recreated: the new page's quick pay replaces the old page's presentation. */
    @Test
    public void recreatedPageGetsItsOwnPresentation() throws Exception {
        String order = "[\"a\",{\"receivableAmount\":\"1\",\"collectedAmount\":\"1\",\"givechangeAmount\":\"0\"}]";
        assertEquals("0000", exec("showQuickPay", order));
        Presentation old = (Presentation) ShadowDialog.getLatestDialog();
        // Destroying the controller ends the first activity; the static presentation manager is
        // not cleared here, so the second harness meets the same manager.
        app.controller.destroy();
        app = new AppHarness();
        assertEquals("0000", exec("showQuickPay", order));
        // The old page's presentation is hidden once the new page shows its own.
        assertFalse(old.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
