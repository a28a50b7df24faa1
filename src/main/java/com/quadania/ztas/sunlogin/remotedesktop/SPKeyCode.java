/*
 * Key names for stored preferences. Most are fixed constants that every account shares. Six
 * settings instead have keys held in mutable static fields. They start as the bare base key, and
 * initAccountSPKeyCode rewrites them with an account suffix so each account keeps its own values.
 * Callers should use the getters for those six rather than the constants, because the fields are
 * shared across the whole process and only change on the next init call.
 */
package com.quadania.ztas.sunlogin.remotedesktop;

public class SPKeyCode {
    public final static String IS_FROM_MANAGER = "is_from_manager";
    public final static String IS_BACK_REMOTEHELP = "is_back_remote";

    /**
     * 是否远程协助完成
     **/
    public final static String IS_REMOTE_HELP_COMPLIET = "is_remote_help_complite";

    /**
     * 保存最后登录的方式
     **/
    public static final String LAST_LOGIN_TYPE = "last_login_type";

    /**
     * 邀请时间，以天为单位
     **/
    public static final String LASTSHARETIME = "lastsharetime";

    /**
     * 是否是第一次安装,true说明不是，faslse说明是第一次安装
     **/
    public static final String ISLOGIN = "isLogin";

    /**
     * This key and the ones around it without comments are fixed strings; they get no account
     * suffix, so their stored values are shared by every account.
     */
    public static final String ISBACK = "isBack";

    public static final String ISHAVASHARE = "isHaveShare";

    public static final String KVM_HOST = "is_kvm_host";

    /**
     * 记录是否切换过用户
     **/
    public final static String SWITCH_ACCOUNT_SUCCESS = "switchAccountSuccess";

    /**
     * 是否退出登录
     **/
    public static final String ISLOGINOUT = "isLogout";

    public static final String ISSHARE = "isshare";

    /**
     * 是否从桌面顶部提示用户绑定
     **/
    public static final String ISSHOWBINDDIALOG = "isShowBindDialog";

    /**
     * 被控列表排序key
     **/
    public static final String HOSTLIST_ORDER = "hostlistOrder";
    /**
     * 设置接受分享要保持原画质
     **/
    public static final String ISKEEPORIGIN = "isKeepOrigin";
    /**
     * 是否半透明显示离线的被控
     **/
    public static final String SHOWOFFLINEHOST = "showOfflineHost";
    /**
     * 是否验证过手机号码
     **/
    public final static String ISVERFYPHONE = "isVerfyphone";
    /**
     * 是否在个人中心进行下单
     **/
    public final static String ISCHANGECHECK = "isChangeCheck";

    /**
     * 是否闪屏界面跳过登录 true / false
     **/
    public static final String IS_SKIP = "isSkip";
    /**
     * 是否是手机重新验证手机
     **/
    public static final String ISVERFYMOBILE = "isVerfyMobile";

    /**
     * Base key only; the per-account form comes from getTopHostIds once initAccountSPKeyCode has
     * run.
     */
    public final static String TOPIDS = "topids";

    /**
     * 无Wifi下提醒
     **/
    public static final String NOTICENOWIFI = "NoticeNoWifi";
    /**
     * 新的账号登录
     **/
    public static final String IS_LOGIN_TO_MORE = "isLoginToMore";
    /**
     * 是否购买成功
     **/
    public static final String IS_BUY_SUCCESS = "is_buy_success";
    /**
     * 是否是担任凭证的状态
     **/
    public static final String IS_HAVA_SESSION = "is_session";

    /**
     * 被控端服务是否完成
     **/
    public static final String IS_HOST_SERVICE_COMPLITE = "is_host_service_compilte";

    /**
     * 通知栏列表显示和隐藏
     **/
    public static final String NOTIFIHOSTONOFF = "notifiHotsOnOff";

    public static final String TRANSFERONLYWIFI = "TransferOnlyWifi";

    public final static String REGISTER_USERNAME = "register_username";

    public final static String REGISTER_PASSWORD = "register_password";

    /**
     * Per-account key for host-list ordering. It holds the bare base key until
     * initAccountSPKeyCode is called, so preferences written earlier go under the shared key.
     */
    private static String mHhostlistOrderKey = HOSTLIST_ORDER;

    private static String mTransferOnlyWifi = TRANSFERONLYWIFI;

    private static String mNoticeNoWifi = NOTICENOWIFI;

    private static String mNoticeHostOnOff = NOTICENOWIFI;

    private static String mShowOfflineHost = SHOWOFFLINEHOST;

    private static String mTopHostIds = TOPIDS;

    /**
     * Adds "_" and the user name to each base key and stores the results. For user name u1 this
     * gives "hostlistOrder_u1", "TransferOnlyWifi_u1" and so on. A null name becomes the text
     * "null" through string concatenation, and an empty name leaves a trailing underscore. Calling
     * it again with another name replaces all six keys.
     */
    public static void initAccountSPKeyCode(String mUserName) {
        setHostListOrderKey(HOSTLIST_ORDER + "_" + mUserName);
        setTransferOnlyWifiKey(TRANSFERONLYWIFI + "_" + mUserName);
        setNoticeNoWifi(NOTICENOWIFI + "_" + mUserName);
        setShowOfflineHost(SHOWOFFLINEHOST + "_" + mUserName);
        setNoticeHostOnOff(NOTIFIHOSTONOFF + "_" + mUserName);
        setTopHostIds(TOPIDS + "_" + mUserName);

    }

    /**
     * Returns the key in its current form: the base key before the init call, the suffixed form
     * after it.
     */
    public static String getTopHostIds() {
        return mTopHostIds;
    }

    public static void setTopHostIds(String sStopHostIds) {
        SPKeyCode.mTopHostIds = sStopHostIds;
    }

    /**
     * 获取左边列表的排序规范
     **/
    public static String getHostlistOrderKey() {
        return mHhostlistOrderKey;
    }

    /**
     * The setters overwrite the shared field directly. A value set here stays in force until the
     * next setter call or init call, for every caller in the process.
     */
    public static void setHostListOrderKey(String mHhostlistOrderKey) {
        SPKeyCode.mHhostlistOrderKey = mHhostlistOrderKey;
    }

    public static String getTransferOnlyWifiKey() {
        return mTransferOnlyWifi;
    }

    /**
     * Calling this after initAccountSPKeyCode replaces the suffixed key, and the account suffix is
     * lost until init runs again.
     */
    public static void setTransferOnlyWifiKey(String mTransferOnlyWifi) {
        SPKeyCode.mTransferOnlyWifi = mTransferOnlyWifi;
    }

    public static String getNoticeNoWifi() {
        return mNoticeNoWifi;
    }

    public static void setNoticeNoWifi(String mNoticeNoWifi) {
        SPKeyCode.mNoticeNoWifi = mNoticeNoWifi;
    }

    public static String getNoticeHostOnOff() {
        return mNoticeHostOnOff;
    }

    public static void setNoticeHostOnOff(String mNoticeHostOnOff) {
        SPKeyCode.mNoticeHostOnOff = mNoticeHostOnOff;
    }

    /**
     * Reads the per-account key for how offline hosts are shown; it is the bare base key until an
     * account has been set up.
     */
    public static String getShowOfflineHost() {
        return mShowOfflineHost;
    }

    public static void setShowOfflineHost(String mShowOfflineHost) {
        SPKeyCode.mShowOfflineHost = mShowOfflineHost;
    }

}
