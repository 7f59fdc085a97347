/*
 * Stand-in for libmonprnjni, the terminal firmware's JNI library of the thermal printer
 * (pax.util.MonPrinter). It keeps the page being built and, when printing starts, appends it to
 * the text file "printer.txt" in the stand-in terminal's folder (see paxdir.h): text as it was
 * sent, each row of a logo as a line of '#' (dot) and '.' (no dot), a paper step as an empty line.
 * Fonts, spacing, indent and gray level are accepted and have no effect on the text page. The cut
 * and cash drawer natives are left out.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include "../paxdir.h"

#define PRN_OK 0
#define PRN_WRONG_PACKAGE 3
#define PRN_FAULT 4
#define PRN_OUTOFMEMORY (-2)

static char *page;
static size_t page_len, page_cap;

static int page_add(const char *s, size_t n)
{
	if (page_len + n > page_cap) {
		size_t cap = (page_len + n) * 2 + 256;
		char *p = realloc(page, cap);
		if (p == NULL)
			return -1;
		page = p;
		page_cap = cap;
	}
	memcpy(page + page_len, s, n);
	page_len += n;
	return 0;
}

/* A logo starts on a line of its own. */
static int page_newline(void)
{
	return (page_len > 0 && page[page_len - 1] != '\n') ? page_add("\n", 1) : 0;
}

JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnOpen(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnClose(JNIEnv *env, jclass c) { page_len = 0; }

JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnInit(JNIEnv *env, jclass c)
{
	page_len = 0;
	return PRN_OK;
}

JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnStatus(JNIEnv *env, jclass c) { return PRN_OK; }

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnFontSet(JNIEnv *env, jclass c, jbyte ascii, jbyte ext) {}

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnSpaceSet(JNIEnv *env, jclass c, jbyte ch, jbyte line) {}

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnLeftIndent(JNIEnv *env, jclass c, jshort n) {}

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnSetGray(JNIEnv *env, jclass c, jint n) {}

JNIEXPORT void JNICALL Java_pax_util_MonPrinter_PrnStep(JNIEnv *env, jclass c, jshort n)
{
	if (n > 0 && page_newline() == 0)
		page_add("\n", 1);
}

/* The text ends at its first NUL. */
JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnStrGB(JNIEnv *env, jclass c, jbyteArray str)
{
	jsize n = (*env)->GetArrayLength(env, str);
	jbyte *b = (*env)->GetByteArrayElements(env, str, NULL);
	size_t len = strnlen((const char *) b, n);
	int r = page_add((const char *) b, len);
	(*env)->ReleaseByteArrayElements(env, str, b, JNI_ABORT);
	return r ? PRN_OUTOFMEMORY : PRN_OK;
}

/* data: row count, then per row its byte count (high, low) and its bits, most significant first. */
JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnLogo(JNIEnv *env, jclass c, jbyteArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	unsigned char *d = (unsigned char *) (*env)->GetByteArrayElements(env, data, NULL);
	jbyte ret = PRN_OK;
	int rows = n > 0 ? d[0] : -1, p = 1;
	if (rows < 0 || page_newline())
		ret = rows < 0 ? PRN_WRONG_PACKAGE : PRN_OUTOFMEMORY;
	for (int r = 0; ret == PRN_OK && r < rows; r++) {
		int len = p + 2 <= n ? (d[p] << 8 | d[p + 1]) : -1;
		p += 2;
		if (len < 0 || p + len > n) {
			ret = PRN_WRONG_PACKAGE;
			break;
		}
		for (int i = 0; i < len * 8 && ret == PRN_OK; i++)
			ret = page_add((d[p + i / 8] & (0x80 >> (i % 8))) ? "#" : ".", 1) ? PRN_OUTOFMEMORY : PRN_OK;
		if (ret == PRN_OK && page_add("\n", 1))
			ret = PRN_OUTOFMEMORY;
		p += len;
	}
	(*env)->ReleaseByteArrayElements(env, data, (jbyte *) d, JNI_ABORT);
	return ret;
}

JNIEXPORT jbyte JNICALL Java_pax_util_MonPrinter_PrnStart(JNIEnv *env, jclass c)
{
	char path[4096];
	FILE *f;
	if (pax_path(env, "printer.txt", path, sizeof path) || (f = fopen(path, "ab")) == NULL)
		return PRN_FAULT;
	int bad = page_newline() || fwrite(page, 1, page_len, f) != page_len;
	bad |= fclose(f) != 0;
	page_len = 0;
	return bad ? PRN_FAULT : PRN_OK;
}
