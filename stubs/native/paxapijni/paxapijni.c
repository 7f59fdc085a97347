/*
 * Stand-in for libpaxapijni, the terminal firmware's JNI library of the device API
 * (pax.util.OsPaxApi). It has the natives of the system and file jobs:
 *  - the RPC connection to the firmware, which always opens;
 *  - beeps, appended as lines to "beeper.log" in the stand-in terminal's folder (see paxdir.h);
 *  - the clock: the system clock plus the offset SetTime keeps;
 *  - the serial number, terminal and device information, from the fixed data below;
 *  - the application file system: the files are those of the "files" folder in the terminal's
 *    folder, with FileOperateManager's open modes, seek origins and error codes.
 * Cards, keyboard, PED, crypto, modem, ports and the rest are left out: the managers answer a
 * missing native as "not supported".
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <stdlib.h>
#include <string.h>
#include <sys/statvfs.h>
#include <time.h>
#include <unistd.h>
#include "../paxdir.h"

/* ---- fixed terminal data ---- */
static const char SERIAL_NUMBER[] = "1700000001";
/* GetTermInfo: byte 0 the model number, then one byte per module, 1 where the terminal has it
   (printer, contact card, contactless card, magnetic stripe, Ethernet, wifi, mobile network). */
static const unsigned char TERM_INFO[30] = { 0x10, 1, 1, 1, 1, 1, 1, 1 };
#define PRINTER_DOTS_PER_LINE 384

/* ---- RPC ---- */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_open_1rpc(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_close_1rpc(JNIEnv *env, jclass c) {}

/* ---- beeper ---- */
static void beep_log(JNIEnv *env, int type, int ms)
{
	char path[4096];
	FILE *f;
	if (pax_path(env, "beeper.log", path, sizeof path) == 0 && (f = fopen(path, "a")) != NULL) {
		fprintf(f, "beep type=%d ms=%d\n", type, ms);
		fclose(f);
	}
}

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_Beep(JNIEnv *env, jclass c) { beep_log(env, 0, 100); }

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_Beef(JNIEnv *env, jclass c, jbyte type, jint ms)
{
	beep_log(env, type, ms);
}

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_BeepF(JNIEnv *env, jclass c, jbyte times, jint interval)
{
	for (int i = 0; i < times; i++)
		beep_log(env, 0, 100);
}

/* ---- clock: 6 BCD bytes yymmddhhmmss (years 00-49 are 20xx), GetTime adds the weekday 1-7 ---- */
static time_t clock_offset;

static int bcd(unsigned char b) { return (b >> 4) * 10 + (b & 0x0f); }

JNIEXPORT jbyte JNICALL Java_pax_util_OsPaxApi_SetTime(JNIEnv *env, jclass c, jbyteArray t)
{
	unsigned char b[6];
	struct tm tm = { 0 };
	if ((*env)->GetArrayLength(env, t) < 6)
		return 1;
	(*env)->GetByteArrayRegion(env, t, 0, 6, (jbyte *) b);
	for (int i = 0; i < 6; i++)
		if ((b[i] >> 4) > 9 || (b[i] & 0x0f) > 9)
			return 1;
	tm.tm_year = bcd(b[0]) + (bcd(b[0]) < 50 ? 100 : 0);
	tm.tm_mon = bcd(b[1]) - 1;
	tm.tm_mday = bcd(b[2]);
	tm.tm_hour = bcd(b[3]);
	tm.tm_min = bcd(b[4]);
	tm.tm_sec = bcd(b[5]);
	tm.tm_isdst = -1;
	if (tm.tm_mon < 0 || tm.tm_mon > 11 || tm.tm_mday < 1 || tm.tm_mday > 31 || tm.tm_hour > 23
			|| tm.tm_min > 59 || tm.tm_sec > 59)
		return 1;
	time_t when = mktime(&tm);
	if (when == (time_t) -1)
		return 1;
	clock_offset = when - time(NULL);
	return 0;
}

static unsigned char to_bcd(int v) { return (unsigned char) ((v / 10) << 4 | v % 10); }

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_GetTime(JNIEnv *env, jclass c, jbyteArray t)
{
	time_t now = time(NULL) + clock_offset;
	struct tm tm;
	localtime_r(&now, &tm);
	unsigned char b[7] = { to_bcd(tm.tm_year % 100), to_bcd(tm.tm_mon + 1), to_bcd(tm.tm_mday),
		to_bcd(tm.tm_hour), to_bcd(tm.tm_min), to_bcd(tm.tm_sec), to_bcd(tm.tm_wday ? tm.tm_wday : 7) };
	jsize n = (*env)->GetArrayLength(env, t);
	(*env)->SetByteArrayRegion(env, t, 0, n < 7 ? n : 7, (jbyte *) b);
}

/* ---- serial number and terminal information ---- */
static void put_text(JNIEnv *env, jbyteArray out, const char *text)
{
	jsize n = (*env)->GetArrayLength(env, out), len = (jsize) strlen(text);
	(*env)->SetByteArrayRegion(env, out, 0, len < n ? len : n, (const jbyte *) text);
}

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_ReadSN(JNIEnv *env, jclass c, jbyteArray sn) { put_text(env, sn, SERIAL_NUMBER); }

JNIEXPORT void JNICALL Java_pax_util_OsPaxApi_EXReadSN(JNIEnv *env, jclass c, jbyteArray sn) { put_text(env, sn, SERIAL_NUMBER); }

/* Returns how many bytes it wrote. */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_GetTermInfo(JNIEnv *env, jclass c, jbyteArray info)
{
	jsize n = (*env)->GetArrayLength(env, info);
	n = n < (jsize) sizeof TERM_INFO ? n : (jsize) sizeof TERM_INFO;
	(*env)->SetByteArrayRegion(env, info, 0, n, (const jbyte *) TERM_INFO);
	return n;
}

/* DEVICE_INFO: platformId[32], deviceType[32] (kept as the caller filled them), isFWSupport,
   isEthernetSupport, isPrinterUtf8FontSupport, reserved, printerMaxPageWidth (short, little-endian). */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_getDeviceInfo(JNIEnv *env, jclass c, jbyteArray info)
{
	const unsigned char flags[6] = { 1, 1, 1, 0, PRINTER_DOTS_PER_LINE & 0xff, PRINTER_DOTS_PER_LINE >> 8 };
	if ((*env)->GetArrayLength(env, info) < 70)
		return -1;
	(*env)->SetByteArrayRegion(env, info, 64, 6, (const jbyte *) flags);
	return 0;
}

/* ---- file system ---- */
#define FILE_EXIST 1
#define FILE_NOEXIST 2
#define MEM_OVERFLOW 3
#define TOO_MANY_FILES 4
#define INVALID_FILEID 5
#define INVALID_MODE 6
#define NO_FILESYS 7
#define END_OVERFLOW 10
#define TOP_OVERFLOW 11
#define MODE_RDWR 1
#define MODE_CREATE 2
#define MAX_FILES 256
#define NAME_SIZE 33
#define RECORD_SIZE 40

static int last_error;
static int handles[MAX_FILES];
static int handles_ready;

static int fail(int error)
{
	last_error = error;
	return -1;
}

/* The folder of the files; returns its length, or -1. */
static int files_dir(JNIEnv *env, char *out, size_t size)
{
	if (pax_path(env, "files", out, size))
		return -1;
	mkdir(out, 0777);
	return (int) strlen(out);
}

/* Path of the NUL-terminated file name in name; -1 with last_error set when there is none. */
static int file_path(JNIEnv *env, jbyteArray name, char *out, size_t size)
{
	char n[NAME_SIZE];
	jsize len = name ? (*env)->GetArrayLength(env, name) : 0;
	memset(n, 0, sizeof n);
	if (len > 0)
		(*env)->GetByteArrayRegion(env, name, 0, len < NAME_SIZE ? len : NAME_SIZE, (jbyte *) n);
	if (n[0] == 0 || memchr(n, 0, NAME_SIZE) == NULL || strchr(n, '/') || strcmp(n, ".") == 0 || strcmp(n, "..") == 0)
		return fail(FILE_NOEXIST);
	int d = files_dir(env, out, size);
	if (d < 0 || (size_t) d + strlen(n) + 2 > size)
		return fail(NO_FILESYS);
	snprintf(out + d, size - d, "/%s", n);
	return 0;
}

static int fd_of(int handle)
{
	return (handles_ready && handle >= 0 && handle < MAX_FILES) ? handles[handle] - 1 : -1;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_open(JNIEnv *env, jclass c, jbyteArray name, jint mode)
{
	char path[4096];
	if (!handles_ready) {
		memset(handles, 0, sizeof handles);
		handles_ready = 1;
	}
	if (mode != MODE_RDWR && mode != MODE_CREATE)
		return fail(INVALID_MODE);
	if (file_path(env, name, path, sizeof path))
		return -1;
	int h = 0;
	while (h < MAX_FILES && handles[h])
		h++;
	if (h == MAX_FILES)
		return fail(TOO_MANY_FILES);
	int fd = open(path, mode == MODE_CREATE ? O_RDWR | O_CREAT | O_EXCL : O_RDWR, 0666);
	if (fd < 0)
		return fail(errno == EEXIST ? FILE_EXIST : errno == ENOENT ? FILE_NOEXIST : NO_FILESYS);
	handles[h] = fd + 1;
	return h;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_close(JNIEnv *env, jclass c, jint handle)
{
	int fd = fd_of(handle);
	if (fd < 0)
		return fail(INVALID_FILEID);
	handles[handle] = 0;
	return close(fd) ? fail(NO_FILESYS) : 0;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_read(JNIEnv *env, jclass c, jint handle, jbyteArray buf, jint count)
{
	int fd = fd_of(handle);
	if (fd < 0)
		return fail(INVALID_FILEID);
	jsize n = (*env)->GetArrayLength(env, buf);
	char *b = malloc(n > 0 ? n : 1);
	ssize_t r = b ? read(fd, b, count < n ? count : n) : -1;
	if (r > 0)
		(*env)->SetByteArrayRegion(env, buf, 0, (jsize) r, (jbyte *) b);
	free(b);
	return r < 0 ? fail(NO_FILESYS) : (jint) r;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_write(JNIEnv *env, jclass c, jint handle, jbyteArray buf, jint count)
{
	int fd = fd_of(handle);
	if (fd < 0)
		return fail(INVALID_FILEID);
	jsize n = (*env)->GetArrayLength(env, buf);
	jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
	ssize_t w = write(fd, b, count < n ? count : n);
	(*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
	return w < 0 ? fail(errno == ENOSPC ? MEM_OVERFLOW : NO_FILESYS) : (jint) w;
}

/* whence: 0 from the current position, 1 from the start, 2 from the end. */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_seek(JNIEnv *env, jclass c, jint handle, jint offset, jint whence)
{
	int fd = fd_of(handle);
	struct stat st;
	if (fd < 0 || fstat(fd, &st))
		return fail(INVALID_FILEID);
	off_t base = whence == 1 ? 0 : whence == 2 ? st.st_size : whence == 0 ? lseek(fd, 0, SEEK_CUR) : -1;
	if (base < 0)
		return fail(INVALID_MODE);
	if (base + offset < 0)
		return fail(TOP_OVERFLOW);
	if (base + offset > st.st_size)
		return fail(END_OVERFLOW);
	lseek(fd, base + offset, SEEK_SET);
	return 0;
}

JNIEXPORT jlong JNICALL Java_pax_util_OsPaxApi_tell(JNIEnv *env, jclass c, jint handle)
{
	int fd = fd_of(handle);
	return fd < 0 ? fail(INVALID_FILEID) : (jlong) lseek(fd, 0, SEEK_CUR);
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_truncate(JNIEnv *env, jclass c, jint handle, jint size)
{
	int fd = fd_of(handle);
	if (fd < 0)
		return fail(INVALID_FILEID);
	return (size < 0 || ftruncate(fd, size)) ? fail(END_OVERFLOW) : 0;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_filesize(JNIEnv *env, jclass c, jbyteArray name)
{
	char path[4096];
	struct stat st;
	if (file_path(env, name, path, sizeof path))
		return -1;
	return stat(path, &st) ? fail(FILE_NOEXIST) : (jint) (st.st_size > INT_MAX ? INT_MAX : st.st_size);
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_remove(JNIEnv *env, jclass c, jbyteArray name)
{
	char path[4096];
	if (file_path(env, name, path, sizeof path))
		return -1;
	return unlink(path) ? fail(FILE_NOEXIST) : 0;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_freesize(JNIEnv *env, jclass c)
{
	char dir[4096];
	struct statvfs vfs;
	if (files_dir(env, dir, sizeof dir) < 0 || statvfs(dir, &vfs))
		return fail(NO_FILESYS);
	unsigned long long free_bytes = (unsigned long long) vfs.f_bavail * vfs.f_frsize;
	return free_bytes > INT_MAX ? INT_MAX : (jint) free_bytes;
}

JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_GetLastError(JNIEnv *env, jclass c) { return last_error; }

static int by_name(const struct dirent **a, const struct dirent **b) { return strcmp((*a)->d_name, (*b)->d_name); }

static int is_file(const struct dirent *e) { return e->d_name[0] != '.' && strlen(e->d_name) < NAME_SIZE; }

/* The files in name order, fid being the place in that order. */
static int list_files(JNIEnv *env, struct dirent ***list, char *dir, size_t size)
{
	if (files_dir(env, dir, size) < 0)
		return fail(NO_FILESYS);
	int n = scandir(dir, list, is_file, by_name);
	return n < 0 ? fail(NO_FILESYS) : n;
}

/* Fills FILE_INFO records (fid, attr, type, name[33], length) and returns their number. */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_GetFileInfo(JNIEnv *env, jclass c, jbyteArray info)
{
	char dir[4096], path[4400];
	struct dirent **list;
	int n = list_files(env, &list, dir, sizeof dir), count = 0;
	jsize max = (*env)->GetArrayLength(env, info) / RECORD_SIZE;
	for (int i = 0; i < n; i++) {
		struct stat st;
		unsigned char r[RECORD_SIZE] = { 0 };
		snprintf(path, sizeof path, "%s/%s", dir, list[i]->d_name);
		if (count < max && count < MAX_FILES && stat(path, &st) == 0 && S_ISREG(st.st_mode)) {
			unsigned int len = st.st_size > INT_MAX ? INT_MAX : (unsigned int) st.st_size;
			r[0] = (unsigned char) count;
			memcpy(r + 3, list[i]->d_name, strlen(list[i]->d_name));
			for (int b = 0; b < 4; b++)
				r[36 + b] = (unsigned char) (len >> (8 * b));
			(*env)->SetByteArrayRegion(env, info, count * RECORD_SIZE, RECORD_SIZE, (jbyte *) r);
			count++;
		}
		free(list[i]);
	}
	if (n > 0)
		free(list);
	return n < 0 ? -1 : count;
}

/* The file's fid, or -1 when there is no such file. */
JNIEXPORT jint JNICALL Java_pax_util_OsPaxApi_fexist(JNIEnv *env, jclass c, jbyteArray name)
{
	char path[4096], dir[4096];
	struct dirent **list;
	if (file_path(env, name, path, sizeof path))
		return -1;
	const char *base = strrchr(path, '/') + 1;
	int n = list_files(env, &list, dir, sizeof dir), fid = -1;
	for (int i = 0; i < n; i++) {
		if (fid < 0 && strcmp(list[i]->d_name, base) == 0)
			fid = i;
		free(list[i]);
	}
	if (n > 0)
		free(list);
	return fid < 0 ? fail(FILE_NOEXIST) : fid;
}
