package com.pax.abcsdk;

import com.pax.abcsdk.provider.beep.AbcBeepService;
import com.pax.abcsdk.provider.device.AbcDeviceManager;
import com.pax.abcsdk.provider.print.AbcPrintService;
import com.pax.sdk.callback.ServiceCallback;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.device.DeviceManager;
import com.pax.sdk.service.peripheral.beep.BeepService;
import com.pax.sdk.service.peripheral.card.CardService;
import com.pax.sdk.service.peripheral.led.LedService;
import com.pax.sdk.service.peripheral.led.LedServiceImpl;
import com.pax.sdk.service.peripheral.pinpad.PinpadService;
import com.pax.sdk.service.print.PrintManager;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.scan.ScanService;
import com.pax.sdk.service.scan.ScanServiceImpl;
import com.pax.sdk.service.system.SystemService;

/**
 * service factory
 */
public class AbcServiceFactory extends ServiceFactory {
    /**
     * Scanning uses the shared implementation, while printing, beeping and the device manager come
     * from this package's own providers.
     */
    @Override
    public ScanService createScanService(ServiceCallback callback) {
        return new ScanServiceImpl(callback);
    }

    @Override
    public PrintService createPrintService(ServiceCallback callback) {
        return new AbcPrintService(callback);
    }

    @Override
    public PrintManager getPrintManager() {
        // No print manager, pinpad, card or system service is offered, so callers get null and
        // must check for it before use.
        return null;
    }

    @Override
    public LedService createLedService(ServiceCallback callback) {
        // The LED service is obtained through getInstance instead of being constructed per call
        // like the other services here.
        return LedServiceImpl.getInstance(callback);
    }

    @Override
    public DeviceManager getDeviceManager() {
        return AbcDeviceManager.getInstance();
    }

    @Override
    public BeepService createBeepService(ServiceCallback callback) {
        return new AbcBeepService(callback);
    }

    @Override
    public PinpadService createPinpadService(ServiceCallback callback) {
        return null;
    }

    @Override
    public CardService createCardService(ServiceCallback callback) {
        return null;
    }

    @Override
    public SystemService getSystemService() {
        return null;
    }
}
