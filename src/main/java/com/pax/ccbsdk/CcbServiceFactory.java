/*
 * Supplies the SDK's service factory with its CCB implementations. Bundle services come from
 * CcbPayProcessor.init, scanner services from ScanHandler and print services from ReceiptPrinter,
 * and the initializer is a CcbServiceBinder. Every other factory method here returns null, so
 * callers get no service from this factory for those kinds.
 */
package com.pax.ccbsdk;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.Service2;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.scan.ScannerService;

public class CcbServiceFactory extends ServiceFactory {
    @Override
    public com.pax.sdk.service.pay.ServiceLauncher createServiceLauncher() {
        return null;
    }

    public ServiceInitializer createServiceBinder() {
        return new com.pax.ccbsdk.service.CcbServiceBinder();
    }

    @Override
    public ServiceInitializer createServiceInitializer() {
        // Delegates to createServiceBinder, so each call builds a new CcbServiceBinder rather than
        // reusing an earlier one.
        return createServiceBinder();
    }

    public Service2 createServiceManager() {
        return null;
    }

    @Override
    public BundleService createBundleService(JsCallbackContext callbackContext) {
        // The callback context is handed to CcbPayProcessor.init; whether a new processor is built
        // on each call is decided there.
        return com.pax.ccbsdk.processor.CcbPayProcessor.init(callbackContext);
    }

    @Override
    public ScannerService createScannerService(JsCallbackContext callbackContext) {
        // Each call wraps the given callback context in a new handler, so scan results are
        // reported through that context.
        return new com.pax.ccbsdk.scan2.ScanHandler(callbackContext);
    }

    public Service2 createCommonService(JsCallbackContext callbackContext) {
        return null;
    }

    public Service2 createEmvService(JsCallbackContext callbackContext) {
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

    @Override
    public AuxService createAuxService() {
        return null;
    }

    @Override
    public SalesHandler createSalesHandler(JsCallbackContext callbackContext) {
        return null;
    }

    @Override
    public AdController createAdController(JsCallbackContext callbackContext) {
        return null;
    }
}
