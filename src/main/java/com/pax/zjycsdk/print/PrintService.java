/*
 * Prints the same trade receipt through local printer actions that set font, line step and left
 * indent around each block of text. printTradeReceipt reads the params and picks the separator,
 * line width and bitmap indent from the screen orientation. It then centers the merchant name with
 * computePadding and finishes with a PrintStartAction. The JS reply comes only from that action's
 * callback: ret 0 gives success, and any other value goes through reportPrintStatus.
 */
package com.pax.zjycsdk.print;

import android.graphics.Bitmap;
import android.util.Log;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.invoicing.util.DisplayUtil;
import com.pax.invoicing.util.QrCodeUtil;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.zjycsdk.printer.PrintBitmapAction;
import com.pax.zjycsdk.printer.PrintFontAction;
import com.pax.zjycsdk.printer.PrintInitAction;
import com.pax.zjycsdk.printer.PrintLeftIndentAction;
import com.pax.zjycsdk.printer.PrintStartAction;
import com.pax.zjycsdk.printer.PrintStartCallback;
import com.pax.zjycsdk.printer.PrintStepAction;
import com.pax.zjycsdk.printer.PrintStrAction;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintService implements com.pax.sdk.service.print.PrintService {

    /**
     * Besides sending replies, it supplies the WebView context used for the orientation check.
     */
    private JsCallbackContext replier;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PrintService(JsCallbackContext replier) {
        this.replier = replier;
    }

    /**
     * Same mapping as in PrintAidlService: 3 and 254 both give BIZ_PRINT_DATA_ACCESS, and unlisted
     * values such as 5 give BIZ_PRINT_UNKNOW. Here the number is the nonzero ret passed to
     * PrintStartCallback.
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

        argArray.put(replier.errorToJson(code));

        replier.sendCallback(argArray);
    }

    private static final String TAG = "ZjycE800PrintService";

    @Override
    public void printTradeReceipt(JSONObject params) throws ActionException, JSONException {
        /* 参数解析 */
        String merName = params.getString("merName");
        // Optional: if reading it throws, the exception is logged and the address line prints with
        // an empty value. The other required keys throw JSONException out of the method.
        String merAddress = "";
        try {
            merAddress = params.getString("merAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String orderNo = params.getString("orderNo");
        String userName = params.getString("userName");


        //商品详细信息
        JSONArray goodsInfo = params.getJSONArray("goodsInfo");

        // Init is executed before every font, step and indent action that follows. The 16x32 ASCII
        // and 32x32 extended font is used only for the merchant name.
        new PrintInitAction().execute(null);
        new PrintFontAction(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_32_32).execute(null);

        int maxLengthPerLine;
        String separator;
        int imgLeftIndent;

        //选择分隔线、每行字符数和二维码缩进
        if (DisplayUtil.isPortrait(replier.getWebView().getContext())) {
            // Portrait gives a 32-dash separator, 24 as the line width for centering and 80 as the
            // bitmap indent. Landscape gives 36 dashes, 36 and 175.
            separator = "--------------------------------";
            maxLengthPerLine = 24;
            imgLeftIndent = 80;
        } else {
            separator = "------------------------------------";
            maxLengthPerLine = 36;
            imgLeftIndent = 175;
        }

        new PrintStepAction(0x08).execute(null);

        //是否需要居中
        int leftIndent = computePadding(merName, 16, maxLengthPerLine);

        // The indent comes from the name's GBK length at font size 16. For example, a 4-character
        // Chinese name in portrait is 8 bytes, giving (24*16 - 8*16)/2 = 128. It is reset to 0
        // right after the name so later lines start at the margin.
        new PrintLeftIndentAction(leftIndent).execute(null);

        new PrintStrAction(merName + "\n", null).execute(null);

        new PrintLeftIndentAction(0).execute(null);

        // The smaller 16x24 ASCII and 24x24 extended font applies to all remaining text.
        new PrintFontAction(EFontTypeAscii.FONT_16_24, EFontTypeExtCode.FONT_24_24).execute(null);
        new PrintStepAction(0x21).execute(null);

        new PrintStrAction("经营地址:" + merAddress + "\n", null).execute(null);
        new PrintStrAction("订单:" + orderNo + " 收银员:" + userName + "\n", null).execute(null);
        new PrintStrAction(separator + "\n", null).execute(null);
        // An empty goods array prints no item lines. Each object yields name, price with count,
        // and subtotal lines.
        if (goodsInfo != null && goodsInfo.length() > 0) {
            for (int i = 0; i < goodsInfo.length(); i++) {
                JSONObject goodsInfoObj = goodsInfo.getJSONObject(i);

                if (goodsInfoObj != null) {
                    String goodsName = goodsInfoObj.getString("goodsName");

                    String count = goodsInfoObj.getString("count");
                    String price = goodsInfoObj.getString("price");
                    String subtotal = goodsInfoObj.getString("subtotal");

                    new PrintStrAction("品名:" + goodsName + "\n", null).execute(null);
                    new PrintStrAction("单价:" + price + "  数量:" + count + "\n", null).execute(null);
                    new PrintStrAction("金额:" + subtotal + "\n", null).execute(null);
                }
            }
        }

        // Read only after the goods lines were executed, so a missing key throws after part of the
        // receipt's actions have run and before PrintStartAction.
        String totalcount = params.getString("totalcount");
        String transType = params.getString("transType");
        String totalSum = params.getString("totalSum");
        String actualSum = params.getString("actualSum");

        new PrintStrAction("总件数:" + totalcount + "  交易方式:" + transType + "\n", null).execute(null);
        new PrintStrAction("总金额(元):" + totalSum + "\n", null).execute(null);
        new PrintStrAction("实收金额(元):" + actualSum + "\n", null).execute(null);
        new PrintStrAction(separator + "\n", null).execute(null);

        // The bitmap is indented by the orientation-dependent amount, and the indent is reset to 0
        // afterwards so the time line is not shifted.
        new PrintLeftIndentAction(imgLeftIndent).execute(null);
        // Built from orderNo at 200 by 200 by QrCodeUtil.createQrCode.
        Bitmap bmp = QrCodeUtil.createQrCode(orderNo, 200, 200);
        new PrintBitmapAction(bmp).execute(null);
        new PrintLeftIndentAction(0).execute(null);

        String currTime = dateFormat.format(new Date());

        new PrintStrAction("时间:" + currTime + "\n", null).execute(null);

        new PrintStepAction(200).execute(null);

        PrintStartCallback printStartCallback = new PrintStartCallback() {
            @Override
            public void onStarted(int ret) {
                // A nonzero ret sends only the mapped error and returns, so the success reply
                // below goes out only for ret 0.
                if(ret != 0){
                    reportPrintStatus(ret);
                    return;
                }

                Log.i(TAG, "print ret:" + ret);



                JSONArray argArray = new JSONArray();

                argArray.put(null);
                argArray.put(replier.errorToJson(EntryMode.ResultCode.SUCCESS));

                replier.sendCallback(argArray);
            }
        };

        // Executed after every layout and text action; its callback is the only place this
        // method's reply is sent from.
        new PrintStartAction(printStartCallback).execute(null);

    }

    /**
     * Returns a left indent that centers str. It counts GBK bytes as character cells (two for a
     * common Chinese character, one for ASCII), multiplies the free cells by fontSize and halves
     * the result. An empty string gets total*fontSize/2, e.g. 192 for 24 and 16. If GBK is
     * unsupported, consumedPixels becomes total + 1, so the result is 0.
     */
    private int computePadding(String str, int fontSize, int total) {
        int consumedPixels;
        try {
            consumedPixels = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            consumedPixels = total + 1;
        }

        // Only a string longer than total gets 0 here. A string of exactly total bytes also yields
        // 0, but through the formula.
        if (consumedPixels > total) return 0;
        else {
            return (total * fontSize - consumedPixels * fontSize) / 2;
        }
    }
}
