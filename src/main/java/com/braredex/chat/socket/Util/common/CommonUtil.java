/*
 * Static string helpers for protobuf payloads. They map null or empty input to "" and decode bytes
 * as GBK, both from plain byte arrays and from protobuf ByteString values.
 */
package com.braredex.chat.socket.Util.common;

import android.text.TextUtils;

import com.google.protobuf.ByteString;

import java.nio.charset.Charset;

/**
 * 通用工具
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 格式化字符串，如果为空,则取值""
     *
     * @param str
     * @return
     */
    public static String formatEmptyStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 将字节数组转换成 gbk 格式的字符串
     *
     * @param bytes
     * @return
     */
    public static String getGBKString(byte[] bytes) {
        // Both null and zero-length arrays give "", so callers never get null back. Other bytes
        // are always decoded as GBK, whatever encoding they were written in.
        return (bytes == null || bytes.length == 0) ? "" : new String(bytes, Charset.forName("gbk"));
    }

    /**
     * 将字节流转换成 gbk 格式的字符串
     *
     * @param byteString
     * @return
     */
    public static String getGBKString(ByteString byteString) {
        // A null ByteString gives ""; otherwise its bytes take the same path as the array
        // overload.
        return byteString == null ? "" : getGBKString(byteString.toByteArray());
    }
}
