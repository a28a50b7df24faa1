/*
 * Builds a parameter string for the Gamm platform from a map. The pairs are sorted by key and
 * joined with '&', with null values left out.
 */
package com.quadania.ztas.util.gaint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gamm 平台的参数
 */
public class GammUtil {

    /**
     * 参数按名称排序拼成 "a=1&b=2"，值做 URL 编码，空值跳过
     */
    public static String mapToStr(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the pairs by the natural order of their keys. It also means
        // params must not be null, because TreeMap's copy constructor throws on a null map.
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The '&' goes before every pair except the first one written. A skipped null never
            // leaves an extra '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are URL-encoded, never keys. For example, {b:"x y", a:1, c:null}
                // gives "a=1&b=x+y".
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this should not be reached.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
