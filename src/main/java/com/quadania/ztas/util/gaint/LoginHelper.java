/*
 * Builds query URLs for the OAuth login service and checks whether a user id is on a bundled
 * customer-manager list. Each URL method fills a parameter map and passes it with the endpoint to
 * NetworkHelper.getUrl. The login and register variants send identical parameters. isCustomManager
 * reads a JSON array of ids from the app assets on every call. On a match it also asks GameHelper
 * for the server list before returning true.
 */
package com.quadania.ztas.util.gaint;

import android.content.res.AssetManager;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.quadania.tw.MyApplication;
import com.quadania.ztas.util.socket.GameHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class LoginHelper {

    /**
     * Private constructor, since only the static methods are used.
     */
    private LoginHelper() {

    }

    /**
     * 登录的url
     */
    public static String getLoginUrl() {
        String url = "http://login.oauth.example/v2/oauth.php";
        Map<String, String> params = new HashMap();

        params.put("service", "user_authentication");
        params.put("appid", "YOUR_APP_ID");
        params.put("return_url", "http://callback.site.example/activity/login/Oauth.php");
        params.put("tpl_style", "default/wap/");
        params.put("poof", "2");
        params.put("logintype", "1000001");
        params.put("sign_type", "MD5");

        return NetworkHelper.getUrl(url, params);
    }

    /**
     * Same endpoint and parameters as getLoginUrl, so both produce the same URL.
     */
    public static String getRegisterUrl() {
        String url = "http://login.oauth.example/v2/oauth.php";
        Map<String, String> params = new HashMap();

        params.put("service", "user_authentication");
        params.put("appid", "YOUR_APP_ID");
        params.put("return_url", "http://callback.site.example/activity/login/Oauth.php");
        params.put("tpl_style", "default/wap/");
        params.put("poof", "2");
        params.put("logintype", "1000001");
        params.put("sign_type", "MD5");

        return NetworkHelper.getUrl(url, params);
    }

    /**
     * 通知登录的url
     */
    public static String genNotifyUrl(String notify) {
        String url = "http://login.oauth.example/v2/oauth.php";
        Map<String, String> params = new HashMap();

        params.put("service", "notify_verify");
        params.put("appid", "YOUR_APP_ID");
        // The notify value is passed through unchanged as notify_id.
        params.put("notify_id", notify);
        params.put("sign_type", "MD5");

        return NetworkHelper.getUrl(url, params);
    }


    public static boolean isCustomManager(long id) {
        try {
            AssetManager assetManager = MyApplication.getAppInstance().getApplication().getAssets();
            InputStream inputStream = assetManager.open("zt2as/data/json/custom_manager.json");
            String jsonText = StreamUtils.inputStream2String(inputStream);
            inputStream.close();
            JSONArray jsonArray = new JSONArray(jsonText);
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // optLong returns 0 for an entry that is not a number, so such entries can
                    // only match id 0.
                    if (id == jsonArray.optLong(i, 0)) {
                        // Requesting the server list happens only on a match; a miss returns false
                        // without it.
                        GameHelper.requestServerList();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return false;
    }

}
