/*
 * Prints an order receipt on a paired Bluetooth printer and reports back through the
 * JsCallbackContext. printTradeReceipt resolves the printer address from BtDeviceSettings, checks
 * the adapter and matches the address against the bonded devices. On a match it saves the address
 * and hands off to printViaBluetooth, which sends the print outcome through the callback. When no
 * usable device is found it mostly calls startBondActivity, which hands the order and callback to
 * MainActivity and opens the pairing screen.
 */
package com.pax.sdk.service.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pax.invoicing.DeviceInfo;
import com.pax.invoicing.MainActivity;
import com.pax.invoicing.printer.core.BluetoothPrinter;
import com.pax.invoicing.printer.core.PrinterConnection;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.BundleMapper;
import com.pax.sdk.service.bluetooth.device.BondBtActivity;
import com.pax.sdk.service.bluetooth.device.BtDeviceSettings;

import java.text.SimpleDateFormat;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubPrintServiceImpl implements PrintService {

    private static final String TAG = "PubPrintService";

    private JsCallbackContext serviceContext;

    public PubPrintServiceImpl(JsCallbackContext context){
        this.serviceContext = context;

    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void printTradeReceipt(JSONObject order) {

        // The WebView's context is used for reading settings here and, in startBondActivity, as
        // the MainActivity to launch from.
        Context context = serviceContext.getWebView().getContext();
        Log.d(TAG," printTradeReceipt: "+ order.toString());
        String btdevicesn = BtDeviceSettings.getDeviceAddress(context);
        // With no saved address the pairing screen opens at once, and no callback is sent from
        // here.
        if (btdevicesn == null || btdevicesn.equals("")) {
            Log.d(TAG," 无默认蓝牙: ");
            startBondActivity(order);

        } else {

            JSONArray  resultArray = new JSONArray();

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Of the adapter checks, only a missing adapter answers at once with an error; a
            // disabled adapter opens the pairing screen instead.
            if(null==mBluetoothAdapter){

                ResultCode resultCode = ResultCode.BIZ_PRINT_BT_NOT_SUPPORT;
                resultArray.put(serviceContext.errorToJson(resultCode));
                serviceContext.sendCallback(resultArray);
                return;

            } else if(!mBluetoothAdapter.isEnabled()) {
                Log.d(TAG," 蓝牙未打开 result: "+ resultArray.toString());
                startBondActivity(order);
                return;
            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices != null && pairedDevices.size() > 0) {
                String btItem = null;
                BluetoothDevice targetDevice = null;

                SharedPreferences preference = serviceContext.getWebView().getContext()
                        .getSharedPreferences("sp", Context.MODE_PRIVATE);
                // The "sp" preference is only a fallback, because any non-blank address from
                // BtDeviceSettings overrides it.
                String defaultbtDeviceAddr = preference.getString("defultBtDeviceAddr", null);

                // Empty addresses already went to pairing above, so the override is skipped only
                // for an all-whitespace address, and then the stored preference decides.
                if(btdevicesn!=null && btdevicesn.trim().length()>0){
                    defaultbtDeviceAddr  = btdevicesn;
                }

                if (defaultbtDeviceAddr != null) {
                    // Matches by exact address string, and the first equal bonded device wins.
                    for (BluetoothDevice device : pairedDevices) {
                        btItem = device.getAddress();
                        if (btItem.equals(defaultbtDeviceAddr)) {
                            targetDevice = device;
                            break;
                        }
                    }

                    // On a match the address is stored under "defultBtDeviceAddr" and copied to
                    // DeviceInfo.deviceId before printing.
                    if (targetDevice != null) {
                        SharedPreferences.Editor edit = preference.edit();
                        edit.putString("defultBtDeviceAddr", defaultbtDeviceAddr);
                        edit.commit();
                        DeviceInfo.deviceId = defaultbtDeviceAddr;
                        printViaBluetooth(targetDevice, order);
                    } else {
                        // 找不到默认蓝牙设备，删除默认设置
                        SharedPreferences.Editor edit = preference.edit();
                        edit.remove("defultBtDeviceAddr");
                        edit.commit();

                        // This error array is only logged; the pairing activity starts instead of
                        // a callback being sent.
                        ResultCode resultCode = ResultCode.BIZ_PRINT_BT_DEF_DEVICE_NOT_EXITS;
                        resultArray.put(serviceContext.errorToJson(resultCode));
                        resultArray.put(new BundleMapper().toJsonArray(BondedDeviceConverter.toList(pairedDevices)));

                        Log.d(TAG," 删除默认蓝牙设备 result: "+ resultArray.toString());

                        startBondActivity(order);

                    }
                } else {
                    // Reached only when the settings address is all whitespace and no
                    // "defultBtDeviceAddr" preference exists; the callback carries the
                    // choose-device error and the bonded devices as JSON.
                    ResultCode resultCode = ResultCode.BIZ_PRINT_BT_CHOOSE_DEV_DEVICE;
                    resultArray.put(serviceContext.errorToJson(resultCode));
                    resultArray.put(new BundleMapper().toJsonArray(BondedDeviceConverter.toList(pairedDevices)));

                    Log.d(TAG," 没有默认设备地址 result: "+ resultArray.toString());

                    serviceContext.sendCallback(resultArray);
                }
            } else {
                Log.d(TAG," 无绑定设备 result: "+ resultArray.toString());
                startBondActivity(order);
            }
        }


    }

    /**
     * Opens a BluetoothPrinter at width 58 for the chosen device and prints an OrderReceiptBuilder
     * for the order; the result listener sends one callback per reported result.
     */
    private void printViaBluetooth(BluetoothDevice targetDevice, JSONObject order) {

        BluetoothPrinter printer = new BluetoothPrinter(targetDevice, 58);

        printer.setPrintResultListener(new BluetoothPrinter.PrintResultListener() {
            @Override
            public void onResult(int state) {
                Log.e(TAG, "state result:" + state);

                JSONArray  resultArray = new JSONArray();
                JSONObject printresult = null;
                // Any non-zero state is reported as BIZ_PRINT_UNKNOW, and state 0 counts as
                // success.
                if(state!=0){
                    printresult = serviceContext.errorToJson(ResultCode.BIZ_PRINT_UNKNOW);
                }

                // On success printresult is null, so the array holds a null first slot followed by
                // the SUCCESS result; on failure it holds only the error.
                resultArray.put(printresult);

                if(null==printresult){
                    resultArray.put(serviceContext.errorToJson(ResultCode.SUCCESS));
                    serviceContext.sendCallback(resultArray);
                } else {

                    serviceContext.sendCallback(resultArray);
                }
            }
        });
        // State changes are only logged.
        printer.setStateChangeListener(new PrinterConnection.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                Log.e(TAG, "state change:" + state);
            }
        });
        printer.print(new OrderReceiptBuilder(serviceContext.getWebView().getContext(), order));
    }

    private void startBondActivity(JSONObject order) {

        // The cast requires the WebView to live in MainActivity; any other context throws
        // ClassCastException.
        MainActivity context = (MainActivity) serviceContext.getWebView().getContext();

        Intent intent = new Intent(context, BondBtActivity.class);

        intent.putExtra("content", order.toString());
        // The callback and the pending order are set on the activity before it launches with
        // request code 1001, and the order also travels as JSON text in the "content" extra.
        context.setCallback(serviceContext);

        context.setPendingParams(order);

        context.startActivityForResult(intent, 1001);

    }
}
