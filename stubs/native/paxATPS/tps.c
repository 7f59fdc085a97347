/*
 * Stand-in for libpaxATPS, the TPS host trade library behind com.tortebex.mis.trans.tps
 * (MPosTPSNative). It plays the host with the map trade of ../paxAPos/pxy.h: the config is looked
 * up through the app's FileManager (-521 when it isn't there); a request needs tradeCode and a
 * numeric amount when it has one (-501 otherwise). The reply echoes the request and adds
 * responseCode "00", responseText, traceNo, refNo, hostDate, hostTime, terminalId, merchantId and
 * batchNo.
 * It also carries the shared core's native log, which the app's error paths call.
 */
#include "../paxAPos/pxy.h"

static pxy_trade tps;
PXY_MAP_NATIVES(Java_com_tortebex_mis_trans_tps_MPosTPSNative_TPS, tps, -521, -501)

JNIEXPORT jint JNICALL Java_com_tortebex_mis_trans_tps_MPosTPSNative_TPSDoTrade(JNIEnv *env, jclass c)
{
    static const pxy_keys k = { "responseCode", "00", "responseText", "traceNo", "refNo", "hostDate", "hostTime", "terminalId", "merchantId", "batchNo", NULL };
    return map_trade(&tps, &k, "tradeCode", "amount", -521, -501);
}
