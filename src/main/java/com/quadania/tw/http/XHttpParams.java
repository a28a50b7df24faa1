/*
 * Builds the parameters for one request in two parallel containers: requestParams, the loopj
 * RequestParams object, and requestMap, a key-sorted TreeMap. The constructor seeds both with
 * network type, version code, Android version and device model. Each typed put forwards with
 * SECURITY_TYPE_NONE to a securityType overload whose switch has only a default branch, so any
 * type value stores the plain value in both containers. Object values, Map entries and streams
 * reach requestParams only, so the two containers can differ. Streams also raise the attachment
 * count.
 */
package com.quadania.tw.http;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.PhoneUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加密方式可以是：des/rsa/none<br>
 * 
 */
public class XHttpParams {

    private static final String DEVICE = "device";
    private static final String NETWORK_TYPE = "networkType";
    private static final String OP_SYSTEM = "operatingSystem";

    // 加密方式
    public static final int SECURITY_TYPE_DES = 1;
    public static final int SECURITY_TYPE_NONE = 0;
    public static final int SECURITY_TYPE_RSA = 2;

    private static final String VERSION_CODE = "versionCode";

    /**
     * Counts streams added through the file put. No other put changes it.
     */
    private int attachments;
    /**
     * Set once at construction, in milliseconds since the epoch. Nothing here updates it.
     */
    private long createTime = System.currentTimeMillis();
    protected final TreeMap<String, Object> requestMap = new TreeMap<>();
    protected RequestParams requestParams = new RequestParams();

    public XHttpParams(Context context) {
        // Both containers receive the same four entries. The helpers are called a second time for
        // the map, so each value is fetched twice.
        requestParams.put(NETWORK_TYPE, PhoneUtils.getNetInfo(context));
        requestParams.put(VERSION_CODE, AppUtils.getVersionCode(context));
        requestParams.put(OP_SYSTEM, PhoneUtils.getAndroidVersion());
        requestParams.put(DEVICE, PhoneUtils.getModel());

        requestMap.put(NETWORK_TYPE, PhoneUtils.getNetInfo(context));
        requestMap.put(VERSION_CODE, AppUtils.getVersionCode(context));
        requestMap.put(OP_SYSTEM, PhoneUtils.getAndroidVersion());
        requestMap.put(DEVICE, PhoneUtils.getModel());
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAttachments() {
        return attachments;
    }

    /**
     * 无需加密的String类型
     */
    public void put(String key, String value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的CharSequence类型
     */
    public void put(String key, CharSequence value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的int类型
     */
    public void put(String key, int value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的boolean类型
     */
    public void put(String key, boolean value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的long类型
     */
    public void put(String key, long value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的double类型
     */
    public void put(String key, double value) {
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 无需加密的Object类型
     */
    public void put(String key, Object value) {
        // Overload resolution picks this only when the value's static type is Object or has no
        // overload of its own, and that path skips requestMap. For example, put("id", (Object) 5)
        // reaches requestParams only, while put("id", 5) reaches both containers.
        put(key, value, SECURITY_TYPE_NONE);
    }

    /**
     * 文件类型
     */
    public void put(String key, InputStream stream, String name) {
        // Stream entries go to requestParams only, under name, and each call adds one to
        // attachments.
        requestParams.put(key, stream, name);
        attachments++;
    }

    /**
     * Map类型
     */
    public void put(Map<String, Object> source) {
        if (source != null) {
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                // entry.getValue() is typed Object, so every Map entry goes through the Object
                // overload and lands in requestParams but not in requestMap.
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Bundle类型
     */
    public void put(Bundle source) {
        if (source != null) {
            for (String key : source.keySet()) {
                Object o = source.get(key);
                // Written to requestMap here because the following put(key, o) resolves to the
                // Object overload, which skips the map. Together, each Bundle entry ends up in
                // both containers.
                requestMap.put(key, o);
                put(key, o);
            }
        }
    }

    /**
     * 以指定加密方式加入String类型
     */
    public void put(String key, String value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, value);
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入int类型
     */
    public void put(String key, int value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, value);
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入long类型
     */
    public void put(String key, long value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, value);
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入boolean类型
     */
    public void put(String key, boolean value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, Boolean.valueOf(value));
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入double类型
     */
    public void put(String key, double value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, Double.valueOf(value));
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入CharSequence类型
     */
    public void put(String key, CharSequence value, int securityType) {
        switch (securityType) {
            default:
                requestParams.put(key, value);
                requestMap.put(key, value);
                return;
        }
    }

    /**
     * 以指定加密方式加入Object类型(只加入请求参数)
     */
    public void put(String key, Object value, int securityType) {
        // Unlike the typed overloads, the Object form writes only to requestParams, so these
        // values are absent from getRequestMap.
        switch (securityType) {
            default:
                requestParams.put(key, value);
                return;
        }
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * Replaces only the RequestParams. requestMap and attachments are untouched and the seeded
     * entries are not copied into params, so the two containers can disagree afterwards.
     */
    public void setRequestParams(RequestParams params) {
        requestParams = params;
    }

    /**
     * Returns the live map, so edits by callers change this object's state.
     */
    public TreeMap<String, Object> getRequestMap() {
        return requestMap;
    }

    @Override
    public String toString() {
        // The text comes from requestParams alone, so entries held only in requestMap, for example
        // after setRequestParams, do not appear.
        return requestParams.toString();
    }

}
