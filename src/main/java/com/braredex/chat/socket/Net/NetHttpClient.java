/*
 * Opens HttpURLConnection objects for NetParamsReg requests. Method 1 sends a POST whose body and
 * Content-type come from the request's HttpEntity; method 2 opens a GET on the URL with its query
 * string; any other value returns null. Connections come back already connected, so reading the
 * response and disconnecting are up to the caller. newInstance hands out one shared instance and
 * is synchronized.
 */
package com.braredex.chat.socket.Net;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class NetHttpClient {

    /**
     * 80 seconds, used for both connect and read, but only on POST; GET connections keep
     * HttpURLConnection's defaults.
     */
    private final static int socketTimeout = 80 * 1000;
    private static NetHttpClient httpUriCon;

    private NetHttpClient() {

    }

    public synchronized static NetHttpClient newInstance() {
        if (httpUriCon == null) {
            httpUriCon = new NetHttpClient();
        }
        return httpUriCon;
    }

    public HttpURLConnection getHttpURLConnection(NetParamsReg rp) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        HttpURLConnection urlCon = null;
        // 1 = POST, 2 = GET
        switch (rp.getMethod()) {
            case 1:
                urlCon = handlerPostRequest(rp);
                break;
            case 2:
                urlCon = handlerGetRequest(rp);
                break;
        }
        return urlCon;
    }

    private HttpURLConnection handlerPostRequest(NetParamsReg rp) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        URL url = new URL(rp.getUrl());
        HttpEntity entity = rp.getEntity();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        Header header = entity.getContentType();
        String value = null;
        if (header != null) {
            value = header.getValue();
        }
        // Content-type is sent only when the entity reports a non-empty type.
        if (!TextUtils.isEmpty(value)) {
            conn.setRequestProperty("Content-type", value);
        }
        conn.setConnectTimeout(socketTimeout);
        conn.setReadTimeout(socketTimeout);
        conn.connect();
        // The body is written after connect(); the caller reads the response from the returned
        // connection.
        OutputStream outStream = conn.getOutputStream();
        entity.writeTo(outStream);
        return conn;
    }

    private HttpURLConnection handlerGetRequest(NetParamsReg rp) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        // Parameters go in the URL; no body is sent and no timeouts are set.
        URL url = new URL(rp.getUrlWithQueryString());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        return conn;
    }


    /**
     * Takes a plain URL string with no NetParamsReg and uses the same default GET settings.
     */
    public HttpURLConnection handlerGetRequest(String urlStr) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        return conn;
    }
}
