/*
 * Prints a trade receipt from a JSON request received over the JavaScript bridge, then reports the
 * printer result through JsCallbackContext. printTradeReceipt dispatches a fixed sequence of print
 * actions, each of which runs at once on the printer shared through MainAction: init, font,
 * centred merchant name, order line, goods, totals, a QR code of the order number, the time, a
 * feed, and finally start. Only the start status produces a callback; an ActionException from an
 * earlier step propagates and sends none.
 */
package com.pax.paxsdk.service.biz.print;

import android.graphics.Bitmap;
import android.util.Log;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.invoicing.util.DisplayUtil;
import com.pax.invoicing.util.QrCodeUtil;
import com.pax.paxsdk.action.print.FeedAction;
import com.pax.paxsdk.action.print.FontSetAction;
import com.pax.paxsdk.action.print.LeftIndentAction;
import com.pax.paxsdk.action.print.PrintBitmapAction;
import com.pax.paxsdk.action.print.PrintInitAction;
import com.pax.paxsdk.action.print.PrintStartAction;
import com.pax.paxsdk.action.print.PrintStartCallback;
import com.pax.paxsdk.action.print.PrintTextAction;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PAX print interface implementation
 */
public class PrintService implements com.pax.sdk.service.print.PrintService {

    private static final String TAG = "PaxPrintService";
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private JsCallbackContext sdk;

    public PrintService(JsCallbackContext sdkService) {
        this.sdk = sdkService;
    }

    /**
     * Maps a non-zero start status to a ResultCode and sends that code as the only array element,
     * whereas success sends null first and the code second. For example, 2 gives
     * BIZ_PRINT_OUT_PAPER, 3 and 254 both give BIZ_PRINT_DATA_ACCESS, and 4 or any unlisted value
     * such as 5 gives BIZ_PRINT_UNKNOW.
     */
    private void reportStatus(int errCode) {
        ResultCode code;
        switch (errCode) {
            case 1:
                code = ResultCode.BIZ_PRINT_BUSY;
                break;
            case 2:
                code = ResultCode.BIZ_PRINT_OUT_PAPER;
                break;
            case 3:
                code = ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            case 4:
                code = ResultCode.BIZ_PRINT_UNKNOW;
                break;
            case 8:
                code = ResultCode.BIZ_PRINT_HIGH_TEMPERATURE;
                break;
            case 9:
                code = ResultCode.BIZ_PRINT_VOLTAGE_LOW;
                break;
            case 254:
                code = ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            default:
                code = ResultCode.BIZ_PRINT_UNKNOW;
                break;
        }
        JSONArray arr = new JSONArray();
         arr.put(sdk.errorToJson(code));
        sdk.sendCallback(arr);
    }

    @Override
    public void printTradeReceipt(JSONObject args) throws ActionException, JSONException {

        // A missing key makes these getters throw JSONException before anything prints; the totals
        // keys are read later, so a missing one there aborts after earlier actions have already
        // run.
        String magName = args.getString("merName");
        String orderNo = args.getString("orderNo");
        String userName = args.getString("userName");
        JSONArray goodsInfo = args.getJSONArray("goodsInfo");

        // Passing null as the action string is fine here because none of these actions reads it.
        new PrintInitAction().dispatch(null);
        new FontSetAction(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_32_32).dispatch(null);

        String splitLine;
        final int ASCII_16_24_WIDTH = 16;
        final int MAX_CHAR_PER_LINE;
        final int QRCODE_MAX_STYLE;
        // Portrait allows 24 characters per line and places the QR code at indent 80; otherwise
        // the limit is 36 characters and the indent is 175.
        if (DisplayUtil.isPortrait(sdk.getWebView().getContext())) {
            splitLine = "--------------------------------";
            MAX_CHAR_PER_LINE = 24;
            QRCODE_MAX_STYLE = 80;
        } else {
            splitLine = "------------------------------------";
            MAX_CHAR_PER_LINE = 36;
            QRCODE_MAX_STYLE = 175;
        }

        //打印商户名
        int leftPadding = computeCenterOffset(magName, ASCII_16_24_WIDTH, MAX_CHAR_PER_LINE);
        // The offset centres the name; for example, a 10-byte name in portrait gives (24*16 -
        // 10*16) / 2 = 112.
        new LeftIndentAction(leftPadding).dispatch(null);
        new PrintTextAction(magName + "\n", null).dispatch(null);

        // The indent is reset before the smaller font so the remaining text starts at the margin.
        new LeftIndentAction(0).dispatch(null);
        new FontSetAction(EFontTypeAscii.FONT_16_24, EFontTypeExtCode.FONT_24_24).dispatch(null);
        new FeedAction(30).dispatch(null);

        //打印订单信息
        new PrintTextAction("订单:"+orderNo+" 收银员:"+userName+"\n", null).dispatch(null);

        //打印分割线
        new PrintTextAction(splitLine+"\n", null).dispatch(null);

        // Null entries are skipped, and each item prints three lines: the name, the unit price
        // with the count, and the amount.
        if (goodsInfo != null && goodsInfo.length() > 0) {
            JSONObject obj;
            for (int i=0; i<goodsInfo.length(); i++) {
                obj = goodsInfo.getJSONObject(i);
                if (obj == null) {
                    continue;
                }
                String goodsName = obj.getString("goodsName");
                String count = obj.getString("count");
                String price = obj.getString("price");
                String subtotal = obj.getString("subtotal");
                new PrintTextAction("品名:"+goodsName + "\n", null).dispatch(null);
                new PrintTextAction("单价:"+price + "  数量:"+count + "\n", null).dispatch(null);
                new PrintTextAction("金额:"+subtotal+"\n", null).dispatch(null);
            }
        }

        //打印结算信息
        String totalcount = args.getString("totalcount");
        String transType = args.getString("transType");
        String totalSum = args.getString("totalSum");
        String actualSum = args.getString("actualSum");
        new PrintTextAction("总件数:"+totalcount + "  交易方式:"+transType + "\n", null).dispatch(null);
        new PrintTextAction("总金额(元):"+totalSum + "\n", null).dispatch(null);
        new PrintTextAction("实收金额(元):"+actualSum + "\n", null).dispatch(null);
        new PrintTextAction(splitLine+"\n", null).dispatch(null);

        //打印二维码
        new LeftIndentAction(QRCODE_MAX_STYLE).dispatch(null);
        // The order number is encoded as a 200 by 200 bitmap, printed at the indent set above and
        // followed by a reset to 0.
        Bitmap bitmap = QrCodeUtil.createQrCode(orderNo, 200, 200);
        new PrintBitmapAction(bitmap).dispatch(null);
        new LeftIndentAction(0).dispatch(null);

        //打印交易时间
        String time = df.format(new Date());
        new PrintTextAction("时间:"+time + "\n", null).dispatch(null);

        new FeedAction(200).dispatch(null);

        // print result callback
        new PrintStartAction(new PrintStartCallback() {
            @Override
            public void onStarted(int ret) {
                // Zero means success and sends [null, SUCCESS]; any other status goes through
                // reportStatus.
                if (ret != 0) {
                    reportStatus(ret);
                } else {
                    Log.i(TAG, "print ret:"+ret);
                    JSONArray arr = new JSONArray();
                    arr.put(null);
                    arr.put(sdk.errorToJson(ResultCode.SUCCESS));
                    sdk.sendCallback(arr);
                }
            }
        }).dispatch(null);

    }

    /**
     * Returns the indent that centres str on a line of maxChars characters, each charWidth wide,
     * counting GBK bytes so that a Chinese character counts as two. A string longer than maxChars
     * bytes, such as 30 bytes in portrait, gets 0, and exactly maxChars bytes also gives (384 -
     * 384) / 2 = 0.
     */
    private int computeCenterOffset(String str, int charWidth, int maxChars) {

        int totalByte;
        try {
            totalByte = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            totalByte = maxChars+1; // treat as too long, so no indent is applied
        }
        if (totalByte > maxChars) {
            return 0;
        } else {
            return (maxChars*charWidth-totalByte*charWidth)/2;
        }
    }
}
