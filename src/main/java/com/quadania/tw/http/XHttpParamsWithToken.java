/*
 * Request parameters that carry the login token. The token is cached in a static field after the
 * first lookup, and clear() forces a fresh lookup.
 */
package com.quadania.tw.http;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;

/**
 * 带登录 token 的请求参数
 */
public class XHttpParamsWithToken extends XHttpParams {

    private static final String TOKEN = "token";

    /** 缓存的 token，退出登录时清空 */
    private static String sToken;

    public XHttpParamsWithToken(Context context) {
        super(context);
        String token = getToken(context);
        // With no token, no "token" parameter is added at all, rather than an empty one.
        if (!TextUtils.isEmpty(token)) {
            put(TOKEN, token);
        }
    }

    private static synchronized String getToken(Context context) {
        // A cache miss loads the token from the stored login model. If there is no model, the
        // result stays null.
        if (TextUtils.isEmpty(sToken)) {
            LoginModel model = MyApplication.getAppInstance().getMineModel(context);
            if (model != null) {
                sToken = model.getToken();
            }
        }
        return sToken;
    }

    /**
     * 清空缓存的 token
     */
    public static synchronized void clear() {
        // The next constructor call reloads the token from the login model.
        sToken = null;
    }
}
