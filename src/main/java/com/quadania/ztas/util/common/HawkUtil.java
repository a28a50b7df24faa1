/*
 * Wraps the Hawk key-value store behind static getters and setters for app flags, login data and
 * cached server replies. Storage calls run inside try/catch, so errors do not leave these methods:
 * writes return false or just log, and reads return null. Plain strings and flags are stored as
 * strings, and protobuf replies as byte arrays that readers parse back. Other objects are stored
 * either directly or as Gson JSON strings. The clear methods delete groups of these keys, from a
 * couple of entries up to the whole store.
 */
package com.quadania.ztas.util.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.protobuf.GeneratedMessageLite;
import com.orhanobut.hawk.Hawk;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.ztas.data.model.platform.gamm.CodeResBean;
import com.quadania.ztas.data.model.platform.gamm.GammGameInfo;
import com.quadania.ztas.data.model.zs.ActivitySwitch;

import java.util.List;

public class HawkUtil {

    private HawkUtil() { }

    private static final String KEY_ORAY_CODE = "oray_code";
    private static final String KEY_ORAY_AUTH_CODE = "oray_auth_code";
    private static final String KEY_ORAY_IGNORE_NONE_WIFI = "oray_ignore_none_wifi";

    /**
     * Flags are stored as the string "1"; the matching reader is true only for exactly that value,
     * so a missing key (null) reads as false.
     */
    public static boolean ignoreOrayNoneWifi() {
        return saveString(KEY_ORAY_IGNORE_NONE_WIFI, "1");
    }

    public static boolean isIgnoreOrayNoneWifi() {
        return TextUtils.equals("1", getString(KEY_ORAY_IGNORE_NONE_WIFI));
    }

    private static final String KEY_APP_INTRO_READ_STATE = "app_intro_read";
    private static final String KEY_APP_GUIDE_VIDEO_READ_STATE = "app_guide_video_read";

    public static boolean isAppIntroRead() {
        return true;
    }

    public static boolean readAppIntro() {
        return saveString(KEY_APP_INTRO_READ_STATE, "1");
    }

    public static boolean isAppGuideVideoRead() {
        return true;
    }

    public static boolean readAppGuideVideo() {
        return saveString(KEY_APP_GUIDE_VIDEO_READ_STATE, "1");
    }

    private static final String KEY_ACTIVITY_SWITCH = "app_activity_switch";
    private static final String KEY_APP_SIGN_LIST = "game_sign_list";
    private static final String KEY_GAMM_LOGIN_TOKEN = "giant_login_info";
    private static final String KEY_GAMM_GAME_INFO = "gamm_game_info";

    public static boolean saveOrayCode(String code) {
        return saveString(KEY_ORAY_CODE, code);
    }

    public static String getOrayCode() {
        return getString(KEY_ORAY_CODE);
    }

    public static boolean saveOrayAuthCode(String code) {
        return saveString(KEY_ORAY_AUTH_CODE, code);
    }

    public static String getOrayAuthCode() {
        return getString(KEY_ORAY_AUTH_CODE);
    }

    /**
     * Success means Hawk.put did not throw; Hawk.put's own boolean result is not consulted here,
     * unlike in put and putMessageLite.
     */
    private static boolean saveString(String key, String value) {
        boolean success;

        try {
            Hawk.put(key, value);
            success = true;
        } catch (Exception e) {
            LogUtil.exception(e);
            success = false;
        }

        return success;
    }

    /**
     * A missing key or any read failure yields null, and the exception is not logged.
     */
    private static String getString(String key) {
        String value = null;
        try {
            value = Hawk.get(key);
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Removes every entry in the Hawk store, not only the keys declared in this class.
     */
    public static void clear() {
        try {
            Hawk.deleteAll();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void putGammLoginInfo(CodeResBean bean) {
        try {
            Hawk.put(KEY_GAMM_LOGIN_TOKEN, bean);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void clearGammLoginInfo() {
        try {
            // The login token and the game info are dropped together.
            Hawk.delete(KEY_GAMM_LOGIN_TOKEN);
            Hawk.delete(KEY_GAMM_GAME_INFO);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void clearAccountCache() {
        // Clears the per-account caches; the gift-switch entry is cleared only under
        // KEY_LAOSHI_GIFT_SWITCH_INFO, so one saved through put under another key stays.
        try {
            Hawk.delete(KEY_APP_SIGN_LIST);
            Hawk.delete(KEY_ACTIVITY_SWITCH);
            Hawk.delete(KEY_LAOSHI_GIFT_SWITCH_INFO);
            Hawk.delete(KEY_CUSTOM_RELATIONSHIP);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static CodeResBean getGammLoginInfo() {
        CodeResBean bean = null;
        try {
            bean = Hawk.get(KEY_GAMM_LOGIN_TOKEN);
        } catch (Exception e) {
        }

        return bean;
    }

    public static void putGammGameInfo(GammGameInfo info) {
        try {
            Hawk.put(KEY_GAMM_GAME_INFO, info);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static GammGameInfo getGammGameInfo() {
        GammGameInfo info = null;
        try {
            info = Hawk.get(KEY_GAMM_GAME_INFO);
        } catch (Exception e) {
        }

        return info;
    }

    public static void putAppSignList(MobileAppInterface.AppSignListRsp rsp) {
        try {
            // A null reply writes nothing, so any earlier cached list is kept.
            if (rsp != null) {
                byte[] data = rsp.toByteArray();
                Hawk.put(KEY_APP_SIGN_LIST, data);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static MobileAppInterface.AppSignListRsp getAppSignList() {
        MobileAppInterface.AppSignListRsp rsp = null;
        try {
            byte[] data = Hawk.get(KEY_APP_SIGN_LIST);

            // Bytes that fail to parse throw inside the try, and the method returns null.
            if (data != null) {
                rsp = MobileAppInterface.AppSignListRsp.parseFrom(data);
            }
        } catch (Exception e) {
        }

        return rsp;
    }

    public static void putActivitySwitch(List<ActivitySwitch> list) {
        try {
            Hawk.put(KEY_ACTIVITY_SWITCH, list);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static List<ActivitySwitch> getActivitySwitches() {
        List<ActivitySwitch> switches = null;
        try {
            switches = Hawk.get(KEY_ACTIVITY_SWITCH);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return switches;
    }

    public static final String KEY_LAOSHI_GIFT_SWITCH_INFO = "laoshi_switch";

    public static boolean put(String key, LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp value) {
        boolean success = false;
        try {
            // A null value throws here, is logged, and the method returns false; otherwise the
            // result is Hawk.put's own boolean.
            success = Hawk.put(key, value.toByteArray());
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return success;
    }

    public static LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp getLaoShiGiveGiftSwitchInfoRsp(String key) {
        LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp rsp = null;
        try {
            byte[] data = Hawk.get(key);

            if (data != null) {
                rsp = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.parseFrom(data);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return rsp;
    }

    /**
     * Generic form of put for any protobuf lite message; read it back with getBytes and the
     * message type's parseFrom.
     */
    public static <T extends GeneratedMessageLite> boolean putMessageLite(String key, T t) {
        boolean success = false;
        try {
            success = Hawk.put(key, t.toByteArray());
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return success;
    }

    public static byte[] getBytes(String key) {
        byte[] data;
        try {
            data = Hawk.get(key);
        } catch (Exception e) {
            LogUtil.exception(e);
            data = null;
        }

        return data;
    }

    public static <T> T get(String key, T defValue) {
        T t;
        try {
            // Hawk returns defValue when the key is absent, but if the read throws, this method
            // returns null, not defValue.
            t = Hawk.get(key, defValue);
        } catch (Exception e) {
            LogUtil.exception(e);
            t = null;
        }

        return t;
    }

    public static final String KEY_CUSTOM_RELATIONSHIP = "custom_relationship";
    public static final String KEY_360_AUTH_INFO = "360_auth_info";
    public static final String KEY_ACC_USER_INFO = "acc_user_info";

    /**
     * Stores the Gson JSON of o as a string under key so that getFromJson can rebuild it with the
     * matching class; saveString's success flag is dropped.
     */
    public static void saveByJson(String key, Object o) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(o);

            saveString(key, json);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static <T> T getFromJson(String key, Class<T> clazz) {
        String json = getString(key);
        T o = null;

        try {
            // A missing or empty string returns null without calling Gson.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                o = gson.fromJson(json, clazz);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return o;
    }
}
