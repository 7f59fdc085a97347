package com.pax.paxsdk.constants;

/**
 * The scan bind intent carries scanCodeServiceAction and paymentPackage, while the bank card
 * intent uses PayServiceConstants.
 */
public class PaymentServiceConstants {
    //支付服务
    public static final String paymentServiceAction = "com.pax.paxpay.service.payservice.service.PaymentService";
    //扫码服务
    public static final String scanCodeServiceAction="com.pax.scancodepay.service.SCANCODEPAY_SERVICE";
    //支付包名
    public static final String paymentPackage="com.pax.paxpay.payservice";
    //支付条码
    public static final String barcodeType="BARCODE";
    //撤销
    public static final String voidType="VOID";
    //退费
    public static final String refundType="REFUND";


    /**
     * Scan replies have no refNo key, unlike PayServiceConstants.ResponseKeys, so a reader of scan
     * replies cannot expect a reference number.
     */
    public static final class ScanResponseKeys {
        //错误码
        public static final String responseCodeKey = "rspCode";
        //交易金额
        public static final String transAmountKey = "transAmount";
        //订单号
        public static final String voucherNoKey = "voucherNo";

        //交易日期
        public static final String transDateKey = "transDate";
        //交易时间
        public static final String transTimeKey = "transTime";
    }


    /**
     * A barcode request names the original transaction by voucher and merchant code, not by a
     * reference number and date.
     */
    public static final class BarcodeTransactionKeys {
        //交易类型
        public static final String transTypeKey = "transType";
        //交易金额
        public static final String transAmountKey = "transAmount";
        //小票号
        public static final String oriVoucherNoKey = "oriVoucherNo";
        //商户号
        public static final String oriMerCodeKey = "oriMerCode";
    }
}
