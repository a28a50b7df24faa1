/* JNI side of com.braredex.chat.socket.Util.stream.encrypt.NDKUtil */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include "ztas_encrypt.h"

/* DES stream state: blocks are counted per direction (0..31, as EncryptInfo does on the Java
 * side); a block is ciphered when the mask, taken from the third key byte, has a bit among the
 * counter's top bits */
static int des_send_count = 0;
static int des_recv_count = 0;

static int des_need(int32_t mask, int count)
{
    uint32_t bits = count >= 31 ? 0xFFFFFFFFu : ~(0xFFFFFFFFu >> (count + 1));
    return ((uint32_t) mask & bits) != 0;
}

static jbyteArray rc5_run(JNIEnv *env, jbyteArray data, int decrypt)
{
    if (data == NULL || (*env)->GetArrayLength(env, data) != 8) {
        return data;
    }
    jbyte in[8], out[8];
    (*env)->GetByteArrayRegion(env, data, 0, 8, in);
    rc5_block((const uint8_t *) in, (uint8_t *) out, decrypt);
    jbyteArray ret = (*env)->NewByteArray(env, 8);
    (*env)->SetByteArrayRegion(env, ret, 0, 8, out);
    return ret;
}

JNIEXPORT jbyteArray JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_rc5_1encrypt(JNIEnv *env, jclass cls, jbyteArray data)
{
    return rc5_run(env, data, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_rc5_1decrypt(JNIEnv *env, jclass cls, jbyteArray data)
{
    return rc5_run(env, data, 1);
}

JNIEXPORT void JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_des_1reset_1encrypt_1info(JNIEnv *env, jclass cls)
{
    des_send_count = 0;
    des_recv_count = 0;
}

JNIEXPORT jbyteArray JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_des_1encrypt(JNIEnv *env, jclass cls, jbyteArray data,
                                                                      jbyteArray key, jboolean is_receive)
{
    jsize len = (*env)->GetArrayLength(env, data);
    if (len <= 0 || len % 8 != 0 || (*env)->GetArrayLength(env, key) < 8) {
        return data;
    }
    jbyte k[8];
    (*env)->GetByteArrayRegion(env, key, 0, 8, k);
    int32_t mask = (int32_t) k[2];
    jbyte *buf = malloc(len);
    (*env)->GetByteArrayRegion(env, data, 0, len, buf);
    for (jsize i = 0; i < len; i += 8) {
        int *count = is_receive ? &des_recv_count : &des_send_count;
        *count = *count + 1 >= 32 ? 0 : *count + 1;
        if (des_need(mask, *count)) {
            uint8_t out[8];
            des_block((const uint8_t *) k, (const uint8_t *) buf + i, out, is_receive ? 1 : 0);
            memcpy(buf + i, out, 8);
        }
    }
    jbyteArray ret = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, ret, 0, len, buf);
    free(buf);
    return ret;
}

JNIEXPORT jbyteArray JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_getMD5(JNIEnv *env, jclass cls, jbyteArray data)
{
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *buf = malloc(len > 0 ? len : 1);
    (*env)->GetByteArrayRegion(env, data, 0, len, buf);
    uint8_t out[16];
    md5_digest((const uint8_t *) buf, (size_t) len, out);
    free(buf);
    jbyteArray ret = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, ret, 0, 16, (const jbyte *) out);
    return ret;
}

/* the password sent at login: MD5 of the 16-byte key from the server followed by the password */
JNIEXPORT jbyteArray JNICALL
Java_com_braredex_chat_socket_Util_stream_encrypt_NDKUtil_GetLoginPassword(JNIEnv *env, jclass cls, jbyteArray name,
                                                                          jbyteArray passwd)
{
    jsize len = (*env)->GetArrayLength(env, name);
    jbyte *buf = malloc(16 + len);
    (*env)->GetByteArrayRegion(env, passwd, 0, 16, buf);
    (*env)->GetByteArrayRegion(env, name, 0, len, buf + 16);
    uint8_t out[16];
    md5_digest((const uint8_t *) buf, (size_t) (16 + len), out);
    free(buf);
    jbyteArray ret = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, ret, 0, 16, (const jbyte *) out);
    return ret;
}
