package com.pax.up.std;

import com.pax.payhelper.aidl.IPayHelper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the bank-card payment app (package com.pax.up.std) and the service it serves for
 * action com.pax.pay.SERVICE: the IPayHelper binder, one JSON request in, one JSON reply out.
 * transType SALE (transAmount) is approved with the next voucher (trace) number and a reference
 * number of the time and that voucher; VOID (voucherNo) undoes a sale it holds and answers with
 * that sale's voucher, reference and amount; REFUND (origRefNo, origDate, transAmount) is approved
 * with a new voucher, the reference and the amount asked for. Replies carry rspCode "0",
 * transAmount, voucherNo, refNo, transDate (MMdd) and transTime (HHmmss). A refusal carries only
 * rspCode: "-29" for a request it can't read (not JSON, a key missing, an amount that is no
 * number), "-26" for another trade type, "-16" for a void of a voucher it doesn't hold.
 */
public class PayService extends IPayHelper.Stub {
    private final String saleType;
    private final String voidKey;
    private final String[] refundKeys;
    /** voucherNo of each sale not voided → {amount, refNo}. */
    private final Map<String, String[]> sales = new HashMap<>();
    private int trace;

    public PayService() {
        this("SALE", "voucherNo", "origRefNo", "origDate");
    }

    /** refundKeys: the reference a refund names first, then any other key it needs. */
    protected PayService(String saleType, String voidKey, String... refundKeys) {
        this.saleType = saleType;
        this.voidKey = voidKey;
        this.refundKeys = refundKeys;
    }

    @Override
    public synchronized String doTrans(String request) {
        try {
            JSONObject req = new JSONObject(request);
            String type = req.getString("transType");
            String amount;
            String voucherNo;
            String refNo;
            Date now = new Date();
            if (type.equals(saleType)) {
                amount = amountOf(req);
                voucherNo = String.format(Locale.US, "%06d", ++trace);
                refNo = new SimpleDateFormat("HHmmss", Locale.US).format(now) + voucherNo;
                sales.put(voucherNo, new String[] {amount, refNo});
            } else if (type.equals("VOID")) {
                voucherNo = req.getString(voidKey);
                String[] sale = sales.remove(voucherNo);
                if (sale == null) {
                    return refusal("-16");
                }
                amount = sale[0];
                refNo = sale[1];
            } else if (type.equals("REFUND")) {
                for (String key : refundKeys) {
                    req.getString(key);
                }
                refNo = req.getString(refundKeys[0]);
                amount = amountOf(req);
                voucherNo = String.format(Locale.US, "%06d", ++trace);
            } else {
                return refusal("-26");
            }
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("rspCode", "0");
            reply.put("transAmount", amount);
            reply.put("voucherNo", voucherNo);
            reply.put("refNo", refNo);
            reply.put("transDate", new SimpleDateFormat("MMdd", Locale.US).format(now));
            reply.put("transTime", new SimpleDateFormat("HHmmss", Locale.US).format(now));
            return new JSONObject(reply).toString();
        } catch (JSONException e) {
            return refusal("-29");
        }
    }

    private static String amountOf(JSONObject req) throws JSONException {
        String amount = req.getString("transAmount");
        if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
            throw new JSONException("amount " + amount);
        }
        return amount;
    }

    private static String refusal(String rspCode) {
        return new JSONObject(Collections.singletonMap("rspCode", rspCode)).toString();
    }
}
