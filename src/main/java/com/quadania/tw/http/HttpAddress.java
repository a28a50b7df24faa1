package com.quadania.tw.http;

import android.text.TextUtils;

import com.quadania.tw.utils.LogUtils;

public class HttpAddress {
    // 测试地址
    public static final String TEST_URL = "";
    // AFCAT测试地址
    public static final String TEST_AFCAT_URL = "";

    // 预览地址
    public static final String PRE_URL = "";
    // 体验地址
    public static final String EXP_URL = "";
    // 正式地址
    public static final String PRODUCT_URL = "";
    // AFCAT正式地址
    public static final String AFCAT_URL = "";

    private static String serverAddress;
    private static String settingIp;

    public static String getServerAddress() {
        String tmpAddress;
        String sourceAddress;

        // A manual host wins over serverAddress and is joined with plain http rather than https.
        if (!TextUtils.isEmpty(settingIp) && !settingIp.equals("")) {
            sourceAddress = settingIp;
            tmpAddress = "http://" + sourceAddress;
        } else {
            if (TextUtils.isEmpty(serverAddress)) {
                serverAddress = PRODUCT_URL;
            }
            sourceAddress = serverAddress;
            tmpAddress = "https://" + sourceAddress;
        }

        return tmpAddress;
    }

    /**
     * 连接服务器地址
     *
     * @return 服务器地址
     */
    public static String getMustServerAddress() {
        return getServerAddress();
    }

    //设置IP地址
    public static void setServerAddress(String ip) {
        // A null or empty ip restores the default. A non-empty ip leaves serverAddress unchanged,
        // since settingIp alone then decides the result.
        if (TextUtils.isEmpty(ip)) {
            serverAddress = PRODUCT_URL;
            settingIp = "";
            LogUtils.e("Set IP DEFAULT:");
        } else {
            settingIp = ip;
            LogUtils.e("Set IP:" + ip);
        }

    }
}
