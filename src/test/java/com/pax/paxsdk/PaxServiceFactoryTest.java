/*
 * Starts the app as a PAX terminal through PaxTestSupport, with or without the payment apps. It
 * checks that the start sets MainAction.dal and logs under the MainActivity tag whether each of
 * the bank-card, Alipay and WeChat pay services bound. It also checks that the sales scan is
 * handed to FindScanActivity.
 */
package com.pax.paxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pax.invoicing.AppHarness;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.service.scan.barscan.FindScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PaxServiceFactoryTest {

    /**
     * Collects the message of each entry logged under the MainActivity tag, in order, so the tests
     * can check for exact lines.
     */
    private static List<String> mainActivityLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startTakesTheDalAndReportsEachPaymentBind() throws Exception {
        PaxTestSupport.start(true);
        assertNotNull(MainAction.dal);
        List<String> log = mainActivityLog();
        // The whole log is the failure message, so a failed start shows everything that was
        // logged.
        assertTrue(log.toString(), log.contains("start success"));
        assertTrue(log.contains("bankcard pay service bind success"));
        assertTrue(log.contains("alipay pay service bind success"));
        assertTrue(log.contains("wechat pay service bind success"));
    }

    @Test
    public void startWithoutPaymentAppsReportsEachBindFailed() throws Exception {
        // With both bind actions declared unbindable, each of the three pay services must log its
        // own failure.
        PaxTestSupport.start(false);
        List<String> log = mainActivityLog();
        assertTrue(log.toString(), log.contains("bankcard pay service bind fail"));
        assertTrue(log.contains("alipay pay service bind fail"));
        assertTrue(log.contains("wechat pay service bind fail"));
    }

    @Test
    public void salesScanIsHandedToFindScanActivity() throws Exception {
        AppHarness app = PaxTestSupport.start(false);
        // The args are the callback id, the scan options and an empty cart array. The scan must be
        // started at once with request code 1002.
        app.exec("001002", "getGoodsByScanForCart", "[\"cb1\",{\"scanType\":\"1\",\"timeout\":\"30\"},[]]");
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(FindScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1002, started.requestCode);
    }
}
