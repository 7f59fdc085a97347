/*
 * Stand-in for libpaxAMPos, the mobile POS trade library behind com.tortebex.mis.trans.mpos
 * (MPosNative). It plays the terminal with the map trade of ../paxAPos/pxy.h: the config is
 * looked up through the app's FileManager (-201 when it isn't there); a request needs TransType
 * and a numeric Amount when it has one (-301 otherwise). The reply echoes the request and adds
 * RspCode "00", RspDes, TraceNo, ReferenceNo, TransDate, TransTime, TerminalNo and MerchantNo.
 * It also carries the shared core's native log, which the app's error paths call.
 */
#include "../paxAPos/pxy.h"

static pxy_trade mpos;
PXY_MAP_NATIVES(Java_com_tortebex_mis_trans_mpos_MPosNative_mPos, mpos, -201, -301)

JNIEXPORT jint JNICALL Java_com_tortebex_mis_trans_mpos_MPosNative_mPosDoTrade(JNIEnv *env, jclass c)
{
    static const pxy_keys k = { "RspCode", "00", "RspDes", "TraceNo", "ReferenceNo", "TransDate", "TransTime", "TerminalNo", "MerchantNo", NULL, NULL };
    return map_trade(&mpos, &k, "TransType", "Amount", -201, -301);
}
