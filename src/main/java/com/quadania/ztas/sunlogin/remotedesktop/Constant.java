/*
 * Shared string constants for the remote desktop client: intent bundle keys, entry-type tokens,
 * notification flags, a log directory, a broadcast action with its extra name, and the service
 * endpoints. Everything is static and final, so these values are fixed when the class loads and
 * callers only read them.
 */
package com.quadania.ztas.sunlogin.remotedesktop;

import android.os.Environment;

public class Constant {

    /**
     * The bundle flag uses the key "isChangeLogin", while the object-map entry below uses
     * "changeLogin", so reading one place with the other's constant finds nothing.
     */
    public static final String BUNDLE_CHANGELOGIN = "isChangeLogin";


    public static final String BUNDLE_USERNAME = "username";
    public static final String BUNDLE_PASSWORD = "password";

    public static final String OBJMAP_CHANGELOGIN = "changeLogin";

    public final static String SP_DATE = "Date";


    /**
     * The entry-type tokens are six distinct lowercase words, so a received value can be matched
     * against them with equals to pick which kind of session to open.
     */
    public static final String REMOTE_DESKTOP_CONTROL = "control";// 声明该入口为远程桌面
    public static final String REMOTE_DESKTOP_VIEW = "view";// 声明该入口为远程桌面
    public static final String REMOTE_CMD = "cmd";// 声明该入口为命令控制
    public static final String REMOTE_FILE = "file";// 声明该入口为文件传输
    public static final String REMOTE_SSH = "ssh";// 声明该入口为ssh控制
    public static final String REMOTE_CAMERA = "camera";// 解析Scheme过来的activity类型

    /**
     * These flags are strings rather than booleans, so they must be compared with equals against
     * stored or received text; any value other than "1" or "0" matches neither.
     */
    public static final String ENABLENOTIFY = "1";// 开启状态栏通知
    public static final String DISABLENOTIFY = "0";// 关闭状态栏通知

    /**
     * Built once, when the class first loads, by appending a fixed suffix to the external storage
     * root, so later changes to that root do not reach this path until the process restarts.
     */
    public static final String LOG_PATH = Environment.getExternalStorageDirectory() + "/oray/log";


    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";  // 微信的appid


    public static final String WEIXIN_RESULT_BROADCAST_ACTION = "com.brivatia.sunlogin.weixinresultbroad";// 微信注册广播
    /**
     * Name of the extra carried by the result broadcast above; a receiver must filter on that
     * action and then read the result under this key.
     */
    public static final String WEIXIN_MSG = "weixin_result_msg";// 向广播中传递微信码的Extra
    /**
     * ---------------------------------------------------------------------
     * UnifiedAPI
     * ---------------------------------------------------------------------
     */
    public static final String URL_GET_VERFY_INFO = "https://api.remote.example/passport/get-verify-info";// 获取用户相关信息
    public static final String URL_SEND_VERFY_CODE = "https://api.remote.example/passport/send-verify-code";// 发送验证码接口
    public static final String URL_GET_VBGIST_INFO = "https://api.remote.example/passport/get-regist-info";// 获取注册验证信息
    public static final String URL_SEND_REG_CODE = "https://api.remote.example/passport/send-reg-code";// 发送注册激活码
    public static final String URL_ACCOUNT_CHECK = "https://api.remote.example/sunlogin/account-check";// 验证账号
    public static final String URL_ACCOUNT_REGISTER = "https://api.remote.example/passport/register-account";// 注册账号
    public static final String URL_VERFY = "https://api.remote.example/passport/verify";// 绑定账户接口
    public static final String URL_UPDATE_MOBILE = "https://api.remote.example/passport/update-mobile";// 绑定手机接口

    public static final String URL_CLIENT_LOGIN = "https://login.remote.example/login/client-login";// 登录接口
    public static final String URL_AUTH_ACCOUNT_ADD = "https://api.remote.example/passport/auth";// 向其他控制端请求确认
    public static final String URL_MESSAGE_NOTIFICATION = "http://api.remote.example/client/message";// 获取消息通知

    public static final String URL_CONFIG_NOTIFICATION = "https://api.remote.example/passport/config";// 从服务端获取一些通知

    public static final String URL_BUY_INFO_PUBLIC = "https://payment.remote.example/api/buy-info";// 请求购买信息

    public static final String URL_CONFIG_SAVE_NOTIFICATION = "https://api.remote.example/passport/config.save";// 保存配置

    public static final String URL_UNBIND_PUBLIC = "https://api.remote.example/passport/device-unbind";// 取消绑定

    public static final String URL_ADVER_MAIN = "http://api.remote.example/client/adver";// 广告

    public static final String URL_ADVER_CONFIG_MAIN = "http://api.remote.example/client/adver-config";

    public static final String URL_ASASCQ_STORE = "http://url.remote.example/asascq";// fenfa

    public static final String URL_SHARE_PUBLIC = "http://www.remote.example/client/share";// 分享

    public static final String URL_SHARE_HINT_PUBLIC = "http://www.remote.example/client/share/hint";// 分享点

    public static final String URL_REGISTER_SUCCESS = "http://www.remote.example/client/register/success";// 注册成功
    // 手机，pc支持的功能列表路径.
    public static final String URL_FUNCTION_LIST = "http://www.remote.example/mobile/price/";

    public static final String URL_INSTALL_MAIN = "http://client.remote.example/feedback/install";

    // 续费
    public static final String URL_PAYINFO = "http://payment.remote.example/api/order";

    /**
     * Like the function-list address, this ends in a slash and is meant to take an appended
     * segment.
     */
    public static final String URL_SERVICE_BUG = "http://buy.remote.example/buy/";

}
