/*
 * Keeps the app's settings, session values and cached server data as key-value entries, mostly
 * through SharedUtils and, for the company list, through a separate private preferences file named
 * "about_company". Simple values are stored and read one key at a time, while member, group,
 * company, location, upload-queue and notification data are stored as JSON strings and decoded
 * with Gson when read back. The company-list readers all go through getCompanyInfo, and
 * updateCompanyInfo rewrites that whole list in one write. clear() removes a fixed set of session
 * keys from the default store, which shapes what later getters return.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.MyApplication;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MapPoiModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.file.FileUploadingModel;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.ztas.data.model.zs.MsgNotifySettings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and takes a Context, because each read and write resolves its preferences
 * store through that Context at call time.
 */
public class SharedHelper {
    /**
     * clear() removes this key both through SharedUtils and through ConstantParams.clearSp, so it
     * is dropped from whichever store either helper uses.
     */
    public static final String FIND_CREATE_NEW = "find_create_new";
    public static final String GROUP_CREATE_NEW = "group_create_new";
    /**
     * Private, so the token is reached only through setAppToken, getAppToekn and clear().
     */
    private static final String APP_TOKEN = "app_token";
    public static final String LAST_GET_SERVER_ADDRESS = "last_get_server_address";
    /**
     * Set to true by setAppLogout and only removed by clear(), after which getAppLogout falls back
     * to false.
     */
    private static final String APP_LOGOUT = "logout";
    public static final String APP_VERSION = "app_version";
    public static final String LOGIN_INFO = "login_info";
    public static final String LOGIN_NAME = "login_name";
    public static final String ACTIVED = "actived";
    public static final String LOG_VERSION = "log_version";
    /**
     * addLastLocation writes these two keys as string literals rather than through these
     * constants, so changing a constant's value would make it name a different entry from the one
     * written there.
     */
    public static final String MAP_LATEST_LOCATION_LATITUDE = "map_latest_location_latitude";
    public static final String MAP_LATEST_LOCATION_LONGITUDE = "map_latest_location_longitude";
    public static final String MAP_LATEST_SIGNIN_LOCATION = "map_latest_signin_location";                         //签到位置信息
    /**
     * The message, voice, vibration and detail flags read back as 1 when unset, while the two
     * call-me flags below read back as 0.
     */
    public static final String MESSAGE_WEB_ACCEPT_FLAG = "message_web_accept_flag";
    public static final String MESSAGE_ACCEPT_FLAG = "message_accept_flag";
    public static final String MESSAGE_DETAIL_FLAG = "message_detail_flag";
    public static final String MESSAGE_VOICE_FLAG = "message_voice_flag";
    public static final String MESSAGE_VIBRATION_FLAG = "message_vibration_flag";
    public static final String ALLOW_FRIEND_CALLME_FLAG = "allow_friend_callme_flag";
    public static final String SERVER_ADDRESS = "server_address";
    public static final String APP_UPDATE_REMIND = "app_update_remind";
    public static final String APP_UPDATE_LAST_CHECK_TIME = "app_update_last_check_time";
    public static final String PING_LAST_CHECK_TIME = "ping_last_check_time";
    public static final String COMPANY_LOADING_IMG = "company_loading_img";
    public static final String COMPANY_LOGIN_IMG = "company_login_img";
    public static final String ALLOW_STRANGER_CALLME_FLAG = "allow_stranger_callme_flag";
    public static final String REMOVE_WEEKAGO_CHAT_MESSAGE = "remove_week_ago_chat_message";
    public static final String HUAWEI_PUSH_TOKEN = "huawei_push_token";
    public static final String XIAOMI_PUSH_TOKEN = "xiaomi_push_token";
    public static final String SERVICE_MEMBER_LIST_TIMESTAMP = "service_member_list_timestamp";
    public static final String USER_EXPRESSIONS = "user_expressions";
    public static final String USER_EXPRESSIONS_EVERYDAY_REPORT = "user_expression_everyday_report";
    public static final String UN_SUBMIT_COMMENT = "un_submit_comment";
    public static final String ATTENDANCE_SET_INFO = "attendance_set_info";
    public static final String TERMINAL_ATTENDANCE_SET_INFO = "terminal_attendance_set_info";
    public static final String CAMERA_LIGHT_TYPE = "camera_light_type";
    public static final String FILE_UPLOAD_GPRS_FLAG = "file_upload_gprs_flag";                 // 文件/图片 上传时是否允许使用2G网络
    public static final String MUST_SET_PWD = "must_set_pwd";
    /**
     * The constant's name differs from its stored key string; callers must use the constant, not a
     * string built from the name.
     */
    public static final String SERVER_FILE_UPLOADING_LIST = "file_uploading_list";              // 正在上传的文件列表

    /**
     * Private, so notification settings are written only through setMsgNotiSettings and read only
     * through getMsgNotiSetting.
     */
    private static final String KEY_MSG_NOTI_SETTINGS = "msg_noti_settings";                    // 消息通知设置
    public static final String USER_USE_RECOMMEND_TASKLAM = "user_use_recommend_tasklam";       // 推荐好友
    public static final String GROUP_USE_RECOMMEND_TASKLAM = "group_use_recommend_tasklam";     // 推荐圈子

    /**
     * Both keys hold raw JSON array text as given by the caller; getGroupInfoList and
     * getFriendInfoList decode it on every call rather than caching a decoded list.
     */
    public static final String GROUP_INFO = "group_info";
    public static final String FRIEND_INFO = "friend_info";


    /**
     * Only keys in the default store are removed, so the company list in "about_company" survives,
     * as do DEVICE_ID, SERVER_ADDRESS, ACTIVED, APP_VERSION and most message flags. Removing
     * FIRST_LOGIN_VERSION makes isFirstLogin return true again unless the version code is 0.
     * Removing MESSAGE_ACCEPT_FLAG resets getMessageSilentFlag to its default of 1.
     */
    public static void clear(Context context) {
        SharedUtils.remove(context, LOGIN_INFO);
        SharedUtils.remove(context, GROUP_INFO);
        SharedUtils.remove(context, FRIEND_INFO);
        SharedUtils.remove(context, FIRST_LOGIN_VERSION);
        SharedUtils.remove(context, APP_UPDATE_LAST_CHECK_TIME);
        SharedUtils.remove(context, APP_TOKEN);
        SharedUtils.remove(context, LAST_GET_SERVER_ADDRESS);
        SharedUtils.remove(context, MESSAGE_ACCEPT_FLAG);
        SharedUtils.remove(context,FIND_CREATE_NEW);
        SharedUtils.remove(context, APP_LOGOUT);
        SharedUtils.remove(context, SERVER_FILE_UPLOADING_LIST);
        SharedUtils.remove(context, REMOVE_WEEKAGO_CHAT_MESSAGE);
        SharedUtils.remove(context, USER_EXPRESSIONS);
        SharedUtils.remove(context,USER_EXPRESSIONS_EVERYDAY_REPORT);
        SharedUtils.remove(context,HUAWEI_PUSH_TOKEN);
        SharedUtils.remove(context,XIAOMI_PUSH_TOKEN);
        SharedUtils.remove(context,SERVICE_MEMBER_LIST_TIMESTAMP);
        // These go through a second clearing helper; "summary_create_new" has no constant in this
        // class, so it is named here directly.
        ConstantParams.clearSp(context, FIND_CREATE_NEW);
        ConstantParams.clearSp(context, GROUP_CREATE_NEW);
        ConstantParams.clearSp(context, "summary_create_new");
    }
    /**
     * The string is stored without checking that it is valid JSON; getFriendInfoList does not
     * catch parse errors, so malformed text makes that call throw.
     */
    public static void setFriendInfo(Context context, String jsonInfo) {
        SharedUtils.setString(context, FRIEND_INFO, jsonInfo);
    }
    public static String getFriendInfo(Context context) {
        return SharedUtils.getString(context, FRIEND_INFO);
    }
    /**
     * Returns null when the key is missing or empty, not an empty list, so callers must null-check
     * before iterating.
     */
    public static List<MemberModel> getFriendInfoList(Context context) {
        List<MemberModel> models = null;
        String jsonInfo = getFriendInfo(context);
        if (!TextUtils.isEmpty(jsonInfo)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<MemberModel> element type that
            // erasure would otherwise lose, so Gson builds MemberModel objects instead of generic
            // maps.
            Type listType = new TypeToken<List<MemberModel>>() {
            }.getType();
            models = gson.fromJson(jsonInfo, listType);
        }
        return models;
    }

    public static void setGroupInfo(Context context, String jsonInfo) {
        SharedUtils.setString(context, GROUP_INFO, jsonInfo);
    }
    public static String getGroupInfo(Context context) {
        return SharedUtils.getString(context, GROUP_INFO);
    }
    /**
     * Same decoding as getFriendInfoList for GroupModel: null when nothing is stored, and parse
     * errors are not caught here.
     */
    public static List<GroupModel> getGroupInfoList(Context context) {
        List<GroupModel> models = null;
        String jsonInfo = getGroupInfo(context);
        if (!TextUtils.isEmpty(jsonInfo)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GroupModel>>() {
            }.getType();
            models = gson.fromJson(jsonInfo, listType);
        }
        return models;
    }

    /**
     * This key lives in the "about_company" file, not in the store used by SharedUtils, so clear()
     * leaves company data in place.
     */
    private static final String COMPANY_INFO = "company_info";

    /**
     * @summary 设置公司信息
     * @param context
     * @param info
     */
    public static void setCompanyInfo(Context context, String info) {
        // commit() writes to disk on the calling thread before returning, so the following reads
        // in updateCompanyInfo and the company getters see the new list.
        SharedPreferences sharedPreferences = context.getSharedPreferences("about_company", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(COMPANY_INFO, info).commit();
    }

    /**
     * 更新公司信息
     *
     * @param context
     * @param company
     * @return
     */
    public static boolean updateCompanyInfo(Context context, CompanyInfoModel company) {
        // Inserts a company or replaces an existing one, then writes the whole list back. A null
        // company writes nothing and returns false; otherwise it returns true.
        if (company == null) return false;
        List<CompanyInfoModel> companyInfoModels = getCompanyInfo(context);
        if (companyInfoModels == null) companyInfoModels = new ArrayList<>();
        // The match uses List.indexOf, so it depends on how CompanyInfoModel defines equals. When
        // nothing matches, the company is appended at the end.
        int index = companyInfoModels.indexOf(company);
        if (index == -1) {
            companyInfoModels.add(company);
        } else {                                                        // 替换
            // Removing and re-adding at the same index keeps the list order; for [A, B, C] with an
            // updated B the result is [A, B', C].
            companyInfoModels.remove(index);
            companyInfoModels.add(index, company);
        }
        Gson gson = new Gson();
        Type listType = new TypeToken<List<CompanyInfoModel>>() {
        }.getType();
        // The whole list is serialised again, so every update rewrites all stored companies, not
        // just the changed one.
        setCompanyInfo(context, gson.toJson(companyInfoModels,listType));
        return true;
    }

    /**
     * 根据公司ID获取公司信息
     * @param context
     * @param companyId
     * @return
     */
    public static CompanyInfoModel getCompanyInfoByUuid(Context context, String companyId) {
        // Returns the first company whose uuid equals companyId, or null when companyId is empty,
        // when nothing is stored, or when nothing matches. Comparing with companyId.equals lets a
        // stored company with a null uuid simply not match.
        CompanyInfoModel result = null;
        if (!TextUtils.isEmpty(companyId)) {
            List<CompanyInfoModel> companys = getCompanyInfo(context);
            if (companys == null) return null;
            for (CompanyInfoModel temp : companys) {
                if (companyId.equals(temp.getCompanyUuid())) {
                    result = temp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @summary 获取公司信息
     * @param context
     * @return
     */
    public static List<CompanyInfoModel> getCompanyInfo(Context context){
        // Returns null only when nothing is stored. Text that JSONArray rejects, such as "{}", is
        // caught and gives an empty list, because models is set to a new list before parsing.
        SharedPreferences sharedPreferences = context.getSharedPreferences("about_company", Context.MODE_PRIVATE);
        String companyStr = sharedPreferences.getString(COMPANY_INFO,"");
        List<CompanyInfoModel> models = null;

        if (companyStr == null || "".equals(companyStr)) return models;
        try {
            models = new ArrayList<>();
            // Parsing with JSONArray first checks that the text is an array before Gson decodes
            // the re-serialised text.
            JSONArray jsonArray = new JSONArray(companyStr);
            if (jsonArray != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<CompanyInfoModel>>() {
                }.getType();
                models = gson.fromJson(jsonArray.toString(), listType);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 是否有默认公司
     * @param context
     * @return
     */
    public static boolean hasDefaultCompany(Context context) {
        // Only an isDefault value of exactly 1 counts, and the loop stops at the first such
        // company.
        boolean hasDefault = false;
        List<CompanyInfoModel> companyInfoModels = getCompanyInfo(context);
        if (companyInfoModels == null) return hasDefault;
        for (CompanyInfoModel company : companyInfoModels) {
            if (company.getIsDefault() == 1) {
                hasDefault = true;
                break;
            }
        }
        return hasDefault;
    }
    /**
     * @summary 获取默认公司信息
     * @param context
     * @return
     */
    public static CompanyInfoModel getDefaultCompany(Context context){
        // There is no break, so when several companies have isDefault 1 the last one wins: for
        // [A(1), B(0), C(1)] the result is C. hasDefaultCompany, by contrast, stops at the first
        // match.
        List<CompanyInfoModel> companyInfoModels = getCompanyInfo(context);
        if (companyInfoModels == null) return null;
        CompanyInfoModel companyInfoModel = null;
        for (CompanyInfoModel model : companyInfoModels) {
            if (model.getIsDefault() == 1) {
                companyInfoModel = model;
            }
        }
        return companyInfoModel;
    }

    /**
     * 是否有绑定公司
     * @param context
     * @return
     */
    public static boolean hasBindingCompany(Context context) {
        // Only an isBind value of exactly 1 counts, and the loop stops at the first bound company.
        boolean hasBinding = false;
        List<CompanyInfoModel> companyInfoModels = getCompanyInfo(context);
        if (companyInfoModels == null) return hasBinding;
        for (CompanyInfoModel company : companyInfoModels) {
            if (company.getIsBind() == 1) {
                hasBinding = true;
                break;
            }
        }
        return hasBinding;
    }

    /**
     * 获取所有绑定的公司
     * @param context
     * @return
     */
    public static List<CompanyInfoModel> getBindingCompanys(Context context) {
        // Unlike getCompanyInfo, this never returns null: a missing list gives an empty result,
        // and bound companies keep their stored order.
        List<CompanyInfoModel> companyInfoModels = getCompanyInfo(context);
        List<CompanyInfoModel> mBindingCompanys = new ArrayList<>();
        if (companyInfoModels == null) return mBindingCompanys;
        for (CompanyInfoModel model : companyInfoModels) {
            if (model.getIsBind() == 1) mBindingCompanys.add(model);
        }
        return mBindingCompanys;
    }

    /**
     * 获取特定绑定的公司
     * @param context
     * @param uuid
     * @return
     */
    public static CompanyInfoModel getBindingCompany(Context context, String uuid) {
        // Returns null for a null or empty uuid. Otherwise it scans all bound companies without
        // breaking, so the last one with an equal uuid is returned.
        CompanyInfoModel mBindingCompany = null;
        if (uuid == null || "".equals(uuid)) {
            return mBindingCompany;
        }
        List<CompanyInfoModel> mBindingCompanys = getBindingCompanys(context);
        for (CompanyInfoModel company : mBindingCompanys) {
            if (company.getCompanyUuid().equals(uuid)) mBindingCompany = company;
        }
        return mBindingCompany;
    }

    /**
     * 获取绑定的特定公司列表
     * @param context
     * @param uuids "company1, company2, company3"
     * @return
     */
    public static List<CompanyInfoModel> getBindingCompanys(Context context, String uuids) {
        // Returns null for a null or empty uuids string and a list otherwise. The string is not
        // split: each bound company is kept when its uuid appears anywhere inside uuids, so for
        // "ab,cd" a company with uuid "b" is also included.
        List<CompanyInfoModel> mBindingCompanys = null;
        if (uuids == null || "".equals(uuids)) {
            return mBindingCompanys;
        }
        List<CompanyInfoModel> companyInfoModels = getBindingCompanys(context);
        mBindingCompanys = new ArrayList<>();
        for (CompanyInfoModel model : companyInfoModels) {
            if (uuids.contains(model.getCompanyUuid())) mBindingCompanys.add(model);
        }
        return mBindingCompanys;
    }

    /**
     * Holds the version code that was current when setFirstLogin last ran; clear() removes it.
     */
    public static final String FIRST_LOGIN_VERSION = "first_login_version";
    /**
     * @summary 是否第一次登录
     * @param context
     * @return
     */
    public static boolean isFirstLogin(Context context){
        // An unset key reads as 0, so a fresh install or a cleared session counts as a first
        // login. Because the stored code is compared with the current one, an upgrade also counts:
        // with 41 stored and a current code of 42 this returns true.
        int first = SharedUtils.getInteger(context, FIRST_LOGIN_VERSION, 0);
        return first != AppUtils.getVersionCode(context);
    }

    /**
     * @summary 设置第一次登录
     * @param context
     */
    public static void setFirstLogin(Context context){
        SharedUtils.setInteger(context, FIRST_LOGIN_VERSION, AppUtils.getVersionCode(context));
    }

    /**
     * Defaults to false and is not removed by clear(), so the flag stays until setMustSetPwd
     * changes it.
     */
    public static boolean getMustSetPwd(Context context){
        return SharedUtils.getBoolean(context, MUST_SET_PWD, false);
    }

    public static void setMustSetPwd(Context context, boolean mustSet){
        SharedUtils.setBoolean(context, MUST_SET_PWD, mustSet);
    }

    /**
     * @summary 是否软件更新后第一次登录主界面
     * @param context
     * @return
     */
    public static boolean isAppVersionFirstLogin(Context context){
        // Uses the same check as isFirstLogin but on APP_VERSION, which clear() does not remove,
        // so this stays false across a cleared session until the version code changes.
        int first = SharedUtils.getInteger(context, APP_VERSION, 0);
        return first != AppUtils.getVersionCode(context);
    }

    /**
     * @summary 设置APP版本号
     * @param context
     */
    public static void setAppVersion(Context context){
        SharedUtils.setInteger(context, APP_VERSION, AppUtils.getVersionCode(context));
    }

    /**
     * @summary 设置用户登录信息
     * @param context
     * @param loginInfo
     */
    public static void setLoginInfo(Context context, String loginInfo) {
        // The new value is written first; the next two calls then drop the in-memory token cache
        // and ask the application to refresh its current-user model. Storing login info therefore
        // has effects beyond the preferences store.
        SharedUtils.setString(context, LOGIN_INFO, loginInfo);
        XHttpParamsWithToken.clear();                                                               // 清空缓存在内存中的Token
        MyApplication.getAppInstance().updateMineModel(context);
    }

    /**
     * @summary获取用户登录信息
     * @param context
     * @return
     */
    public static String getloginInfo(Context context) {
        // Returns the raw stored string; getLoginInfoModel decodes the same key into a LoginModel.
        return SharedUtils.getString(context, LOGIN_INFO);
    }

    /**
     * @summary 登出
     * @param context
     */
    public static void setAppLogout(Context context) {
        // This class never writes false here; the flag goes back to its default only when clear()
        // removes the key.
        SharedUtils.setBoolean(context, APP_LOGOUT, true);
    }

    /**
     * 获取登出参数
     * @param context
     * @return
     */
    public static boolean getAppLogout(Context context) {
        return SharedUtils.getBoolean(context, APP_LOGOUT, false);
    }


    /**
     * @summary 设置系统Token
     * @param context
     * @param token
     */
    public static void setAppToken(Context context, String token) {
        SharedUtils.setString(context, APP_TOKEN, token);
    }

    /**
     * @summary 获取系统Token
     * @param context
     * @return
     */
    public static String getAppToekn(Context context) {
        return SharedUtils.getString(context, APP_TOKEN);
    }

    /**
     * 是否已激活
     * @param context
     * @return
     */
    public static boolean getActived(Context context) {
        // Defaults to false; setActived can only set true, and clear() does not remove the key.
        return SharedUtils.getBoolean(context, ACTIVED, false);
    }

    /**
     * 设置为已激活
     * @param context
     */
    public static void setActived(Context context) {
        SharedUtils.setBoolean(context, ACTIVED, true);
    }

    /**
     * @summary 设置本地log版本号
     * @param context
     * @param versionCode
     */
    public static void setLogVersion(Context context, int versionCode) {
        SharedUtils.setInteger(context, LOG_VERSION, versionCode);
    }

    /**
     * 服务器地址
     * @param context
     * @return
     */
    public static String getServerAddress(Context context) {
        // clear() keeps this address but removes LAST_GET_SERVER_ADDRESS, so the address remains
        // while getLastGetServerAddress reads 0 again.
        return SharedUtils.getString(context, SERVER_ADDRESS);
    }

    /**
     * 服务器地址
     * @param context
     * @param serverAddress
     */
    public static void setServerAddress(Context context, String serverAddress) {
        SharedUtils.setString(context, SERVER_ADDRESS, serverAddress);
    }

    /**
     * @summary 获取本地log版本号
     * @param context
     * @return
     */
    public static int getLogVersion(Context context) {
        return SharedUtils.getInteger(context, LOG_VERSION, 0);
    }

    public static void setAppUpdateRemind(Context context, int updateVersion) {
        SharedUtils.setInteger(context, APP_UPDATE_REMIND, updateVersion);
    }

    public static int getAppUpdateRemind(Context context) {
        // Reads 0 when no reminder version has been stored.
        return SharedUtils.getInteger(context, APP_UPDATE_REMIND, 0);
    }

    public static void setAppUpdateLastCheckTime(Context context, long timestamp) {
        SharedUtils.setLong(context, APP_UPDATE_LAST_CHECK_TIME, timestamp);
    }

    public static long getAppUpdateLastCheckTime(Context context) {
        // Reads 0 when never set or after clear(), which callers can treat as no earlier check.
        return SharedUtils.getLong(context, APP_UPDATE_LAST_CHECK_TIME, 0l);
    }

    /**
     * 设置上一次Ping服务的时间
     * @param context
     * @param timestamp
     */
    public static void setPingLastCheckTime(Context context, long timestamp) {
        SharedUtils.setLong(context, PING_LAST_CHECK_TIME, timestamp);
    }

    public static long getPingLastCheckTime(Context context){
        // Reads 0 when never set; clear() does not remove this key.
        return SharedUtils.getLong(context, PING_LAST_CHECK_TIME, 0l);
    }

    /**
     * @summary 设置更新服务器地址时间
     * @param context
     * @param timestamp
     */
    public static void setLastGetServerAddress(Context context, long timestamp) {
        SharedUtils.setLong(context, LAST_GET_SERVER_ADDRESS, timestamp);
    }

    /**
     * @summary 获取服务器地址更新时间
     * @param context
     * @return
     */
    public static long getLastGetServerAddress(Context context) {
        // Reads 0 when never set or after clear() has removed the key.
        return SharedUtils.getLong(context, LAST_GET_SERVER_ADDRESS, 0l);
    }

    /**
     * 设置华为推送的Token
     * @param context
     * @param token
     */
    public static void setHuaweiPushToken(Context context, String token) {
        // Both push-token keys are removed by clear(), so these getters return the store's empty
        // value after it runs.
        SharedUtils.setString(context, HUAWEI_PUSH_TOKEN, token);
    }

    /**
     * 获取华为推送的Token
     * @param context
     * @return
     */
    public static String getHuaweiPushToken(Context context) {
        return SharedUtils.getString(context, HUAWEI_PUSH_TOKEN);
    }

    /**
     * 设置小米推送的Token
     * @param context
     * @param token
     */
    public static void setXiaomiPushToken(Context context, String token) {
        SharedUtils.setString(context, XIAOMI_PUSH_TOKEN, token);
    }

    /**
     * 获取小米推送的Token
     * @param context
     * @return
     */
    public static String getXiaomiPushToken(Context context) {
        return SharedUtils.getString(context, XIAOMI_PUSH_TOKEN);
    }

    /**
     * 设置服务号列表更新的时间
     * @param context
     * @param timestamp
     */
    public static void setServiceMemberListTimestamp(Context context, String timestamp) {
        // The timestamp is kept as a string exactly as given; no number format is applied or
        // checked here.
        SharedUtils.setString(context, SERVICE_MEMBER_LIST_TIMESTAMP, timestamp);
    }

    /**
     * 获取服务号列表更新的时间
     * @param context
     * @return
     */
    public static String getServiceMemberListTimestamp(Context context) {
        return SharedUtils.getString(context, SERVICE_MEMBER_LIST_TIMESTAMP);
    }

    /**
     * 保存表情上报的时间
     * @param context
     * @param timestamp
     */
    public static void setUserExpressions(Context context, String timestamp) {
        // Despite the key name, the value stored here is the caller's timestamp string, not
        // expression data.
        SharedUtils.setString(context, USER_EXPRESSIONS, timestamp);
    }


    /**
     * 获取表情上报的时间
     * @param context
     * @return
     */
    public static String getUserExpressions(Context context) {
        return SharedUtils.getString(context, USER_EXPRESSIONS);
    }


    /**
     * 保存每日上报的时间
     * @param context
     * @param timestamp
     */
    public static void setUserExpressionsEveryDayReport(Context context, String timestamp) {
        SharedUtils.setString(context, USER_EXPRESSIONS_EVERYDAY_REPORT, timestamp);
    }


    /**
     * 获取每日上报的时间
     * @param context
     * @return
     */
    public static String getUserExpressionsEveryDayReport(Context context) {
        return SharedUtils.getString(context, USER_EXPRESSIONS_EVERYDAY_REPORT);
    }


    /**
     * 设置清除七天前聊天记录的最后时间
     * @param context
     * @param timestamp
     */
    public static void setRemoveWeekagoChatMessage(Context context, String timestamp) {
        // The value is an opaque string chosen by the caller; this class does not parse it or
        // compare it with the current time.
        SharedUtils.setString(context, REMOVE_WEEKAGO_CHAT_MESSAGE, timestamp);
    }


    /**
     * 获取清除七天前聊天记录的最后时间
     * @param context
     * @return
     */
    public static String getRemoveWeekagoChatMessage(Context context) {
        return SharedUtils.getString(context, REMOVE_WEEKAGO_CHAT_MESSAGE);
    }

    /**
     * @summary 设置接收web版聊天消息静音
     * @param context
     * @param val
     */
    public static void setWebMessageSilentFlag(Context context, int val) {
        SharedUtils.setInteger(context, MESSAGE_WEB_ACCEPT_FLAG, val);
    }

    /**
     * @summary 获取接收网站版聊天消息静音
     * @param context
     * @return
     */
    public static int getWebMessageSilentFlag(Context context) {
        // Reads 1 when unset. clear() does not remove this key, unlike MESSAGE_ACCEPT_FLAG.
        return SharedUtils.getInteger(context, MESSAGE_WEB_ACCEPT_FLAG, 1);
    }

    /**
     * @summary 设置接收聊天消息静音
     * @param context
     * @param ringMode
     */
    public static void setMessageSilentFlag(Context context, int ringMode) {
        // The parameter is stored unchanged; no range is checked, so any int can be written.
        SharedUtils.setInteger(context, MESSAGE_ACCEPT_FLAG, ringMode);
    }

    /**
     * @summary 获取接收聊天消息静音
     * @param context
     * @return
     */
    public static int getMessageSilentFlag(Context context) {
        // Reads 1 when unset, and again after clear() removes the key.
        return SharedUtils.getInteger(context, MESSAGE_ACCEPT_FLAG, 1);
    }

    /**
     * @summary 设置接收聊天详细内容
     * @param context
     * @param val
     */
    public static void setMessageDetailFlag(Context context, int val) {
        SharedUtils.setInteger(context, MESSAGE_DETAIL_FLAG, val);
    }

    /**
     * @summary 获取接收聊天详细内容
     * @param context
     * @return
     */
    public static int getMessageDetailFlag(Context context) {
        // Reads 1 when unset.
        return SharedUtils.getInteger(context, MESSAGE_DETAIL_FLAG, 1);
    }

    /**
     * @summary 设置接收语音内容
     * @param context
     * @param val
     */
    public static void setMessageVoiceFlag(Context context, int val) {
        SharedUtils.setInteger(context, MESSAGE_VOICE_FLAG, val);
    }

    /**
     * @summary 获取接收语音内容
     * @param context
     * @return
     */
    public static int getMessageVoiceFlag(Context context) {
        // Reads 1 when unset.
        return SharedUtils.getInteger(context, MESSAGE_VOICE_FLAG, 1);
    }

    /**
     * @summary 设置上传文件时是否允许使用2G网络
     * @param context
     * @param flag
     */
    public static void setFileUploadGprsFlag(Context context, int flag) {
        SharedUtils.setInteger(context, FILE_UPLOAD_GPRS_FLAG, flag);
    }

    /**
     * @summary 获取上传文件时是否允许使用2G网络
     * @param context
     * @return
     */
    public static int getFileUploadGprsFlag(Context context) {
        // Reads 1 when unset, so by default the stored flag is 1.
        return SharedUtils.getInteger(context, FILE_UPLOAD_GPRS_FLAG, 1);
    }

    public static void setMessageVibrationFlag(Context context, int val) {
        SharedUtils.setInteger(context, MESSAGE_VIBRATION_FLAG, val);
    }

    public static int getMessageVibrationFlag(Context context) {
        // Reads 1 when unset.
        return SharedUtils.getInteger(context, MESSAGE_VIBRATION_FLAG, 1);
    }

    public static void setAllowFriendCallMeFlag(Context context, int val) {
        SharedUtils.setInteger(context, ALLOW_FRIEND_CALLME_FLAG, val);
    }

    public static int getAllowFriendCallMeFlag(Context context) {
        // Reads 0 when unset, unlike the message flags above, which read 1.
        return SharedUtils.getInteger(context, ALLOW_FRIEND_CALLME_FLAG, 0);
    }

    public static void setAllowStrangerCallMeFlag(Context context, int val) {
        SharedUtils.setInteger(context, ALLOW_STRANGER_CALLME_FLAG, val);
    }

    public static int getAllowStrangerCallMeFlag(Context context) {
        // Reads 0 when unset.
        return SharedUtils.getInteger(context, ALLOW_STRANGER_CALLME_FLAG, 0);
    }

    /**
     * 获取用户登录信息
     * @param context
     * @return
     */
    public static LoginModel getLoginInfoModel(Context context) {
        // Returns null when nothing is stored; malformed JSON is not caught, so a parse error
        // reaches the caller.
        LoginModel model = null;
        String loginInfo = SharedUtils.getString(context, LOGIN_INFO);
        if (!TextUtils.isEmpty(loginInfo)) {
            Gson gson = new Gson();
            model = gson.fromJson(loginInfo, LoginModel.class);
        }
        return model;
    }

    /**
     * Private and not removed by clear(), so a stored device id stays through a cleared session.
     */
    private static final String DEVICE_ID = "device_id";

    /**
     * @summary 设置设备ID
     * @param deviceId
     */
    public static void setDeviceId(Context context, String deviceId){
        SharedUtils.setString(context, DEVICE_ID, deviceId);
    }

    /**
     * @summary 获取设备ID
     */
    public static String getDeviceId(Context context){
        return SharedUtils.getString(context, DEVICE_ID);
    }

    /**
     * Used as a prefix: for a SharedFileName of "main" the key is "is_app_first_in_main", so each
     * name keeps its own flag.
     */
    public final static String IS_APP_FIRST_IN = "is_app_first_in_";
    /**
     * app是否首次在本机安装运行
     * @param context
     * @param SharedFileName
     * @return
     */
    public static boolean isAppFirstStart(Context context,String SharedFileName){
        // Reads true until setAppFirstStart stores false under the same name.
        return SharedUtils.getBoolean(context, IS_APP_FIRST_IN+SharedFileName, true);//没获取到参数默认true
    }

    public static void setAppFirstStart(Context context, String SharedFileName, boolean first) {

        SharedUtils.setBoolean(context, IS_APP_FIRST_IN+SharedFileName,first);
    }
    /**
     * 是否需要显示消息推送提示
     * @param context
     * @param SharedFileName
     * @return
     */
    public static boolean IsNeedShowNotification(Context context, String SharedFileName){
        // Unlike isAppFirstStart, the name is used as the key with no prefix, so it shares a key
        // space with every other entry in the store. Reads true when unset.
        return SharedUtils.getBoolean(context, SharedFileName, true);
    }
    public static void setNeedShowNotification(Context context, String SharedFileName, boolean IsShow) {
        SharedUtils.setBoolean(context, SharedFileName,IsShow);
    }

    /**
     * @summary 记录最新位置信息
     */
    public static void addLastLocation(Context context, double latitude, double longitude) {
        // Coordinates are stored as decimal strings from String.valueOf, for example 31.5 becomes
        // "31.5".
        SharedUtils.setString(context, "map_latest_location_latitude", String.valueOf(latitude));
        SharedUtils.setString(context, "map_latest_location_longitude", String.valueOf(longitude));
    }

    public static final String EXP_EVIROMENT = "exp_enviroment";
    /**
     * 是否处于体验环境
     * @param context
     * @return
     */
    public static boolean isExpEnviroment(Context context){
        // Reads false when unset.
        return SharedUtils.getBoolean(context, EXP_EVIROMENT, false);
    }

    /**
     * 是否处于体验环境
     * @param context
     */
    public static void setExpEnviroment(Context context, boolean exp){
        SharedUtils.setBoolean(context, EXP_EVIROMENT, exp);
    }

    public static final String NEED_PING = "need_ping";
    /**
     * 是否需要Ping
     * @param context
     * @return
     */
    public static boolean isNeedPing(Context context){
        // Reads true when unset, so pinging is on until setNeedPing stores false.
        return SharedUtils.getBoolean(context, NEED_PING, true);
    }

    /**
     * 是否需要Ping
     * @param context
     */
    public static void setNeedPing(Context context, boolean need){
        SharedUtils.setBoolean(context, NEED_PING, need);
    }

    /**
     * 设置自定义加载页面图片
     * @param context
     * @param imgPath
     */
    public static void setCompanyLoadingImg(Context context, String imgPath){
        // Only the path string is stored; nothing here checks that the image exists.
        SharedUtils.setString(context, COMPANY_LOADING_IMG, imgPath);
    }

    /**
     * 获取加载页面图片
     * @param context
     */
    public static String getCompanyLoadingImg(Context context){
        return SharedUtils.getString(context, COMPANY_LOADING_IMG);
    }

    /**
     * 设置自定义登录页面图片
     * @param context
     * @param imgPath
     */
    public static void setCompanyLoginImg(Context context, String imgPath){
        SharedUtils.setString(context, COMPANY_LOGIN_IMG, imgPath);
    }

    /**
     * 获取登录页面图片
     * @param context
     */
    public static String getCompanyLoginImg(Context context){
        return SharedUtils.getString(context, COMPANY_LOGIN_IMG);
    }



    /**
     * @summary 记录最新签到位置信息
     */
    public static void addLastSigninLocation(Context context, String locationStr) {
        // The string is stored as given; getLastSigninLocation expects it to be Gson JSON for a
        // MapPoiModel.
        SharedUtils.setString(context, MAP_LATEST_SIGNIN_LOCATION, locationStr);
    }

    /**
     * @summary 获取最新签到位置信息
     */
    public static MapPoiModel getLastSigninLocation(Context context) {
        // Returns null both when nothing is stored and when decoding fails, because the exception
        // is caught and only printed.
        String lastLocationStr = SharedUtils.getString(context,MAP_LATEST_SIGNIN_LOCATION);
        MapPoiModel mapPoiModel = null;
        if(TextUtils.isEmpty(lastLocationStr)){
            return mapPoiModel;
        }
        try{
            Gson gson = new Gson();
            // The TypeToken here is for a single MapPoiModel object, not a list.
            Type listType = new TypeToken<MapPoiModel>(){}.getType();
            mapPoiModel = gson.fromJson(lastLocationStr,listType);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mapPoiModel;
    }

    /**
     * 设置未提交的点评
     * @param context
     * @param desc
     */
    public static void setUnsubmitComment(Context context, String desc,String imgs){
        // Empty fields are left out, so with both desc and imgs empty the stored value is "{}" and
        // getUnsubmitComment returns an empty JSONObject instead of null.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(desc)) {
                jsonObject.put("desc",desc);
            }
            if (!TextUtils.isEmpty(imgs)) {
                jsonObject.put("pics",imgs);
            }
            // Each call replaces the whole stored comment; fields are not merged with an earlier
            // draft.
            SharedUtils.setString(context, UN_SUBMIT_COMMENT, jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取未提交的点评
     * @param context
     * @return
     */
    public static JSONObject getUnsubmitComment(Context context){
        // Returns null when nothing is stored or when the text fails to parse.
        JSONObject jsonObject = null;
        String commentJsonObj = SharedUtils.getString(context, UN_SUBMIT_COMMENT);
        if (!TextUtils.isEmpty(commentJsonObj)) {
            try {
                jsonObject = new JSONObject(commentJsonObj);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 清除未提交的点评
     * @param context
     */
    public static void clearUnsubmitComment(Context context){
        // clear() does not remove this key, so a draft comment survives unless this method is
        // called.
        SharedUtils.remove(context, UN_SUBMIT_COMMENT);
    }

    /**
     * 记录考勤信息
     *
     * @param context
     * @param info
     */
    public static void setAttendanceSetInfo(Context context, String info) {
        SharedUtils.setString(context, ATTENDANCE_SET_INFO, info);
    }

    /**
     * 获取考勤信息
     *
     * @param context
     * @return
     */
    public static String getAttandanceSetInfo(Context context) {
        // An empty stored string is turned into null, so callers see only null or non-empty text.
        String info = SharedUtils.getString(context, ATTENDANCE_SET_INFO);

        return TextUtils.isEmpty(info) ? null : info;
    }

    /**
     * 设置考勤终端机模式的信息
     *
     * @param context
     * @param info
     */
    public static void setTerminalAttendanceSetInfo(Context context, String info) {
        SharedUtils.setString(context, TERMINAL_ATTENDANCE_SET_INFO, info);
    }
    /**
     * 获取考勤终端机模式的信息
     *
     * @param context
     * @return
     */
    public static String getTerminalAttandanceSetInfo(Context context) {
        // Empty is turned into null here too, the same way as getAttandanceSetInfo.
        String info = SharedUtils.getString(context, TERMINAL_ATTENDANCE_SET_INFO);

        return TextUtils.isEmpty(info) ? null : info;
    }
    /**
     * 设置相机闪光灯模式
     * @param context
     * @param type
     */
    public static void setCameraLightType(Context context,int type){
        SharedUtils.setInteger(context, CAMERA_LIGHT_TYPE, type);
    }
    /**
     * 获取相机闪光灯模式
     * @param context
     * @return
     */
    public static int getCameraLightType(Context context){
        // Reads 0 when unset.
        return SharedUtils.getInteger(context, CAMERA_LIGHT_TYPE,0);
    }

    /************************************************* 正在上传文件的队列 **********************************************************/
    public static List<FileUploadingModel> getFileUploadingExist(Context context) {
        // Returns null when nothing is stored. Otherwise the text is decoded as an ArrayList of
        // FileUploadingModel, and parse errors are not caught.
        List<FileUploadingModel> modelList = null;
        //获取正在上传的文件数据
        String jsonArray = SharedUtils.getString(context, SERVER_FILE_UPLOADING_LIST);
        if (!TextUtils.isEmpty(jsonArray)) {
            Type modelListType = new TypeToken<ArrayList<FileUploadingModel>>() {}.getType();
            // jsonArray is already a String, so toString() returns the same text.
            modelList = new Gson().fromJson(jsonArray.toString(), modelListType);
        }
        return modelList;
    }

    /**
     * The caller builds the JSON; the readers here expect an array of FileUploadingModel.
     */
    public static void setFileUploadingExist(Context context, String jsonStringObject) {
        //设置json数组数据
        SharedUtils.setString(context, SERVER_FILE_UPLOADING_LIST, jsonStringObject);
    }

    /**
     * Matches the given uuid against each entry's busId and removes only the first match. Nothing
     * is written when the stored text or the uuid is empty, or when no entry matches.
     */
    public static void removeFileUploadModelByUuid(Context context, String uuid) {
        String jsonArray = SharedUtils.getString(context, SERVER_FILE_UPLOADING_LIST);
        if (TextUtils.isEmpty(jsonArray) || TextUtils.isEmpty(uuid)) return;
        Type modelListType = new TypeToken<ArrayList<FileUploadingModel>>() {}.getType();
        List<FileUploadingModel> modelList = new Gson().fromJson(jsonArray.toString(), modelListType);
        if (modelList == null || modelList.isEmpty()) return;
        boolean hasTag = false;
        for (Iterator<FileUploadingModel> iterator = modelList.iterator(); iterator.hasNext(); ) {
            FileUploadingModel model = iterator.next();
            if (!uuid.equals(model.getBusId())) continue;
            iterator.remove();
            hasTag = true;
            break;
        }
        if (!hasTag) return;
        //重新设置json数组数据
        String value = new Gson().toJson(modelList, modelListType);
        SharedUtils.setString(context, SERVER_FILE_UPLOADING_LIST, value);
    }

    /**
     * 是否存在正在上传文件的记录
     *
     * @return
     */
    public static boolean containFileUploading(Context context) {
        // Checks only that the key exists, not its content, so a stored "[]" still gives true;
        // clear() removes the key.
        return SharedUtils.contain(context, SERVER_FILE_UPLOADING_LIST);
    }

    /**
     * 保存推荐好友的数据
     * @param context
     * @param jsonData
     */
    public static void setUserUseRecommend(Context context, String jsonData) {
        // The data is stored as given; getUserUseRecommend expects a JSON array of MemberModel.
        SharedUtils.setString(context,USER_USE_RECOMMEND_TASKLAM,jsonData);
    }

    /**
     * 获取推荐好友的数据
     * @param context
     * @return
     */
    public static List<MemberModel> getUserUseRecommend(Context context) {
        // Returns null when nothing is stored, and an empty list when parsing fails, because
        // models is set to a new list before the parse that may throw; stored text "x" gives an
        // empty list.
        String jsonData = SharedUtils.getString(context,USER_USE_RECOMMEND_TASKLAM);
        List<MemberModel> models = null;
        if(TextUtils.isEmpty(jsonData)) {
            return models;
        }
        try{
            models = new ArrayList<MemberModel>();
            JSONArray jsonArray  = new JSONArray(jsonData);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<MemberModel>>(){}.getType();
            models = gson.fromJson(jsonArray.toString(), listType);
        } catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 保存推荐圈子的数据
     * @param context
     * @param jsonData
     */
    public static void setGroupUseRecommend(Context context, String jsonData ) {
        SharedUtils.setString(context,GROUP_USE_RECOMMEND_TASKLAM,jsonData);
    }

    /**
     * 获取推荐圈子的数据
     * @param context
     * @return
     */
    public static List<GroupModel> getGroupUseRecommend(Context context) {
        // Same rules as getUserUseRecommend for GroupModel: null when nothing is stored, and an
        // empty list when parsing fails.
        String jsonData = SharedUtils.getString(context,GROUP_USE_RECOMMEND_TASKLAM);
        List<GroupModel> models = null;
        if(TextUtils.isEmpty(jsonData)) {
            return models;
        }
        try{
            models = new ArrayList<GroupModel>();
            JSONArray jsonArray  = new JSONArray(jsonData);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<GroupModel>>(){}.getType();
            models = gson.fromJson(jsonArray.toString(), listType);
        } catch (Exception e){
            e.printStackTrace();
        }
        return models;
    }


    /**
     * 保存消息通知设置
     * @param context
     */
    public static void setMsgNotiSettings(Context context, MsgNotifySettings msgNotifySettings) {
        // A null context or settings object writes nothing.
        // NotificationHelper.initMsgNotifySettings runs after the write, so a re-read of this key
        // at that point sees the new value. Errors are logged, not rethrown.
        if (context == null || msgNotifySettings == null) return;
        try {
            SharedUtils.setString(context, KEY_MSG_NOTI_SETTINGS, new Gson().toJson(msgNotifySettings));
            NotificationHelper.initMsgNotifySettings(context);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 获取消息通知设置
     * @param context
     * @return
     */
    public static MsgNotifySettings getMsgNotiSetting(Context context) {
        // Never returns null. A null context, a missing key or a parse failure all fall through to
        // the defaults built below.
        MsgNotifySettings msgNotifySettings = null;
        if (context != null) {
            try {
                String notiSettingStr = SharedUtils.getString(context, KEY_MSG_NOTI_SETTINGS);
                msgNotifySettings = new Gson().fromJson(notiSettingStr, MsgNotifySettings.class);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        // These defaults are returned but not stored, so each call without saved settings builds a
        // fresh object. A stored object missing some fields is not filled with these values; Gson
        // leaves those fields at the class's own defaults.
        if (msgNotifySettings == null) {
            msgNotifySettings = new MsgNotifySettings();
            msgNotifySettings.global = 1;
            msgNotifySettings.sept = 3;
            msgNotifySettings.union = 3;
            msgNotifySettings.team = 3;
            msgNotifySettings.private_chat = 1;
        }
        return msgNotifySettings;
    }
}
