package com.pax.paxpay.payservice;

import com.pax.up.std.PayService;

/**
 * Stand-in for the scan-code payment service (action
 * com.pax.scancodepay.service.SCANCODEPAY_SERVICE) of the payment app com.pax.paxpay.payservice:
 * the same IPayHelper contract and trade keeping as the bank-card app's service (PayService),
 * with the scan app's request keys: BARCODE (transAmount), VOID (oriVoucherNo), REFUND
 * (oriMerCode, transAmount).
 */
public class ScanCodePayService extends PayService {
    public ScanCodePayService() {
        super("BARCODE", "oriVoucherNo", "oriMerCode");
    }
}
