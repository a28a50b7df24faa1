package com.dorsara.thirdlogin;

/**
 * 和sdk相关的一些常量
 */

public class GammSDKConstants {

    //gamm的下载地址
    public static final String GAMM_DOWNLOAD_URL = "http://app.example";

    //sdk支持的最低版本
    public static final int GAMM_SUPPORT_MIN_VERSION = 111;

    //sdk的包路径
    public static final String SDK_PACKAGE_NAME = "com.dorsara.thirdlogin";

    //gamm的包路径
    public static final String GAMM_PACKAGE_NAME = "com.dorsara.mobile";

    //sdk调用gamm的url
    public static final String GAMM_CALL_SCHEME = "gamm://thirdlogin";

    //拦截器
    public static final String INTENT_SCHEME_CATEGORY = "com.dorsara.thirdlogin.category.SAFEGUARD";

}
