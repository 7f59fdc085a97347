/*
 * Stand-in for libpaxapi, the terminal firmware's base API library under the printer's JNI layer
 * (libmonprnjni). The stand-in printer keeps its page in libmonprnjni itself, so this library only
 * has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
