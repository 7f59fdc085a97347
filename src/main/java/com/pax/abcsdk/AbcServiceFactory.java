/*
 * Decides which implementation backs each service the SDK asks for, with each creator building or
 * fetching one object per call and returning null for services this build does not provide, so
 * callers must check for null. Two overloads exist for printing: the callback one returns the
 * device-side print service and the JS-bridge one returns the receipt printer.
 */
package com.pax.abcsdk;

import com.pax.abcsdk.engine.impl.PnrEngineServiceImpl;
import com.pax.abcsdk.provider.beep.AbcBeepService;
import com.pax.abcsdk.provider.device.AbcDeviceManager;
import com.pax.abcsdk.provider.print.AbcPrintService;
import com.pax.abcsdk.receipt.ReceiptPrinter;
import com.pax.abcsdk.service.abcpay.AbcPayService;
import com.pax.sdk.callback.ServiceCallback;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.device.DeviceManager;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.peripheral.beep.BeepService;
import com.pax.sdk.service.peripheral.card.CardService;
import com.pax.sdk.service.peripheral.led.LedService;
import com.pax.sdk.service.peripheral.led.LedServiceImpl;
import com.pax.sdk.service.peripheral.pinpad.PinpadService;
import com.pax.sdk.service.print.PrintManager;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.scan.ScanService;
import com.pax.sdk.service.scan.ScannerService;
import com.pax.sdk.service.scan.ScanServiceImpl;
import com.pax.sdk.service.system.SystemService;

/**
 * service factory
 */
public class AbcServiceFactory extends ServiceFactory {
    public ScanService createScanService(ServiceCallback callback) {
        return new ScanServiceImpl(callback);
    }

    public PrintService createPrintService(ServiceCallback callback) {
        return new AbcPrintService(callback);
    }

    /**
     * Returns null, so no print manager is available; printing goes through one of the
     * createPrintService overloads.
     */
    public PrintManager getPrintManager() {
        return null;
    }

    /**
     * The LED service is obtained through getInstance with the callback instead of being
     * constructed, unlike print and beep, which get a new object on every call.
     */
    public LedService createLedService(ServiceCallback callback) {
        return LedServiceImpl.getInstance(callback);
    }

    /**
     * Takes no callback; the same accessor is used on every call.
     */
    public DeviceManager getDeviceManager() {
        return AbcDeviceManager.getInstance();
    }

    public BeepService createBeepService(ServiceCallback callback) {
        return new AbcBeepService(callback);
    }

    public PinpadService createPinpadService(ServiceCallback callback) {
        return null;
    }

    public CardService createCardService(ServiceCallback callback) {
        return null;
    }

    public SystemService getSystemService() {
        return null;
    }

    /**
     * The service API's contract: payment through the acquiring app, receipts and the device
     * service through zacloud's device service. The rest is not offered.
     */
    @Override
    public ServiceLauncher createServiceLauncher() {
        return null;
    }

    @Override
    public ScannerService createScannerService(JsCallbackContext jsContext) {
        return null;
    }

    @Override
    public ServiceInitializer createServiceInitializer() {
        // The initializer comes from the engine's getInstance, not from a new object per call.
        return PnrEngineServiceImpl.getInstance();
    }

    @Override
    public BundleService createBundleService(JsCallbackContext jsContext) {
        // The pay service is obtained through the JS bridge context given here, so its results go
        // back over that bridge.
        return AbcPayService.getInstanceWithBridge(jsContext);
    }

    @Override
    public AuxService createAuxService() {
        return null;
    }

    @Override
    public SalesHandler createSalesHandler(JsCallbackContext jsContext) {
        return null;
    }

    @Override
    public PrintService createPrintService(JsCallbackContext jsContext) {
        // The bridge-facing print path returns a receipt printer, a different type from the device
        // print service returned by the callback overload above.
        return new ReceiptPrinter(jsContext);
    }

    @Override
    public AdController createAdController(JsCallbackContext jsContext) {
        return null;
    }

    @Override
    public PhotoListener createPhotoListener(JsCallbackContext jsContext) {
        return null;
    }
}
