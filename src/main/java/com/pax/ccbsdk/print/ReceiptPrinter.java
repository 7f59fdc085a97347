/*
 * Turns a JSON bill into a text print script and hands it to PrintScriptAction along with a
 * listener. The listener answers the page once, through the JsCallbackContext given at
 * construction. The script is built in full before anything is sent to the printer, so a missing
 * bill field fails the call with no partial print.
 */
package com.pax.ccbsdk.print;

import android.util.Log;

import com.pax.ccbsdk.action.print.PrintScriptAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.print.PrintService;
import com.symetor.deviceservice.aidl.printer.OnPrintListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints the trade receipt on the device service's printer: the bill becomes a print script that
 * PrintScriptAction runs. The page gets [null, {code, message}] once printed, [error] otherwise.
 */
public class ReceiptPrinter implements PrintService {
    /**
     * Tag for the Log.e line in onError.
     */
    private static final String TAG = "CcbReceiptPrinter";
    private static final String SEPARATOR = "*text c --------------------------------\n";

    /**
     * Every call to printTradeReceipt answers through this one context.
     */
    private JsCallbackContext callback;

    public ReceiptPrinter(JsCallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public void printTradeReceipt(JSONObject billInfo) throws ActionException, JSONException {
        // A missing field throws JSONException here, before anything reaches the printer.
        String script = buildScript(billInfo);
        // No print parameters are passed: the map is new and empty.
        new PrintScriptAction(script, new HashMap<>(), new OnPrintListener.Stub() {
            @Override
            public void onFinish() {
                JSONArray val = new JSONArray();
                val.put(null);
                val.put(callback.errorToJson(EntryMode.ResultCode.SUCCESS));
                callback.sendCallback(val);
            }

            @Override
            public void onError(int error) {
                // The printer's error number only goes to the log. The page always gets
                // BIZ_PRINT_UNKNOW, so it cannot tell one printer failure from another.
                Log.e(TAG, "print error " + error);
                JSONArray val = new JSONArray();
                val.put(callback.errorToJson(EntryMode.ResultCode.BIZ_PRINT_UNKNOW));
                callback.sendCallback(val);
            }
        }).dispatch(null);
    }

    /**
     * One script line per printed line: "!gray n", "*text l|c text", "*qrcode c text", and
     * "!CHINAPNRPRNOVER" to feed the paper out.
     */
    private String buildScript(JSONObject billInfo) throws JSONException {
        // A bill with two goods gives 21 script lines: 4 header lines, 5 per item, 3 total lines,
        // a separator, the QR code, the time and the end command.
        StringBuilder script = new StringBuilder("!gray 10\n");
        script.append("*text c ").append(billInfo.getString("merName")).append('\n');
        script.append("*text l 订单:").append(billInfo.getString("orderNo"))
                .append("  收款员:").append(billInfo.getString("userName")).append('\n');
        script.append(SEPARATOR);
        // An empty goodsInfo array prints no item blocks but still prints the totals. getString
        // also accepts numeric JSON values by converting them to text.
        JSONArray goods = billInfo.getJSONArray("goodsInfo");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            script.append("*text l 品名:").append(item.getString("goodsName")).append('\n');
            script.append("*text l 单价:").append(item.getString("price"))
                    .append("  数量:").append(item.getString("count")).append('\n');
            script.append("*text l 金额:").append(item.getString("subtotal")).append('\n');
            script.append(SEPARATOR);
        }
        script.append("*text l 总件数:").append(billInfo.getString("totalcount"))
                .append("  交易方式:").append(billInfo.getString("transType")).append('\n');
        script.append("*text l 总金额(元):").append(billInfo.getString("totalSum")).append('\n');
        script.append("*text l 实收金额(元):").append(billInfo.getString("actualSum")).append('\n');
        script.append(SEPARATOR);
        // The QR code carries the order number.
        script.append("*qrcode c ").append(billInfo.getString("orderNo")).append('\n');
        // Stamped with the terminal's clock and default time zone when the script is built, not
        // when printing finishes.
        script.append("*text l 时间:")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append('\n');
        // No newline follows this last command.
        script.append("!CHINAPNRPRNOVER");
        return script.toString();
    }
}
