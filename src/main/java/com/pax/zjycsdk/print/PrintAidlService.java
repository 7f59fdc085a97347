/*
 * Builds a trade receipt from a JSON params object and prints it through a printer fetched from
 * ZjycDeviceAction. printTradeReceipt stores that printer in a field and hands it to every action
 * it creates. Those actions run in call order: styled text lines, then a bundle action carrying
 * the order number, then the listener action. reportPrintStatus turns the listener's error number
 * into a result code, and onFinish builds the two-slot success reply.
 */
package com.pax.zjycsdk.print;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.device.aidl.service.PrinterListener;
import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.print.PrintService;
import com.pax.zjycsdk.device.ZjycDeviceAction;
import com.pax.zjycsdk.remoteprint.RemotePrintBundleAction;
import com.pax.zjycsdk.remoteprint.RemotePrintListenerAction;
import com.pax.zjycsdk.remoteprint.RemotePrintTextAction;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints a receipt through the remote printer service. Each line is queued as its own action, and
 * the JS reply comes from the listener registered at the end, or at once with BIZ_PRINT_UNKNOW when
 * the printer service can't be fetched.
 */
public class PrintAidlService implements PrintService {


    /**
     * Receives every reply. A failure goes alone in the first array slot; a success is a null
     * first slot followed by the SUCCESS code.
     */
    private JsCallbackContext replier;
    /**
     * Overwritten at the start of each printTradeReceipt call, so all actions of one receipt share
     * the printer fetched for that call.
     */
    private PrinterService printer;

    /**
     * Static, so every instance shares it. It formats the time line with 24-hour hours (HH) and
     * seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PrintAidlService(JsCallbackContext replier) {
        this.replier = replier;
    }

    /**
     * Maps the listener's error number to a result code and sends it as a one-element array. Both
     * 3 and 254 give BIZ_PRINT_DATA_ACCESS. 4 and any unlisted number, such as 0 or 5, give
     * BIZ_PRINT_UNKNOW.
     */
    private void reportPrintStatus(int status) {
        EntryMode.ResultCode code;
        switch (status) {
            case 1:
                code = EntryMode.ResultCode.BIZ_PRINT_BUSY;
                break;
            case 2:
                code = EntryMode.ResultCode.BIZ_PRINT_OUT_PAPER;
                break;
            case 3:
                code = EntryMode.ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            case 4:
                code = EntryMode.ResultCode.BIZ_PRINT_UNKNOW;
                break;
            case 8:
                code = EntryMode.ResultCode.BIZ_PRINT_HIGH_TEMPERATURE;
                break;
            case 9:
                code = EntryMode.ResultCode.BIZ_PRINT_VOLTAGE_LOW;
                break;
            case 254:
                code = EntryMode.ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            default:
                code = EntryMode.ResultCode.BIZ_PRINT_UNKNOW;
        }

        JSONArray argArray = new JSONArray();

        // Only the error slot is filled, which is how JS tells this reply from the two-slot
        // success reply sent by onFinish.
        argArray.put(replier.errorToJson(code));

        replier.sendCallback(argArray);
    }

    private static final String TAG = "ZjycE800PrintAidlService";

    @Override
    public void printTradeReceipt(JSONObject params) throws ActionException, JSONException {

        // The printer is fetched again on every call. If the fetch throws, the exception is logged,
        // BIZ_PRINT_UNKNOW is sent in the error slot and nothing is printed.
        try {
            printer = ZjycDeviceAction.getInstance().getRemotePrinter();
        } catch (RemoteException e) {
            e.printStackTrace();
            JSONArray argArray = new JSONArray();
            argArray.put(replier.errorToJson(EntryMode.ResultCode.BIZ_PRINT_UNKNOW));
            replier.sendCallback(argArray);
            return;
        }

        /* 参数解析 */
        String merName = params.getString("merName");
        // merAddress is the only optional field. If reading it throws, the exception is only
        // logged and the address line prints with an empty value. A missing merName, orderNo or
        // userName throws JSONException out of the method before anything is printed.
        String merAddress = "";
        try {
            merAddress = params.getString("merAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String orderNo = params.getString("orderNo");
        String userName = params.getString("userName");
        // Centered, big and bold style, passed only with the merchant name line.
        Bundle headBundle = new Bundle();
        headBundle.putString("align", "center");
        headBundle.putString("font", "big");
        headBundle.putBoolean("bold", true);

        new RemotePrintTextAction(printer,headBundle,merName).execute(null);

        // Reused unchanged for every later text line, so editing this bundle changes all of them
        // at once.
        Bundle contentBundle = new Bundle();
        contentBundle.putString("align", "left");
        contentBundle.putString("font", "normal");
        contentBundle.putBoolean("bold", false);
        new RemotePrintTextAction(printer,contentBundle,"经营地址:" + merAddress ).execute(null);
        new RemotePrintTextAction(printer,contentBundle,"订单:" + orderNo + "    收银员:" + userName ).execute(null);
        new RemotePrintTextAction(printer,contentBundle,"------------------------------------" ).execute(null);

        JSONArray goodsInfo = params.getJSONArray("goodsInfo");

        // An empty goods array prints no item lines. Each goods object yields three lines: name,
        // unit price with count, and subtotal.
        if (goodsInfo != null && goodsInfo.length() > 0) {
            for (int i = 0; i < goodsInfo.length(); i++) {
                JSONObject goodsInfoObj = goodsInfo.getJSONObject(i);

                if (goodsInfoObj != null) {
                    String goodsName = goodsInfoObj.getString("goodsName");

                    String count = goodsInfoObj.getString("count");
                    String price = goodsInfoObj.getString("price");
                    String subtotal = goodsInfoObj.getString("subtotal");

                    new RemotePrintTextAction(printer,contentBundle,"品名:" + goodsName ).execute(null);
                    new RemotePrintTextAction(printer,contentBundle,"单价:" + price + "  数量:" + count ).execute(null);
                    new RemotePrintTextAction(printer,contentBundle,"金额:" + subtotal ).execute(null);
                }
            }
        }

        // These keys are read only after the header and goods lines have been executed. A
        // JSONException here leaves the method before the listener action is created.
        String totalcount = params.getString("totalcount");
        String transType = params.getString("transType");
        String totalSum = params.getString("totalSum");
        String actualSum = params.getString("actualSum");

        new RemotePrintTextAction(printer,contentBundle,"总件数:" + totalcount + "  交易方式:" + transType ).execute(null);
        new RemotePrintTextAction(printer,contentBundle,"总金额(元):" + totalSum ).execute(null);
        new RemotePrintTextAction(printer,contentBundle,"实收金额(元):" + actualSum ).execute(null);
        new RemotePrintTextAction(printer,contentBundle,"------------------------------------" ).execute(null);

        // Holds only a height of 200 and center alignment; the order number is passed alongside as
        // the content for RemotePrintBundleAction.
        Bundle qrBitmap = new Bundle();
        qrBitmap.putInt("height", 200);
        qrBitmap.putString("align", "center");
        new RemotePrintBundleAction(printer,qrBitmap,orderNo).execute(null);

        // The time is taken when this line is built, after all earlier lines were executed, not
        // when the call began.
        String currTime = dateFormat.format(new Date());

        new RemotePrintTextAction(printer,contentBundle,"时间:" + currTime ).execute(null);

        // Created last, after every print action of this receipt. onError replies through
        // reportPrintStatus and onFinish with the success array; each callback sends its own
        // reply.
        new RemotePrintListenerAction(printer, new PrinterListener.Stub() {
            @Override
            public void onError(int error, String msg) {
                reportPrintStatus(error);
            }

            @Override
            public void onFinish() {
                JSONArray argArray = new JSONArray();

                // The null first slot means no error, and the SUCCESS code follows in the second
                // slot, matching the shape used by PrintService.
                argArray.put(null);
                argArray.put(replier.errorToJson(EntryMode.ResultCode.SUCCESS));

                Log.d("dbg_print:", "succ rsp_json:" + argArray.toString());

                replier.sendCallback(argArray);
            }
        }).execute(null);


    }
}
