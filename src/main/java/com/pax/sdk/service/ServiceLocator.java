package com.pax.sdk.service;

import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.app.AppService;
import com.pax.sdk.service.app.PubAppService;
import com.pax.sdk.service.bluetooth.BluetoothService;
import com.pax.sdk.service.bluetooth.BluetoothServiceImpl;
import com.pax.sdk.service.config.ConfigService;
import com.pax.sdk.service.config.ConfigServiceImpl;
import com.pax.sdk.service.operator.OperatorService;
import com.pax.sdk.service.operator.OperatorServiceImpl;

/**
 * Hands out the app, operator, config and Bluetooth services through one lazily created instance.
 */
public class ServiceLocator {
    private static ServiceLocator instance = null;

    private ServiceLocator() {
    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }

        return instance;
    }

    public AppService createAppService() {
        return new PubAppService();
    }

    public OperatorService createOperatorService(JsCallbackContext jsContext) {
        // The operator service comes from getInstance; the others are built new on every call.
        return OperatorServiceImpl.getInstance(jsContext);
    }

    /**
     * Each call returns a new ConfigServiceImpl.
     */
    public ConfigService createConfigService() {
        return new ConfigServiceImpl();
    }

    public BluetoothService createBluetoothService(JsCallbackContext jsContext) {
        return new BluetoothServiceImpl(jsContext);
    }
}
