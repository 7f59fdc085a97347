/*
 * Chooses the concrete service implementations for the terminal model the app runs on. The machine
 * type is read once from MainActivity.configBundle when the factory is built. Each create method
 * compares it with the A920 model code and returns one implementation for A920 and another for
 * every other model. Some services are not provided here and come back null.
 */
package com.pax.pnrsdk;

import com.pax.invoicing.MainActivity;
import com.pax.pnrsdk.appmgr.AppManagerService;
import com.pax.pnrsdk.pay.E500PayService;
import com.pax.pnrsdk.pay.PnrPayService;
import com.pax.pnrsdk.print.AidlReceiptPrinter;
import com.pax.pnrsdk.print.PaxReceiptPrinter;
import com.pax.pnrsdk.sales.SalesService;
import com.pax.pnrsdk.scanner.E500ScannerService;
import com.pax.pnrsdk.scanner.PnrScannerService;
import com.pax.pnrsdk.service.PnrEngineBridge;
import com.pax.pnrsdk.service.PnrEngineService;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.appmgr.AppManageService;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.scan.ScannerService;

/**
 * SDK的工厂类
 */
public class PnrServiceFactory extends ServiceFactory {
	/**
	 * Must be present in configBundle before construction; if it is null, every create method that
	 * compares it throws NullPointerException.
	 */
	private String machineType;

	public PnrServiceFactory() {
		machineType = MainActivity.configBundle.getString("machineType");
	}

	@Override
	public ScannerService createScannerService(JsCallbackContext jsCallbackContext) {
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? new PnrScannerService(jsCallbackContext) : new E500ScannerService(jsCallbackContext);
	}

	@Override
	public BundleService createBundleService(JsCallbackContext resultCallback) {
		// The A920 pay service comes from the static PnrPayService.init rather than from a
		// constructor.
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? PnrPayService.init(resultCallback) : new E500PayService(resultCallback);
	}

	@Override
	public ServiceLauncher createServiceLauncher() {
		// Returns null for every model, as do the ad controller, photo listener and aux service
		// creators below.
		return null;
	}

	@Override
	public SalesHandler createSalesHandler(JsCallbackContext resultCallback) {
		// The non-A920 class is written fully qualified because the imported name SalesService
		// already refers to the pnrsdk class.
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? new SalesService(resultCallback) : com.pax.sdk.service.biz.sales.SalesService.getInstance(resultCallback);
	}

	@Override
	public ServiceInitializer createServiceInitializer() {
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? PnrEngineService.getInstance() : PnrEngineBridge.getInstance();
	}

	@Override
	public PrintService createPrintService(JsCallbackContext resultCallback) {
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? new AidlReceiptPrinter(resultCallback) : new PaxReceiptPrinter(resultCallback);
	}

	/**
	 * Not an override. DeviceServiceManager casts to PnrServiceFactory to call it, and treats the
	 * null returned for non-A920 models as a failed engine start.
	 */
	public AppManageService createAppManageService() {
		return machineType.equals(EntryMode.TerminalModel.A920.getmCode()) ? new AppManagerService() : null;
	}

	@Override
	public AdController createAdController(JsCallbackContext resultCallback) {
		return null;
	}

	@Override
	public PhotoListener createPhotoListener(JsCallbackContext resultCallback) {
		return null;
	}

	@Override
	public AuxService createAuxService() {
		return null;
	}
}
