/*
 * Default ServiceFactory that fills only some services: the sales handler and ad controller come
 * from the getInstance methods of SalesService and PresentationManager, while the print and
 * scanner services are built new with the caller's JsCallbackContext on each call.
 */
package com.pax.sdk.service;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.ad.display.PresentationManager;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.print.PubPrintServiceImpl;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.biz.sales.SalesService;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.scan.PubScannerService;
import com.pax.sdk.service.scan.ScannerService;

/**
 * Factory used by ServiceFactory.create when the configured customerType matches no vendor or the
 * vendor type has no English name. Several services here return null, so callers must check
 * before use.
 */
public class MainServiceFactory extends ServiceFactory {

	@Override
	public ServiceLauncher createServiceLauncher() {
		// This factory has no launcher; it gives the same null answer for the aux, initializer,
		// bundle and photo services.
		return null;
	}
	
	@Override
	public SalesHandler createSalesHandler(JsCallbackContext jsContext) {
		// Passes jsContext to SalesService.getInstance instead of constructing a new object,
		// unlike the print and scanner methods below.
		return SalesService.getInstance(jsContext);
	}

	@Override
	public PrintService createPrintService(JsCallbackContext jsContext) {
		return new PubPrintServiceImpl(jsContext);
	}

	@Override
	public ScannerService createScannerService(JsCallbackContext jsContext) {
		return new PubScannerService(jsContext);
	}

	@Override
	public AuxService createAuxService() {
		return null;
	}

	@Override
	public AdController createAdController(JsCallbackContext jsContext) {
		// Like the sales handler, the ad controller comes from getInstance with the given context.
		return PresentationManager.getInstance(jsContext);
	}

	@Override
	public ServiceInitializer createServiceInitializer() {
		return null;
	}

	@Override
	public BundleService createBundleService(JsCallbackContext jsContext) {
		return null;
	}

	@Override
	public PhotoListener createPhotoListener(JsCallbackContext jsContext) {
		return null;
	}

}
