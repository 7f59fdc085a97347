/*
 * Runs payment trades on a terminal through the CcbTrans library and reports each outcome to a
 * JavaScript bridge callback. One shared instance holds that callback. init must run before
 * update, cancel, query or stop, because each of them takes its MainActivity from the callback's
 * WebView. Each of those four builds a request string with PaymentMessage and passes it to
 * startTradeBytes. An anonymous BytesCallback then splits the reply into hex fields, checks field
 * 0 for "00", decodes the fields it needs as GBK text and sends a JSON array back. start only
 * rewrites the payType inside the bundle and sends no trade.
 */
package com.pax.zjycsdk.b.bankcard;

import android.os.Bundle;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.paxsdk.paytype.PayType;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.pay.BundleService;
import com.pax.zjycsdk.constants.HexCodec;
import com.tortebex.mis.android.BytesCallback;
import com.tortebex.mis.trans.ccb.CcbTrans;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcomes reach the page through callback.sendCallback as a JSON array: [null, result] on success
 * and a one-element [error] array on any failure.
 */
public class E800PayService implements BundleService {
    private static final String TAG = "ZjycE800S300PayService";
    /**
     * Replaced on every init call. It stays null for an instance made only by getInstance, so the
     * trade methods need init to have run first.
     */
    private JsCallbackContext callback;
    private static final int MAX_FIELDS = 28;
    private static final String CHARSET = "GBK";
    /**
     * Created lazily by whichever of init or getInstance runs first. Both return this same object
     * after that.
     */
    private static E800PayService INSTANCE = null;
    String currentPayType = null;


    private E800PayService() {
    }

    private E800PayService(JsCallbackContext callback) {
        this.callback = callback;
    }

    /**
     * Creates the shared instance on the first call. Later calls keep that instance and only swap
     * in the new callback, so the most recent caller's callback receives all replies from then on.
     */
    public static E800PayService init(JsCallbackContext callback) {
        if (INSTANCE == null) {
            INSTANCE = new E800PayService(callback);
        } else {
            INSTANCE.callback = callback;
        }
        return INSTANCE;
    }

    /**
     * Returns the shared instance. If init has not run yet, it creates one with no callback.
     */
    public static E800PayService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new E800PayService();
        }
        return INSTANCE;
    }


    /**
     * Translates an entry-level pay method code held in the bundle's payType into the matching
     * PayType code and writes it back into the same bundle. An unrecognised code returns early and
     * leaves the bundle unchanged. The bundle must carry a payType, since the first equals call is
     * made on it.
     */
    @Override
    public void start(Bundle bundle) {
        String payType = bundle.getString("payType");
        if (payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            payType = PayType.BANK_CARD.getmCode();
        } else if (payType.equals(EntryMode.PayMethod.WECHAT.getmCode())) {
            payType = PayType.WECHAT.getmCode();
        } else if (payType.equals(EntryMode.PayMethod.ALIPAY.getmCode())) {
            payType = PayType.ALIPAY.getmCode();
        } else {
            return;
        }
        bundle.putString("payType", payType);
    }




    /**
     * Builds the code/message error object for a reply whose result code is not "00". With two or
     * more fields, field 0 and field 1 are decoded from hex as GBK text; with fewer, the default
     * code "0001" and the default failure text are kept. If decoding throws, both puts are skipped
     * and an empty object is returned.
     */
    private JSONObject parseError(String[] extraField) {


        JSONObject errorObj = new JSONObject();
        String code = "0001", message = "交易失败";
        try {
            if(extraField.length>1){
                code = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                message = new String(HexCodec.hexToBytes(extraField[1]), CHARSET);
            }

            errorObj.put("code", code);
            errorObj.put("message", message);


        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return errorObj;
    }


    /**
     * Picks the order code for query. "01" stays "01", any other non-null value ("02" and "03"
     * included) becomes "74", and null gives null. For example, payType "03" yields "74", which
     * later makes the query reply take its reference number from field 35.
     */
    private String mapChannelCode(String payType) {

        String channelCode = null;
        if (payType != null) {
            if (payType.equals("01")) {
                channelCode = "01";
            } else if (payType.equals("02")
                    || payType.equals("03")) {
                channelCode = "74";

            } else {
                channelCode = "74";
            }
        }

        return channelCode;
    }


    /**
     * Sends a trade with order code "02" against an original transaction, identified by its
     * voucher number, amount and reference number. The reply's voucher number and date-time are
     * reported back, without a reference number.
     */
    @Override
    public void update(Bundle bundle) {
        String oriVoucherNo = bundle.getString("oriVoucherNo");
        String payType = bundle.getString("payType");
        String oriRefNo = bundle.getString("oriRefNo");
        String amount = bundle.getString("amount");
        String refNo = "";
        // Where the original reference goes depends on payType. For "02" or "03" it moves into the
        // extra slot and the bank-code slot is blanked. For "01" it stays in the bank-code slot.
        // For any other value it is dropped from both.
        if ("03".equals(payType) || "02".equals(payType)) {
            refNo = oriRefNo;
            oriRefNo = "";
        } else if (!"01".equals(payType)) {
            oriRefNo = "";
        }

        String cancelReq = new PaymentMessage()
                .setOrderNo("02")
                .setCardFlag("1")
                .setTradeFlag("1")
                .setTerminalNo("")
                .setBatchNo("")
                .setAmount(amount)//金额
                .setTraceNo(oriVoucherNo)//原交易流水
                .setAuthCode("")
                .setBankCode(oriRefNo)//原交易交易参考号(refnum)
                .setCardNo("")
                .setExpireDate("")//原交易日期
                .setExtra(refNo)//原交易参考号
                .toMessage();

        // The trade library needs an Activity, which is taken from the WebView that the callback
        // belongs to. This cast assumes that WebView lives in a MainActivity.
        final MainActivity mainActivity = (MainActivity) callback.getWebView().getContext();
        // startTradeBytes returns a start status at once. The reply, or a library error, arrives
        // later through the callback object passed here.
        int ret = CcbTrans.FACTORY.getInstance().startTradeBytes(mainActivity, cancelReq, new BytesCallback() {

            @Override
            public void onBytes(byte[] bytes) {
                // resultJson is the array sent to the page; on success it ends up as [null,
                // response].
                JSONArray resultJson = new JSONArray();
                JSONObject response = new JSONObject();
                String[] extraField;
                String resCode;
                try {
                    // Any exception while splitting, while decoding in the logging loop, or while
                    // reading field 0 is reported as the JSON result code, so a malformed reply
                    // fails here before its result code is ever compared.
                    extraField = split(bytes);//用(char)1C表示分割
                    for (int i = 0; i < extraField.length; i++) {
                        Log.d("qixw", "index = " + i + ",value =" + new String(HexCodec.hexToBytes(extraField[i]), CHARSET));
                    }
                    resCode = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                    // A field 0 that decodes to "00" means success. Any other code sends the
                    // parseError object built from fields 0 and 1, then stops.
                    if (!resCode.equals("00")) {
                        resultJson.put(parseError(extraField));
                        Log.d("qixw", "response json to js:" + resultJson.toString());
                        callback.sendCallback(resultJson);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                String voucherNo, transDateTime;
                try {

                    // Field 15 is reported as voucherNo and field 16 as the combined date-time. A
                    // reply too short to hold them lands in the catch and is reported as the
                    // SERVICE result code.
                    voucherNo = new String(HexCodec.hexToBytes(extraField[15]), CHARSET);
                    transDateTime = new String(HexCodec.hexToBytes(extraField[16]), CHARSET);
                } catch (Exception e) {
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.SERVICE));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }


                try {
                    response.put("voucherNo", voucherNo);
                    // org.json's put removes the key when the value is null, so this reply carries
                    // no refNo key at all.
                    response.put("refNo", null);
                    // The first eight characters of the date-time become transDate and the rest
                    // become transTime; for example, a 14-character value splits into 8 and 6.
                    response.put("transDate", transDateTime.substring(0, 8));
                    response.put("transTime", transDateTime.substring(8, transDateTime.length()));


                } catch (JSONException e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                // The leading null fills the error slot, which tells the page the trade succeeded.
                resultJson.put(null);
                resultJson.put(response);
                Log.d("qixw", "response json to js:" + resultJson.toString());
                callback.sendCallback(resultJson);

            }

            @Override
            public void onError(String s, String s1) {
                // The library's code and message are placed in the shared PAY_RET_ERR_OTHER
                // constant only long enough to build this error JSON. The default text is then
                // restored, so later uses of that constant don't carry this message.
                String message = String.format("code=%s msg=%s", s, s1);
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage(message);
                callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
            }

            private String extractRefNo(String[] voucherRefNo) {
                String tem = voucherRefNo[35];
                String[] t = tem.split("0D0A");
                String ret = t[t.length - 2];
                ret = ret.split("3A")[1];
                return ret;
            }

            private String[] split(byte[] bytes) {
                Log.d("qixw", HexCodec.bytesToHex(bytes));
                // The response bytes are turned into uppercase hex text and cut at every byte "1C",
                // the hex of the field separator. For example, bytes 30 30 1C 41 give "30301C41", then
                // ["3030", "41"]. Each field stays hex text until decoded. String.split drops
                // trailing empty fields, so a response ending in separators yields fewer fields
                // than it carries.
                return HexCodec.splitFields(bytes);
            }
        });
        // A nonzero start status means the trade never started. Its value goes into the shared
        // error message, the error is sent, and the default text is restored, following the same
        // order as onError.
        if (ret != 0) {
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("请检查配置文件的位置或入参的长度 ret=" + ret);
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
        }
    }

    /**
     * Sends a refund-style trade against an original transaction, identified by reference number,
     * amount and date. payType "01" sends order "03" with the reference in the bank-code slot.
     * "02" or "03" send order "76" with the reference moved to the extra slot. Any other value
     * sends "76" with no reference. payType must be present, since equals is called on it.
     */
    @Override
    public void cancel(Bundle bundle) {
        String oriRefNo = bundle.getString("oriRefNo");
        String amount = bundle.getString("amount");
        String oriTransDate = bundle.getString("oriTransDate");
        String payType = bundle.getString("payType");
        String refNo = "";
        final String currentPayType;
        if (payType.equals("01")) {
            currentPayType = "03";
        } else if (payType.equals("02") || payType.equals("03")) {
            currentPayType = "76";
            refNo = oriRefNo;
            oriRefNo = "";
        } else {
            currentPayType = "76";
            oriRefNo = "";
        }
        // A missing original date skips the year prefix and is passed on to setExpireDate as null.
        if (oriTransDate != null) {
            Calendar cal = Calendar.getInstance();
            // Both sides are zero-padded four-digit month-day strings, so their string order
            // matches calendar order within one year. A month-day later than today therefore
            // selects the previous year.
            if (oriTransDate.compareTo(new SimpleDateFormat("MMdd").format(cal.getTime())) > 0) {
                cal.add(Calendar.YEAR, -1);
            }
            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            String curTime = year.format(cal.getTime());
            // The incoming original date is prefixed with its four-digit year: the current one, or
            // the previous one when that month-day lies after today. A four-character month-day
            // value becomes an eight-character year-month-day value.
            oriTransDate = curTime + oriTransDate;
        }
        String request = new PaymentMessage()
                .setOrderNo(currentPayType)
                .setCardFlag("1")
                .setTradeFlag("1")
                .setAmount(amount)//金额
                .setBankCode(oriRefNo)//原交易交易参考号(refnum)
                .setCardNo("")
                .setExpireDate(oriTransDate)//原交易日期
                .setExtra(refNo)//原交易参考号
                .toMessage();
        Log.d("qixw", "refund req:" + request);
        final MainActivity mainActivity = (MainActivity) callback.getWebView().getContext();
        int ret = CcbTrans.FACTORY.getInstance().startTradeBytes(mainActivity, request, new BytesCallback() {

            @Override
            public void onBytes(byte[] bytes) {

                JSONArray resultJson = new JSONArray();
                JSONObject response = new JSONObject();
                String[] extraField;
                String resCode;
                String refNo;
                try {
                    // Any exception up to the end of this block is reported as the JSON result
                    // code, including a reply too short for the field the reference number is read
                    // from.
                    extraField = split(bytes);
                    for (int i = 0; i < extraField.length; i++) {
                        Log.d("qixw", "index = " + i + ",value =" + new String(HexCodec.hexToBytes(extraField[i]), CHARSET));
                    }
                    resCode = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                    if (!resCode.equals("00")) {
                        resultJson.put(parseError(extraField));
                        Log.d("qixw", "response json to js:" + resultJson.toString());
                        callback.sendCallback(resultJson);
                        return;
                    }

                    // currentPayType is this request's order, so another trade started before this
                    // reply comes back doesn't change which branch runs.
                    if (currentPayType.equals("76")) {
                        // For order "76", the reference number is cut out of the text in field 35
                        // and then decoded from hex.
                        String tmp = extractRefNo(extraField);
                        refNo = new String(HexCodec.hexToBytes(tmp), CHARSET);
                    } else if (currentPayType.equals("03")) {
                        // For order "03", field 18 is decoded directly as the reference number.
                        refNo = new String(HexCodec.hexToBytes(extraField[18]), CHARSET);
                    } else {
                        refNo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                String voucherNo, transDateTime;
                try {

                    voucherNo = new String(HexCodec.hexToBytes(extraField[15]), CHARSET);
                    transDateTime = new String(HexCodec.hexToBytes(extraField[16]), CHARSET);
                } catch (Exception e) {
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.SERVICE));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }


                try {
                    response.put("voucherNo", voucherNo);
                    // A null refNo removes the key, as it does in update's reply.
                    response.put("refNo", refNo);
                    response.put("transDate", transDateTime.substring(0, 8));
                    response.put("transTime", transDateTime.substring(8, transDateTime.length()));


                } catch (JSONException e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                resultJson.put(null);
                resultJson.put(response);
                Log.d("qixw", "response json to js:" + resultJson.toString());
                callback.sendCallback(resultJson);

            }

            @Override
            public void onError(String s, String s1) {
                String message = String.format("code=%s msg=%s", s, s1);
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage(message);
                callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
            }

            // Works on hex text. Field 35 is cut at "0D0A", the hex of a line break, and the
            // second-to-last piece is taken. The piece after that piece's first "3A" (the hex of a
            // colon) is returned, still in hex. For example, "4C3A310D0A523A390D0A" splits into
            // ["4C3A31", "523A39"] because split drops the trailing empty piece, which gives
            // "4C3A31" and then "31".
            private String extractRefNo(String[] voucherRefNo) {
                String tem = voucherRefNo[35];
                String[] t = tem.split("0D0A");
                String ret = t[t.length - 2];
                ret = ret.split("3A")[1];
                return ret;
            }

            private String[] split(byte[] bytes) {
                Log.d("qixw", HexCodec.bytesToHex(bytes));
                return HexCodec.splitFields(bytes);
            }
        });
        // Same start-status handling as in update: the value of ret is reported through the shared
        // error constant, whose default text is then restored.
        if (ret != 0) {
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("请检查配置文件的位置或入参的长度 ret=" + ret);
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
        }
    }

    /**
     * Sends a trade whose order code comes from mapChannelCode and which carries only the amount.
     * The reply is reported like cancel's, with the reference number taken from field 35 for order
     * "74" and from field 18 for order "01".
     */
    @Override
    public void query(Bundle bundle) {

        String amount = bundle.getString("amount");
        String payType = bundle.getString("payType");
        // Final, so the reply handler compares against this request's own order code. A null
        // payType gives a null order; the handler's first comparison then throws, and that is
        // reported as the JSON result code.
        final String currentPayType = mapChannelCode(payType);
        String queryReq = new PaymentMessage()
                .setOrderNo(currentPayType)
                .setCardFlag("1")
                .setTradeFlag("1")
                .setTerminalNo("")
                .setBatchNo("")
                .setAmount(amount)//金额
                .setTraceNo("")
                .setAuthCode("")
                .setBankCode("")
                .setCardNo("")
                .setExpireDate("")//原交易日期
                .toMessage();

        final MainActivity mainActivity = (MainActivity) callback.getWebView().getContext();
        int ret = CcbTrans.FACTORY.getInstance().startTradeBytes(mainActivity, queryReq, new BytesCallback() {

            @Override
            public void onBytes(byte[] bytes) {

                JSONArray resultJson = new JSONArray();
                JSONObject response = new JSONObject();
                String[] extraField;
                String resCode;
                String refNo;
                try {
                    extraField = split(bytes);
                    for (int i = 0; i < extraField.length; i++) {
                        Log.d("qixw", "index = " + i + ",value =" + new String(HexCodec.hexToBytes(extraField[i]), CHARSET));
                    }
                    resCode = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                    if (!resCode.equals("00")) {
                        resultJson.put(parseError(extraField));
                        Log.d("qixw", "response json to js:" + resultJson.toString());
                        callback.sendCallback(resultJson);
                        return;
                    }

                    // Order "74" covers every non-"01" payType, so all of those draw the reference
                    // number from the lines of field 35.
                    if (currentPayType.equals("74")) {
                        String tmp = extractRefNo(extraField);
                        refNo = new String(HexCodec.hexToBytes(tmp), CHARSET);
                    } else if (currentPayType.equals("01")) {
                        refNo = new String(HexCodec.hexToBytes(extraField[18]), CHARSET);
                    } else {
                        refNo = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                String voucherNo, transDateTime;
                try {

                    voucherNo = new String(HexCodec.hexToBytes(extraField[15]), CHARSET);
                    transDateTime = new String(HexCodec.hexToBytes(extraField[16]), CHARSET);
                } catch (Exception e) {
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.SERVICE));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }


                try {
                    // voucherNo, transDate and transTime come from fields 15 and 16 exactly as in
                    // the other trade replies.
                    response.put("voucherNo", voucherNo);
                    response.put("refNo", refNo);
                    response.put("transDate", transDateTime.substring(0, 8));
                    response.put("transTime", transDateTime.substring(8, transDateTime.length()));


                } catch (JSONException e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                resultJson.put(null);
                resultJson.put(response);
                Log.d("qixw", "response json to js:" + resultJson.toString());
                callback.sendCallback(resultJson);

            }

            @Override
            public void onError(String s, String s1) {
                String message = String.format("code=%s msg=%s", s, s1);
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage(message);
                callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
            }

            // Same extraction as in cancel's reply handler: the piece after the first colon in the
            // second-to-last line of field 35, still as hex text.
            private String extractRefNo(String[] voucherRefNo) {
                String tem = voucherRefNo[35];
                String[] t = tem.split("0D0A");
                String ret = t[t.length - 2];
                ret = ret.split("3A")[1];
                return ret;
            }

            private String[] split(byte[] bytes) {
                Log.d("qixw", HexCodec.bytesToHex(bytes));
                return HexCodec.splitFields(bytes);
            }
        });
        if (ret != 0) {
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("请检查配置文件的位置或入参的长度 ret=" + ret);
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
        }
    }

    /**
     * Sends order "52" with amount and every reference slot blank. It reports the reply's result
     * code and message instead of transaction data. Like the other trade methods, it needs init to
     * have supplied a callback with a MainActivity WebView.
     */
    @Override
    public void stop() {
        final MainActivity mainActivity = (MainActivity) callback.getWebView().getContext();
        String request = new PaymentMessage()
                .setOrderNo("52")
                .setCardFlag("1")
                .setTradeFlag("1")
                .setTerminalNo("")
                .setBatchNo("")
                .setAmount("")//金额
                .setTraceNo("")
                .setAuthCode("")
                .setBankCode("")
                .setCardNo("")
                .setExpireDate("")
                .toMessage();
        int ret = CcbTrans.FACTORY.getInstance().startTradeBytes(mainActivity, request, new BytesCallback() {

            @Override
            public void onBytes(byte[] bytes) {
                JSONArray resultJson = new JSONArray();
                JSONObject response = new JSONObject();
                String[] extraField;
                String resCode;
                try {
                    extraField = split(bytes);//用(char)1C(16进制)表示分割
                    for (int i = 0; i < extraField.length; i++) {
                        Log.d("qixw", "index = " + i + ",value =" + new String(HexCodec.hexToBytes(extraField[i]), CHARSET));
                    }
                    resCode = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                    // As in the other handlers, only "00" continues; any other code is reported
                    // through parseError.
                    if (!resCode.equals("00")) {
                        resultJson.put(parseError(extraField));
                        Log.d("qixw", "response json to js:" + resultJson.toString());
                        callback.sendCallback(resultJson);
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                String resMsg;
                try {

                    // Fields 0 and 1 are decoded again for the response. A successful reply with
                    // only one field fails on index 1 and is reported as the JSON result code.
                    resCode = new String(HexCodec.hexToBytes(extraField[0]), CHARSET);
                    resMsg = new String(HexCodec.hexToBytes(extraField[1]), CHARSET);

                } catch (Exception e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }


                try {
                    response.put("resCode", resCode);
                    response.put("resMsg", resMsg);


                } catch (JSONException e) {
                    e.printStackTrace();
                    resultJson.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("qixw", "response json to js:" + resultJson.toString());
                    callback.sendCallback(resultJson);
                    return;
                }

                // On success the page receives [null, {resCode, resMsg}] rather than voucher and
                // date fields.
                resultJson.put(null);
                resultJson.put(response);
                Log.d("qixw", "response json to js:" + resultJson.toString());
                callback.sendCallback(resultJson);

            }

            @Override
            public void onError(String s, String s1) {
                String message = String.format("code=%s msg=%s", s, s1);
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage(message);
                callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
            }

            private String[] split(byte[] bytes) {
                Log.d("qixw", HexCodec.bytesToHex(bytes));
                return HexCodec.splitFields(bytes);
            }
        });
        // A nonzero start status is reported through the shared error constant, with the default
        // text restored afterwards, as in the other trade methods.
        if (ret != 0) {
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("请检查配置文件的位置或入参的长度 ret=" + ret);
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
        }
    }
}
