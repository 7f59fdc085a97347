/*
 * Part of the libpaxAPos stand-in: pxyBmp2Jbig and pxyJbig2Bmp, bitmap conversion between BMP and
 * JBIG2 (ITU-T T.88). A JBIG2 file is written as a sequential file with one page holding one
 * immediate lossless generic region, MQ arithmetic coded with template 0 and its nominal adaptive
 * pixels; reading places every such region (template 0, without MMR or typical prediction) on its
 * page. BMP: 1-, 24- and 32-bit uncompressed are read (dark pixels are black), 1-bit is written.
 * Returns 0, -1 when a file can't be read, -2 for a format it doesn't take, -3 when it can't write.
 * The param argument is not used.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef unsigned char u8;

/* Probability estimation (T.88 Table E.1): Qe, next index after MPS, after LPS, switch MPS. */
static const unsigned QE[47][4] = {
    {0x5601, 1, 1, 1}, {0x3401, 2, 6, 0}, {0x1801, 3, 9, 0}, {0x0AC1, 4, 12, 0}, {0x0521, 5, 29, 0},
    {0x0221, 38, 33, 0}, {0x5601, 7, 6, 1}, {0x5401, 8, 14, 0}, {0x4801, 9, 14, 0}, {0x3801, 10, 14, 0},
    {0x3001, 11, 17, 0}, {0x2401, 12, 18, 0}, {0x1C01, 13, 20, 0}, {0x1601, 29, 21, 0}, {0x5601, 15, 14, 1},
    {0x5401, 16, 14, 0}, {0x5101, 17, 15, 0}, {0x4801, 18, 16, 0}, {0x3801, 19, 17, 0}, {0x3401, 20, 18, 0},
    {0x3001, 21, 19, 0}, {0x2801, 22, 19, 0}, {0x2401, 23, 20, 0}, {0x2201, 24, 21, 0}, {0x1C01, 25, 22, 0},
    {0x1801, 26, 23, 0}, {0x1601, 27, 24, 0}, {0x1401, 28, 25, 0}, {0x1201, 29, 26, 0}, {0x1101, 30, 27, 0},
    {0x0AC1, 31, 28, 0}, {0x09C1, 32, 29, 0}, {0x08A1, 33, 30, 0}, {0x0521, 34, 31, 0}, {0x0441, 35, 32, 0},
    {0x02A1, 36, 33, 0}, {0x0221, 37, 34, 0}, {0x0141, 38, 35, 0}, {0x0111, 39, 36, 0}, {0x0085, 40, 37, 0},
    {0x0049, 41, 38, 0}, {0x0025, 42, 39, 0}, {0x0015, 43, 40, 0}, {0x0009, 44, 41, 0}, {0x0005, 45, 42, 0},
    {0x0001, 45, 43, 0}, {0x5601, 46, 46, 0}};

typedef struct { unsigned a, c; int ct, bp, end; u8 *buf; u8 idx[65536], mps[65536]; } mq_t;

/* ---------- encoder (T.88 E.2); buf[0] is the byte before the data, the data is buf[1..bp] ---------- */
static void mq_byteout(mq_t *m)
{
    if (m->buf[m->bp] != 0xFF && m->c >= 0x8000000 && ++m->buf[m->bp] == 0xFF) m->c &= 0x7FFFFFF;
    if (m->buf[m->bp] == 0xFF) { m->buf[++m->bp] = m->c >> 20; m->c &= 0xFFFFF; m->ct = 7; }
    else { m->buf[++m->bp] = m->c >> 19; m->c &= 0x7FFFF; m->ct = 8; }
}

static void mq_encode(mq_t *m, int cx, int d)
{
    int i = m->idx[cx];
    unsigned qe = QE[i][0];
    m->a -= qe;
    if (d == m->mps[cx]) {
        if (m->a & 0x8000) { m->c += qe; return; }
        if (m->a < qe) m->a = qe; else m->c += qe;
        m->idx[cx] = QE[i][1];
    } else {
        if (m->a < qe) m->c += qe; else m->a = qe;
        if (QE[i][3]) m->mps[cx] ^= 1;
        m->idx[cx] = QE[i][2];
    }
    do { m->a <<= 1; m->c <<= 1; if (--m->ct == 0) mq_byteout(m); } while (!(m->a & 0x8000));
}

static int mq_flush(mq_t *m)
{
    unsigned t = m->c + m->a;
    m->c |= 0xFFFF;
    if (m->c >= t) m->c -= 0x8000;
    m->c <<= m->ct; mq_byteout(m);
    m->c <<= m->ct; mq_byteout(m);
    if (m->buf[m->bp] != 0xFF) m->buf[++m->bp] = 0xFF;
    m->buf[++m->bp] = 0xAC;
    return m->bp;
}

/* ---------- decoder (T.88 E.3) ---------- */
static unsigned mq_byte(mq_t *m, int i) { return i < m->end ? m->buf[i] : 0xFF; }

static void mq_bytein(mq_t *m)
{
    if (mq_byte(m, m->bp) == 0xFF && mq_byte(m, m->bp + 1) > 0x8F) { m->c += 0xFF00; m->ct = 8; }
    else if (mq_byte(m, m->bp) == 0xFF) { m->c += mq_byte(m, ++m->bp) << 9; m->ct = 7; }
    else { m->c += mq_byte(m, ++m->bp) << 8; m->ct = 8; }
}

static int mq_decode(mq_t *m, int cx)
{
    int i = m->idx[cx], lps, d;
    unsigned qe = QE[i][0];
    m->a -= qe;
    if ((m->c >> 16) < qe) {            /* lower part: the LPS, unless the parts were exchanged */
        lps = m->a >= qe;
        m->a = qe;
    } else {                            /* upper part: the MPS, unless the parts were exchanged */
        m->c -= qe << 16;
        if (m->a & 0x8000) return m->mps[cx];
        lps = m->a < qe;
    }
    d = lps ? !m->mps[cx] : m->mps[cx];
    if (lps && QE[i][3]) m->mps[cx] ^= 1;
    m->idx[cx] = QE[i][lps ? 2 : 1];
    do { if (m->ct == 0) mq_bytein(m); m->a <<= 1; m->c <<= 1; m->ct--; } while (!(m->a & 0x8000));
    return d;
}

/* ---------- generic region, template 0 (T.88 6.2.5.3); one byte per pixel, 1 = black ---------- */
static int ctx0(const u8 *b, int w, int h, int x, int y, const signed char *at)
{
    static const signed char T[12][2] = {{-1, -2}, {0, -2}, {1, -2}, {-2, -1}, {-1, -1}, {0, -1}, {1, -1}, {2, -1}, {-4, 0}, {-3, 0}, {-2, 0}, {-1, 0}};
    int c = 0, i, u, v;
    for (i = 0; i < 16; i++) {
        u = x + (i < 12 ? T[i][0] : at[2 * (i - 12)]);
        v = y + (i < 12 ? T[i][1] : at[2 * (i - 12) + 1]);
        c = c << 1 | (u >= 0 && v >= 0 && u < w && v < h && b[v * w + u]);
    }
    return c;
}

static const signed char NOMINAL_AT[8] = {3, -1, -3, -1, 2, -2, -2, -2};

static u8 *put32(u8 *p, unsigned v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; return p + 4; }
static unsigned get32(const u8 *p) { return (unsigned)p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]; }
static unsigned le(const u8 *p, int n) { unsigned v = 0; while (n--) v = v << 8 | p[n]; return v; }

/* Segment header: number, type, no referred-to segments, page 1 (none for end of file), data length. */
static u8 *segment(u8 *p, unsigned num, int type, unsigned len)
{
    p = put32(p, num);
    *p++ = type;
    *p++ = 0;
    *p++ = type != 51;
    return put32(p, len);
}

static int jbig_write(const char *file, const u8 *b, int w, int h)
{
    static const u8 id[13] = {0x97, 'J', 'B', '2', 0x0D, 0x0A, 0x1A, 0x0A, 0x01, 0, 0, 0, 1};
    mq_t *m = calloc(1, sizeof *m);
    u8 *out = malloc((size_t)w * h * 2 + 1024), *p = out + 128, *q;
    int x, y, n;
    FILE *f;
    if (!m || !out) { free(m); free(out); return -3; }
    m->buf = p - 1;            /* the byte before the data */
    m->buf[0] = 0;
    m->a = 0x8000;
    m->ct = 12;
    for (y = 0; y < h; y++)
        for (x = 0; x < w; x++) mq_encode(m, ctx0(b, w, h, x, y, NOMINAL_AT), b[y * w + x]);
    n = mq_flush(m);
    q = segment(out, 0, 48, 19);                    /* page information */
    q = put32(put32(put32(put32(q, w), h), 0), 0);
    *q++ = 1; *q++ = 0; *q++ = 0;
    q = segment(q, 1, 39, 26 + n);                  /* immediate lossless generic region */
    q = put32(put32(put32(put32(q, w), h), 0), 0);
    *q++ = 0;                                       /* combination: OR */
    *q++ = 0;                                       /* arithmetic, template 0, no typical prediction */
    memcpy(q, NOMINAL_AT, 8);
    memmove(q + 8, p, n);
    q = segment(q + 8 + n, 2, 49, 0);               /* end of page */
    q = segment(q, 3, 51, 0);                       /* end of file */
    f = fopen(file, "wb");
    n = f && fwrite(id, 1, sizeof id, f) == sizeof id && fwrite(out, 1, q - out, f) == (size_t)(q - out) ? 0 : -3;
    if (f && fclose(f)) n = -3;
    free(m);
    free(out);
    return n;
}

static int jbig_read(const u8 *d, long n, u8 **page, int *pw, int *ph)
{
    static const u8 id[8] = {0x97, 'J', 'B', '2', 0x0D, 0x0A, 0x1A, 0x0A};
    long p;
    unsigned num, len, rw, rh, rx, ry, x, y;
    int type, refs;
    mq_t *m;
    u8 *r;
    if (n < 9 || memcmp(d, id, 8) || !(d[8] & 1)) return -2;
    for (p = d[8] & 2 ? 9 : 13; p + 11 <= n; p += len) {
        num = get32(d + p);
        type = d[p + 4] & 0x3F;
        refs = d[p + 5] >> 5;
        if (refs > 4) return -2;
        p += 6 + refs * (num <= 256 ? 1 : num <= 65536 ? 2 : 4) + (d[p + 4] & 0x40 ? 4 : 1);
        if (p + 4 > n || (len = get32(d + p)) > (unsigned long)(n - p - 4)) return -2;
        p += 4;
        if (type == 48 && len >= 8) {
            *pw = get32(d + p);
            *ph = get32(d + p + 4);
            if (*pw <= 0 || *ph <= 0 || (long)*pw * *ph > 64L << 20) return -2;
            free(*page);
            *page = calloc((size_t)*pw * *ph, 1);
        } else if ((type == 38 || type == 39) && *page && len >= 26) {
            rw = get32(d + p); rh = get32(d + p + 4); rx = get32(d + p + 8); ry = get32(d + p + 12);
            if ((d[p + 17] & 0x1F) || (long)rw * rh > 64L << 20 || !(m = calloc(1, sizeof *m))) return -2;
            if (!(r = calloc((size_t)rw * rh + 1, 1))) { free(m); return -2; }
            m->buf = (u8 *)d + p + 26;
            m->end = len - 26;
            m->c = mq_byte(m, 0) << 16;
            mq_bytein(m);
            m->c <<= 7;
            m->ct -= 7;
            m->a = 0x8000;
            for (y = 0; y < rh; y++)
                for (x = 0; x < rw; x++) r[y * rw + x] = mq_decode(m, ctx0(r, rw, rh, x, y, (const signed char *)d + p + 18));
            for (y = 0; y < rh; y++)
                for (x = 0; x < rw; x++)
                    if (r[y * rw + x] && rx + x < (unsigned)*pw && ry + y < (unsigned)*ph) (*page)[(ry + y) * *pw + rx + x] = 1;
            free(r);
            free(m);
        } else if (type == 51) {
            break;
        }
    }
    return *page ? 0 : -2;
}

static int bmp_read(const u8 *d, long n, u8 **b, int *pw, int *ph)
{
    int w, h, bpp, row, x, y, sy, i, lum[2];
    const u8 *s;
    if (n < 54 || d[0] != 'B' || d[1] != 'M') return -2;
    w = (int)le(d + 18, 4);
    h = (int)le(d + 22, 4);
    bpp = le(d + 28, 2);
    row = ((long)abs(w) * bpp + 31) / 32 * 4;
    if (w <= 0 || h == 0 || (bpp != 1 && bpp != 24 && bpp != 32) || (le(d + 30, 4) != 0 && bpp != 32)
        || (long)le(d + 10, 4) + (long)row * abs(h) > n || (long)w * abs(h) > 64L << 20
        || (bpp == 1 && 14 + (long)le(d + 14, 4) + 8 > n))
        return -2;
    for (i = 0; i < 2 && bpp == 1; i++) {
        s = d + 14 + le(d + 14, 4) + 4 * i;   /* palette entry: blue, green, red */
        lum[i] = (s[2] * 299 + s[1] * 587 + s[0] * 114) / 1000;
    }
    *pw = w;
    *ph = abs(h);
    if (!(*b = malloc((size_t)w * *ph))) return -2;
    for (y = 0; y < *ph; y++) {
        sy = h > 0 ? *ph - 1 - y : y;
        for (x = 0; x < w; x++) {
            s = d + le(d + 10, 4) + (long)sy * row;
            if (bpp == 1) i = lum[s[x >> 3] >> (7 - (x & 7)) & 1];
            else { s += x * (bpp / 8); i = (s[2] * 299 + s[1] * 587 + s[0] * 114) / 1000; }
            (*b)[y * w + x] = i < 128;
        }
    }
    return 0;
}

static int bmp_write(const char *file, const u8 *b, int w, int h)
{
    int row = (w + 31) / 32 * 4, x, y, r;
    u8 hd[62] = {'B', 'M'}, *line = calloc(row, 1);
    FILE *f = fopen(file, "wb");
    unsigned v[] = {2, 62 + row * h, 10, 62, 14, 40, 18, w, 22, h, 34, row * h, 38, 2835, 42, 2835, 46, 2};
    for (x = 0; x < 18; x += 2) for (y = 0; y < 4; y++) hd[v[x] + y] = v[x + 1] >> (8 * y);
    hd[26] = 1;                             /* planes */
    hd[28] = 1;                             /* bits per pixel */
    memset(hd + 54, 0xFF, 3);               /* index 0 white, index 1 black */
    r = f && line && fwrite(hd, 1, 62, f) == 62 ? 0 : -3;
    for (y = h - 1; y >= 0 && !r; y--) {
        memset(line, 0, row);
        for (x = 0; x < w; x++) if (b[y * w + x]) line[x >> 3] |= 0x80 >> (x & 7);
        if (fwrite(line, 1, row, f) != (size_t)row) r = -3;
    }
    if (f && fclose(f)) r = -3;
    free(line);
    return r;
}

static u8 *slurp(const char *file, long *n)
{
    FILE *f = fopen(file, "rb");
    u8 *d = NULL;
    if (f && !fseek(f, 0, SEEK_END) && (*n = ftell(f)) > 0 && !fseek(f, 0, SEEK_SET) && (d = malloc(*n)) && fread(d, 1, *n, f) != (size_t)*n) {
        free(d);
        d = NULL;
    }
    if (f) fclose(f);
    return d;
}

static jint convert(JNIEnv *env, jstring jin, jstring jout, int to_jbig)
{
    const char *in = jin ? (*env)->GetStringUTFChars(env, jin, NULL) : NULL, *out = jout ? (*env)->GetStringUTFChars(env, jout, NULL) : NULL;
    long n = 0;
    u8 *d = in ? slurp(in, &n) : NULL, *b = NULL;
    int w = 0, h = 0, r = !d ? -1 : to_jbig ? bmp_read(d, n, &b, &w, &h) : jbig_read(d, n, &b, &w, &h);
    if (!r) r = !out ? -3 : to_jbig ? jbig_write(out, b, w, h) : bmp_write(out, b, w, h);
    free(d);
    free(b);
    if (in) (*env)->ReleaseStringUTFChars(env, jin, in);
    if (out) (*env)->ReleaseStringUTFChars(env, jout, out);
    return r;
}

JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_pxyBmp2Jbig(JNIEnv *env, jclass c, jstring bmp, jstring jbig, jstring param)
{
    return convert(env, bmp, jbig, 1);
}

JNIEXPORT jint JNICALL Java_com_tortebex_mis_android_TortebexMisProxyNative_pxyJbig2Bmp(JNIEnv *env, jclass c, jstring jbig, jstring bmp, jstring param)
{
    return convert(env, jbig, bmp, 0);
}
