/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.dorsara.thirdlogin.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5摘要, 小写十六进制
 */
public class GammMd5 {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0 to 255, so byte -1 becomes "ff"; %02x
                // pads, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are supported on every Java platform, so this is reached only if that
            // does not hold.
            throw new IllegalStateException(e);
        }
    }
}
