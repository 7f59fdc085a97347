/*
 * Stand-in for libpaxAPos, the terminal's trade library behind com.tortebex.mis.android
 * (TortebexMisProxyNative). It plays the terminal (see pxy.h for config, trace and link): each
 * string trade looks its config file up through the app's FileManager, goes over the configured
 * link when there is one, and otherwise is answered here from the request:
 *
 * pxySDoTrade_ccb and pxySDoTrade: 0x1C-separated fields, each followed by 0x1C.
 *   Request: 0 order, 1 card flag, 2 trade flag, 3 terminal no, 4 batch no, 5 amount (12 digits),
 *   6 original voucher no, 7 auth code, 8 original reference no, 9 card no, 10 original date
 *   (yyyyMMdd), 11 PIN block, 12 track 2, 13 reference no, 14 extra (original reference no).
 *   Orders: 01 card sale, 74 scan sale, 02 void (needs 6), 03 card refund and 76 scan refund
 *   (need 10), 52 settle, 91 scan a code (needs the user's code in barcode.txt beside the config;
 *   without it the scan times out: -999).
 *   Approved reply, 36 fields: 0 "00", 1 text, 2 order, 3 terminal no, 4 merchant no, 5 amount,
 *   6 batch no, 7 scanned code (91), 15 voucher (trace) no, 16 yyyyMMddHHmmss, 18 reference no,
 *   35 "ORDER:<order>\r\nREFNO:<reference no>\r\nAMOUNT:<amount>\r\n"; the others empty.
 *   A request it can't read: 0 "30", 1 text, 2 order.
 * pxySDoTrade_fslyjk: device no 8, sequence no 8, type 2, mode 2 [, amount 12]; the reply is the
 *   first 107 characters of the fixed-width reply below.
 * pxySDoTrade_zhanj: 67-character host message: trans code 5, "3", amount or original order 12,
 *   32 more, sequence no 8, device no 8, mode 1; the reply is 177 characters:
 *   [0,12) amount, [12,14) code ("00", or "30" for a request it can't read), [14,22) terminal no,
 *   [22,37) merchant no, [37,43) trace no, [43,47) trade type, [47,95) card data (no card: spaces),
 *   [95,107) reference no, [107,113) auth no (spaces), [113,121) yyyyMMdd, [121,127) HHmmss,
 *   [127,167) spaces, [167,173) batch no, [173,177) spaces.
 * paxPay*: the map trade of pxy.h with TransType and Amount; codes -1 (config) and 3 (request).
 * pxyInIGetString / pxyInISetString: INI files; pxyBmp2Jbig / pxyJbig2Bmp: see jbig2.c.
 */
#include "pxy.h"
#include <pthread.h>

#define PXY_LOCAL (-1000)                                        /* no link: answer here */

/* ---------- the link to the terminal, through the app's CommManager ---------- */
static pthread_mutex_t rx_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t rx_cond = PTHREAD_COND_INITIALIZER;
static char rx_buf[4096];
static int rx_len;

JNIEXPORT void JNICALL Java_com_tortebex_mis_comm_CommNative_pxyUsbReadCallback(JNIEnv *env, jclass c, jbyteArray data, jint len)
{
    pthread_mutex_lock(&rx_lock);
    if (len > (int)sizeof rx_buf - rx_len) len = sizeof rx_buf - rx_len;
    if (len > 0) { (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)rx_buf + rx_len); rx_len += len; }
    pthread_cond_broadcast(&rx_cond);
    pthread_mutex_unlock(&rx_lock);
}

/* With rx_lock held: waits up to ms for more bytes; returns how many there are. */
static int rx_wait(int ms)
{
    struct timespec ts;
    int seen = rx_len;
    clock_gettime(CLOCK_REALTIME, &ts);
    ts.tv_sec += ms / 1000 + (ts.tv_nsec + ms % 1000 * 1000000L) / 1000000000L;
    ts.tv_nsec = (ts.tv_nsec + ms % 1000 * 1000000L) % 1000000000L;
    while (rx_len == seen && pthread_cond_timedwait(&rx_cond, &rx_lock, &ts) == 0);
    return rx_len;
}

/*
 * Sends the request over the config's link and takes the terminal's reply: the bytes received until
 * the line has been quiet for 300 ms. Returns the reply's length, PXY_LOCAL without a link, -201
 * when the link can't be opened or written, -999 when nothing comes back in time.
 */
static int pxy_relay(JNIEnv *env, jobject ctx, const char *cfg, const char *req, int len, char *rsp, int cap)
{
    char type[8], args[256] = "", tmo[16];
    jclass cm;
    jbyteArray jreq;
    int wait, n, m;
    if (ini_get(cfg, "COMM", "TYPE", type, sizeof type) <= 0) return PXY_LOCAL;
    ini_get(cfg, "COMM", "ARGS", args, sizeof args);
    wait = ini_get(cfg, "COMM", "TIMEOUT", tmo, sizeof tmo) > 0 ? atoi(tmo) * 1000 : 60000;
    if ((cm = (*env)->FindClass(env, "com/tortebex/mis/comm/CommManager")) == NULL) { (*env)->ExceptionClear(env); return -201; }
    pthread_mutex_lock(&rx_lock);
    rx_len = 0;
    pthread_mutex_unlock(&rx_lock);
    jreq = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, jreq, 0, len, (const jbyte *)req);
    if ((*env)->CallStaticIntMethod(env, cm, (*env)->GetStaticMethodID(env, cm, "connect", "(Landroid/content/Context;ILjava/lang/String;)I"),
                                    ctx, atoi(type), (*env)->NewStringUTF(env, args)) != 0
        || (*env)->ExceptionCheck(env) || (*env)->CallStaticIntMethod(env, cm, (*env)->GetStaticMethodID(env, cm, "write", "([BI)I"), jreq, len) < len) {
        n = -201;
    } else {
        pthread_mutex_lock(&rx_lock);
        for (n = rx_wait(wait); n > 0 && (m = rx_wait(300)) != n; n = m);
        n = n > cap ? cap : n;
        memcpy(rsp, rx_buf, n);
        pthread_mutex_unlock(&rx_lock);
        n = n > 0 ? n : -999;
    }
    (*env)->CallStaticIntMethod(env, cm, (*env)->GetStaticMethodID(env, cm, "close", "()I"));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); n = -201; }
    return n;
}

static const char BAD_TEXT[] = "\xC7\xEB\xC7\xF3\xCE\xDE\xB7\xA8\xCA\xB6\xB1\xF0"; /* "request not understood", GBK */

typedef int (*pxy_answer)(const char *cfg, const char *req, int len, char *rsp, int cap);

static int ccb_answer(const char *cfg, const char *req, int len, char *rsp, int cap)
{
    char buf[4096], *f[16], *p = buf, *q, code[64] = "", trace[8], ref[16], date[9], tm[7], when[16];
    char term[9], merch[16], batch[7], block[96];
    const char *r[36] = {0};
    int n = 0, i, ok;
    memcpy(buf, req, len);
    buf[len] = 0;
    while (n < 15 && (q = strchr(p, 0x1C)) != NULL) { *q = 0; f[n++] = p; p = q + 1; }
    ok = n == 15 && strlen(f[5]) == 12 && pxy_digits(f[5], 12)
         && (!strcmp(f[0], "01") || !strcmp(f[0], "74") || !strcmp(f[0], "52") || !strcmp(f[0], "91")
             || (!strcmp(f[0], "02") && *f[6])
             || ((!strcmp(f[0], "03") || !strcmp(f[0], "76")) && strlen(f[10]) == 8 && pxy_digits(f[10], 8)));
    if (!ok) return snprintf(rsp, cap, "30\x1C%s\x1C%s\x1C", BAD_TEXT, n ? f[0] : "");
    if (!strcmp(f[0], "91") && pxy_barcode(cfg, code, sizeof code) < 0) return -999;
    pxy_stamp(cfg, trace, ref, date, tm);
    pxy_ident(cfg, "TERMID", 8, term);
    pxy_ident(cfg, "MERCHID", 15, merch);
    pxy_ident(cfg, "BATCH", 6, batch);
    snprintf(when, sizeof when, "%s%s", date, tm);
    snprintf(block, sizeof block, "ORDER:%s\r\nREFNO:%s\r\nAMOUNT:%s\r\n", f[0], ref, f[5]);
    r[0] = "00"; r[1] = PXY_OK_TEXT; r[2] = f[0]; r[3] = term; r[4] = merch; r[5] = f[5]; r[6] = batch; r[7] = code;
    r[15] = trace; r[16] = when; r[18] = ref; r[35] = block;
    for (n = 0, i = 0; i < 36 && n < cap; i++) n += snprintf(rsp + n, cap - n, "%s\x1C", r[i] ? r[i] : "");
    return n < cap ? n : cap;
}

/* The fixed-width reply of width 107 or 177 (see above); type4 is the trade type's 4 characters. */
static int fixed_answer(const char *cfg, int ok, const char *amount, const char *type4, int width, char *rsp, int cap)
{
    char r[178], trace[8], ref[16], date[9], tm[7], v[16];
    memset(r, ' ', sizeof r);
    memcpy(r, ok ? amount : "000000000000", 12);
    memcpy(r + 12, ok ? "00" : "30", 2);
    if (ok) {
        pxy_stamp(cfg, trace, ref, date, tm);
        pxy_ident(cfg, "TERMID", 8, v);
        memcpy(r + 14, v, 8);
        pxy_ident(cfg, "MERCHID", 15, v);
        memcpy(r + 22, v, 15);
        memcpy(r + 37, trace, 6);
        memcpy(r + 43, type4, 4);
        memcpy(r + 95, ref, 12);
        memcpy(r + 113, date, 8);
        memcpy(r + 121, tm, 6);
        pxy_ident(cfg, "BATCH", 6, v);
        memcpy(r + 167, v, 6);
    }
    width = width < cap ? width : cap;
    memcpy(rsp, r, width);
    return width;
}

static int fslyjk_answer(const char *cfg, const char *req, int len, char *rsp, int cap)
{
    const char *amount = len >= 32 ? req + 20 : "000000000000";
    return fixed_answer(cfg, len >= 20 && pxy_digits(req + 16, 4) && pxy_digits(amount, 12), amount, req + 16, 107, rsp, cap);
}

static int zhanj_answer(const char *cfg, const char *req, int len, char *rsp, int cap)
{
    return fixed_answer(cfg, len == 67 && pxy_digits(req, 5) && req[5] == '3' && pxy_digits(req + 6, 12), req + 6, req + 1, 177, rsp, cap);
}

/* A string trade: config through FileManager, the link or the answer here, the reply into rspInfo. */
static jint s_trade(JNIEnv *env, jobject ctx, jstring jcfg, jbyteArray jreq, jbyteArray jrsp, pxy_answer answer)
{
    char cfg[512], req[4096], rsp[4096];
    int len, cap, n;
    if (!jreq || !jrsp || pxy_config(env, ctx, jcfg, cfg, sizeof cfg) <= 0) return -1;
    len = (*env)->GetArrayLength(env, jreq);
    cap = (*env)->GetArrayLength(env, jrsp) - 1;
    cap = cap < (int)sizeof rsp ? cap : (int)sizeof rsp;
    if (len >= (int)sizeof req) return 3;
    (*env)->GetByteArrayRegion(env, jreq, 0, len, (jbyte *)req);
    req[len] = 0;
    n = pxy_relay(env, ctx, cfg, req, len, rsp, cap);
    if (n == PXY_LOCAL) n = answer(cfg, req, len, rsp, cap);
    if (n > 0) (*env)->SetByteArrayRegion(env, jrsp, 0, n, (const jbyte *)rsp);
    return n < 0 ? n : 0;
}

#define S_TRADE(NAME, ANSWER) \
    JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_##NAME(JNIEnv *env, jclass c, jobject ctx, jstring cfg, jbyteArray req, jbyteArray rsp) \
    { return s_trade(env, ctx, cfg, req, rsp, ANSWER); }

S_TRADE(pxySDoTrade, ccb_answer)
S_TRADE(pxySDoTrade_1ccb, ccb_answer)
S_TRADE(pxySDoTrade_1fslyjk, fslyjk_answer)
S_TRADE(pxySDoTrade_1zhanj, zhanj_answer)

static pxy_trade pos;
PXY_MAP_NATIVES(Java_com_tortebex_mis_android_TortebexMisProxyNative_paxPay, pos, -1, 3)

JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_paxPayDoTrade(JNIEnv *env, jclass c)
{
    static const pxy_keys k = { "RspCode", "00", "RspDes", "TraceNo", "ReferenceNo", "TransDate", "TransTime", "TerminalNo", "MerchantNo", NULL, NULL };
    return map_trade(&pos, &k, "TransType", "Amount", -1, 3);
}

JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_paxPayUnInit(JNIEnv *env, jclass c)
{
    pos.ready = 0;
    pos.req.n = pos.rsp.n = 0;
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_pxyInIGetString(JNIEnv *env, jclass c, jstring file, jstring sec, jstring key, jstring def)
{
    const char *f = jutf(env, file), *s = jutf(env, sec), *k = jutf(env, key);
    char v[1024];
    jstring r = f && s && k && ini_get(f, s, k, v, sizeof v) >= 0 ? (*env)->NewStringUTF(env, v) : def;
    jrel(env, file, f);
    jrel(env, sec, s);
    jrel(env, key, k);
    return r;
}

JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_pxyInISetString(JNIEnv *env, jclass c, jstring file, jstring sec, jstring key, jstring val)
{
    const char *f = jutf(env, file), *s = jutf(env, sec), *k = jutf(env, key), *v = jutf(env, val);
    int r = f && s && k && v ? ini_set(f, s, k, v) : -1;
    jrel(env, file, f);
    jrel(env, sec, s);
    jrel(env, key, k);
    jrel(env, val, v);
    return r;
}
