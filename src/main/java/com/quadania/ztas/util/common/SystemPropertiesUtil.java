/*
 * Reads Android system properties by reflection on android.os.SystemProperties and parses them as
 * int, long or boolean, falling back to the caller's default.
 */
package com.quadania.ztas.util.common;

import android.text.TextUtils;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {

    /**
     * def is returned only when the reflective lookup throws; the one-argument get is called, so
     * def is never passed to the platform.
     */
    public static String get(String key, String def) {
        String value;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The method is static, so the receiver argument to invoke is ignored.
            value = (String) get.invoke(c, key); 
        } catch (Exception e) {
            value = def;
            LogUtil.exception(e);
        }

        return value;
    }

    /**
     * The raw read uses null as its default, so a failed lookup, an empty value or an unparsable
     * number all end in def.
     */
    public static int getInt(String key, int def) {
        String value = get(key, null);

        int retVal = def;

        if (!TextUtils.isEmpty(value)) {
            try {
                retVal = Integer.valueOf(value);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        return retVal;

    }

    public static long getLong(String key, long def) {
        String value = get(key, null);

        long retVal = def;

        if (!TextUtils.isEmpty(value)) {
            try {
                retVal = Long.valueOf(value);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        return retVal;

    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, null);

        boolean retVal = def;

        if (!TextUtils.isEmpty(value)) {
            try {
                // Only a numeric 1 gives true: "0" or "2" give false, while a non-numeric value
                // such as "true" fails to parse and returns def.
                int n = Integer.valueOf(value);
                retVal = n == 1;
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        return retVal;
    }
}
