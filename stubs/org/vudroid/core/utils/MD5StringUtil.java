/**
 * Stand-in for VuDroid's org.vudroid.core.utils.MD5StringUtil (not served): the MD5 of a string as
 * 32 lower-case hex digits.
 */
package org.vudroid.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes the string's UTF-8 bytes; every byte gives two hex digits, so leading zeros stay; a null
 * string throws.
 */
public final class MD5StringUtil {

    private MD5StringUtil() {
    }

    public static String md5StringFor(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
