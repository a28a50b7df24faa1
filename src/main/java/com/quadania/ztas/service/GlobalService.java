/*
 * Runs four kinds of background work on the IntentService's single worker thread: the static for*
 * helpers pack an action and one string into an Intent, and onHandleIntent switches on the action.
 * Token refresh and user info share one flow: build query params, make a blocking OkHttp GET to
 * the account server, parse with Gson and store the result in Hawk. requestAccUserInfo relies on
 * an Auth360Info saved earlier, and the static URL helpers let debug system properties point at
 * other servers.
 */
package com.quadania.ztas.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.google.gson.Gson;
import com.quadania.tw.MyApplication;
import com.quadania.ztas.data.model.acc.AccUserInfo;
import com.quadania.ztas.data.model.zs.Auth360Info;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.common.SystemPropertiesUtil;
import com.quadania.ztas.util.gaint.NetworkHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台任务：扫码内容、360 帐号 token 刷新和帐号信息、推送透传消息
 */
public class GlobalService extends IntentService {

    /**
     * These strings tie the for* helpers to the switch in onHandleIntent; changing one side alone
     * makes that work be silently skipped.
     */
    private static final String ACTION_QR_CONTENT = "global.action.qr_content";
    private static final String ACTION_REFRESH_360_TOKEN = "global.action.refresh_360_token";
    private static final String ACTION_REQUEST_ACC_USER_INFO = "global.action.request_acc_user_info";
    private static final String ACTION_PASS_THROUGH_MSG = "global.action.pass_through_msg";
    private static final String EXTRA_DATA = "data";

    /** 360 帐号服务器 */
    private static final String LOGIN_SERVER = "http://login.oauth.example";
    private static final String OAUTH_PATH = "/v2/oauth.php";

    /**
     * Intents are handled one at a time in arrival order, so a token refresh queued before a
     * user-info request finishes first.
     */
    public GlobalService() {
        super("GlobalService");
    }

    /**
     * 扫描二维码得到的内容
     */
    public static void forQRContent(Context context, String content) {
        start(context, ACTION_QR_CONTENT, content);
    }

    /**
     * 用 refresh token 刷新 360 帐号的 token
     */
    public static void forRefresh360Token(Context context, String refreshToken) {
        start(context, ACTION_REFRESH_360_TOKEN, refreshToken);
    }

    /**
     * 拉取帐号信息，结果存入 Hawk 的 acc_user_info 并通过 EventBus 发出
     */
    public static void forRequestAccUserInfo(Context context) {
        start(context, ACTION_REQUEST_ACC_USER_INFO, null);
    }

    /**
     * 推送的透传消息
     */
    public static void forPassThroughMsg(Context context, String msg) {
        start(context, ACTION_PASS_THROUGH_MSG, msg);
    }

    /**
     * A null context drops the request. startService can throw, for example when background starts
     * are not allowed, and then the work is only logged and is lost.
     */
    private static void start(Context context, String action, String data) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, GlobalService.class);
            intent.setAction(action);
            intent.putExtra(EXTRA_DATA, data);
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 360 帐号服务器的地址；调试时可用系统属性 debug.ztas.login 指向其他服务器
     */
    public static String getLoginServer() {
        String server = SystemPropertiesUtil.get("debug.ztas.login", "");
        return TextUtils.isEmpty(server) ? LOGIN_SERVER : server;
    }

    /**
     * 把朋友圈页面的地址换成系统属性 debug.ztas.moments 给出的服务器（调试时用），没有设置则不变
     */
    public static String toMomentsServer(String url) {
        String server = SystemPropertiesUtil.get("debug.ztas.moments", "");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * 把 360 帐号服务器的地址换成 getLoginServer 给出的地址
     */
    public static String toLoginServer(String url) {
        // Only urls starting exactly with LOGIN_SERVER change; the path and query after it are
        // kept.
        if (url != null && url.startsWith(LOGIN_SERVER)) {
            return getLoginServer() + url.substring(LOGIN_SERVER.length());
        }
        return url;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String data = intent.getStringExtra(EXTRA_DATA);
        switch (intent.getAction()) {
            case ACTION_QR_CONTENT:
                // 扫码登录电脑端：内容交给游戏服务器
                GameManager.getInst().sendQRLoginData(data);
                break;
            case ACTION_REFRESH_360_TOKEN:
                refresh360Token(data);
                break;
            case ACTION_REQUEST_ACC_USER_INFO:
                requestAccUserInfo();
                break;
            case ACTION_PASS_THROUGH_MSG:
                // 透传消息到达时连接可能已断开，重新连接以收取离线消息
                LogUtil.d("pass through msg: " + data);
                MyApplication.getAppInstance().initIMHelper();
                break;
        }
    }

    private void refresh360Token(String refreshToken) {
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("service", "refresh_token");
        params.put("appid", "YOUR_APP_ID");
        params.put("refresh_token", refreshToken);
        // Blocks this worker thread until a reply arrives; get turns any failure into null.
        String json = get(NetworkHelper.getUrl(getLoginServer() + OAUTH_PATH, params));
        Auth360Info info = fromJson(json, Auth360Info.class);
        // A failed request, unparsable JSON or a reply without access_token leaves the saved
        // tokens as they were, so a bad refresh never wipes them.
        if (info != null && !TextUtils.isEmpty(info.getAccess_token())) {
            HawkUtil.saveByJson(HawkUtil.KEY_360_AUTH_INFO, info);
        }
    }

    private void requestAccUserInfo() {
        // Needs a login or refresh to have saved tokens first; without an access token no request
        // is made.
        Auth360Info auth360Info = HawkUtil.getFromJson(HawkUtil.KEY_360_AUTH_INFO, Auth360Info.class);
        if (auth360Info == null || TextUtils.isEmpty(auth360Info.getAccess_token())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("service", "user_info");
        params.put("appid", "YOUR_APP_ID");
        params.put("access_token", auth360Info.getAccess_token());
        String json = get(NetworkHelper.getUrl(getLoginServer() + OAUTH_PATH, params));
        AccUserInfo info = fromJson(json, AccUserInfo.class);
        // The info is saved before it is posted, so subscribers that read Hawk see the new info;
        // any failure posts nothing.
        if (info != null) {
            HawkUtil.saveByJson(HawkUtil.KEY_ACC_USER_INFO, info);
            EventBus.getDefault().post(info);
        }
    }

    /**
     * Empty input and parse errors both give null. JSON of the wrong shape may still give an
     * object with null fields, which is why the callers check fields themselves.
     */
    private static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    /**
     * Returns the body only for a 2xx reply and null otherwise. The finally block closes the
     * response even when reading the body throws, and a new client is built for each call.
     */
    private static String get(String url) {
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }
}
