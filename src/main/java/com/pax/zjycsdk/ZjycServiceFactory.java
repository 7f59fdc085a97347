/*
 * Picks the SDK's service implementations from the terminal model string that
 * MainActivity.configBundle holds. The scanner, pay bundle, initializer and print creators build a
 * service only when that string equals the code of EntryMode.TerminalModel.E800, and return null
 * on any other model. The ad controller and photo listener are given for every model, while the
 * launcher, extra, peripheral, aux and sales creators always return null. Callers of this factory
 * must therefore handle null for most services.
 */
package com.pax.zjycsdk;

import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.camera.photo.PhotoCapture;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.ad.display.PresentationManager;
import com.pax.sdk.service.Service2;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.scan.ScannerService;
import com.pax.zjycsdk.b.bankcard.E800PayService;
import com.pax.zjycsdk.b.lifecycle.ZjycPayBinder;
import com.pax.zjycsdk.print.PrintAidlService;

public class ZjycServiceFactory extends ServiceFactory {

    private String machineType;

    public ZjycServiceFactory() {
        super();
        // This is read once, at construction. MainActivity.configBundle must already hold machineType,
        // since each E800 check calls equals on this value.
        machineType = MainActivity.configBundle.getString("machineType");
    }

    @Override
    public ServiceLauncher createServiceLauncher() {
        return null;
    }

    @Override
    public ScannerService createScannerService(JsCallbackContext mJsCallbackContext) {
        // For example, a config value equal to E800.getmCode() yields a scanner bound to the given
        // callback context, and any other value yields null.
        if (machineType.equals(EntryMode.TerminalModel.E800.getmCode())) {
            return new com.pax.zjycsdk.service.scan.ScannerService(mJsCallbackContext);
        }
        return null;
    }

    public Service2 createExtraService() {
        return null;
    }

    @Override
    public BundleService createBundleService(JsCallbackContext mJsCallbackContext) {
        if (machineType.equals(EntryMode.TerminalModel.E800.getmCode())) {
            // Built through E800PayService.init instead of a constructor, with the callback
            // context passed through.
            return E800PayService.init(mJsCallbackContext);
        }
        return null;
    }

    public Service2 createPeripheralService(JsCallbackContext mJsCallbackContext) {
        return null;
    }

    @Override
    public ServiceInitializer createServiceInitializer() {
        if (machineType.equals(EntryMode.TerminalModel.E800.getmCode())) {
            // Only the initializer takes no callback context; it comes from
            // ZjycPayBinder.getInstance.
            return ZjycPayBinder.getInstance();
        }
        return null;
    }

    @Override
    public PrintService createPrintService(JsCallbackContext mJsCallbackContext) {
        if (machineType.equals(EntryMode.TerminalModel.E800.getmCode())) {
            return new PrintAidlService(mJsCallbackContext);
        }
        return null;
    }

    @Override
    public AdController createAdController(JsCallbackContext mJsCallbackContext) {
        // Handed the callback context on every call, whatever the model.
        return PresentationManager.getInstance(mJsCallbackContext);
    }

    @Override
    public PhotoListener createPhotoListener(JsCallbackContext mJsCallbackContext) {
        return new PhotoCapture(mJsCallbackContext);
    }

    @Override
    public AuxService createAuxService() {
        return null;
    }

    @Override
    public SalesHandler createSalesHandler(JsCallbackContext mJsCallbackContext) {
        return null;
    }

}
