/*
 * Prints a sale receipt on a printer reached through an AIDL listener. buildReceipt turns the sale
 * JSON into a newline-separated command script: header, per-item blocks, totals, a QR code of the
 * order number, the current time and an end marker. PrintScriptAction runs that script. Its
 * listener reports the outcome to the JS bridge as a callback array.
 */
package com.pax.pnrsdk.print;

import android.graphics.Bitmap;

import com.selrelia.aidl.printer.AidlPrinterListener;
import com.pax.pnrsdk.a.print.PrintScriptAction;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.print.PrintService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AidlReceiptPrinter implements PrintService {

    /**
     * Bridge context that receives the print result from the listener.
     */
    private JsCallbackContext sdkService;

    public AidlReceiptPrinter(JsCallbackContext sdkService) {
        this.sdkService = sdkService;
    }

    /**
     * The whole script is built before PrintScriptAction is created, so a missing JSON key throws
     * JSONException to the caller and nothing is sent to the printer. An empty bitmap map is
     * passed.
     */
    @Override
    public void printTradeReceipt(final JSONObject content) throws ActionException, JSONException {
        String printData = buildReceipt(content);

        new PrintScriptAction(printData, new HashMap<String, Bitmap>(), new AidlPrinterListener.Stub() {
            @Override
            public void onError(int error, String msg) {
                ResultCode resultCode;
                // Listener codes 1 to 4 map to data access, out of paper, high temperature and
                // busy; any other code maps to BIZ_PRINT_UNKNOW. The callback holds only that
                // error object.
                switch (error) {
                    case 1:
                        resultCode = ResultCode.BIZ_PRINT_DATA_ACCESS;
                        break;
                    case 2:
                        resultCode = ResultCode.BIZ_PRINT_OUT_PAPER;
                        break;
                    case 3:
                        resultCode = ResultCode.BIZ_PRINT_HIGH_TEMPERATURE;
                        break;
                    case 4:
                        resultCode = ResultCode.BIZ_PRINT_BUSY;
                        break;
                        default:
                            resultCode = ResultCode.BIZ_PRINT_UNKNOW;
                }

                JSONArray resultArray = new JSONArray();
                resultArray.put(sdkService.errorToJson(resultCode));
                sdkService.sendCallback(resultArray);
            }

            @Override
            public void onFinish() {
                // Success is reported as a two-element array: null first, then the SUCCESS object.
                JSONArray resultArray = new JSONArray();
                resultArray.put(null);
                resultArray.put(sdkService.errorToJson(ResultCode.SUCCESS));
                sdkService.sendCallback(resultArray);
            }
        }).execute(null);
    }

    /**
     * Shared formatter for the footer time, in year-month-day 24-hour form with seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each getString or getJSONArray throws JSONException when its key is missing. Every command
     * ends with "\n" except the final end marker.
     */
    private String buildReceipt(JSONObject content) throws JSONException {
        StringBuilder builder = new StringBuilder();
        String merchantName = content.getString("merName");
        String orderNumber = content.getString("orderNo");
        String merchantOp = content.getString("userName");
        JSONArray goodsInfo = content.getJSONArray("goodsInfo");

        // Header settings are written before any text so they apply to the whole receipt.
        builder.append("!hz n").append("\n");
        builder.append("!asc n").append("\n");
        //灰度
        builder.append("!gray 10").append("\n");

        //以下为居中打印
        builder.append("*text c " + merchantName + " ").append("\n");
        //以下为左对齐
        builder.append("*text l " + "订单:" + orderNumber + "  " + "收款员:" + merchantOp).append("\n");

        //以下为英文字号
        builder.append("!asc s").append("\n");
        builder.append("*text c " + "--------------------------------------").append("\n");


        // Restores the "n" setting after the small-size separator so the item text prints at the
        // normal size.
        builder.append("!asc n").append("\n");

        // An empty goodsInfo array adds no item blocks. Each item adds three text lines followed
        // by a small-size separator and a switch back to "n".
        if (goodsInfo != null && goodsInfo.length() > 0) {
            for (int i = 0; i < goodsInfo.length(); i++) {
                JSONObject goodsObj = goodsInfo.getJSONObject(i);
                if (goodsObj != null) {
                    String goodsName = goodsObj.getString("goodsName");
                    String count = goodsObj.getString("count");
                    String itemPrice = goodsObj.getString("price");
                    String itemAmount = goodsObj.getString("subtotal");
                    //以下为左对齐
                    builder.append("*text l " + "品名:" + goodsName).append("\n");
                    builder.append("*text l " + "单价:" + itemPrice + "  " + "数量:" + count).append("\n");
                    builder.append("*text l " + "金额:" + itemAmount).append("\n");
                    //以下为英文字号
                    builder.append("!asc s").append("\n");
                    builder.append("*text c " + "--------------------------------------").append("\n");
                    builder.append("!asc n").append("\n");
                }
            }
        }

        // Totals are read after the item loop. A missing total key still throws before anything is
        // printed, because the script is only handed over after buildReceipt returns.
        String totalCount = content.getString("totalcount");
        String transType = content.getString("transType");
        String totalSum = content.getString("totalSum");
        String actualSum = content.getString("actualSum");

        //以下为左对齐
        builder.append("*text l " + "总件数:" + totalCount + "  " + "交易方式:" + transType).append("\n");
        builder.append("*text l " + "总金额(元):" + totalSum).append("\n");
        builder.append("*text l " + "实收金额(元):" + actualSum).append("\n");

        //以下为英文字号
        builder.append("!asc s").append("\n");
        builder.append("*text c " + "--------------------------------------").append("\n");


        //以下为二维码，居中打印
        builder.append("*qrcode c " + orderNumber).append("\n");

        // The QR code above encodes orderNumber; the size resets to "n" for the time line.
        builder.append("!asc n").append("\n");

        //以下为左对齐
        builder.append("*text l " + "时间:" + dateFormat.format(new Date())).append("\n");

        //结束标志
        builder.append("!CHINAPNRPRNOVER");

        // The end marker "!CHINAPNRPRNOVER" is the last thing in the script.
        return builder.toString();

    }
}
