/*
 * Stand-in for the core the terminal's trade libraries (paxAPos, paxAMPos, paxAQR55, paxATPS) share:
 * the native log, INI files, the config file looked up through the app's FileManager, the
 * key/value buffers of the map trades, and the terminal's trace number and clock. Each library
 * includes it once; the library files say what each one answers. The link to the terminal is
 * libpaxAPos's alone (paxAPos.c): the app's CommNative callbacks must resolve to one library.
 *
 * Config files are INI files. [TERMINAL] TERMID, MERCHID, BATCH give the terminal's identity
 * (zeros when absent) and TRACE keeps the last trace number. In libpaxAPos's config, [COMM] TYPE
 * (0 USB, 1 Bluetooth) with ARGS (for Bluetooth "mac,uuid") and TIMEOUT (seconds, 60) sends the
 * string trades to a terminal over that link; without TYPE the library answers them itself.
 */
#ifndef PXY_H
#define PXY_H

#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

static const char PXY_OK_TEXT[] = "\xBD\xBB\xD2\xD7\xB3\xC9\xB9\xA6"; /* "trade approved", GBK */

static const char *jutf(JNIEnv *env, jstring s) { return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL; }
static void jrel(JNIEnv *env, jstring s, const char *p) { if (p) (*env)->ReleaseStringUTFChars(env, s, p); }
static int pxy_digits(const char *s, int n) { while (n-- > 0) if (!isdigit((unsigned char)*s++)) return 0; return 1; }

JNIEXPORT void JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_pxyLog(JNIEnv *env, jclass c, jint type, jstring log)
{
    const char *s = type <= 2 ? jutf(env, log) : NULL;      /* errors and warnings */
    if (s) fprintf(stderr, "TPS[%d] %s\n", type, s);
    jrel(env, log, s);
}

/* ---------- INI files ---------- */
static char *pxy_trim(char *s)
{
    char *e;
    while (isspace((unsigned char)*s)) s++;
    for (e = s + strlen(s); e > s && isspace((unsigned char)e[-1]); ) *--e = 0;
    return s;
}

/* Section header: sets *in to whether it is sec. Key line: returns the value and cuts the key. */
static char *ini_line(char *s, const char *sec, int *in, const char *key)
{
    char *eq;
    if (*s == '[') { if ((eq = strchr(s, ']')) != NULL) *eq = 0; *in = !strcasecmp(s + 1, sec); return NULL; }
    if (!*in || !key || (eq = strchr(s, '=')) == NULL) return NULL;
    *eq = 0;
    return strcasecmp(pxy_trim(s), key) ? NULL : pxy_trim(eq + 1);
}

/* Copies the value of key in [sec] into out; returns its length, or -1. */
static int ini_get(const char *file, const char *sec, const char *key, char *out, int cap)
{
    FILE *f = fopen(file, "r");
    char line[1024], *v;
    int in = 0, n = -1;
    if (!f) return -1;
    while (n < 0 && fgets(line, sizeof line, f))
        if ((v = ini_line(pxy_trim(line), sec, &in, key)) != NULL) n = snprintf(out, cap, "%s", v);
    fclose(f);
    return n;
}

/* Sets key in [sec], adding the key or the section when missing; returns 0, or -1. */
static int ini_set(const char *file, const char *sec, const char *key, const char *val)
{
    FILE *f = fopen(file, "r"), *m;
    char line[1024], tmp[1024], *buf = NULL;
    size_t len = 0;
    int in = 0, was, done = 0;
    if ((m = open_memstream(&buf, &len)) == NULL) { if (f) fclose(f); return -1; }
    while (f && fgets(line, sizeof line, f)) {
        was = in;
        strcpy(tmp, line);
        if (ini_line(pxy_trim(tmp), sec, &in, key) && !done) { fprintf(m, "%s=%s\n", key, val); done = 1; continue; }
        if (was && !in && !done) { fprintf(m, "%s=%s\n", key, val); done = 1; }
        fputs(line, m);
        if (line[strlen(line) - 1] != '\n') fputc('\n', m);
    }
    if (f) fclose(f);
    if (!done) fprintf(m, in ? "%s=%s\n" : "[%s]\n%s=%s\n", in ? key : sec, in ? val : key, val);
    fclose(m);
    f = fopen(file, "w");
    if (f) { fwrite(buf, 1, len, f); fclose(f); }
    free(buf);
    return f ? 0 : -1;
}

/* ---------- the app's FileManager: where a config file is (a storage path, or an asset copied out) ---------- */
static int pxy_config(JNIEnv *env, jobject ctx, jstring name, char *out, int cap)
{
    jclass fm = (*env)->FindClass(env, "com/tortebex/mis/file/FileManager");
    jmethodID get = fm ? (*env)->GetStaticMethodID(env, fm, "getFilePath", "(Landroid/content/Context;Ljava/lang/String;[B)I") : NULL;
    jbyteArray buf;
    int n = -1;
    if (get && name && (buf = (*env)->NewByteArray(env, cap)) != NULL) {
        n = (*env)->CallStaticIntMethod(env, fm, get, ctx, name, buf);
        if (n > 0 && n < cap) { (*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *)out); out[n] = 0; } else n = -1;
    }
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); n = -1; }
    return n;
}

/* The code the user gave the scanner: first line of barcode.txt beside the config file; length, or -1. */
static int pxy_barcode(const char *cfg, char *out, int cap)
{
    char path[600], *slash;
    FILE *f;
    int n = -1;
    snprintf(path, sizeof path, "%s", cfg);
    slash = strrchr(path, '/');
    strcpy(slash ? slash + 1 : path, "barcode.txt");
    if ((f = fopen(path, "r")) != NULL) {
        if (fgets(path, sizeof path, f)) n = snprintf(out, cap, "%s", pxy_trim(path));
        fclose(f);
    }
    return n > 0 ? n : -1;
}

/* The terminal's numbering: next trace no (kept in the config), reference no, local date and time. */
static void pxy_stamp(const char *cfg, char *trace, char *ref, char *date, char *tm)
{
    char v[16];
    time_t now = time(NULL);
    struct tm lt;
    long n = ini_get(cfg, "TERMINAL", "TRACE", v, sizeof v) > 0 ? atol(v) % 999999 + 1 : 1;
    sprintf(trace, "%06ld", n);
    ini_set(cfg, "TERMINAL", "TRACE", trace);
    localtime_r(&now, &lt);
    strftime(date, 9, "%Y%m%d", &lt);
    strftime(tm, 7, "%H%M%S", &lt);
    sprintf(ref, "%s%s", tm, trace);
}

/* An identity field of [TERMINAL], zero-filled on the left to width. */
static void pxy_ident(const char *cfg, const char *key, int width, char *out)
{
    char v[64] = "";
    int n = ini_get(cfg, "TERMINAL", key, v, sizeof v);
    n = n < 0 ? 0 : n > width ? width : n;
    memset(out, '0', width - n);
    memcpy(out + width - n, v, n);
    out[width] = 0;
}

/* ---------- map trades: request fields appended, the terminal's reply fields found ---------- */
typedef struct { char name[64]; char val[1024]; int len; } pxy_kv;
typedef struct { pxy_kv kv[64]; int n; } pxy_kvs;
typedef struct { int ready; char cfg[512]; pxy_kvs req, rsp; } pxy_trade;
/* The names a library gives its reply fields; a NULL name leaves that field out. */
typedef struct { const char *code, *ok, *desc, *trace, *ref, *date, *time, *term, *merch, *batch, *scan; } pxy_keys;

static const pxy_kv *kv_get(const pxy_kvs *s, const char *name)
{
    int i;
    for (i = 0; i < s->n; i++) if (!strcmp(s->kv[i].name, name)) return &s->kv[i];
    return NULL;
}

static int kv_put(pxy_kvs *s, const char *name, const char *val, int len)
{
    pxy_kv *kv = (pxy_kv *)kv_get(s, name);
    if (len < 0 || len > (int)sizeof kv->val || strlen(name) >= sizeof kv->name) return -1;
    if (!kv && s->n < 64) kv = &s->kv[s->n++];
    if (!kv) return -1;
    strcpy(kv->name, name);
    memcpy(kv->val, val, len);
    kv->len = len;
    return 0;
}

static void kv_set(pxy_kvs *s, const char *name, const char *val) { if (name) kv_put(s, name, val, strlen(val)); }

static jint map_init(JNIEnv *env, pxy_trade *t, jobject ctx, jstring cfg, int err)
{
    t->req.n = t->rsp.n = 0;
    t->ready = pxy_config(env, ctx, cfg, t->cfg, sizeof t->cfg) > 0;
    return t->ready ? 0 : err;
}

static jint map_append(JNIEnv *env, pxy_trade *t, jstring name, jbyteArray val, jint len, int err)
{
    const char *k = jutf(env, name);
    char v[1024];
    int r = err;
    if (k && val && len >= 0 && len <= (int)sizeof v && len <= (*env)->GetArrayLength(env, val)) {
        (*env)->GetByteArrayRegion(env, val, 0, len, (jbyte *)v);
        r = kv_put(&t->req, k, v, len) ? err : 0;
    }
    jrel(env, name, k);
    return r;
}

/* Copies a reply field into out; returns its length (cut to out's), or -1 when the reply lacks it. */
static jint map_find(JNIEnv *env, pxy_trade *t, jstring name, jbyteArray out)
{
    const char *k = jutf(env, name);
    const pxy_kv *kv = k && out ? kv_get(&t->rsp, k) : NULL;
    int n = kv ? kv->len : -1;
    if (kv && n > (*env)->GetArrayLength(env, out)) n = (*env)->GetArrayLength(env, out);
    if (kv) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *)kv->val);
    jrel(env, name, k);
    return n;
}

/*
 * Runs a map trade: it needs the trade type field, and the amount field, when given, must be
 * digits. The reply echoes the request's fields and adds the terminal's: code, text, trace and
 * reference no, date, time, identity, and the scanned code when the user gave one.
 */
static jint map_trade(pxy_trade *t, const pxy_keys *k, const char *type, const char *amount, int err_init, int err_param)
{
    const pxy_kv *a = kv_get(&t->req, amount);
    char trace[8], ref[16], date[9], tm[7], v[64];
    if (!t->ready) return err_init;
    if (!kv_get(&t->req, type) || (a && (!a->len || !pxy_digits(a->val, a->len)))) return err_param;
    t->rsp = t->req;
    pxy_stamp(t->cfg, trace, ref, date, tm);
    kv_set(&t->rsp, k->code, k->ok);
    kv_set(&t->rsp, k->desc, PXY_OK_TEXT);
    kv_set(&t->rsp, k->trace, trace);
    kv_set(&t->rsp, k->ref, ref);
    kv_set(&t->rsp, k->date, date);
    kv_set(&t->rsp, k->time, tm);
    pxy_ident(t->cfg, "TERMID", 8, v);
    kv_set(&t->rsp, k->term, v);
    pxy_ident(t->cfg, "MERCHID", 15, v);
    kv_set(&t->rsp, k->merch, v);
    pxy_ident(t->cfg, "BATCH", 6, v);
    kv_set(&t->rsp, k->batch, v);
    if (k->scan && pxy_barcode(t->cfg, v, sizeof v) > 0) kv_set(&t->rsp, k->scan, v);
    return 0;
}

/* Init (config through FileManager), ClrBuffer, Req_Append and Rsp_Find of the natives named P... */
#define PXY_MAP_NATIVES(P, T, ERR_INIT, ERR_PARAM) \
    JNIEXPORT jint JNICALL P##Init(JNIEnv *env, jclass c, jobject ctx, jstring cfg, jint mode) { return map_init(env, &T, ctx, cfg, ERR_INIT); } \
    JNIEXPORT jint JNICALL P##_1ClrBuffer(JNIEnv *env, jclass c) { T.req.n = 0; return 0; } \
    JNIEXPORT jint JNICALL P##_1Req_1Append(JNIEnv *env, jclass c, jstring name, jbyteArray val, jint len) { return map_append(env, &T, name, val, len, ERR_PARAM); } \
    JNIEXPORT jint JNICALL P##_1Rsp_1Find(JNIEnv *env, jclass c, jstring name, jbyteArray out) { return map_find(env, &T, name, out); }

#endif
