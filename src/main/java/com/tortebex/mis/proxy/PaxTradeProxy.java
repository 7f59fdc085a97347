/*
 * Supplies `AbstractTradeProxy`'s hooks for a native trade call: validation that prepares a proxy
 * directory, the config path, encoding, sending and reply formatting. `checkRequest` stores
 * `proxyRoot`, and `buildConfigPath` reads it, so until `checkRequest` has run the path is just
 * "/config.ini". `formatResponse` maps known error returns to a code and message, returns null for
 * other failures, and on success appends a message to the raw reply.
 */
package com.tortebex.mis.proxy;

import android.content.Context;

import com.tortebex.mis.android.AbstractTradeProxy;
import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.android.StorageUtils;

public class PaxTradeProxy extends AbstractTradeProxy {
    private PaxTradeProxy() {}

    /**
     * `getInstance` creates this lazily, and callers share it along with its `proxyRoot`.
     */
    private static PaxTradeProxy instance = null;

    public static PaxTradeProxy getInstance() {
        if (null == instance) {
            instance = new PaxTradeProxy();
        }

        return instance;
    }

    private String proxyRoot = "";

    public static final String PROXY_PATH = "/tortebexProxy";
    public static final String CONFIG_FILE = "/config.ini";

    private static final int MIN_RESP_LENGTH = 20;

    @Override
    protected int checkRequest(String request) {
        proxyRoot = StorageUtils.getStoragePath() + PROXY_PATH;

        // Returns -2 if the directory cannot be ensured, before the request is examined; a null
        // request or one shorter than 20 returns -1.
        if (!StorageUtils.ensureDirectory(proxyRoot)) {
            return -2;
        }

        if (null == request || request.length() < MIN_RESP_LENGTH) {
            return -1;
        }

        return 0;
    }

    @Override
    protected String buildConfigPath() {
        TortebexMisProxyNative.setState(TortebexMisProxyNative.ENV_TEST);
        return proxyRoot + CONFIG_FILE;
    }

    @Override
    protected byte[] toBytes(String payload) {
        return payload.getBytes();
    }

    @Override
    protected int sendRequest(Context context, String cfgPath, byte[] reqBytes, byte[] respBytes) {
        return TortebexMisProxyNative.pxySDoTrade_fslyjk(context, cfgPath, reqBytes, respBytes);
    }

    @Override
    protected String formatResponse(int ret, String response) {
        StorageUtils.padString("", 107, " ", false);
        String RSP_NON_MSG = StorageUtils.padString("未知错误", 40, " ", false);
        String result;
        // Returns -5, -201 and -999 become codes 90, 97 and 98, each placed after twelve zeros and
        // followed by a 93-wide spacer and a 40-wide message.
        if (-5 == ret) {
            String errMsg = StorageUtils.padString("上笔交易还在进行中", 40, " ", false);
            result = StorageUtils.padString("", 12, "0", false) + "90"
                    + StorageUtils.padString("", 93, " ", false) + errMsg;
        } else if (-201 == ret) {
            String errMsg = StorageUtils.padString("打开串口失败", 40, " ", false);
            result = StorageUtils.padString("", 12, "0", false) + "97"
                    + StorageUtils.padString("", 93, " ", false) + errMsg;
        } else if (-999 == ret) {
            result = StorageUtils.padString("", 12, "0", false) + "98"
                    + StorageUtils.padString("", 93, " ", false) + StorageUtils.padString("交易超时", 40, " ", false);
        } else if (ret != 0) {
            TortebexMisProxyNative.logError(String.format("bank trans rsp fail ret = %d", ret));
            result = null;
        } else {
            // On success the reply is kept whole and gets the success text when chars 12–14 are
            // 00, otherwise the unknown-error text.
            String rspMsg = StorageUtils.padString(response.substring(12, 14).equals("00") ? "交易成功" : RSP_NON_MSG,
                    40, " ", false);
            result = response + rspMsg;
        }

        return result;
    }
}
