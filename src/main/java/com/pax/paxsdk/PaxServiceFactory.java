/*
 * Supplies the device-backed implementations that the generic ServiceFactory hands out for
 * scanning, payment bundles, service launching, sales, service initialization and printing.
 * Creators that take a JsCallbackContext pass it straight to the object they build, so that object
 * can send results back to the JavaScript side. Some creators build a new object on every call,
 * while others return what a getInstance method yields, so repeated calls may share one object and
 * its state.
 */
package com.pax.paxsdk;

import com.pax.paxsdk.binding.PaxPayService;
import com.pax.paxsdk.binding.PaxPayServiceLauncher;
import com.pax.paxsdk.lifecycle.PaxServiceBinder;
import com.pax.paxsdk.scan.PaxScannerService;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.biz.sales.SalesService;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.common.CommonService;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.scan.ScannerService;

/**
 * PAX inject interface
 */
public class PaxServiceFactory extends ServiceFactory {

    @Override
    public ScannerService createScannerService(JsCallbackContext sdkService) {
        // A fresh PaxScannerService is built on every call, so each caller gets its own.
        return new PaxScannerService(sdkService);
    }

    @Override
    public BundleService createBundleService(JsCallbackContext sdkService) {
        return PaxPayService.getInstance(sdkService);
    }

    @Override
    public ServiceLauncher createServiceLauncher() {
        return new PaxPayServiceLauncher();
    }

    @Override
    public SalesHandler createSalesHandler(JsCallbackContext sdkService) {
        return  SalesService.getInstance(sdkService);
    }

    @Override
    public ServiceInitializer createServiceInitializer() {
        return PaxServiceBinder.getInstance();
    }

    @Override
    public PrintService createPrintService(JsCallbackContext sdkService) {
        // The fully qualified name is needed because the simple name PrintService already means
        // the imported interface; this class drives the printer through the print action classes.
        return new com.pax.paxsdk.service.biz.print.PrintService(sdkService);
    }

    @Override
    public PhotoListener createPhotoListener(JsCallbackContext jsCallbackContext) {
        return null;
    }

    @Override
    public AdController createAdController(JsCallbackContext context) {
        return null;
    }

    public CommonService createCommonService() {
        return null;
    }

    @Override
    public AuxService createAuxService() {
        return null;
    }

}
