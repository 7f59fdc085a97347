/*
 * Stand-in for libspdevjni, the terminal firmware's secure-processor (PED) JNI library. The PED
 * is not part of the stand-in terminal: its native (cancelPedInput) is left out, so a call to it
 * fails as a missing native.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
