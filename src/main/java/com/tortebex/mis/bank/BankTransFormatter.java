/*
 * Builds a fixed-layout bank terminal request from a short order string, runs it through the
 * native trade call, and turns the reply into a fixed-width result. `execute` makes sure the
 * social directory exists and checks the minimum length. It then passes the order to
 * `buildRequest`, which maps the two-character type code through `TRANS_CODE_MAP` to pick a
 * builder, and sends the native return value and the GBK-decoded reply to `parseResponse`. The
 * builders read the static `currentMode`, which only some request types set, so it carries over
 * between calls. Any exception is logged and gives a null result.
 */
package com.tortebex.mis.bank;

import com.tortebex.mis.android.StorageUtils;
import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BankTransFormatter {
    static {
        // Runs once when the class is first initialized; a missing library fails with
        // UnsatisfiedLinkError before any method can run.
        System.loadLibrary("paxAPos");
    }

    public static final String SOCIAL_DIR = "/social";
    public static final String CONFIG_FILE = "/config.ini";

    /**
     * Type codes read from chars 16–18 of an incoming request; they are the keys of
     * `TRANS_CODE_MAP`.
     */
    private static final String CODE_00 = "00";
    private static final String CODE_01 = "01";
    private static final String CODE_02 = "02";
    private static final String CODE_03 = "03";
    private static final String CODE_04 = "04";
    private static final String CODE_05 = "05";
    private static final String CODE_06 = "06";
    private static final String CODE_62 = "62";

    private static final String TRANS_SALE = "00020";
    private static final String TRANS_VOID = "00021";
    private static final String TRANS_REFUND = "00027";
    private static final String TRANS_BALANCE = "00022";
    private static final String TRANS_PRINT = "00030";
    private static final String TRANS_OTHER_A = "00010";
    private static final String TRANS_OTHER_B = "00011";
    private static final String TRANS_OTHER_C = "00031";

    private static final String TYPE_FLAG = "3";
    private static final String TYPE_01 = "01";
    private static final String TYPE_02 = "02";

    /**
     * Covers the 8-char device code, 8-char sequence number and 2-char type code, which is the
     * full length of the 05, 06 and 62 forms.
     */
    private static final int MIN_REQ_LENGTH = 18;
    private static final int ERR_TIMEOUT = -999;
    private static final int ERR_PORT_OPEN = -201;

    /**
     * Holds the mapped code of the last request that `buildRequest` accepted.
     */
    private static String currentTransCode = "";

    private static String DEFAULT_FIELD = "000";

    /**
     * Sale, void, refund and balance copy this from chars 18–20. Builders append only its second
     * character, so the default contributes "1". Print and the 05, 06 and 62 forms reuse the
     * previous request's mode.
     */
    private static String currentMode = TYPE_01;

    /**
     * Declared as an anonymous HashMap subclass, so it needs a serialVersionUID. Looking up an
     * unlisted code returns null, which `buildRequest` rejects.
     */
    private static Map<String, String> TRANS_CODE_MAP = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put(CODE_00, TRANS_SALE);
            put(CODE_01, TRANS_VOID);
            put(CODE_02, TRANS_REFUND);
            put(CODE_03, TRANS_BALANCE);
            put(CODE_04, TRANS_PRINT);
            put(CODE_05, TRANS_OTHER_A);
            put(CODE_06, TRANS_OTHER_B);
            put(CODE_62, TRANS_OTHER_C);
        }
    };

    /**
     * Repeats `pad` until `field` reaches `totalLen`, appending when `leftOrRight` is true and
     * prepending when false; a longer field comes back unchanged. Length is counted with
     * `String.length`, so a four-character Chinese message padded to 40 gets 36 spaces.
     */
    private static String padField(String field, int totalLen, String pad, Boolean leftOrRight) {
        int fieldLen = field.length();

        if (fieldLen < totalLen) {
            StringBuilder sb = new StringBuilder();

            int strLen = totalLen - fieldLen;
            for (int i = 0; i < strLen; ++i) {
                sb.append(pad);
            }

            if (leftOrRight) {
                field += sb.toString();
            } else {
                field = sb.toString() + field;
            }
        }

        return field;
    }

    private static String mapTransCode(String message) {
        return TRANS_CODE_MAP.get(message);
    }

    /************* 00020 消费 *************/
    private static final String buildSaleRequest(String orderId, String deviceCode, String seqNo) {
        // The layout is code, flag, 12-char order id, 32 zeros, 8-char sequence number, 8-char
        // device code and one mode character, 67 characters in all; the other builders fill the
        // same 67 characters.
        StringBuilder sb = new StringBuilder();
        sb.append("00020");
        sb.append("3");
        sb.append(orderId);
        sb.append("00000000000000000000000000000000");
        sb.append(seqNo);
        sb.append(deviceCode);
        sb.append(currentMode.substring(1));
        return sb.toString();
    }

    /************* 00021 撤销 *************/
    private static final String buildVoidRequest(String orderId, String deviceCode, String seqNo, String refOrderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("00021");
        sb.append("3");
        sb.append(orderId);
        // The 6-char reference plus 26 zeros take the 32 characters that the sale form fills with
        // zeros.
        sb.append(refOrderId);
        sb.append("00000000000000000000000000");
        sb.append(seqNo);
        sb.append(deviceCode);
        sb.append(currentMode.substring(1));
        return sb.toString();
    }

    /************* 00027退货 *************/
    private static final String buildRefundRequest(String orderId, String deviceCode, String seqNo, String refTime, String refOrderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("00027");
        sb.append("3");
        sb.append(orderId);
        sb.append("000000000000");
        // `buildRequest` passes the 8-char yyyyMMdd value as `refOrderId` and chars 32–44 as
        // `refTime`, so they land in that order after the 12 zeros.
        sb.append(refOrderId);
        sb.append(refTime);
        sb.append(seqNo);
        sb.append(deviceCode);
        sb.append(currentMode.substring(1));

        return sb.toString();
    }

    /************* 00022 查询 00010 00011 00031*************/
    private static final String buildBalanceRequest(String transcode, String deviceCode, String seqNo) {
        StringBuilder sb = new StringBuilder();
        // The caller's code is written unchanged, so one layout serves 00022, 00010, 00011 and
        // 00031.
        sb.append(transcode);
        sb.append(TYPE_FLAG);

        sb.append("000000000000");
        sb.append("000000");
        sb.append("000000");
        sb.append("00000000");

        sb.append("000000000000");
        sb.append(seqNo);
        sb.append(deviceCode);
        sb.append(currentMode.substring(1));

        return sb.toString();
    }

    /************* 00030 打印*************/
    private static final String buildPrintRequest(String deviceCode, String seqNo, String refOrderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("00030");
        sb.append("3");
        sb.append("000000");
        sb.append("000000");
        sb.append(refOrderId);
        sb.append("00000000000000000000000000");
        sb.append(seqNo);
        sb.append(deviceCode);
        sb.append(currentMode.substring(1));

        return sb.toString();
    }

    @SuppressWarnings("unused")
    private static final String blankText() {
        return "";
    }

    /************* CmdId *************/
    private static final String buildRequest(String request) throws Exception {
        String reqData = new String("GBK");
        int reqLen = request.length();
        // Every request starts with this header; `execute` has already ensured there are at least
        // 18 characters.
        String deviceCode = request.substring(0, 8);
        String seqNo = request.substring(8, 16);
        String transTypeCode = request.substring(16, 18);
        String transCode = mapTransCode(transTypeCode);

        if (null == transCode) {
            throw new Exception(String.format("bank trans req parame invalid no support trans code %s", transTypeCode));
        } else {
            currentTransCode = transCode;
        }

        String orderId;
        // Each type requires an exact length (sale 32, void 60, refund 54, balance 20, print 58,
        // others 18), so extra or missing characters raise an exception.
        if (transCode.equals(TRANS_SALE)) {
            if (reqLen != 32) {
                throw new Exception("bank trans req parame invalid the sale len no enough");
            }
            currentMode = request.substring(18, 20);
            orderId = request.substring(20, 32);
            reqData = buildSaleRequest(orderId, deviceCode, seqNo);
        } else if (transCode.equals(TRANS_VOID)) {
            if (reqLen != 60) {
                throw new Exception("bank trans req parame invalid the void len no enough");
            }
            currentMode = request.substring(18, 20);
            String oldTransCode = request.substring(20, 32);
            String oldPkgSeq = request.substring(32, 42);
            String oldSeqNo = request.substring(42, 54);
            String voidOrderId = request.substring(54, 60);
            // Only chars 20–32, used as the order id, and chars 54–60, used as the reference,
            // reach the builder.
            reqData = buildVoidRequest(oldTransCode, deviceCode, seqNo, voidOrderId);
        } else if (transCode.equals(TRANS_REFUND)) {
            if (reqLen != 54) {
                throw new Exception("bank trans req parame invalid the return len no enough");
            }

            // The year comes from the device clock at build time, one year back when the 4 chars at
            // 44–48 lie after today, and is prefixed to those 4 chars.
            Calendar refCal = Calendar.getInstance();
            if (request.substring(44, 48).compareTo(new SimpleDateFormat("MMdd", Locale.US).format(refCal.getTime())) > 0) {
                refCal.add(Calendar.YEAR, -1);
            }
            // The year is formatted in the default locale and then joined to chars 44–48 to make
            // an 8-char yyyyMMdd value.
            String refYearTime = new SimpleDateFormat("yyyy", Locale.getDefault()).
                    format(refCal.getTime());

            currentMode = request.substring(18, 20);
            orderId = request.substring(20, 32);
            String refMonthDay = request.substring(32, 44);
            String refTime = request.substring(44, 48);
            reqData = buildRefundRequest(orderId, deviceCode, seqNo, refMonthDay, refYearTime + refTime);
        } else if (transCode.equals(TRANS_BALANCE)) {
            if (reqLen != 20) {
                throw new Exception("bank trans req parame invalid the balance len no enough");
            }

            currentMode = request.substring(18, 20);
            reqData = buildBalanceRequest(transCode, deviceCode, seqNo);
        } else if (transCode.equals(TRANS_OTHER_A) || transCode.equals(TRANS_OTHER_B)
                || transCode.equals(TRANS_OTHER_C)) {
            if (reqLen != 18) {
                throw new Exception("bank trans req parame invalid the other trans len no enough");
            }

            // These forms carry no mode field, so the mode character comes from whichever earlier
            // request last set `currentMode`.
            reqData = buildBalanceRequest(transCode, deviceCode, seqNo);
        } else if (transCode.equals(TRANS_PRINT)) {
            if (reqLen != 58) {
                throw new Exception("bank trans req parame invalid the print any len no enough");
            }

            String refOrderId = request.substring(52, 58);
            reqData = buildPrintRequest(deviceCode, seqNo, refOrderId);
        }

        return reqData;
    }

    /************* Response *************/
    private static final String assembleHeader(String CP_SVR_STR,
            String COM_DATA,
            String RES_COM_DATA,
            String UNUSE_STR,
            String SSN_NO,
            String SSN_DATE,
            String CHK_STR,
            String CP_SVR_CHG_CD) {
        StringBuilder sb = new StringBuilder();

        // After the unpadded leading string come fixed widths: 4 right-padded zeros, 20 characters
        // with leading spaces, then 4, 6 and 12 zero-filled characters, 40 of text, and the final
        // string as given.
        sb.append(CP_SVR_STR);
        sb.append(padField(UNUSE_STR, 4, "0", true));
        sb.append(padField(SSN_NO, 20, " ", false));
        sb.append(padField(SSN_DATE, 4, "0", true));
        sb.append(padField(CHK_STR, 6, "0", false));
        sb.append(padField(CP_SVR_CHG_CD, 12, "0", false));
        sb.append(padField(COM_DATA, 40, " ", true));
        sb.append(RES_COM_DATA);

        return sb.toString();
    }

    private static final String wrapMessage(String head, String fail_msg, String detail) {
        StringBuilder sb = new StringBuilder();
        sb.append(head);
        sb.append(padField(fail_msg, 40, " ", true));
        sb.append(detail);

        return sb.toString();
    }

    private static final String parseResponse(int ret, String response) throws Exception {
        // Chars 12–14 of the reply hold the result code. A return of -201 or -999 replaces it with
        // L6 or 98 and its own message, and any other nonzero return throws.
        String CP_SVR_CHG_CD = response.substring(12, 14);
        String RES_COM_DATA = "交易成功";
        if (ERR_PORT_OPEN == ret) {
            CP_SVR_CHG_CD = "L6";
            RES_COM_DATA = "打开串口失败";
        } else if (ERR_TIMEOUT == ret) {
            CP_SVR_CHG_CD = "98";
            RES_COM_DATA = "交易超时";
        } else if (ret != 0) {
            throw new Exception(String.format("bank trans rsp fail ret = %d", ret));
        }

        String RSP_DETAIL_STR;
        // For code 00, slices of the reply are reassembled in a new order with padding, giving 399
        // characters when every slice is present. Any other code gives 384 characters: the code,
        // 46 spaces, a 40-char message and 296 spaces.
        if (CP_SVR_CHG_CD.equals(CODE_00)) {
            RSP_DETAIL_STR = CP_SVR_CHG_CD + response.substring(67, 71);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(47, 67);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(173, 177);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(37, 43);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(0, 12);

            RSP_DETAIL_STR = RSP_DETAIL_STR + padField("0", 15, "0", true);
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(RES_COM_DATA, 40, " ", true);
            RSP_DETAIL_STR = RSP_DETAIL_STR + DEFAULT_FIELD;

            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(22, 37);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(14, 22);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(167, 173);
            RSP_DETAIL_STR = RSP_DETAIL_STR + "000000";
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(107, 113);
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(95, 107);

            // Takes chars 117–121, the last four characters of the slice 113–121.
            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(113, 121).substring(4);

            RSP_DETAIL_STR = RSP_DETAIL_STR + response.substring(121, 127);
            // Padding a single space on the left fills exactly 100, 128 and 2 spaces.
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(" ", 100, " ", false);
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(" ", 128, " ", false);
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(" ", 2, " ", false);
        } else {
            RSP_DETAIL_STR = CP_SVR_CHG_CD;
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(" ", 46, " ", false);
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(RES_COM_DATA, 40, " ", true);
            RSP_DETAIL_STR = RSP_DETAIL_STR + padField(" ", 296, " ", false);
        }

        return RSP_DETAIL_STR;
    }

    public synchronized String execute(String orderRequest) {
        String orderResponse = null;

        String reqData = new String("GBK");
        String cpCfgpathStr = StorageUtils.getStoragePath() + SOCIAL_DIR;
        // The native call fills this buffer, and the whole buffer is decoded as GBK.
        byte[] response = new byte[1024];

        try {
            File f = new File(cpCfgpathStr);
            // mkdir creates only the last path element, "social" under external storage. A
            // failure ends the call with null.
            if (!f.exists() && !f.isDirectory()) {
                boolean flag = f.mkdir();
                if (!flag) {
                    throw new Exception("bank trans mk dir fail");
                }
            }

            // This check runs after the directory step, so even a rejected request can create the
            // directory.
            if (null == orderRequest || orderRequest.length() < MIN_REQ_LENGTH) {
                throw new Exception("bank trans req parame invalid len no enough");
            }

            TortebexMisProxyNative.setState(TortebexMisProxyNative.ENV_TEST);
            reqData = buildRequest(orderRequest);
            // The config path becomes "<storage>/social/config.ini". Request bytes use the platform
            // default charset, while the reply is decoded as GBK.
            int ret = TortebexMisProxyNative.pxySDoTrade_zhanj(null, cpCfgpathStr + CONFIG_FILE, reqData.getBytes(), response);
            orderResponse = parseResponse(ret, new String(response, "GBK"));
        } catch (Exception e) {
            // Failures from directory creation, validation, the builders, the native call or
            // `parseResponse`, including out-of-range substrings, all end here and leave the
            // result null.
            TortebexMisProxyNative.logError(e.getMessage());
        }

        return orderResponse;
    }
}
