/*
 * Stand-in for libpaxAQR55, the QR55 reader's trade library behind com.tortebex.mis.trans.qr55
 * (MPosQR55Native). It plays the reader with the map trade of ../paxAPos/pxy.h: the config is
 * looked up through the app's FileManager (-921 when it isn't there); a request needs transType
 * and a numeric transAmount when it has one (-901 otherwise). The reply echoes the request and
 * adds rspCode "9000", rspDes, transDate, transTime, terModel, terSN ([TERMINAL] TERMID) and,
 * when the user gave a code in barcode.txt beside the config, scanCode.
 * It also carries the shared core's native log, which the app's error paths call.
 */
#include "../paxAPos/pxy.h"

static pxy_trade qr55;
PXY_MAP_NATIVES(Java_com_tortebex_mis_trans_qr55_MPosQR55Native_QR55, qr55, -921, -901)

JNIEXPORT jint JNICALL Java_com_tortebex_mis_trans_qr55_MPosQR55Native_QR55DoTrade(JNIEnv *env, jclass c)
{
    static const pxy_keys k = { "rspCode", "9000", "rspDes", NULL, NULL, "transDate", "transTime", "terSN", NULL, NULL, "scanCode" };
    int r = map_trade(&qr55, &k, "transType", "transAmount", -921, -901);
    if (!r) kv_set(&qr55.rsp, "terModel", "QR55");
    return r;
}
