/*
 * Holds the fields of a bank-card payment request, set through chainable setters that return this.
 * toMessage and toShortMessage turn the fields into text, each field followed by the U+001C
 * separator. Null fields become empty. cardFlag and tradeFlag are forced to exactly one character,
 * and amount to twelve characters left-padded with zeros. toMessage writes 15 fields and
 * toShortMessage writes 9 of them.
 */
package com.pax.zjycsdk.b.bankcard;

public class PaymentMessage {
    /**
     * U+001C is the ASCII file-separator control character, so it cannot clash with ordinary field
     * text.
     */
    private static final char[] SEPARATOR = {'\u001c'};

    private String orderNo;

    /**
     * 卡类型
     */
    private String cardFlag;

    /**
     * 交易类型
     */
    private String tradeFlag;

    private String terminalNo;

    private String batchNo;

    private String amount;

    private String traceNo;

    private String authCode;

    private String bankCode;

    private String cardNo;

    private String expireDate;

    private String pinBlock;

    private String track2;

    private String referenceNo;

    private String channel;

    private String signature;

    private String merchantId;

    private String version;

    private String extra;

    public String getExtra() {
        return extra;
    }

    public PaymentMessage setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public PaymentMessage setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public PaymentMessage setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
        return this;
    }

    public String getTradeFlag() {
        return tradeFlag;
    }

    public PaymentMessage setTradeFlag(String tradeFlag) {
        this.tradeFlag = tradeFlag;
        return this;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public PaymentMessage setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
        return this;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public PaymentMessage setBatchNo(String batchNo) {
        this.batchNo = batchNo;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public PaymentMessage setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public PaymentMessage setTraceNo(String traceNo) {
        this.traceNo = traceNo;
        return this;
    }

    public String getAuthCode() {
        return authCode;
    }

    public PaymentMessage setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public String getBankCode() {
        return bankCode;
    }

    public PaymentMessage setBankCode(String bankCode) {
        this.bankCode = bankCode;
        return this;
    }

    public String getCardNo() {
        return cardNo;
    }

    public PaymentMessage setCardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public PaymentMessage setExpireDate(String expireDate) {
        this.expireDate = expireDate;
        return this;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public PaymentMessage setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
        return this;
    }

    public String getTrack2() {
        return track2;
    }

    public PaymentMessage setTrack2(String track2) {
        this.track2 = track2;
        return this;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public PaymentMessage setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
        return this;
    }

    /**
     * Pads src on the right with p_char up to length, or truncates it to length.
     */
    public String padRight(String src, int length, char p_char) {
        String padding = "";
        // A null src is treated as empty, so the result is all padding, e.g. padRight(null, 1,
        // '1') gives "1".
        if (src == null || src.equals("")) {
            src = "";
        }

        // length must not be negative, or substring throws.
        int padCount = length - src.length();
        String result;
        if (padCount <= 0) {
            // Truncation keeps the leading characters: padRight("23", 1, '1') gives "2".
            result = src.substring(0, length);
        } else {
            for (int i = 0; i < padCount; i++) {
                padding = padding + p_char;
            }
            // For example, padRight("5", 3, '1') gives "511".
            result = src + padding;
        }
        return result;
    }

    /**
     * Pads src on the left with p_char up to length, or truncates it to length.
     */
    public String padLeft(String src, int length, char p_char) {
        String padding = "";
        if (src == null || src.equals("")) {
            src = "";
        }

        int padCount = length - src.length();
        String result;
        if (padCount <= 0) {
            // Truncation keeps the leading characters, so an overlong value loses its right-hand
            // digits: padLeft("1234567890123", 12, '0') drops the final "3".
            result = src.substring(0, length);
        } else {
            for (int i = 0; i < padCount; i++) {
                padding = padding + p_char;
            }
            // For example, padLeft("1234", 12, '0') gives "000000001234".
            result = padding + src;
        }
        return result;
    }

    private String appendSeparator(String source) {
        // A null or empty field still yields one separator, so each field keeps its slot and later
        // fields keep their positions.
        if (source == null || source.equals("")) {
            source = "";
        }
        return source += String.copyValueOf(SEPARATOR);
    }

    /**
     * 转为消息文本
     */
    public String toMessage() {
        // The order of these appends fixes each value's position in the output, and every field,
        // the last one included, ends with a separator.
        String message = "";
        message += appendSeparator(orderNo);
        // A null or empty cardFlag becomes "1", and a longer one is cut to its first character.
        message += appendSeparator(padRight(cardFlag, 1, '1'));
        message += appendSeparator(padRight(tradeFlag, 1, '1'));
        message += appendSeparator(terminalNo);
        message += appendSeparator(batchNo);
        // Amount is right-aligned in twelve characters, e.g. "100" becomes "000000000100".
        message += appendSeparator(padLeft(amount, 12, '0'));
        message += appendSeparator(traceNo);
        message += appendSeparator(authCode);
        message += appendSeparator(bankCode);
        message += appendSeparator(cardNo);
        message += appendSeparator(expireDate);
        message += appendSeparator(pinBlock);
        message += appendSeparator(track2);
        message += appendSeparator(referenceNo);
        message += appendSeparator(extra);
        return message;
    }

    /**
     * 转为短消息文本
     */
    public String toShortMessage() {
        // The same layout as toMessage without traceNo, authCode, cardNo, pinBlock, track2 and
        // referenceNo.
        String message = "";
        message += appendSeparator(orderNo);
        message += appendSeparator(padRight(cardFlag, 1, '1'));
        message += appendSeparator(padRight(tradeFlag, 1, '1'));
        message += appendSeparator(terminalNo);
        message += appendSeparator(batchNo);
        message += appendSeparator(padLeft(amount, 12, '0'));
        message += appendSeparator(bankCode);
        message += appendSeparator(expireDate);
        message += appendSeparator(extra);
        return message;
    }
}
