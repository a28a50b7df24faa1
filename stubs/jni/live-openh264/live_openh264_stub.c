/*
 * Stand-in for the native library liblive-openh264.so of the Aliyun short-video SDK (not served; the real
 * one is built for Android devices only). MyApplication.loadLibs loads it with
 * System.loadLibrary("live-openh264"); this one loads on the machine it is built on and offers nothing else.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
