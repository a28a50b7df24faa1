/*
 * Turns an object's public instance fields into a URI query string. It uses reflection over the
 * object's class and each superclass up to Object. Each non-null value is converted with
 * String.valueOf and percent-encoded by Uri.encode.
 */
package com.dorsara.thirdlogin.util;

import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把请求对象的公开字段拼成scheme的查询串
 */
public class GammReflect {

    /**
     * @return "?name=value&name=value", 值为null的字段不拼
     */
    public static String buildUriQuerys(Object req) {
        StringBuilder sb = new StringBuilder();
        // Subclass fields are visited before inherited ones. Within a class, getDeclaredFields
        // returns fields in no fixed order, so the parameter order can vary.
        for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static fields and fields that are not public are skipped.
                if (Modifier.isStatic(mod) || !Modifier.isPublic(mod)) {
                    continue;
                }
                try {
                    // Primitive fields are boxed, so they are never null and are always written,
                    // for example "count=0".
                    Object value = field.get(req);
                    if (value != null) {
                        // The first written field gets '?' and each later one gets '&'. An object
                        // with no qualifying values gives an empty string.
                        sb.append(sb.length() == 0 ? '?' : '&').append(field.getName()).append('=')
                                .append(Uri.encode(String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                    GammLog.e("buildUriQuerys", e.toString());
                }
            }
        }
        return sb.toString();
    }
}
