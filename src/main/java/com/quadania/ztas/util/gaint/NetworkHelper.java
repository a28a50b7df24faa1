/*
 * Adds encoded query parameters to a URL using Android's Uri builder.
 */
package com.quadania.ztas.util.gaint;

import android.net.Uri;

import java.util.Map;

/**
 * 网络地址
 */
public class NetworkHelper {

    /**
     * 把参数编码后加到地址的查询串
     */
    public static String getUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
