/*
 * Stand-in for the native side of the remote-control host plug-in (libplugin_interface), which the
 * tree's com.brivatia.sunlogin.plugin.JavaPlugin loads. It reaches no remote machine: connecting
 * succeeds for any non-empty code and password and is reported at once through the plug-in's
 * jniCallOnConnectorOnEvent (3 connected), disconnecting reports 4 (disconnected).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define EVENT_CONNECTED 3
#define EVENT_DISCONNECTED 4

static char g_address[256];

static void on_event(JNIEnv *env, jobject thiz, int evt)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID mid = (*env)->GetMethodID(env, cls, "jniCallOnConnectorOnEvent", "(II)V");
    if (mid != NULL) {
        (*env)->CallVoidMethod(env, thiz, mid, evt, 0);
    }
}

static int is_empty(JNIEnv *env, jstring s)
{
    return s == NULL || (*env)->GetStringUTFLength(env, s) == 0;
}

JNIEXPORT jint JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_nativeConnectPlugin(JNIEnv *env, jobject thiz,
                                                                jstring user, jstring password)
{
    if (is_empty(env, user) || is_empty(env, password)) {
        return -1;
    }
    const char *u = (*env)->GetStringUTFChars(env, user, NULL);
    snprintf(g_address, sizeof(g_address), "%s", u);
    (*env)->ReleaseStringUTFChars(env, user, u);
    on_event(env, thiz, EVENT_CONNECTED);
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_nativeDisconnectPlugin(JNIEnv *env, jobject thiz)
{
    on_event(env, thiz, EVENT_DISCONNECTED);
    return 0;
}

JNIEXPORT jstring JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_nativeGetAddress(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, g_address);
}

JNIEXPORT jstring JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_nativeGetSession(JNIEnv *env, jobject thiz, jstring user)
{
    char buf[300];
    const char *u = user != NULL ? (*env)->GetStringUTFChars(env, user, NULL) : NULL;
    snprintf(buf, sizeof(buf), "session-%s", u != NULL ? u : "");
    if (u != NULL) {
        (*env)->ReleaseStringUTFChars(env, user, u);
    }
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT void JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_Login(JNIEnv *env, jobject thiz, jstring user, jstring password)
{
}

JNIEXPORT void JNICALL
Java_com_brivatia_sunlogin_plugin_JavaPlugin_Logout(JNIEnv *env, jobject thiz)
{
}
