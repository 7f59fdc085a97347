/*
 * Shared by the stand-ins of the terminal's native libraries: the folder where the stand-in
 * terminal keeps what it writes (its file system, printed pages, beeps). It is the folder named by
 * the Java system property "paxapi.dir", read at each use, else "<java.io.tmpdir>/paxapi"; it is
 * created when missing.
 */
#ifndef PAXDIR_H
#define PAXDIR_H

#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

static jstring pax_property(JNIEnv *env, const char *key)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
}

/* Writes "<folder>/<name>" into out; returns 0, or -1 when it does not fit. */
static int pax_path(JNIEnv *env, const char *name, char *out, size_t size)
{
	jstring dir = pax_property(env, "paxapi.dir");
	const char *suffix = "";
	if (dir == NULL) {
		dir = pax_property(env, "java.io.tmpdir");
		suffix = "/paxapi";
	}
	const char *d = dir ? (*env)->GetStringUTFChars(env, dir, NULL) : "/tmp";
	int n = snprintf(out, size, "%s%s", d, suffix);
	if (dir)
		(*env)->ReleaseStringUTFChars(env, dir, d);
	if (n < 0 || (size_t) n >= size)
		return -1;
	mkdir(out, 0777);
	n = snprintf(out + n, size - n, "/%s", name) + n;
	return (n < 0 || (size_t) n >= size) ? -1 : 0;
}

#endif
