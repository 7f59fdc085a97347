package com.pax.ccbsdk;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.scan.ScannerService;

/**
 * Wires the CCB implementations into the SDK. Services this build does not provide return null, so
 * callers must handle null.
 */
public class CcbServiceFactory extends ServiceFactory {
    @Override
    public com.pax.sdk.service.pay.ServiceLauncher createServiceLauncher() {
        return null;
    }

    @Override
    public com.pax.sdk.service.binder.ServiceBinder createServiceBinder() {
        return new com.pax.ccbsdk.service.CcbServiceBinder();
    }

    @Override
    public com.pax.sdk.service.manager.ServiceManager createServiceManager() {
        return null;
    }

    @Override
    public BundleService createBundleService(JsCallbackContext callbackContext) {
        // The bundle service comes from CcbPayProcessor.init rather than a constructor.
        return com.pax.ccbsdk.processor.CcbPayProcessor.init(callbackContext);
    }

    @Override
    public ScannerService createScannerService(JsCallbackContext callbackContext) {
        // Scanner and printer handlers get a new instance per call, each bound to the given
        // callback context.
        return new com.pax.ccbsdk.scan2.ScanHandler(callbackContext);
    }

    @Override
    public com.pax.sdk.service.device.common.CommonService createCommonService(JsCallbackContext callbackContext) {
        return com.pax.sdk.service.device.common.CommonHandler.getInstance(callbackContext);
    }

    @Override
    public com.pax.sdk.service.device.emv.EmvService createEmvService(JsCallbackContext callbackContext) {
        return null;
    }

    @Override
    public com.pax.sdk.service.camera.photo.PhotoListener createPhotoListener(JsCallbackContext callbackContext) {
        return null;
    }

    @Override
    public com.pax.sdk.service.print.PrintService createPrintService(JsCallbackContext callbackContext) {
        return new com.pax.ccbsdk.print.ReceiptPrinter(callbackContext);
    }
}
