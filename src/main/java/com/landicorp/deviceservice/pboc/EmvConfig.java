/*
 * Builds the terminal fixed data and the EMV terminal configuration once as shared static objects,
 * and hands them out through the getters. init must run first: before it, both getters return
 * null. Later calls to init return at once and keep the objects built by the first call.
 */
package com.landicorp.deviceservice.pboc;

import com.landicorp.android.eptapi.emv.data.TerminalConfiguration;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.UnsupportedEncodingException;

public class EmvConfig {

    public static void init() {
        // The flag is set only at the end, after both objects are filled.
        if (isInited)
            return;
        //设置终端公共参数
        fixData = new TerminalFixData();
        fixData.setAquirerID(BytesUtil.hexString2Bytes("012345678900"));
        fixData.setCountryCode(BytesUtil.hexString2Bytes("0156"));
        fixData.setTransactionCurrency(BytesUtil.hexString2Bytes("0156"));
        fixData.setMerchantCategoryCode(BytesUtil.hexString2Bytes("5311"));
        fixData.setReferenceCurrency(BytesUtil.hexString2Bytes("0156"));
        fixData.setReferenceCurrencyExp((byte) 2);
        //设置EMV交易配置参数
        termConfig = new TerminalConfiguration();
        termConfig.setTmType((byte) 0x22);
        termConfig.setTmCap(BytesUtil.hexString2Bytes("E0E0C8"));
        termConfig.setTmCapAd(new byte[]{0x6F, 0x00, (byte) 0xF0, (byte) 0xF0, 0x01});
        termConfig.setSupPSESelect((byte) 1);
        termConfig.setSupAppConfirm((byte) 1);
        termConfig.setSupAppDispOrder((byte) 1);
        termConfig.setSupMulLang((byte) 0);
        termConfig.setSupIssCertCheck((byte) 1);
        termConfig.setSupDDOLFlag((byte) 1);
        termConfig.setSupBypassPIN((byte) 1);
        termConfig.setSupFlrLmtCheck((byte) 1);
        termConfig.setSupRndOnlineSlt((byte) 1);
        termConfig.setSupVeloCheck((byte) 1);
        termConfig.setSupTransLog((byte) 1);
        termConfig.setTmRmCheckFlag((byte) 0x01);
        termConfig.setSupTmActionCode((byte) 0x01);
        termConfig.setSupForceOnline((byte) 1);
        termConfig.setSupForceAccept((byte) 1);
        termConfig.setSupAdvice((byte) 1);
        termConfig.setSupIssCertCheck((byte) 1);
        termConfig.setSupCardVoiceRef((byte) 1);
        termConfig.setSupBatchCollect((byte) 1);
        termConfig.setSupOnlineCollect((byte) 0);
        termConfig.setSupTDOLFlag((byte) 1);
        try {
            // The entry mode is stored as the GBK bytes of the text "025"; if that encoding were
            // unsupported, the mode would stay unset.
            termConfig.setPOSEntryMode("025".getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {

        }
        isInited = true;
    }


    /**
     * Returns the shared instance itself, so changes made through it are seen by every later
     * caller.
     */
    public static com.landicorp.android.eptapi.emv.data.TerminalFixData getTerminalFixData() {
        return fixData;
    }

    /**
     * Returns the shared configuration built by init, or null if init has not run.
     */
    public static com.landicorp.android.eptapi.emv.data.TerminalConfiguration getTerminalConfig() {
        return termConfig;
    }


    private static com.landicorp.android.eptapi.emv.data.TerminalFixData fixData;
    private static com.landicorp.android.eptapi.emv.data.TerminalConfiguration termConfig;
    private static boolean isInited = false;

}
