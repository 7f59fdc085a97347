/*
 * Turns a bill JSON object into a text print script and submits it through PrintScriptAction,
 * reporting the outcome to the JavaScript side through the callback given at construction.
 * printTradeReceipt builds the script with buildReceiptText, then attaches a PrinterListener whose
 * onError or onFinish sends a JSONArray to that callback. The date formatter is static and shared
 * by all instances, while the callback is held per instance.
 */
package com.pax.abcsdk.receipt;

import com.pax.abcsdk.service.print.PrintScriptAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.print.PrintService;
import com.zacloud.deviceservice.aidl.PrinterListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptPrinter implements PrintService {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Receives every print result, success or failure; in the shown code it is assigned only in
     * the constructor.
     */
    private JsCallbackContext callback;

    public ReceiptPrinter(JsCallbackContext callback) {
        this.callback = callback;
    }

    /**
     * Print results come back only through callback, not through the return value. A JSONException
     * here arises while building the script, for example when a required key is missing, and then
     * nothing is printed.
     */
    @Override
    public void printTradeReceipt(JSONObject billInfo) throws ActionException, JSONException {
        String script = buildReceiptText(billInfo);
        new PrintScriptAction(script, new HashMap<>(),
                new PrinterListener.Stub() {
                    @Override
                    public void onError(int error) {
                        EntryMode.ResultCode resCode;
                        // Maps the printer's numeric error onto a result code: 2 becomes
                        // BIZ_PRINT_OUT_PAPER, and any value outside 1 to 4, such as 0 or 7, falls
                        // to BIZ_PRINT_UNKNOW.
                        switch (error) {
                            case 1:
                                resCode = EntryMode.ResultCode.BIZ_PRINT_DATA_ACCESS;
                                break;
                            case 2:
                                resCode = EntryMode.ResultCode.BIZ_PRINT_OUT_PAPER;
                                break;
                            case 3:
                                resCode = EntryMode.ResultCode.BIZ_PRINT_HIGH_TEMPERATURE;
                                break;
                            case 4:
                                resCode = EntryMode.ResultCode.BIZ_PRINT_BUSY;
                                break;
                            default:
                                resCode = EntryMode.ResultCode.BIZ_PRINT_UNKNOW;
                                break;
                        }
                        // Failure sends a one-element array holding the error JSON, whereas
                        // success sends two elements with null first and the result object second.
                        JSONArray val = new JSONArray();
                        val.put(callback.errorToJson(resCode));
                        callback.sendCallback(val);
                    }

                    @Override
                    public void onFinish() {
                        JSONArray val = new JSONArray();
                        val.put(null);
                        JSONObject obj = new JSONObject();
                        // put with these non-null literal keys and string values cannot fail; the
                        // catch only prints a stack trace, and the object is still sent.
                        try {
                            obj.put("code", "0000");
                            obj.put("msg", "打印成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        val.put(obj);
                        callback.sendCallback(val);
                    }
                }).dispatch(null);

    }

    /**
     * Every value read with getString or getJSONArray must be present, otherwise JSONException
     * aborts the build before anything is printed. Values are inserted verbatim, so a value
     * containing a newline would start a new script line.
     */
    private String buildReceiptText(JSONObject billInfo) throws JSONException {
        StringBuilder builder = new StringBuilder();
        String merName = billInfo.getString("merName");
        String orderNo = billInfo.getString("orderNo");
        String userName = billInfo.getString("userName");
        JSONArray goodsInfos = billInfo.getJSONArray("goodsInfo");

        // Header: script settings first, then the merchant name centred, then the order number and
        // cashier on one left-aligned line.
        builder.append("!hz n\n");
        builder.append("!asc n\n");
        builder.append("!gray 10\n");
        builder.append("*text c " + merName + " \n");
        builder.append("*text l 订单:" + orderNo + "  收款员:" + userName + "\n");

        // Each dashed divider is printed after "!asc s" and followed by "!asc n", so the text
        // after it returns to the setting used for item lines.
        builder.append("!asc s\n");
        builder.append("*text c ---------------------------------\n");
        builder.append("!asc n\n");

        // An empty goodsInfo array skips straight to the totals. Two items give two name, price
        // and amount blocks, each closed by its own divider.
        if (goodsInfos != null && goodsInfos.length() > 0) {
            for (int i = 0; i < goodsInfos.length(); ++i) {
                JSONObject goodsInfo = goodsInfos.getJSONObject(i);
                if (goodsInfo != null) {
                    String goodsName = goodsInfo.getString("goodsName");
                    String count = goodsInfo.getString("count");
                    String price = goodsInfo.getString("price");
                    String subtotal = goodsInfo.getString("subtotal");

                    builder.append("*text l 品名:" + goodsName + "\n");
                    builder.append("*text l 单价:" + price + "  数量:" + count + "\n");
                    builder.append("*text l 金额:" + subtotal + "\n");

                    builder.append("!asc s\n");
                    builder.append("*text c ---------------------------------\n");
                    builder.append("!asc n\n");
                }
            }
        }

        // Totals are read only after the item loop, so a missing total key fails late but still
        // before anything is printed.
        String totalCount = billInfo.getString("totalcount");
        String transType = billInfo.getString("transType");
        String totalSum = billInfo.getString("totalSum");
        String actualSum = billInfo.getString("actualSum");

        builder.append("*text l 总件数:" + totalCount + "  交易方式:" + transType + "\n");
        builder.append("*text l 总金额(元):" + totalSum + "\n");
        builder.append("*text l 实收金额(元):" + actualSum + "\n");

        builder.append("!asc s\n");
        builder.append("*text c ----------------------------------\n");

        // The order number appears twice: once as text in the header and once here as the centred
        // QR code payload.
        builder.append("*qrcode c " + orderNo + "\n");

        builder.append("!asc n\n");
        // The time is taken when the script is built, not from billInfo.
        builder.append("*text l 时间:" + dateFormat.format(new Date()) + "\n");

        // Ends the script; it is appended without a trailing newline.
        builder.append("!CHINAPNRPRNOVER");

        return builder.toString();

    }
}
