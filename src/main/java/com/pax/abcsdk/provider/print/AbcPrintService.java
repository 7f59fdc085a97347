package com.pax.abcsdk.provider.print;

import com.pax.sdk.callback.ServiceCallback;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.print.PrintService;

import org.json.JSONObject;

/**
 * Print service of the older service API. Its callback can't reach the page, so it prints
 * nothing: receipts are printed by ReceiptPrinter, which the factory gives for a JS callback.
 */
public class AbcPrintService implements PrintService {
    private ServiceCallback callback;

    public AbcPrintService(ServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void printTradeReceipt(JSONObject billInfo) throws ActionException {
        throw new ActionException(EntryMode.ResultCode.BIZ_PRINT_UNSUPPORT);
    }
}
