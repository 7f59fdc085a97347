/*
 * Prints a sale receipt on the terminal printer as a fixed sequence of printer actions. It
 * initialises the printer and sets fonts. It centres the merchant name with calcPadding and prints
 * the order, item and total lines. It then prints a QR bitmap of the order number and the time,
 * and feeds paper. Separator length, line width in bytes and QR indent depend on whether the web
 * view's context is in portrait. StartPrintCallbackAction comes last, and its return code is
 * turned into a success callback or, through reportError, a mapped error.
 */
package com.pax.pnrsdk.print;

import android.graphics.Bitmap;
import android.util.Log;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.invoicing.util.DisplayUtil;
import com.pax.invoicing.util.QrCodeUtil;
import com.pax.pnrsdk.core.printer.PrintBitmapAction;
import com.pax.pnrsdk.core.printer.PrintInitAction;
import com.pax.pnrsdk.core.printer.PrintStartCallback;
import com.pax.pnrsdk.core.printer.PrintStrAction;
import com.pax.pnrsdk.core.printer.PaperStepAction;
import com.pax.pnrsdk.core.printer.SetFontAction;
import com.pax.pnrsdk.core.printer.SetLeftIndentAction;
import com.pax.pnrsdk.core.printer.StartPrintCallbackAction;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.print.PrintService;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaxReceiptPrinter implements PrintService{
    /**
     * Tag for the success log line written in onStarted.
     */
    private static final String logTag = "PaxPrintService";
    private JsCallbackContext sdkService;

    public PaxReceiptPrinter(JsCallbackContext sdkService) {
        this.sdkService = sdkService;
    }

    /**
     * Translates a non-zero start code into a ResultCode: 1 busy, 2 out of paper, 3 and 254 both
     * data access, 8 high temperature, 9 low voltage, anything else unknown. It sends a
     * single-element array.
     */
    private void reportError(int error) {
        JSONArray resultArray = new JSONArray();
        ResultCode result;
        switch (error){
            case 1:
                result = ResultCode.BIZ_PRINT_BUSY;
                break;
            case 2:
                result = ResultCode.BIZ_PRINT_OUT_PAPER;
                break;
            case 3:
                result = ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            case 8:
                result = ResultCode.BIZ_PRINT_HIGH_TEMPERATURE;
                break;
            case 254:
                result = ResultCode.BIZ_PRINT_DATA_ACCESS;
                break;
            case 9:
                result = ResultCode.BIZ_PRINT_VOLTAGE_LOW;
                break;
            default:
                result = ResultCode.BIZ_PRINT_UNKNOW;
        }
        JSONObject jsonObject = sdkService.errorToJson(result);
        resultArray.put(jsonObject);
        sdkService.sendCallback(resultArray);
    }

    /**
     * Shared formatter for the time line, in year-month-day 24-hour form with seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Required keys are read with getString, so a missing key throws JSONException before any
     * printer action runs. Later keys are read only after the item lines, so a missing total key
     * throws mid-sequence.
     */
    @Override
    public void printTradeReceipt(JSONObject content) throws ActionException, JSONException {
        String merchantName = content.getString("merName");//必传
        String orderNumber = content.getString("orderNo");//必传
        String merchantOp = content.getString("userName");//必传
        JSONArray goodsInfo = content.getJSONArray("goodsInfo");

        // Initialisation comes first so the font and indent settings that follow are applied on
        // top of it.
        new PrintInitAction().execute(null);

        new SetFontAction(EFontTypeAscii.FONT_16_32, EFontTypeExtCode.FONT_32_32).execute(null);

        String line_str;
        int line_length;
        int leftIndent;

        // Portrait allows 24 bytes of name width, prints 32 dashes and indents the QR code 80.
        // Landscape allows 36 bytes, prints 36 dashes and indents it 175.
        if(DisplayUtil.isPortrait(sdkService.getWebView().getContext())) {
            line_str = "--------------------------------";

            line_length = 24;

            leftIndent = 80;
        } else {
            line_str = "------------------------------------";
            line_length = 36;
            leftIndent = 175;
        }

        // For a 4-byte GBK name in portrait, (24*16 - 4*16) * 0.5 gives an indent of 160.
        int leftIndent_name = calcPadding(merchantName,16,line_length);

        new SetLeftIndentAction(leftIndent_name).execute(null);
        new PrintStrAction(merchantName + "\n", null).execute(null);


        // The indent is reset so every line after the name starts at the left margin.
        new SetLeftIndentAction(0).execute(null);

        // Smaller fonts are used for the body; the paper step separates the name from the order
        // line.
        new SetFontAction(EFontTypeAscii.FONT_16_24, EFontTypeExtCode.FONT_24_24).execute(null);
        new PaperStepAction(30).execute(null);


        new PrintStrAction("订单:" + orderNumber + " " + "收银员:" + merchantOp + "\n", null).execute(null);

        new PrintStrAction(line_str + "\n", null).execute(null);


        // An empty goodsInfo array prints no item lines. Each item prints name, unit price with
        // quantity, and amount, with no separator between items.
        if (goodsInfo != null && goodsInfo.length() > 0) {
            for (int i = 0; i < goodsInfo.length(); i++) {
                JSONObject goodsObj = goodsInfo.getJSONObject(i);
                if (goodsObj != null) {
                    String goodsName = goodsObj.getString("goodsName");
                    String count = goodsObj.getString("count");
                    String itemPrice = goodsObj.getString("price");
                    String itemAmount = goodsObj.getString("subtotal");
                    new PrintStrAction("品名:" + goodsName + "\n", null).execute(null);
                    new PrintStrAction("单价:" + itemPrice + "  " + "数量:" + count + "\n", null).execute(null);
                    new PrintStrAction("金额:" + itemAmount + "\n", null).execute(null);
                }
            }
        }

        String totalCount = content.getString("totalcount");
        String transType = content.getString("transType");
        String totalSum = content.getString("totalSum");
        String actualSum = content.getString("actualSum");

        new PrintStrAction("总件数:" + totalCount + "  " + "交易方式:" + transType + "\n", null).execute(null);
        new PrintStrAction("总金额(元):" + totalSum + "\n", null).execute(null);
        new PrintStrAction("实收金额(元):" + actualSum + "\n", null).execute(null);

        new PrintStrAction(line_str + "\n", null).execute(null);

        // The indent places the 200x200 QR bitmap of orderNumber for the current orientation.
        new SetLeftIndentAction(leftIndent).execute(null);
        Bitmap bitmap = QrCodeUtil.createQrCode(orderNumber,200,200);
        new PrintBitmapAction(bitmap).execute(null);

        // The indent goes back to 0 so the time line is not shifted by the QR indent.
        new SetLeftIndentAction(0).execute(null);
        String timeSection = dateFormat.format(new Date());
        new PrintStrAction("时间:" + timeSection + "\n", null).execute(null);

        // The final 200-step feed pushes the printed content out before the job starts.
        new PaperStepAction(200).execute(null);

        // The job starts here. onStarted gets the return code: 0 sends [null, SUCCESS], and any
        // other value goes to reportError.
        new StartPrintCallbackAction(new PrintStartCallback() {
            @Override
            public void onStarted(int retCode) {
                if (retCode != 0) {
                    reportError(retCode);
                } else {
                    Log.i(logTag,"print ret:"+ retCode);
                    JSONArray resultArray = new JSONArray();
                    resultArray.put(null);
                    resultArray.put(sdkService.errorToJson(ResultCode.SUCCESS));
                    sdkService.sendCallback(resultArray);
                }
            }
        }).execute(null);
    }

    // Left padding that centres the name; 0 when the GBK byte width exceeds the line
    private int calcPadding(String merchantName, int charts_width, int maxChars){
        // The width is the GBK byte count, so a two-character Chinese name counts as 4. In
        // landscape it gives (36*16 - 4*16) * 0.5 = 256.
        int nameWidth;
        try {
            nameWidth = merchantName.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Setting the width just past maxChars forces the padding to 0 when GBK is
            // unavailable.
            nameWidth = maxChars + 1;
        }

        int left_padding = 0;
        if(nameWidth <= maxChars){
            // The free space times charts_width is halved so the name sits in the middle of the
            // line.
            left_padding = (int)maxChars * charts_width - nameWidth * charts_width;
            left_padding = (int) (left_padding*0.5);
        }
        return left_padding;
    }
}
