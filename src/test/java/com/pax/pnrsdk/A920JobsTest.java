package com.pax.pnrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Bundle;

import com.pax.inventoryscanner.service.InventoryService;
import com.pax.invoicing.AppHarness;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.selrelia.npos.service.NposDeviceService;
import com.selrelia.spos.cloudservice.CloudService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * The PnR jobs on the A920: payment through the payment app's payment:// requests, the scanner and
 * printer of the selrelia device service, the inventory service installed through the cloud service.
 */
@RunWith(RobolectricTestRunner.class)
public class A920JobsTest extends PnrTestBase {
    /**
     * The inventory package is used as the bind intent's package and as the package installed and
     * uninstalled in the replace test.
     */
    private static final String INVENTORY = "com.pax.inventoryscanner.service";

    @Before
    public void setUp() throws Exception {
        AppHarness.config("customerType=2", "machineType=1");
        // resetVendor must run before bind, because it sets the app field that bind registers the
        // services on.
        resetVendor();
        // Each bind hands the host service's binder to Robolectric for that action and package, so
        // the vendor's bindService reaches it without the real apps.
        bind(new Intent("com.selrelia.DeviceService").setPackage("com.selrelia.npos.service"), NposDeviceService.class);
        bind(new Intent("ACTION_SPOS_CLOUD_SERVICE").setPackage("com.selrelia.spos.cloudservice"), CloudService.class);
        bind(new Intent("com.pax.InventoryService").setPackage(INVENTORY), InventoryService.class);
    }

    /** Where the start copies the bundled APK (the code's fixed path). */
    private File apk() {
        return new File("/sdcard/Android/data/" + app.getPackageName() + "/InventoryScannerService_171229.apk");
    }

    /**
     * isReplaced is written before the harness exists, so the start-up code reads the value the
     * test chose.
     */
    private void start(String isReplaced) {
        // Deleting the APK first means a file left over from an earlier test can't satisfy
        // installed()'s isFile check or the replace test's assertFalse.
        apk().delete();
        setReplaced(isReplaced);
        harness = new AppHarness();
        // Idling runs the main-thread tasks the start posted, such as service connections, before
        // the test goes on.
        idle();
    }

    /**
     * exec's "0000" only means the request was accepted; the payment's outcome arrives later as
     * the page callback.
     */
    private JSONObject pay(String action, String params, String uri, int requestCode, Intent reply) throws Exception {
        assertEquals("0000", exec("000004", action, "[\"cb\"," + params + "]").getString("code"));
        ShadowActivity.IntentForResult request = started();
        assertEquals(Intent.ACTION_VIEW, request.intent.getAction());
        assertEquals(uri, request.intent.getDataString());
        assertEquals(requestCode, request.requestCode);
        answer(request, Activity.RESULT_OK, reply);
        JSONArray args = callback();
        // A null first argument means success, so the result is element 1:
        // [null,{"voucherNo":...}] gives the object, while [{"code":"4041",...}] gives the error
        // at element 0.
        return args.isNull(0) ? args.getJSONObject(1) : args.getJSONObject(0);
    }

    /**
     * responseCode "00" is the approval; the reply's merOrdId is what the page later sees as
     * refNo.
     */
    private static Intent approved(String voucherNo, String merOrdId) {
        return new Intent().putExtra("responseCode", "00").putExtra("voucherNo", voucherNo)
                .putExtra("merOrdId", merOrdId).putExtra("transDate", "0315").putExtra("transTime", "101500");
    }

    @Test
    public void sale() throws Exception {
        start("2");
        // payType "1" is sent as mobilePayType=W on the scan channel with request code 1010, and
        // amount and merOrdId go into ordAmt and ordRemark; check() shows payType "2" becoming A.
        JSONObject result = pay("sale", "{\"payType\":\"1\",\"amount\":\"12.50\",\"merOrdId\":\"A7\"}",
                "payment://com.pnr.pospp/payment?channelId=scan&mobilePayType=W&ordAmt=12.50&ordRemark=进销存订单号:A7",
                1010, approved("000031", "M9"));
        assertEquals("000031", result.getString("voucherNo"));
        // refNo is the M9 from the reply, not the A7 the page sent.
        assertEquals("M9", result.getString("refNo"));
        assertEquals("0315", result.getString("transDate"));
        assertEquals("101500", result.getString("transTime"));
    }

    @Test
    public void cancel() throws Exception {
        start("2");
        // payType "3" turns into a paymentVoid on the acquire channel under request code 1011, and
        // only oriVoucherNo goes into the URI.
        JSONObject result = pay("cancel", "{\"payType\":\"3\",\"oriVoucherNo\":\"000031\"}",
                "payment://com.pnr.pospp/paymentVoid?channelId=acquire&oriVoucherNo=000031", 1011, approved("000032", "M10"));
        assertEquals("000032", result.getString("voucherNo"));
        assertEquals("M10", result.getString("refNo"));
    }

    @Test
    public void refound() throws Exception {
        start("2");
        // The refund URI carries ordAmt and oriMerOrdId, taken from oriRefNo; oriTransDate isn't
        // sent. Its request code is 1012.
        JSONObject result = pay("refound", "{\"payType\":\"5\",\"amount\":\"3.20\",\"oriRefNo\":\"M9\",\"oriTransDate\":\"0315\"}",
                "payment://com.pnr.pospp/refund?ordAmt=3.20&oriMerOrdId=M9", 1012, approved("000033", "M11"));
        assertEquals("000033", result.getString("voucherNo"));
        assertEquals("M11", result.getString("refNo"));
    }

    /** The payment app's refusals reach the page as the mapped errors; backing out (no data) as a user cancel. */
    @Test
    public void refusedPaymentsAnswerMappedErrors() throws Exception {
        start("2");
        // Each row holds the responseCode sent, the code expected and the message expected, where
        // null means the message isn't checked; the null responseCode row stands for backing out
        // and expects 4043, and the unmapped "Z9" expects 4999 with the app's "host down".
        String[][] cases = {{"TF", "4041", "card expired"}, {"PE", "0005", null}, {"UF", "4010", null},
                {"UL", "4040", null}, {"Z9", "4999", "host down"}, {null, "4043", null}};
        // The mapping writes the app's message into the shared result codes; they get theirs back after.
        String userDefined = ResultCode.PAY_RET_ERR_OTHER_USERDEFINED.getMessage();
        String other = ResultCode.PAY_RET_ERR_OTHER.getMessage();
        // The finally restores the messages even when an assertion fails partway, so later tests
        // see the original texts.
        try {
            check(cases);
        } finally {
            ResultCode.PAY_RET_ERR_OTHER_USERDEFINED.setMessage(userDefined);
            ResultCode.PAY_RET_ERR_OTHER.setMessage(other);
        }
    }

    private void check(String[][] cases) throws Exception {
        for (String[] c : cases) {
            // A null first column sends no data intent at all, rather than an intent lacking
            // responseCode.
            Intent reply = c[0] == null ? null : new Intent().putExtra("responseCode", c[0]).putExtra("message", c[2]);
            JSONObject error = pay("sale", "{\"payType\":\"2\",\"amount\":\"1.00\",\"merOrdId\":\"A8\"}",
                    "payment://com.pnr.pospp/payment?channelId=scan&mobilePayType=A&ordAmt=1.00&ordRemark=进销存订单号:A8",
                    1010, reply);
            // The responseCode is the assertion message, so a failure names its row.
            assertEquals(c[0], c[1], error.getString("code"));
            if (c[2] != null) {
                assertEquals(c[2], error.getString("message"));
            }
        }
    }

    @Test
    public void stopScanCancelsTheScan() throws Exception {
        start("2");
        JsCallbackContext scanContext = new JsCallbackContext(harness.webView);
        scanContext.setCallbackId("scan1");
        Bundle params = new Bundle();
        params.putInt("scanType", 0);
        params.putInt("timeout", 30);
        // The scan is started directly with its own callback id, so stopScan has a running scan to
        // cancel; the callback read next must carry 3003 at element 0.
        ServiceFactory.create().createScannerService(scanContext).startScan(params);
        assertEquals("0000", exec("000002", "stopScan", "[\"cb\"]").getString("code"));
        JSONArray args = callback();
        assertEquals("3003", args.getJSONObject(0).getString("code"));
    }

    @Test
    public void printTradeReceipt() throws Exception {
        start("2");
        // RECEIPT is the shared receipt; the page gets [null,{"code":"0000"}], and printed() reads
        // the printer's output file.
        assertEquals("0000", exec("001004", "printTradeReceipt", RECEIPT).getString("code"));
        JSONArray args = callback();
        assertTrue(args.isNull(0));
        assertEquals("0000", args.getJSONObject(1).getString("code"));
        String page = printed();
        // On this machine each printed line has a *text prefix, and the order number is printed as
        // a *qrcode line.
        assertTrue(page, page.contains("*text c SHOP7 \n*text l 订单:NO42  收款员:ann\n"));
        assertTrue(page, page.contains("*text l 品名:tea\n*text l 单价:3.00  数量:2\n*text l 金额:6.00\n"));
        assertTrue(page, page.contains("*qrcode c NO42\n"));
    }

    /** Before the npos device service has connected, printing answers ACTION. */
    @Test
    public void printWithoutDeviceServiceAnswersAction() throws Exception {
        // Binding the device service is made to fail before start, so the start-up bind never
        // connects.
        shadowOf(app).declareActionUnbindable("com.selrelia.DeviceService");
        start("2");
        // The refusal comes back from exec itself as 0003, with no callback.
        assertEquals("0003", exec("001004", "printTradeReceipt", RECEIPT).getString("code"));
    }

    /** The sales app's cart (cartInfo) reaches the page. */
    @Test
    public void salesCartReachesPage() throws Exception {
        start("2");
        assertEquals("0000", exec("001002", "getGoodsByScanForCart", "[\"c1\",{\"scanType\":\"1\",\"timeout\":0},[]]").getString("code"));
        // The result is forwarded straight to the web view under request code 1002; with
        // scanRetCode "00", cartInfo reaches the page unchanged as the second argument.
        harness.webView.forwardActivityResult(1002, Activity.RESULT_OK,
                new Intent().putExtra("scanRetCode", "00").putExtra("cartInfo", "[{\"goods_id\":\"1\"}]"));
        assertEquals("[null,[{\"goods_id\":\"1\"}]]", callback().toString());
    }

    /** The bundled inventory APK is copied out and installed through the cloud service, then bound. */
    @Test
    public void startInstallsInventoryService() throws Exception {
        // "0" means no inventory service yet, so the start copies the APK and installs it.
        start("0");
        installed();
    }

    /** "1": the old inventory service is removed first, then the bundled one installed. */
    @Test
    public void startReplacesInventoryService() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = INVENTORY;
        // An installed inventory package gives the "1" path an old service to remove.
        shadowOf(app.getPackageManager()).installPackage(installed);
        start("1");
        IntentSender status = shadowOf(app.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver(INVENTORY);
        assertNotNull(status);
        assertFalse(apk().exists());
        succeed(status);
        installed();
    }

    /** Android's package installer reports success to the status receiver. */
    private void succeed(IntentSender status) throws Exception {
        // STATUS_SUCCESS goes to the receiver, and idling runs the work it posts on the main
        // thread.
        status.sendIntent(app, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS),
                null, null);
        idle();
    }

    /** Android's package installer approves the committed session; the app keeps "2" and binds the service. */
    private void installed() throws Exception {
        assertTrue(apk().isFile());
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        // Exactly one session must exist: the one the start committed.
        assertEquals(1, sessions.size());
        // The session's status receiver is read by reflection from Robolectric's shadow session,
        // because the installer doesn't hand it out.
        IntentSender status = ReflectionHelpers.getField(
                Shadow.extract(installer.openSession(sessions.get(0).getSessionId())), "statusReceiver");
        succeed(status);
        // After a successful install, isReplaced is "2" whichever value the test started with.
        assertEquals("2", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("isReplaced", null));
        assertNotNull(DeviceServiceManager.getInstance().getInventoryDeviceService());
        // No toast means the start showed no error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startBindsInstalledInventoryService() throws Exception {
        start("2");
        // With "2" nothing is installed, and the inventory scanner is bound straight away.
        assertNotNull(DeviceServiceManager.getInstance().getScannerForInventory());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
