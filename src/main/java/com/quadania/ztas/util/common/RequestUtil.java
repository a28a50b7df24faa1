/*
 * Sends GET, form POST and JSON POST requests through one shared OkHttp client. Each call is
 * queued asynchronously, and the callback runs on OkHttp's worker thread, not the main thread.
 * Every public method builds a Request and passes it to enqueue, which can log it and then
 * dispatches it.
 */
package com.quadania.ztas.util.common;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP 请求，结果在 OkHttp 的线程回调
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on first use, then shared by every request from this class.
     */
    private static OkHttpClient sClient;

    /**
     * Synchronized, so two threads calling at the same time cannot build two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            // The connect timeout is 15 seconds and the read timeout is 30 seconds.
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static void enqueue(Request request, boolean log, Callback callback) {
        if (log) {
            // Only the method and URL are logged, never the body.
            LogUtil.d(TAG, request.method() + " " + request.url());
        }
        // The call returns at once. Success or failure arrives later through the callback.
        getClient().newCall(request).enqueue(callback);
    }

    /**
     * @param log 是否记录请求地址
     */
    public static void get(String url, boolean log, Callback callback) {
        enqueue(new Request.Builder().url(url).get().build(), log, callback);
    }

    public static void post(String url, Map<String, Object> params, Callback callback) {
        // This overload never logs.
        post(url, params, false, callback);
    }

    /**
     * 表单提交，空值跳过
     */
    public static void post(String url, Map<String, Object> params, boolean log, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        // A null map sends an empty form.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Each value is turned into text with String.valueOf. A null value drops its
                    // whole field instead of sending the text "null".
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), log, callback);
    }

    public static void postJson(String url, String json, boolean log, Callback callback) {
        // The JSON string is sent as-is, with a UTF-8 JSON content type.
        enqueue(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), log, callback);
    }
}
