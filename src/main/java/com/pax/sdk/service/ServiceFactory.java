/*
 * Abstract factory for the service objects handed to the JavaScript bridge, with the concrete
 * subclass chosen at runtime. create reads the customerType entry of MainActivity's config bundle
 * through currentCustomerType and matches it against the EntryMode.VendorType codes. It then
 * either loads a vendor factory by reflection or falls back to MainServiceFactory, and each
 * abstract create method returns one service for the chosen vendor.
 */
package com.pax.sdk.service;

import java.util.ResourceBundle;

import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.auxiliary.AuxService;
import com.pax.sdk.service.camera.photo.PhotoListener;
import com.pax.sdk.service.ad.display.AdController;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.biz.sales.SalesHandler;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.pay.BundleService;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.service.scan.ScannerService;

/**
 *
 * Service 具体工厂
 *
 */
public abstract class ServiceFactory {

    private final static String TAG = "ServiceFactoryBase";

    /**
     * 构建具体的ServiceFactory，主要是主模块的子模块的ServiceFactory
     */
    public static ServiceFactory create() {
        ServiceFactory serviceFactory = null;

        // currentCustomerType returns null when no code matches; the main factory is used then.
        EntryMode.VendorType vendorType = currentCustomerType();
        if(vendorType == null || vendorType.getmNameEn() == null) {
            serviceFactory = new MainServiceFactory();
        }else {
            // Builds the class name from the English name: for example, a name of demo gives
            // com.pax.demosdk.DemoServiceFactory. The name needs at least one character for
            // substring(0, 1).
            String packagePrefix = "com.pax." + vendorType.getmNameEn() + "sdk";
            //英文名改为首字母大写
            String className = vendorType.getmNameEn().toUpperCase().substring(0, 1) + vendorType.getmNameEn().substring(1) + "ServiceFactory";
            String classNameFull = packagePrefix + "." + className;

            Class clazz;
            try {
                clazz = Class.forName(classNameFull);
                // newInstance needs a public no-argument constructor, and the cast throws
                // ClassCastException, which no catch below handles, if the class is not a
                // ServiceFactory.
                serviceFactory = (ServiceFactory) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        // After any of the caught reflection failures serviceFactory is still null, so create can
        // return null.
        return serviceFactory;
    }

    /**
     * 返回当前软件版本类型
     */
    public static EntryMode.VendorType currentCustomerType() {

        ResourceBundle configBundle = MainActivity.configBundle;
        if(configBundle == null) {
            // Loads the bundle on first use; the code below reads MainActivity.configBundle again
            // because the local copy still holds null.
            MainActivity.loadConfigBundle();
        }

        EntryMode.VendorType vendorType = null;
        // ResourceBundle.getString throws MissingResourceException when customerType is absent, so
        // customerType is non-null in the loop.
        String customerType = MainActivity.configBundle.getString("customerType");
        EntryMode.VendorType[] vendorTypes = EntryMode.VendorType.values();
        for(EntryMode.VendorType vt : vendorTypes) {
            // The loop does not stop at a match, so if several vendor types share a code, the last
            // one declared wins.
            if (customerType.equals(vt.getmCode())) {
                vendorType = vt;
            }
        }

        return vendorType;
    }

    /**
     * Service主模块启动器
     */
    public abstract ServiceLauncher createServiceLauncher();

    /**
     * 扫码服务
     */
    public abstract ScannerService createScannerService(JsCallbackContext jsContext);

    /**
     * 服务初始化器
     */
    public abstract ServiceInitializer createServiceInitializer();

    /**
     * Bundle服务
     */
    public abstract BundleService createBundleService(JsCallbackContext jsContext);

    /**
     * 辅助服务
     */
    public abstract AuxService createAuxService();
    
    /**
     * 销售服务
     */
    public abstract SalesHandler createSalesHandler(JsCallbackContext jsContext);
    
    /**
     * 打印服务
     */
    public abstract PrintService createPrintService(JsCallbackContext jsContext);

    public abstract AdController createAdController(JsCallbackContext jsContext);

    public abstract PhotoListener createPhotoListener(JsCallbackContext jsContext);
}
