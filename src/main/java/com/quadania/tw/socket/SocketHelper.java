/*
 * Connects the chat socket manager to local storage, notifications, broadcasts and registered
 * ISocketHandler listeners, all through static state. initIMConfig builds mManager and installs
 * its callbacks, so it must run before initSocketHelper, which stores the context, application and
 * user id and logs in. Received chats and system notifies are handled in background tasks. These
 * tasks convert them to models, write them to the databases, raise at most one notification per
 * batch and queue broadcasts in mBroadcastMap, which is flushed once per batch. Outgoing messages
 * pass through MessageQueueManager workers. Each send result either schedules a resend within two
 * minutes, tracked by CCD in mMessageReSendMap, or stores the outcome and advances the queue.
 */
package com.quadania.tw.socket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braredex.chat.socket.Bean.Interface.onUploadStreamEventLisenter;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.PushText;
import com.braredex.chat.socket.Bean.SystemNotify;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Bean.UserState;
import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.SHTChatSocketManager;
import com.braredex.chat.socket.SHTInitConfigue;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.ZTSocketManager;
import com.quadania.component.at.AtManager;
import com.quadania.component.at.AtUtils;
import com.quadania.tw.GlobalConfig;
import com.quadania.tw.MyApplication;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.db.AssociatedFileDBHelper;
import com.quadania.tw.db.BreakPointDBHelper;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.helper.GroupCommonSharedHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.InviteJoinTeamSharedHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.helper.NewFriendSharedHelper;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.helper.VerifyMessageSharedHelper;
import com.quadania.tw.model.AssociatedFileModel;
import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.CardFile;
import com.quadania.tw.model.CardMix;
import com.quadania.tw.model.CardReportDemand;
import com.quadania.tw.model.CardSignDemand;
import com.quadania.tw.model.CardSquare;
import com.quadania.tw.model.CardTask;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.ChatSysCardModel;
import com.quadania.tw.model.GroupAtModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.MsgSendLogModel;
import com.quadania.tw.model.RadarModel;
import com.quadania.tw.model.RequestMemberModel;
import com.quadania.tw.model.message.MessageProgressEvent;
import com.quadania.tw.persistent.AtDBHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.SquareRemindDBHelper;
import com.quadania.tw.persistent.cache.MemberGroupCache;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.persistent.obj.SysMessageModel;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.BitmapSize;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PermissionUtils;
import com.quadania.tw.utils.StorageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.MsgNotifySettings;
import com.quadania.ztas.util.common.SystemPropertiesUtil;
import com.quadania.ztas.util.socket.ZTSocketCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one process-wide chat session. Every member except setUserId is static, and the context,
 * user id and manager fields are shared by the socket callbacks, the AsyncTask workers and the
 * Timer threads used for resends.
 */
public class SocketHelper {

    /**
     * Sent as app_info in the UserInfo of both loginIn and loginOut.
     */
    private static final int TW_APP_INFO = 1;
    private static final String TAG = "TW_IM";
    /**
     * Compared with getTypeId(sessionId, 0 or 1) to skip notifications for a matching
     * conversation. equals is called on the computed id, so a null here simply never matches.
     */
    public static String mChatId;
    /**
     * Matched against getTypeId(taskId, 2) in insertTaskMessage and deleteTask; a match suppresses
     * the task notification.
     */
    public static String mTaskId;
    /**
     * Matched against getTypeId(systemId, 4) in insertMassMassage; a match suppresses the
     * system-message notification.
     */
    public static String mSystemId;
    /**
     * 超时时间
     */
    public static final long MESSAGE_RESEND_DURATIOIN = 2 * 60 * 1000;
    /**
     * Delay before each resend attempt. The two-minute window is measured from the first send, so
     * at most about 120000 / 3000 = 40 attempts fit, and fewer once the time each send takes is
     * counted.
     */
    private static final long MESSAGE_RESEND_GAP = 3 * 1000l;
    /**
     * Account id used as the sender id, the login name and the "is it mine" test throughout. It is
     * set by initSocketHelper or setUserId.
     */
    private static String mUserId;
    /**
     * Starts true; initSocketHelper clears it and close sets it again. While it is true,
     * onLocalCallbackSendMsg drops send results and checkClosed reports closed.
     */
    private static boolean close = true;
    /**
     * Created by initIM. Most wrappers do nothing while it is null, but loginIn, close and
     * checkClosed dereference it without a check, so initIMConfig must have run before them.
     */
    private static SHTChatSocketManager mManager;

    /**
     * Listeners told about sent, received and receipt messages. It is a HashSet, so registering
     * the same handler twice keeps one entry.
     */
    private static Set<ISocketHandler> socketList;
    private static Context mContext;
    private static AudioFactory mAudioFactoy;
    private static MyApplication mApp;
    /**
     * Set true by the connect callback (state 1). The disconnect callback leaves it unchanged, so
     * it reports whether a connection has been seen.
     */
    private static boolean isImHaveConnect = false;

    /**
     * SDK configuration built by initIMConfig. changeChatEnviroment calls through it, so that
     * method also needs initIMConfig first.
     */
    private static SHTInitConfigue mIMInitConfigue;

    /**
     * Pending broadcasts, one Bundle per intent action. putBroadcaseMap merges into it and
     * handleBroadcastMap sends and empties it. Both are synchronized on the class, so a merge and
     * a flush do not interleave.
     */
    private static Map<String, Bundle> mBroadcastMap = new HashMap<>();
    /**
     * Upload percentage per message id, 0 to 99 while an image upload runs. The entry is removed
     * when the upload reaches 100.
     */
    private static Map<String, Integer> mImageUploadProgressMap = new HashMap<>();
    /**
     * In-flight send records keyed by CCD. An entry is created on the first send of a CCD and kept
     * across resends, so its start time anchors the two-minute resend window. It is removed on the
     * final result or by onDelMessage.
     */
    private static Map<String, MsgSendLogModel> mMessageReSendMap = new HashMap<>();
    /**
     * Collects offline batch counts. Its listener, set in initIM, flushes mBroadcastMap through
     * handleBroadcastMap.
     */
    private static MessageOffLineCache mMessageOffLineCache;

    /**
     * Copied into UserInfo.auto_login on every loginIn call.
     */
    public static boolean isAutoLogin = true;

    //核心注册SDK
    public static void initSocketHelper(Context context, MyApplication app, String userId) {
        // Replaces the listener set, so handlers registered before this call are dropped and must
        // register again.
        socketList = new HashSet<>();
        // Clears close before login, so send callbacks are processed again after an earlier close.
        close = false;
        mContext = context;
        mUserId = userId;
        mApp = app;
        // An empty user id only logs a message; no login is attempted.
        if (TextUtils.isEmpty(mUserId)) {
            LogUtils.i(TAG, "userId不得为空");
        } else {
            loginIn();
        }
    }

    /**
     * Instance method that writes the static user id. It does not log in again, so the new id
     * takes effect at the next loginIn, loginOut or message handling.
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    public static boolean checkContextExist() {
        return mContext != null;
    }

    public static boolean checkClosed() {
        // Reports closed unless close is false and the manager is logged in. For example, an open
        // helper whose socket has not finished login still returns true. mManager must exist.
        return !(!close && mManager.isLogin());
    }

    public static boolean isImHaveConnect() {
        return isImHaveConnect;
    }

    /**
     * Sets close first so that send results arriving during shutdown are ignored. It then logs out
     * while mManager and mUserId are still valid, drops all listeners, empties the send queue and
     * resets the manager.
     */
    public static void close() {
        close = true;
        SocketHelper.loginOut();
        if (socketList != null) {
            socketList.clear();
        }
        MessageQueueManager.getInstance().reset();

        mManager.reset();
    }

    /**
     * Passes the user id and type through to the manager; this does nothing until initIMConfig has
     * created it.
     */
    public static void setNonActiveRelation(String userId, int type) {
        if (mManager != null) {
            mManager.SetNonActiveRelation(userId, type);
        }
    }

    //删除历史消息
    public static void deleteHistoryMessage(String otherUserId, int deeltype, int type, String msgId) {
        if (mManager != null) {
            LogUtils.d(TAG,"deleteHistoryMessage " + msgId );
            mManager.deleteUserChatHistoryRecord(otherUserId, deeltype, type, msgId);
        }

    }

    /**
     * Sends the stored push token together with the four notification settings: global, sept,
     * union and team. It is skipped entirely while the network address equals
     * SocketConst.NetInfo.PLATFORM_IP.
     */
    public static void sendAndroidPushDeviceToken() {
        if (mManager != null) {
            if (!SocketConst.NetInfo.PLATFORM_IP.equals(NetIPInfo.newInstance().getNetAddress())) {
                SharedHelper.getMessageSilentFlag(mContext);
                MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
                // AppUtils.isEmuiSystem chooses which stored token is read and which device-type
                // code, 2 or 3, is passed first.
                if (!AppUtils.isEmuiSystem()) {
                    String token = SharedHelper.getXiaomiPushToken(mContext);
                    mManager.sendAndroidSendDeviceTokenMsg(2, token,
                            settings.global, settings.sept, settings.union, settings.team);
                } else {
                    String token = SharedHelper.getHuaweiPushToken(mContext);
                    mManager.sendAndroidSendDeviceTokenMsg(3, token,
                            settings.global, settings.sept, settings.union, settings.team);
                }
            }
        }
    }

    /**
     * Read receipt for a single chat. Like the other senders below, it is dropped silently while
     * mManager is null.
     */
    public static void sendOKReadSingleMessage(int ret, String chatId, String userName) {
        if (mManager != null) {
            LogUtils.d(TAG,"sendOKReadSingleMessage " + chatId );
            mManager.sendOKReadSingleMessage2Server(ret, chatId, userName);
        }
    }

    public static void sendOKReadSysMessage(String type, String chatId) {
        if (mManager != null) {
            LogUtils.d(TAG,"sendOKReadSystemMessage " + chatId );
            mManager.sendUserReadSysNotify(chatId, type);
        }
    }

    /**
     * Acknowledges forced-read group messages by id list; incoming forced-read messages arrive in
     * onGroupForcedReadMsg.
     */
    public static void sendGroupForcedReadMessage(List<String> messageIds) {
        if (mManager != null) {
            mManager.sendGroupForcedReadMsg(messageIds);
        }
    }

    public static void sendReadAllMessage() {
        if (mManager != null) {
            LogUtils.d(TAG,"sendReadAllMessage " );
            mManager.sendReadAllMessage();
        }
    }

    public static void sendOKReadGroupMessage(int ret, String chatId, String oriSenderId, String groupId) {
        if (mManager != null) {
            LogUtils.d(TAG,"sendOKReadGroupMessage " + chatId );
            mManager.sendOKReadGroupMessage2Server(ret, chatId, oriSenderId, groupId);
        }
    }

    /**
     * Null-safe login test used by sendAndroidLeaveOrActive. Unlike checkClosed, it ignores the
     * close flag.
     */
    public static boolean isLogined() {
        return mManager != null && mManager.isLogin();
    }

    /**
     * Builds the login UserInfo from the installed package version. If the package lookup fails,
     * info stays null and no login is sent; only a stack trace is printed.
     */
    public static void loginIn() {
        PackageManager pm = mApp.getApplication().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(mApp.getApplication().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            UserInfo myInfo = new UserInfo();
            myInfo.app_info = TW_APP_INFO;
            myInfo.app_version = info.versionName;
            myInfo.user_name = mUserId;
            myInfo.user_token = "0";
            myInfo.auto_login = isAutoLogin;
            // Requires mManager, which initIMConfig creates; initSocketHelper calls this method
            // without checking.
            mManager.loginUser(myInfo);
        }
    }

    /**
     * The logout UserInfo carries only app_info and the user name, with no version or token.
     */
    public static void loginOut() {
        if (mManager != null) {
            LogUtils.i(TAG, "IM 登出Id : " + mUserId);
            UserInfo myInfo = new UserInfo();
            myInfo.app_info = TW_APP_INFO;
            myInfo.user_name = mUserId;
            mManager.loginOut(myInfo);
        }
    }

    /**
     * Creates the set lazily so handlers can register before initSocketHelper. initSocketHelper
     * then replaces the set and discards them.
     */
    public static void register(ISocketHandler socketHandler) {
        if (socketList == null) {
            socketList = new HashSet<>();
        }
        socketList.add(socketHandler);
    }

    /**
     * A null handler, or a set that was never created, makes this a no-op.
     */
    public static void unRegister(ISocketHandler socketHandler) {
        if (socketHandler != null && socketList != null) {
            socketList.remove(socketHandler);
        }
    }

    /**
     * Empty or null codes are ignored.
     */
    public static void genSystemMessage(String code) {
        if(mManager != null) {
            if(!TextUtils.isEmpty(code)) {
                mManager.genSystemMessage(code);
            }
        }
    }

    /**
     * Acknowledges received chat messages to the server. SyncChatMessageHandleTask calls it before
     * storing the messages, so the acknowledgement does not wait for database work.
     */
    private static void receiptChatMessageBack(LinkedList<MessageChat> cList) {
        if (mManager != null && cList != null) {
            mManager.handlerMessageReceipt(cList);
        }
    }

    /**
     * Reports foreground or background state only while logged in. The connect callback calls it
     * once the socket is up.
     */
    public static void sendAndroidLeaveOrActive(boolean isActive) {
        if (isLogined()) {
            mManager.sendAndroidLeaveOrActive(isActive);
        }
    }

    /**
     * Acknowledges system notifies. It is skipped for group cards split out of a chat batch,
     * because that chat batch has already been acknowledged.
     */
    private static void receiptSysMessageBack(LinkedList<SystemNotify> nList) {
        if (mManager != null && nList != null) {
            mManager.handlerSystemReceipt(nList);
        }
    }

    /**
     * Full SDK start-up, and the order matters. Logging and debug overrides are set before
     * SHTInitConfigue is built, and the socket callback is installed before init. initIM creates
     * mManager last, so loginIn may only run after this method returns.
     */
    public static void initIMConfig(Context context) {
        // Logging follows GlobalConfig.IF_LOG, or the debug.ztas.log system property when that
        // flag is off.
        BnLog.debug = GlobalConfig.IF_LOG;
        if (!BnLog.debug) {
            BnLog.debug = SystemPropertiesUtil.getBoolean("debug.ztas.log", false);// 如果系统config开启log
        }
        // Must run before the configuration below so any debug address, port, game, zone or
        // version overrides are already in place.
        loadConfigs();
        String productFlavorName = AppUtils.getProductFlavorName(context);
        if (!TextUtils.isEmpty(productFlavorName) && !TextUtils.isEmpty("")) {
            SocketConst.NetInfo.encript_netServerIp = "";
        }
        // The SDK encryption key is reset to GlobalConfig.SDK_DEFAULT_KEY on every start-up.
        SocketConst.Base.EncriptKey = GlobalConfig.SDK_DEFAULT_KEY;

        ConfigueDownLoadInfo downConfigue = initConfigue(context);
        // Fallback cache configuration in a ztas folder under the app's internal cache directory,
        // with the same memory, disk and default-image settings.
        if (null == downConfigue) {
            ConfigueDownLoadInfo.Build build = new ConfigueDownLoadInfo.Build();
            downConfigue = build.setIsCacheDisk(true).setIsCacheMemory(true).setCacheDeskPath(context.getCacheDir().getAbsolutePath() + "/ztas/").setshowDefaultImage(-1).build();
        }

        // An experience environment stored through SharedHelper takes precedence over
        // GlobalConfig.IM_ENVIROMENT.
        if (SharedHelper.isExpEnviroment(context)) {
            mIMInitConfigue = SHTInitConfigue.newInstance(downConfigue, context, NetIPInfo.ChatEnviroment.Experience);
            LogUtils.d("IM环境:" + NetIPInfo.ChatEnviroment.Experience);
        } else {
            mIMInitConfigue = SHTInitConfigue.newInstance(downConfigue, context, GlobalConfig.IM_ENVIROMENT);
            LogUtils.d("IM环境:" + GlobalConfig.IM_ENVIROMENT);
        }
        ZTSocketManager.getInst().setSocketCallback(ZTSocketCallback.getInst());
        mIMInitConfigue.init();
        initAudioFactory(context);
        initIM(context);
    }

    /**
     * 加载用于调试的配置
     */
    private static void loadConfigs() {
        // Runs only when the debug.ztas.config system property is true. Each value falls back to
        // its current SocketConst value when its own property is absent.
        if (SystemPropertiesUtil.getBoolean("debug.ztas.config", false)) {
            SocketConst.NetInfo.PLATFORM_IP = SystemPropertiesUtil.get("debug.ztas.ip", SocketConst.NetInfo.PLATFORM_IP);
            SocketConst.NetInfo.PLATFORM_PORT = SystemPropertiesUtil.get("debug.ztas.port", SocketConst.NetInfo.PLATFORM_PORT);
            SocketConst.NetInfo.LOGIN_GAME = SystemPropertiesUtil.getInt("debug.ztas.game", SocketConst.NetInfo.LOGIN_GAME);
            SocketConst.NetInfo.LOGIN_ZONE = SystemPropertiesUtil.getInt("debug.ztas.zone", SocketConst.NetInfo.LOGIN_ZONE);
            SocketConst.NetInfo.LOGIN_VERSION = SystemPropertiesUtil.getLong("debug.ztas.version", SocketConst.NetInfo.LOGIN_VERSION);
        }
    }

    /**
     * Needs mIMInitConfigue from initIMConfig. The context parameter hides the static mContext
     * here.
     */
    public static void changeChatEnviroment(NetIPInfo.ChatEnviroment enviroment, Context mContext) {
        mIMInitConfigue.changeChatEnviroment(enviroment, mContext);
    }

    /**
     * The disk cache goes to the individual "ztas" cache directory when external storage is
     * mounted; otherwise the path stays empty. Disk and memory caching are both on, and the
     * default image is -1.
     */
    private static ConfigueDownLoadInfo initConfigue(Context context) {
        //路径
        String cacheDiskPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDiskPath = StorageUtils.getIndividualCacheDirectory(context, "ztas").getAbsolutePath();
        }
        ConfigueDownLoadInfo.Build build = new ConfigueDownLoadInfo.Build();
        ConfigueDownLoadInfo downConfigue = build.setIsCacheDisk(true).setIsCacheMemory(true).setCacheDeskPath(cacheDiskPath).setshowDefaultImage(-1).build();
        return downConfigue;
    }

    private static void initAudioFactory(Context context) {
        //语音工厂类
        mAudioFactoy = AudioFactory.newInstance(context);
        //音频参数设置类
        mAudioFactoy.init();
    }

    /**
     * Creates a new manager on each call, replacing any previous one, and wires its callbacks. The
     * offline cache listener flushes pending broadcasts whenever an offline batch count is posted.
     */
    private static void initIM(final Context context) {
        mManager = SHTChatSocketManager.getNewInstance(context);
        mMessageOffLineCache = MessageOffLineCache.getInstance();
        mMessageOffLineCache.setOnCacheExecListener(new OnCacheExecListener<Integer>() {
            @Override
            public void onExec(Integer cacheCnt) {
                handleBroadcastMap();
            }
        });
        // Tells the manager whether this is the first login of this app version, as stored by
        // SharedHelper.
        mManager.setVersionFirstLogin(SharedHelper.isFirstLogin(context));

        mManager.setOnSHTCHatSockerManagerLisenter(new SHTChatSocketManager.onSHTCHatSockerManagerLisenter() {

            @Override
            public void onReceiveSystemNotifyMsg(final List<SystemNotify> model, final boolean isOffLine) {
                LogUtils.d(TAG, "onReceiveSystemNotifyMsg --");
                if (mContext != null) {
                    if(isOffLine) {
                        mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_GET_OFFLINE_MSG));
                    }
                    new SyncSysNotifyHandleTask(isOffLine,false,model).execute();
                }
            }

            @Override
            public void onReceiveMessageChats(final List<MessageChat> model, final boolean isOffLine) {
                LogUtils.d(TAG, "onReceiveMessageChats --");
                if (mContext != null) {
                    if(isOffLine) {
                        mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_GET_OFFLINE_MSG));
                    }
                    new SyncChatMessageHandleTask(isOffLine,model).execute();
                }
            }

            @Override
            public void onConnectSocketState(int type) {
                LogUtils.d(TAG, "onConnectSocketState --");
                switch (type) {
                    case 1:
                        LogUtils.e(TAG, "IM已连接");
                        isImHaveConnect = true;
                        MyApplication myApplication = MyApplication.getAppInstance();
                        // Reports the foreground state right after connecting, using
                        // MyApplication.isBackground.
                        sendAndroidLeaveOrActive(!myApplication.isBackground());
                        if (mContext != null) {
                            mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_CONNECT));
                        }
                        break;
                    case 2:
                        LogUtils.e(TAG, "IM断开");
                        if (mContext != null) {
                            mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_DISCONNECT));
                        }
                        break;
                    case 3:
                        LogUtils.e(TAG, "您的账号在其他设备登入，本地已断开");
                        if (mContext != null) {
                            Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                            intent.putExtra("msg", mContext.getResources().getString(R.string.im_login_out_hint));
                            mContext.sendBroadcast(intent);
                        } else {
                            LogUtils.e(TAG, "context 为空，未发送注销通知");
                        }

                        break;
                    case 5:
                        LogUtils.e(TAG, "您的账号在其他设备登入,请重新登录");
                        if (mContext != null) {
                            Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                            intent.putExtra("msg", mContext.getResources().getString(R.string.im_login_out_hint));
                            mContext.sendBroadcast(intent);
                        }
                        break;
                    case 6:
                        if (mContext != null) {
                            Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
                            intent.putExtra("msg", "本次登录失效,请重新登录");
                            mContext.sendBroadcast(intent);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCallBackSendMsg(int code, MessageChat chat, Object object) {
                switch (code) {
                    case 1:
                        LogUtils.e(TAG, "code : NOT_FRIEND");
                        onLocalCallbackSendMsg(chat, object, false, false, "1");
                        break;
                    case 3:
                        LogUtils.e(TAG, "code : NOT_GROUP_MEMBER");
                        onLocalCallbackSendMsg(chat, object, false, false, "3");
                        LogUtils.d(TAG, "NOT_GROUP_MEMBER -> httpSyncToIM : groupId(" + chat.receiverId + ")");
                        // After a not-group-member failure, the group is re-synced from the
                        // server. A result of "0" then removes the group and its messages locally.
                        if(object != null) {
                            final ChatMessageModel model = (ChatMessageModel) object;
                            HttpDataHelper.httpSyncGroup2IM(true, new HttpDataHelper.HttpGetDataResponseListener() {
                                @Override
                                public void getData(JSONObject bean) {
                                    if(bean != null) {
                                        String result = bean.optString("result");
                                        if ("0".equals(result)) {
                                            dealDeleteGroup(model.getSessionId());
                                        }
                                    }
                                }
                            }, mContext, mUserId, model.getSessionId());
                        }

                        break;
                    case 7:
                        LogUtils.e(TAG, "code : RECEIVER_NOT_EXIST");

                        onLocalCallbackSendMsg(chat, object, false, false, "5");
                        // Tells open screens that the receiver of this session no longer exists.
                        if(object != null && mContext != null) {
                            ChatMessageModel model = (ChatMessageModel) object;
                            String sessionId = model.getSessionId();
                            Intent it = new Intent(MyBroadcastIntent.BROADCAST_CHAT_USER_NOT_EXIST);
                            it.putExtra("id", sessionId);
                            mContext.sendBroadcast(it);
                        }
                        break;
                    case 2:
                        LogUtils.e(TAG, "code : SYS_BUG");
                        onLocalCallbackSendMsg(chat, object, false, false, "2");
                        break;
                    case 4:
                        LogUtils.e(TAG, "code : FailureSendMsg");
                        onLocalCallbackSendMsg(chat, object, false, true, "4");
                        break;
                    case 5:
                        LogUtils.d(TAG, "code : SuccessSendMSg");
                        onLocalCallbackSendMsg(chat, object, true, false, "0");
                        break;
                    case 8:
                        LogUtils.e(TAG, "code : UnLogin");
                        onLocalCallbackSendMsg(chat, object, false, true, "8");
                        break;
                    case 9:
                        LogUtils.e(TAG, "code : FileNoExists");
                        onLocalCallbackSendMsg(chat, object, false, true, "9");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onQueryUsersStateInfo(List<UserState> model) {

            }

            @Override
            public void onDuplicatedLoginNotify(int type, String content, int loginType) {
                if (loginType != -1) {
                    Intent intent = new Intent(MyBroadcastIntent.BROADCAST_WEB_STATE);
                    switch (loginType) {
                        case 0:
                        case 1:
                            intent.putExtra("state", false);
                            break;
                        case 2:
                        case 3:
                            intent.putExtra("state", true);
                            break;
                        default:
                            break;
                    }
                    mContext.sendBroadcast(intent);

                }
            }

            @Override
            public void onSyncRecvChatState(MessageChat chat, int contentType) {
                if (contentType == 3) {
                    if (mContext != null) {
                        LogUtils.d(TAG, "onSyncRecvChatState : " + chat.toString());
                        String sessionId = null;
                        Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
                        int messageType = -1;
                        int readDataType = -1;
                        if (chat.chatType == MessageChat.ChatType.Single) {
                            if (mUserId.equals(chat.senderId)) {
                                sessionId = chat.receiverId;
                            } else {
                                sessionId = chat.senderId;
                            }
                            messageType = 4;
                            it.putExtra("type", "7");
                            readDataType = 0;
                            it.putExtra("id", sessionId);
                        } else {
                            sessionId = chat.receiverId;
                            messageType = 5;
                            it.putExtra("type", "8");
                            readDataType = 1;
                            it.putExtra("id", sessionId);
                        }
                        // messageType 4 (single) or 5 (group) selects which rows readMessageFront
                        // marks. readDataType 0 or 1 expresses the same split in getTypeId's
                        // encoding.
                        MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
                        mDataBase.openDatabase();
                        mDataBase.readMessageFront(messageType, sessionId, chat.msgId);
                        mDataBase.closeDatabase();
                        mContext.sendBroadcast(it);
                        String typeId = getTypeId(sessionId,readDataType);
                        if(typeId.equals(NotificationHelper.lastNotifId)) {
                            NotificationHelper.clear(mContext);
                        }
                    }
                }
            }

            @Override
            public void onReceiptMessageBack(int type, String ccd,
                                             String otherId) {
                onLocalCallBackReceiptMsg(type,ccd,otherId);
            }

            @Override
            public void onSyncNonActiveRelation(MessageChat chat) {
                LogUtils.d("onSyncNonActiveRelation 同步删除会话记录:" + chat.toString());
                int type = -1;
                String userId = chat.receiverId;
                MSessionKey key = new MSessionKey();
                key.setSessionId(userId);
                // Single chats use delete type 4 and session type "7", groups 5 and "8", SYSTEM 8
                // and "6", and TASK 6 and "5". The broadcast carries the session type so the
                // session list can drop the row.
                if (chat.chatType == MessageChat.ChatType.Single) {
                    type = 4;
                    HttpDataHelper.httpSetOrCancelChatTop(mContext, true, false, false, false, userId, null);
                    key.setSessionType("7");
                } else if (chat.chatType == MessageChat.ChatType.Group) {
                    type = 5;
                    HttpDataHelper.httpSetOrCancelChatTop(mContext, true, false, true, false, userId, null);
                    key.setSessionType("8");
                } else if (chat.chatType == MessageChat.ChatType.SYSTEM) {
                    String id = chat.receiverId;
                    if ("SYSTEM".equals(id)) {
                        type = 8;
                        key.setSessionType("6");
                    } else if ("TASK".equals(id)) {
                        type = 6;
                        key.setSessionType("5");
                    }
                }

                MessageDBHelper messageDb = MessageDBHelper.getInstance(mContext);
                messageDb.openDatabase();
                messageDb.deleteMessage(mContext, mUserId, type, userId);
                messageDb.closeDatabase();
                SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
                sessionDBHelper.openDatabase();
                sessionDBHelper.deleteSession(key);
                sessionDBHelper.closeDatabase();
                Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_DEL_SESSION);
                intent.putExtra("id", userId);
                intent.putExtra("type", key.getSessionType());
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onSyncDelChatRecord(MessageChat chat) {
                LogUtils.d("onSyncDelChatRecord 同步删除一条聊天记录:" + chat.toString());
                int type = -1;
                String userId = chat.receiverId;
                MSessionKey key = new MSessionKey();
                key.setSessionId(userId);
                if (chat.chatType == MessageChat.ChatType.Single) {
                    type = 1;
                    key.setSessionType("7");
                } else if (chat.chatType == MessageChat.ChatType.Group) {
                    type = 2;
                    key.setSessionType("8");
                } else if (chat.chatType == MessageChat.ChatType.SYSTEM) {
                    type = 3;
                    String id = chat.receiverId;
                    if ("SYSTEM".equals(id)) {
                        key.setSessionType("6");
                    } else if ("TASK".equals(id)) {
                        key.setSessionType("5");
                    }
                }

                MessageHelper.syncDeleteHistoryMessage(mContext,
                        chat.receiverId, 1, type,
                        chat.msgId);
                Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_DEL_MESSAGE);
                intent.putExtra("id", chat.receiverId);
                intent.putExtra("msgId", chat.msgId);
                mContext.sendBroadcast(intent);
                // A second FILTER_MESSAGE broadcast without extras follows the delete broadcast,
                // so session lists refresh as well.
                mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
            }

            @Override
            public void onReceiveReadSystemNotify(String id, String type) {
                LogUtils.d(TAG, "onReceiveReadSystemNotify 同步系统消息已读:" + id + "," + type);
                int readDataType = -1;
                Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
                if ("SYSTEM".equals(type)) {
                    readDataType = 8;
                    it.putExtra("type", "6");
                } else if ("TASK".equals(type)) {
                    readDataType = 6;
                    it.putExtra("type", "5");
                }

                if (readDataType != -1) {
                    MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
                    messageDBHelper.openDatabase();
                    messageDBHelper.readMessageFront(readDataType, null, id);
                    messageDBHelper.closeDatabase();
                    mContext.sendBroadcast(it);
                }
            }

            @Override
            public void onGroupForcedReadMsg(List<MessageChat> mc) {
                LogUtils.d("model:" + mc.toString());
                if (mc != null && !mc.isEmpty()) {
                    List<ChatMessageModel> models = messageChat2MessageModel(mc);
                    for (ChatMessageModel model : models) {
                        String content = model.getContent();
                        String atStr = AtUtils.getAtIds(content);
                        if (!TextUtils.isEmpty(atStr)) {
                            if (AtManager.getInstance().hasAtMe(model.getForcedReadFlag(), model.getForcedReadObject(), mUserId)) {
                                GroupAtModel mGroupAtModel = new GroupAtModel(model);
                                AtDBHelper atDBHelper = AtDBHelper.getInstance(mContext);
                                atDBHelper.openDatabase();
                                atDBHelper.updateOrInsertAtModel(mGroupAtModel);
                                atDBHelper.closeDatabase();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(model.getContent());
                                initAtMessage(jsonObject, model.getMessageId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (mManager != null) {
                        // The cast requires the manager to deliver a LinkedList.
                        mManager.handlerGroupForcedReadMessageReceipt((LinkedList<MessageChat>) mc);
                    }
                    mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
                }
            }

            @Override
            public void onSyncGroupForcedReadMsg(List<String> msgIds) {
                AtDBHelper atDBHelper = AtDBHelper.getInstance(mContext);
                atDBHelper.openDatabase();
                atDBHelper.deleteAt(msgIds);
                atDBHelper.closeDatabase();
                mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
            }
        });
    }

    /**
     * Applies a delivery or read receipt. Type 1 sets state 0 and marks the message received, 2
     * sets read for one message, and 3 sets read with isAll. Other types write state -1. Listeners
     * are told only if the update touched a row.
     */
    protected static void onLocalCallBackReceiptMsg(int type, String msgId, String otherId) {

        LogUtils.d(TAG, "onReceiptMessageBack( type: " + type + ",msgId: " + msgId + ",originalReceiver: " + otherId + ")");
        boolean isAll = false;
        MessageDBHelper mDataBase;
        int receiveState = -1;
        boolean isReceive = false;
        switch (type) {
            case 1:
                LogUtils.d(TAG,"onReceiptMessageBack: OKReceiveServer");
                receiveState = 0;
                isReceive = true;
                break;
            case 2:
                LogUtils.d(TAG,"onReceiptMessageBack: OKReadSingleMessage");

                receiveState = 1;
                break;
            case 3:
                LogUtils.d(TAG,"onReceiptMessageBack: OKReadAllMessage");
                receiveState = 1;
                isAll = true;
                break;
            default:
                break;
        }

        mDataBase = MessageDBHelper.getInstance(mContext);
        mDataBase.openDatabase();
        // isAll is passed through to the DAO. A zero count means nothing changed, and no listener
        // is told.
        int count = mDataBase.getChatDao().updateOrInsertMessageSendStateByMessageId(msgId, isAll, receiveState, isReceive);
        mDataBase.closeDatabase();
        if(count != 0) {
            if (socketList != null) {
                for (ISocketHandler socketHandler : socketList) {
                    if (socketHandler != null) {
                        socketHandler.onCallBackReceiptMsg(receiveState, msgId, isAll, otherId);
                    }
                }
            }
        }
    }

    /**
     * Revocation results are never resent and do not advance the send queue. The stored message is
     * updated and listeners receive the result.
     */
    private static void onRevokeCallbackSendMsg(MessageChat mc, Object object,
                                          boolean isSuccess) {
        ChatMessageModel message = insertCallbackRevokeMessage(mc,
                object, isSuccess);
        if (socketList != null) {
            for (ISocketHandler socketHandler : socketList) {
                if (socketHandler != null) {
                    socketHandler.onCallBackSendMsg(message, object, isSuccess);
                }
            }
        }
    }
    /**
     * Handles a final or retryable send result for a normal message. Results are dropped when the
     * model is missing or the helper is closed.
     */
    private static void onLocalCallbackSendMsg(final MessageChat mc, Object object,
                                          final boolean isSuccess, boolean isResend, final String code) {
        LogUtils.d(TAG, "callBack : " + mc.msgContent);
        LogUtils.d(TAG, "callBack chat_id : " + mc.msgId);
        LogUtils.d(TAG, "callBack remark : " + mc.remarkTag);
        final ChatMessageModel model = (ChatMessageModel) object;
        if (model == null || close) {
            return;
        }
        if(mc.isRevocation()) {
            onRevokeCallbackSendMsg(mc,object,isSuccess);
        } else {
            // Only sends made through the private sendMessage have a log entry. Without one, no
            // resend is possible and the result is final.
            final MsgSendLogModel logModel = mMessageReSendMap.get(model.getCcd());
            if (logModel != null) {
                if(isResend && model != null) {
                    long startSendTime = logModel.getStartSendTime();
                    long interval = System.currentTimeMillis() - startSendTime;
                    // Retries happen only inside the window counted from the first send. Example:
                    // first send at 0 s, failure at 10 s, resend at 13 s. A failure at 125 s
                    // exceeds 120 s, so that result becomes final.
                    if(interval < MESSAGE_RESEND_DURATIOIN) {
                        // Each retry uses a new Timer. Returning here keeps the log entry and
                        // skips workNext, so the queue is not advanced yet.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "resend message : " + model.getContent());
                                // The error code and attempt count are recorded on the shared log
                                // entry before the resend, so the final log written by
                                // SocketLogHelper includes them.
                                logModel.addErrorCodeCnt(code);
                                logModel.addResendCnt();
                                reSendMessage(mc,model);
                            }
                        },
                                MESSAGE_RESEND_GAP);
                        return;
                    }
                }
                // The send log is written only for tracked sends. The entry is then dropped, so a
                // later send with the same CCD starts a fresh window.
                SocketLogHelper.writeSendLog(mContext,model,isSuccess,logModel);
            }
            mMessageReSendMap.remove(model.getCcd());
            ChatMessageModel message = insertCallbackMessage(mc, object, isSuccess);
            if (socketList != null) {
                for (ISocketHandler socketHandler : socketList) {
                    if (socketHandler != null) {
                        socketHandler.onCallBackSendMsg(message, object, isSuccess);
                    }
                }
            }
            // The queue advances only after a final result, never after a scheduled retry.
            MessageQueueManager.getInstance().workNext();
        }

    }

    /**
     * Rebuilds what a resend needs. Pictures get a new input stream and upload listener; audio (3)
     * and video (4) get a new progress listener. The worker is queued with unBlockOfferAndWork,
     * and the send goes out with isResend true.
     */
    private static void reSendMessage(final MessageChat mc, final ChatMessageModel model) {
        MessageQueueManager.getInstance().unBlockOfferAndWork(new Worker(model.getSendPriority()) {
            @Override
            public void run() {
                switch(model.getContentType()) {
                    case 2:
                        genImageInputStream(mc, model);
                        break;
                    case 4:
                        genFileInputStream(mc,model.getContent(),model);
                        break;
                    case 3:
                        genFileInputStream(mc,model.getContent(),model);
                        break;
                    default:
                        break;
                }
                mc.isRepeat = true;
                sendMessage(mc,model,true);
            }
        });
    }

    /**
     * Sends one intent per pending action with its merged extras, then empties the map. If
     * mContext is null, the entries are discarded all the same.
     */
    private synchronized static void handleBroadcastMap() {
        for (String action : mBroadcastMap.keySet()) {
            Bundle b = mBroadcastMap.get(action);
            Intent it = new Intent(action);
            if (b != null) {
                it.putExtras(b);
            }
            if (mContext != null) {
                mContext.sendBroadcast(it);
            }
        }
        mBroadcastMap.clear();
    }

    /**
     * Merges a new extras bundle into the pending one for the same action. "id" lists are joined
     * with StringUtils.addIdToIds, "sessionList" keys are combined without duplicates, and every
     * other key from b overwrites. A null b leaves an existing entry untouched, and a null pending
     * bundle is replaced by b. Example: pending id "a" with keys [k1] plus new id "b" with [k1,
     * k2] gives the joined ids and [k1, k2].
     */
    private synchronized static void putBroadcaseMap(String action, final Bundle b) {
        if (mBroadcastMap.containsKey(action)) {
            if (b != null) {
                Bundle newB = mBroadcastMap.get(action);
                if (newB != null) {
                    String oldIds = newB.getString("id");
                    newB.putString("id", StringUtils.addIdToIds(b.getString("id"), oldIds));
                    ArrayList<MSessionKey> oldKeyList = newB.getParcelableArrayList("sessionList");
                    ArrayList<MSessionKey> newKeyList = b.getParcelableArrayList("sessionList");
                    if (oldKeyList == null) {
                        newB.putParcelableArrayList("sessionList", newKeyList);
                    } else if (newKeyList != null) {
                        for (MSessionKey key : newKeyList) {
                            if (!oldKeyList.contains(key)) {
                                oldKeyList.add(key);
                            }
                        }
                        newB.putParcelableArrayList("sessionList", oldKeyList);
                    }
                    // The merged keys are removed from the caller's bundle so putAll does not
                    // overwrite them. The caller's b is changed as a result.
                    b.remove("id");
                    b.remove("sessionList");
                    newB.putAll(b);
                } else {
                    mBroadcastMap.put(action, b);
                }
            }
        } else {
            mBroadcastMap.put(action, b);
        }
    }

    /**
     * A null bundle only creates the action when it is absent, so a false remind never clears an
     * earlier true. Example: true then false in one batch still sends messageRemind=true.
     */
    private synchronized static void putBroadcaseMapRmindMessage(boolean remind) {
        Bundle b = null;
        if (remind) {
            b = new Bundle();
            b.putBoolean("messageRemind", remind);
        }
        LogUtils.d(TAG, "putBroadcaseMapRmindMessage remind:" + remind);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE, b);
    }

    /**
     * Only "id" and "sessionList" are merged, so later calls in the same batch overwrite "groupId"
     * and the last group wins.
     */
    private synchronized static void putBroadcaseMapAtMe(String groupId) {
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        LogUtils.d(TAG, "putBroadcaseMapAtMe groupId : " + groupId);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_AT_MESSAGE, b);
    }

    /**
     * Queues an AT_MESSAGE broadcast with read=true after at records have been deleted.
     */
    private synchronized static void putBroadcaseMapReadAtMe() {
        Bundle b = new Bundle();
        b.putBoolean("read", true);
        LogUtils.d(TAG, "putBroadcaseMapAtMe read");
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_AT_MESSAGE, b);
    }

    /**
     * Queues a broadcast without extras, except for FILTER_MESSAGE, which always carries
     * messageRemind=true.
     */
    private synchronized static void putBroadcaseMap(String action) {
        if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE.equals(action)) {
            putBroadcaseMapRmindMessage(true);
        } else {
            putBroadcaseMap(action, null);
        }
    }

    /**
     * Queues one session key for the batched FILTER_MESSAGE broadcast.
     */
    private static void putBroadcaseMessageSession(MSessionKey key) {
        final ArrayList<MSessionKey> list = new ArrayList<MSessionKey>();
        list.add(key);
        final Bundle b = new Bundle();
        b.putParcelableArrayList("sessionList", list);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE, b);
    }

    /**
     * Unlike putBroadcaseMessageSession, this broadcasts at once instead of waiting for the batch
     * flush; mContext must be set.
     */
    public static void sendBroadcaseMessageSession(MSessionKey key) {
        final ArrayList<MSessionKey> list = new ArrayList<MSessionKey>();
        list.add(key);
        final Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
        intent.putParcelableArrayListExtra("sessionList", list);
        mContext.sendBroadcast(intent);
    }

    /**
     * Stores the batch, then tells listeners. Live messages go one by one through
     * onReceiveMessage; offline batches go as one list through onReceiveLoadMoreMessage. The
     * callback, and so this delivery, runs only when insertChatMessage kept at least one message
     * after removing group cards.
     */
    protected static void handleChatMessage(List<MessageChat> mc, final boolean isOffLine) {
        insertChatMessage(mc, isOffLine, new MsgDealCallback() {
            @Override
            public void onCallBack(List<ChatMessageModel> list) {
                if (socketList != null) {
                    if(!isOffLine) {
                        for (ChatMessageModel model : list) {
                            for (ISocketHandler socketHandler : socketList) {
                                if (socketHandler != null) {
                                    socketHandler.onReceiveMessage(model);
                                }
                            }
                        }
                    } else {
                        for (ISocketHandler socketHandler : socketList) {
                            if (socketHandler != null) {
                                socketHandler.onReceiveLoadMoreMessage(list);
                            }
                        }
                    }
                }
                // Every kept message is then passed to MessageHelper.genExplicitLinkMessage,
                // whether it arrived live or offline.
                for(ChatMessageModel model : list) {
                    MessageHelper.genExplicitLinkMessage(mContext,false,mUserId,model);
                }
            }
        });
    }

    /**
     * Converts server messages to local models in the same order. The content type follows
     * MessageChat.MessageType: 1 text, 2 picture, 3 audio, 4 video, 5 custom card, 6 file, 7
     * empty, 8 not found, 9 RedBag, 10 SeptAnswerQuestion and 999 revocation. Any other type
     * becomes -1 with a "version not supported" text.
     */
    private static List<ChatMessageModel> messageChat2MessageModel(List<MessageChat> mcs) {
        List<ChatMessageModel> cList = new ArrayList<>();
        for (MessageChat mc : mcs) {
            String messageId = mc.msgId;
            String from = mc.senderId;
            String to = mc.receiverId;
            String text = mc.msgContent;
            String ts = mc.timestamp + "";
            MessageChat.MessageRole role = mc.messageRole;
            // A zero timestamp falls back to the current time. Otherwise the timestamp's text form
            // is parsed, and a parse failure also keeps the current time.
            long timeStamp = System.currentTimeMillis();
            if (mc.timestamp != 0) {
                try {
                    timeStamp = Long.parseLong(ts);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.e(e.toString());
                }
            }
            ChatMessageModel model = new ChatMessageModel();
            model.setMessageId(messageId);
            model.setTimeStamp(timeStamp);
            model.setSendTime(timeStamp);
            if (mc.type == MessageChat.MessageType.Charcter) {
                model.setContent(text);
                model.setContentType(1);
                model.setLocalFileName(mc.localFileName);
            } else if (mc.type == MessageChat.MessageType.Picture) {
                model.setCcd(mc.CCD);
                model.setContent(mc.msgContent);
                model.setContentType(2);
                model.setImgWidth(mc.pic_width);
                model.setImgHeight(mc.pic_height);
                model.setImgOri(mc.image_type == 1 ? 1 : 0);
            } else if (mc.type == MessageChat.MessageType.Vedio) {
                model.setContent(mc.msgContent);
                model.setVideoThumbUrl(mc.remarkTag);
                model.setContentType(4);
            } else if (mc.type == MessageChat.MessageType.Audio) {
                model.setCcd(mc.CCD);
                model.setContent(mc.msgContent);
                model.setContentType(3);
                model.setSizeInfo(mc.sizeInfo);
                model.setContentRead(0);
            } else if (mc.type == MessageChat.MessageType.Custom) {
                try {
                    // Custom content arrives URL-encoded; if decoding fails, the raw text is kept.
                    String content = URLDecoder.decode(text, "utf-8");
                    model.setContent(content);
                } catch (Exception e) {
                    model.setContent(text);
                }
                model.setContentType(5);
            } else if (mc.type == MessageChat.MessageType.FileTransfer) {
                model.setCcd(mc.CCD);
                model.setContent(mc.msgContent);
                model.setContentType(6);
                model.setRemarkBuf(mc.remarkTag);
                model.setLocalFileName(mc.localFileName);
            } else if (mc.type == MessageChat.MessageType.Revocation) {
                model.setContentType(999);
            } else if (mc.type == MessageChat.MessageType.Empty) {
                model.setContentType(7);
            } else if (mc.type == MessageChat.MessageType.NotFound) {
                model.setContent(mContext.getResources().getString(R.string.msg_offline_timeout));
                model.setContentType(8);
            } else if (mc.type == MessageChat.MessageType.RedBag) {
                model.setContent(mc.msgContent);
                model.setContentType(9);
                model.setLocalFileName(mc.localFileName);
                model.setRemarkBuf(mc.exceptionMsg);
            } else if (mc.type == MessageChat.MessageType.SeptAnswerQuestion) {
                model.setContent(mc.msgContent);
                model.setContentType(10);
                model.setLocalFileName(mc.localFileName);
            } else {
                model.setContent(mContext.getResources().getString(R.string.chat_msg_version_not_support_hint));
                model.setContentType(-1);
            }

            // Received messages count as read only when syncRespType is 3. Sent messages are
            // always read, and other roles keep the model's default.
            int read = 3 == mc.syncRespType ? 1 : 0;
            if (MessageChat.MessageRole.ReceiverMessageRole == role) {
                model.setRead(read);
            } else if (MessageChat.MessageRole.SendMessageRole == role) {
                model.setRead(1);
            }
            // Single chats use the other party as the session. A message received from u2 gives
            // session u2, one sent to u2 also gives u2, and an unknown role falls back to the
            // sender. Group chats always use the receiver, which is the group id.
            if (mc.chatType == MessageChat.ChatType.Single) {
                if (MessageChat.MessageRole.ReceiverMessageRole == role) {
                    model.setSessionId(from);
                } else if (MessageChat.MessageRole.SendMessageRole == role) {
                    model.setSessionId(to);
                } else {
                    model.setSessionId(from);
                }
                model.setSenderId(from);
                model.setType("7");
            } else if (mc.chatType == MessageChat.ChatType.Group) {
                model.setSenderId(from);
                model.setSessionId(to);
                model.setType("8");
            }
            model.setSenderName(mc.senderNickName);
            model.setForcedReadFlag(mc.forcedReadFlag);
            model.setForcedReadObject(mc.forcedReadObject);
            LogUtils.d(TAG,"get chat message : " + model.toString());
            cList.add(model);
        }
        return cList;
    }

    /**
     * Builds the id that NotificationHelper uses for lastNotifId and that mChatId, mTaskId and
     * mSystemId are compared against. In this class messageType 0 is used for single chats, 1 for
     * groups, 2 for tasks and 4 for system messages.
     */
    public static String getTypeId(String sessionId,int messageType) {
        return NotificationHelper.getTypeId(sessionId,messageType);
    }

    /**
     * Stores a received chat batch and decides on a single notification. Group messages get at-me
     * and revocation handling, and group cards that are not chatType 1 are moved to system-notify
     * handling. The rest are saved. Group and member records are then refreshed before the
     * notification and the batched broadcasts, and finally the callback receives the kept models.
     */
    private static void insertChatMessage(List<MessageChat> mc, boolean isOffLine, final MsgDealCallback
            callback) {
        LogUtils.d(TAG,"insertChatMessage");
        final List<ChatMessageModel> modelList = messageChat2MessageModel(mc);
        final Set<String> mGroupAtSet = new HashSet<>();
        final Set<MSessionKey> sessionKeySet = new HashSet<>();
        boolean sendNotif = false;
        boolean isAtme = false;
        Set<String> memberSet = new HashSet<>();
        Set<String> groupSet = new HashSet<>();
        List<SystemNotify> groupSystemNotifyList = new ArrayList<>();
        // isMine stays true only if every message in the batch, cards included, was sent by me; in
        // that case no notification is shown.
        boolean isMine = true;
        for(int i=0;i<modelList.size();i++) {
            ChatMessageModel model = modelList.get(i);
            if(!TextUtils.equals(mUserId,model.getSenderId())) {
                isMine = false;
                // Offline messages from others are forced to unread, whatever syncRespType said.
                if(isOffLine) {
                    model.setRead(0);
                }
            }
            if ("8".equals(model.getType())) {
                String sessionId = model.getSessionId();
                LogUtils.i(TAG,"groupId:" + sessionId +", chatId:" + mChatId);
                // A text message that targets me stores an at record and marks the model. Its
                // group is added to the at-me broadcast.
                if (1 == model.getContentType()) {
                    if (AtManager.getInstance().hasAtMe(model.getForcedReadFlag(), model.getForcedReadObject(), mUserId)) {
                        GroupAtModel mGroupAtModel = new GroupAtModel(model);
                        AtDBHelper mAtDbhelper = AtDBHelper.getInstance(mContext);
                        mAtDbhelper.openDatabase();
                        mAtDbhelper.updateOrInsertAtModel(mGroupAtModel);
                        mAtDbhelper.closeDatabase();
                        mGroupAtSet.add(sessionId);
                        model.setAtMe(1);
                        isAtme = true;
                    }

                } else if (999 == model.getContentType()) {
                    // A revocation removes the at record of the revoked message. The group is
                    // added to the at-me broadcast only if such a record existed.
                    String messageId = model.getMessageId();
                    AtDBHelper mAtDbhelper = AtDBHelper.getInstance(mContext);
                    mAtDbhelper.openDatabase();
                    int count = mAtDbhelper.deleteAt(messageId);
                    mAtDbhelper.closeDatabase();
                    if (count > 0) {
                        mGroupAtSet.add(sessionId);
                    }
                } else if (5 == model.getContentType()) {
                    try {
                        JSONObject jsonObject = new JSONObject(model.getContent());
                        // group cards are handed over to the system notify handling
                        if (!jsonObject.has("chatType") || jsonObject.optInt("chatType") != 1) {
                            // Cards without chatType, or with a value other than 1, become
                            // SystemNotify entries. Each carries URL-encoded text and the chat's
                            // read and forced-read flags, with countFlag set to 1.
                            SystemNotify systemNotify = new SystemNotify();
                            systemNotify.msgId = model.getMessageId();
                            try {
                                systemNotify.notify_text = URLEncoder.encode(model.getContent(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                systemNotify.notify_text = model.getContent();
                            }
                            systemNotify.timestamp = (int) model.getTimeStamp();
                            systemNotify.countFlag = 1;
                            systemNotify.readFlag = model.getRead();
                            systemNotify.forcedReadFlag = model.getForcedReadFlag();
                            model.getForcedReadFlag();
                            groupSystemNotifyList.add(systemNotify);
                            // Removing the current element and stepping i back keeps the next
                            // message at the same index, so none is skipped. The card is not
                            // stored as a chat message.
                            modelList.remove(model);
                            i--;
                            continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only group messages that are kept are checked for stale group records.
                groupSet.add(sessionId);
            }
            String senderId = model.getSenderId();
            memberSet.add(senderId);
            MSessionKey key = model.generateSessionKey();
            // An unread message requests messageRemind; a read one leaves any earlier request in
            // place.
            putBroadcaseMapRmindMessage(model.getRead() == 0);
            if (!sessionKeySet.contains(key)) {
                sessionKeySet.add(key);
            }
            SocketLogHelper.writeReceiveLog(mContext,model);
        }
        if(!groupSystemNotifyList.isEmpty()) {
            // Group cards run in their own task with isGroupMsg true. That task skips
            // receiptSysMessageBack, because these cards came in a chat batch that
            // SyncChatMessageHandleTask has already acknowledged.
            new SyncSysNotifyHandleTask(isOffLine,true,groupSystemNotifyList).execute();
        }
        if (!modelList.isEmpty()) {
            MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            mDataBase.getChatDao().updateOrInsertMessages(modelList);
            mDataBase.closeDatabase();
            // The notification is decided by the last kept message only. It must be unread, and
            // its conversation must not be the one in mChatId.
            final ChatMessageModel lastModel = modelList.get(modelList.size() - 1);
            String sessionId = lastModel.getSessionId();
            if ("7".equals(lastModel.getType())) {
                if(!getTypeId(sessionId,0).equals(mChatId)) {
                    if(lastModel.getRead() == 0) {
                        sendNotif = true;
                    } else {
                        sendNotif = false;
                    }
                }
            } else if ("8".equals(lastModel.getType())) {
                if(!getTypeId(sessionId,1).equals(mChatId)) {
                    if(lastModel.getRead() == 0) {
                        sendNotif = true;
                    } else {
                        sendNotif = false;
                    }
                }
                try {
                    MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(sessionId);
                    int channel = info.channel;
                    // Group channels 2, 4 and 6 never notify. If GameGroupInfo throws, the earlier
                    // decision stands.
                    if (channel == 2 || channel == 4 || channel == 6) {
                        sendNotif = false;
                    }
                }catch (Exception e) {
                }
            }
            final boolean isAtMe = isAtme;
            final boolean finalIsMine = isMine;
            // Offline batches never notify.
            final boolean sendNotiff = sendNotif && !isOffLine;
            // Missing or outdated groups, then senders, are fetched before the notification, so
            // names and silence flags come from fresh records. Each check calls its listener at
            // once when nothing needs fetching.
            checkGroups(groupSet,false, new HttpDataHelper.HttpGetDataBooleanListener() {

                @Override
                public void getData(boolean result) {
                    checkSenders(memberSet,false,new HttpDataHelper.HttpGetDataBooleanListener(){

                        @Override
                        public void getData(boolean result) {
                            if (sendNotiff) {
                                NotificationHelper.NotiDataModel noti = null;
                                MemberDBHelper memberDBHelper = null;
                                memberDBHelper = MemberDBHelper.getInstance(mContext);
                                memberDBHelper.openDatabase();
                                // A sender with no member record gets no notification.
                                MemberModel memberModel = memberDBHelper.getMember(lastModel.getSenderId());
                                memberDBHelper.closeDatabase();
                                MsgNotifySettings notifySettings = NotificationHelper.getMsgNotifySettings(mContext);
                                boolean okNotif = true;
                                if (memberModel != null) {
                                    if ("8".equals(lastModel.getType())) {
                                        String sessionId = lastModel.getSessionId();
                                        GroupDBHelper mGroupDB = GroupDBHelper.getInstance(mContext);
                                        mGroupDB.openDatabase();
                                        GroupModel groupModel = mGroupDB.getGroup(sessionId);
                                        mGroupDB.closeDatabase();
                                        // A group notifies when it is not silent, or when it is
                                        // silent but the batch contained an at-me message.
                                        if ((groupModel != null && groupModel.getSilent() == 0) || (groupModel != null && isAtMe)) {
                                            noti = new NotificationHelper.NotiDataModel();
                                            noti.type = 1;
                                            noti.content = MessageHelper.getNotifRemindMessage(lastModel, memberModel, groupModel.getName(), mUserId);
                                            noti.id = sessionId;
                                            noti.title = groupModel.getName();
                                        }
                                        MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(sessionId);
                                        int channel = info.channel;
                                        // Channels 5, 6 and 7 also require the sept, union or team
                                        // setting, respectively, to be 1.
                                        if (channel == 5) {
                                            okNotif = notifySettings.sept == 1;
                                        } else if (channel == 6) {
                                            okNotif = notifySettings.union == 1;
                                        } else if (channel == 7) {
                                            okNotif = notifySettings.team == 1;
                                        }
                                    } else if ("7".equals(lastModel.getType())) {
                                        noti = new NotificationHelper.NotiDataModel();
                                        noti.type = 0;
                                        noti.content = MessageHelper.getNotifRemindMessage(lastModel, memberModel, null, mUserId);
                                        noti.id = lastModel.getSessionId();
                                        noti.title = memberModel.getShowName();
                                        try {
                                            // Private chats from users not followed in GameManager
                                            // also need private_chat == 1. A non-numeric session
                                            // id skips this check.
                                            int uid = Integer.valueOf(noti.id);
                                            if (!GameManager.getInst().isUserFollowed(uid)) {
                                                okNotif = notifySettings.private_chat == 1;
                                            }
                                        } catch (Exception e) {
                                            LogUtil.exception(e);
                                        }
                                    }
                                    try {
                                        // Global setting 2 blocks notifications between 22:00 and
                                        // 08:00 local time. Hour 23 or 7 is blocked; hour 8 is
                                        // allowed.
                                        if (notifySettings.global == 2) {
                                            SimpleDateFormat sdf = new SimpleDateFormat("HH");
                                            String dateStr = sdf.format(new Date());
                                            Integer hour = Integer.valueOf(dateStr);
                                            if (hour >= 22 || hour < 8) {
                                                okNotif = false;//22点到8点 之间是休息时间
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtil.exception(e);
                                    }
                                    // When notifications are blocked, warmWithOutNotification is
                                    // called instead of sending one.
                                    if (noti != null && !finalIsMine) {
                                        if (okNotif) {
                                            NotificationHelper.send(mContext, noti);
                                        } else {
                                            NotificationHelper.warmWithOutNotification(mContext);
                                        }
                                    }
                                }
                            }
                            // All session keys of the batch are queued together, so the session
                            // list refreshes once.
                            Bundle b = new Bundle();
                            ArrayList<MSessionKey> keys = new ArrayList<MSessionKey>();
                            keys.addAll(sessionKeySet);
                            b.putParcelableArrayList("sessionList", keys);
                            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE, b);
                            if (!mGroupAtSet.isEmpty()) {
                                String groupIds = StringUtils.getIdsFromCollection(mGroupAtSet);
                                putBroadcaseMapAtMe(groupIds);
                            }
                            if (callback != null) {
                                callback.onCallBack(modelList);
                            }
                        }
                    });
                }
            });


        }

    }

    /**
     * Looks up senders whose local records are missing or outdated. A non-empty key hands the
     * listener to HttpDataHelper to fetch them. Otherwise, including for an empty or null set, the
     * listener is called immediately with true.
     */
    private static void checkSenders(Set<String> memberSet, boolean async, HttpDataHelper.HttpGetDataBooleanListener listener) {
        boolean needSync = true;
        if(memberSet != null && !memberSet.isEmpty()) {
            MemberDBHelper mDataBase = MemberDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            String key = mDataBase.getMembersLastUpdateKVWithOutExist(memberSet);
            mDataBase.closeDatabase();
            if(!TextUtils.isEmpty(key)) {
                needSync = false;
                HttpDataHelper.httpGetMembersByIdUpdateDates(async, listener,false, mContext, mUserId ,key);
            }
        }
        if(needSync) {
            if(listener != null) {
                listener.getData(true);
            }
        }
    }

    /**
     * Groups follow the same rule: fetch through HttpDataHelper when a key is produced, otherwise
     * continue at once.
     */
    private static void checkGroups(Set<String> groupSet,boolean async, HttpDataHelper.HttpGetDataBooleanListener listener) {
        boolean needSync = true;
        if (groupSet != null && !groupSet.isEmpty()) {
            GroupDBHelper mDataBase = GroupDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            String key = mDataBase.getGroupsLastUpdateKVWithOutExist(groupSet);
            mDataBase.closeDatabase();
            if(!TextUtils.isEmpty(key)) {
                needSync = false;
                HttpDataHelper.httpGetGroupsByIdUpdateDates(async, listener, false, mContext, mUserId ,key);
            }
        }
        if(needSync) {
            if(listener != null) {
                listener.getData(true);
            }
        }
    }

    //初始化系统消息
    private static void handleSysMessage(final String messageStr, final String msgId, final int timestamp, boolean
            sendNotif, final int readFlag, int countFlag, int forcedReadFlag) {
        // Dispatches one system notify by its JSON "type". Invalid JSON is logged and dropped; an
        // empty type does nothing.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(messageStr);
        } catch (JSONException e) {
            LogUtils.e(TAG,"get msg error:" + e.toString());
            return;
        }


        String type = jsonObject.optString("type");
        ChatMessageModel tmpModel = null;
        if (!TextUtils.isEmpty(type)) {
            LogUtils.d(TAG,"im type:" + type);
            // Handlers that notify on their own receive the original sendNotif and then clear it.
            // Only the cases that return a ChatMessageModel (1, 21, 23 and 49) reach
            // insertSysMessage below, where sendNotif still matters.
            switch (type) {
                case "6":
                    insertMassMassage(jsonObject, msgId, sendNotif, readFlag, countFlag);
                    sendNotif = false;
                    break;
                case "5":
                    insertTaskMessage(jsonObject, msgId, sendNotif, readFlag,countFlag);
                    sendNotif = false;
                    break;
                case "4":

                    insertInviteMessage(jsonObject, sendNotif);
                    sendNotif = false;

                    break;
                case "3":

                    deleteGroup(jsonObject.optString("groupId"), msgId);
                    sendNotif = false;
                    break;
                case "18":
                    dissolveGroup(jsonObject.optString("groupId"), msgId);
                    break;
                case "1":
                    tmpModel = updateGroup(jsonObject, msgId, readFlag,countFlag);
                    sendNotif = false;
                    break;
                case "2":
                    updateMember(jsonObject);
                    sendNotif = false;
                    break;
                case "11":

                    deleteMember(jsonObject.optString("userId"), msgId);
                    sendNotif = false;
                    break;
                case "10":
                    requestFriend(jsonObject, sendNotif, msgId, readFlag);
                    sendNotif = false;
                    break;
                case "49"://成员加入群聊
                    tmpModel = groupJoinMessage(jsonObject, msgId);
                    break;
                case "9":
                    insertFlowMessage(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "12":
                    insertReqFriendResult(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;

                case "14"://应用分享
                    insertAppShareMessage(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "15":
                    insertSquareNewMessage(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;

                case "28": //未首次登陆用户账号第一次被邀请
                    updateInviteUserFirstLogin(jsonObject, msgId, timestamp, sendNotif);
                    sendNotif = false;
                    break;
                case "17":
                    insertSquareNewsMessage(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "43":
                    insertSquareAvatarMessage(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "44":
                    updateSquareStatus(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "16"://入群申请
                    requestGroup(jsonObject, msgId);
                    break;
                case "19"://群分享
                    insertGroupCommonShare(jsonObject);
                    sendNotif = false;
                    break;

                case "20":
                    updateRevocationSysMessage(jsonObject, msgId);
                    sendNotif = false;
                    break;
                case "21":
                    tmpModel = updateGroupCommonRecommend(jsonObject, msgId, timestamp, readFlag,forcedReadFlag);
                    // Types 21 and 23 notify only for unread results.
                    if(tmpModel != null && tmpModel.getRead() != 0) {
                        sendNotif = false;
                    }
                    break;

                case "22":
                    deleteTask(jsonObject, msgId, sendNotif);
                    sendNotif = false;
                    break;
                case "23":
                    tmpModel = updateGroupMessage(jsonObject, msgId, readFlag);
                    if(tmpModel != null && tmpModel.getRead() != 0) {
                        sendNotif = false;
                    }
                    break;
                case "25":
                    putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_NAOBAIJIN);
                    break;

                case "26":
                    genFace2Face(jsonObject,msgId);
                    break;

                case "27":
                    updateMemberPhone(jsonObject);
                    break;
                case "32"://会话置顶
                    updateSessionChatTop(jsonObject,true,true);
                    break;
                case "33":
                    updateSessionChatTop(jsonObject,true,false);
                    break;
                case "34":
                    updateSessionChatTop(jsonObject,false,true);
                    break;
                case "35":
                    updateSessionChatTop(jsonObject,false,false);
                    break;
                case "36":
                    updateGroupOrUserInfoHttp(true,jsonObject);
                    break;
                case "37":
                    updateGroupOrUserInfoHttp(false,jsonObject);
                    break;
                case "38"://menu更新
                    updateFindMenuInfo();
                    break;
                case "39":
                    genRadar(jsonObject);
                    break;

                case "40":
                    getSquareAtData(jsonObject, msgId);
                    sendNotif = false;
                    break;
                case "41":
                    deleteSquareAt(jsonObject);
                    sendNotif = false;
                    break;
                case "42": //流程消息小红点/或数字变更事件
                    updateSystemFlowRed(jsonObject);
                    break;
                case "45"://上传文件错误事件
                    updateUploadFile(jsonObject);
                    break;
                case "46"://消息已读

                    updateSystemMsgRead(jsonObject);
                    sendNotif = false;
                    break;
                case "47":
                    dialogLoginOut(jsonObject);
                    sendNotif = false;
                    break;
                case "48":
                    errorMessageUpload();
                    sendNotif = false;
                    break;
                case "50":
                    requestJoinTeam(jsonObject, sendNotif, msgId, readFlag);
                    break;
                case "29":
                case "30":
                default:
                    break;
            }
            if (tmpModel != null) {
                String optId = jsonObject.optString("optId");
                // A notification also requires optId to differ from my id. Listeners receive the
                // model even when no notification was sent.
                insertSysMessage(tmpModel, !mUserId.equals(optId), sendNotif);
                if (socketList != null) {
                    for (ISocketHandler socketHandler : socketList) {
                        if (socketHandler != null) {
                            socketHandler.onReceiveMessage(tmpModel);

                        }
                    }
                }
            }

        }
    }

    /**
     * Logs out only when anewLoginType is ALL or APP, and passes the payload's message as the
     * logout text.
     */
    private static void dialogLoginOut(JSONObject jsonObject) {
        String content = jsonObject.optString("message");
        String anewLoginType = jsonObject.optString("anewLoginType");
        boolean loginOut = !TextUtils.isEmpty(anewLoginType) && (anewLoginType.equals("ALL") || anewLoginType
                .equals("APP"));
        if(loginOut && mContext != null) {
            LogUtils.e(TAG,"系统消息通知重新登录");
            Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_IM_LOGOUT);
            intent.putExtra("msg",content);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Collects diagnostics in the background. The old zip and text dumps are deleted, the
     * associated-file and break-point tables are dumped to text files, and every file in the error
     * directory is zipped. If the zip exists, it is uploaded on the main thread.
     */
    public static void errorMessageUpload() {
        final String zipPath = FileUtils.getMustAppCaChePath() + File.separator + "errorData.zip";
        AsyncTask<Object,Object,Boolean> asyncTask = new AsyncTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {
                String associatedPath =  FileUtils.getCaCheErrorPath() + File.separator + "associated.txt";
                String breakPointPath =  FileUtils.getCaCheErrorPath() + File.separator + "breakPoint.txt";
                String associatedTaskPath =  FileUtils.getCaCheErrorPath() + File.separator + "associatedState.txt";
                String associatedContent = "Associated:";
                String breakPointContent = "BreakPoint:";
                String associatedTaskContent = "AssociatedState:";
                FileUtils.deleteFile(zipPath);
                FileUtils.deleteFile(associatedPath);
                FileUtils.deleteFile(breakPointPath);
                FileUtils.deleteFile(associatedTaskPath);
                AssociatedFileDBHelper associatedFileDbHelper = AssociatedFileDBHelper.getInstance(mContext);
                associatedFileDbHelper.openDatabase();
                List<AssociatedFileModel> associatedFileModels = associatedFileDbHelper.getAssociatedFile();
                associatedFileDbHelper.closeDatabase();
                BreakPointDBHelper breakPointDBHelper = BreakPointDBHelper.getInstance(mContext);
                breakPointDBHelper.openDatabase();
                List<BreakPointModel> breakPointModels = breakPointDBHelper.getAllBreakPointModel(mContext);
                breakPointDBHelper.closeDatabase();
                if(associatedFileModels != null) {
                    for(AssociatedFileModel model : associatedFileModels) {
                        associatedContent = associatedContent + "\n" + model.toString();
                        // A new AssociatedFileHelper is created for each row to read that row's
                        // state.
                        associatedTaskContent = associatedTaskContent + "\n" + model.getUuid() + ":" + AssociatedFileHelper.getNewInstance(mContext).getAssociatedState(model);

                    }
                }
                if(breakPointModels != null) {
                    for(BreakPointModel model : breakPointModels) {
                        breakPointContent = breakPointContent + "\n" + model.toString();
                    }
                }

                FileUtils.writeFileToSDcard(associatedPath,associatedContent);
                FileUtils.writeFileToSDcard(breakPointPath,breakPointContent);
                FileUtils.writeFileToSDcard(associatedTaskPath,associatedTaskContent);
                File dirErrorFiles = new File(FileUtils.getCaCheErrorPath());
                File[] files = dirErrorFiles.listFiles();
                // A missing error directory yields null and no zip, so nothing is uploaded.
                if(files != null) {
                    List<File> fileList = new ArrayList<>();
                    for(File f : files) {
                        fileList.add(f);
                    }
                    File zipFile = new File(zipPath);
                    if(!fileList.isEmpty()) {
                        try {
                            FileUtils.zipFiles(fileList,zipFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if(FileUtils.isFileExit(zipPath)) {
                    HttpDataHelper.uploadErrorMessageToService(mContext,zipPath);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Marks read the messages of read type 8 for the given system id. A READ_MESSAGE broadcast
     * with type "6" is queued only when rows changed.
     */
    private static void updateSystemMsgRead(JSONObject jsonObject) {
        String systemId = jsonObject.optString("systemId");
        if(!TextUtils.isEmpty(systemId)) {
            MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
            messageDBHelper.openDatabase();
            int count = messageDBHelper.readMessage(mContext,mUserId,8,systemId);
            messageDBHelper.closeDatabase();
            if(count > 0) {
                Bundle b = new Bundle();
                b.putString("id",systemId);
                b.putString("type", "6");
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE, b);
            }
        }
    }

    /**
     * Cancels the upload through HttpDataHelper only when AssociatedFileHelper reports an error
     * for this id and the mapped bus type. Both ids must be present.
     */
    private static void updateUploadFile(JSONObject jsonObject) {
        String uuid = jsonObject.optString("busId");
        String systemBusType = jsonObject.optString("busType");
        if(!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(systemBusType)) {
            boolean notifyMyBusType = AssociatedFileHelper.getNewInstance(mContext).isError(uuid,AssociatedFileHelper.getMyBusType(systemBusType));
            if(notifyMyBusType) {
                AssociatedFileHelper.doHttpCancel(mContext,false,uuid,systemBusType);
            }
        }
    }

    /**
     * Stores a new unread count for a flow system id; a missing "counts" becomes 0. The
     * READ_MESSAGE broadcast uses type "9" and is queued only when rows changed.
     */
    private static void updateSystemFlowRed(JSONObject jsonObject) {
        int counts = jsonObject.optInt("counts");
        String systemId = jsonObject.optString("systemId");
        if(!TextUtils.isEmpty(systemId)) {
            MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
            messageDBHelper.openDatabase();
            int count = messageDBHelper.getSysDao().updateFlowReadCounts(counts, systemId);
            messageDBHelper.closeDatabase();
            if(count > 0) {
                Bundle b = new Bundle();
                b.putString("id",systemId);
                b.putString("type","9");
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE, b);
            }
        }
    }


    /**
     * The message ids are read from the JSON array through Gson. All matching at records are
     * deleted, and a read=true at-me broadcast is queued.
     */
    private static void deleteSquareAt(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("messageIds");
        if(array != null) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            List<String> messageIds = gson.fromJson(array.toString(), listType);
            AtDBHelper mAtDBHelper = AtDBHelper.getInstance(mContext);
            mAtDBHelper.openDatabase();
            mAtDBHelper.deleteAt(messageIds);
            mAtDBHelper.closeDatabase();
            putBroadcaseMapReadAtMe();
        }
    }

    /**
     * The whole payload is mapped onto GroupAtModel, tagged with this message id and typed by
     * analyzeType before it is stored.
     */
    private static void getSquareAtData(JSONObject jsonObject, String msgId) {
        Gson gson = new Gson();
        GroupAtModel squareAtModel = gson.fromJson(jsonObject.toString(), GroupAtModel.class);
        if(squareAtModel != null) {
            squareAtModel.setMessageId(msgId);
            squareAtModel.analyzeType();
            AtDBHelper mAtDBHelper = AtDBHelper.getInstance(mContext);
            mAtDBHelper.openDatabase();
            mAtDBHelper.updateOrInsertAtModel(squareAtModel);
            mAtDBHelper.closeDatabase();
            putBroadcaseMapAtMe(squareAtModel.getGroupId());
        }
    }

    private static void updateFindMenuInfo() {
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_FIND);
    }

    /**
     * Refetches one group or member using the key "<id>=0" and queues a group or friend broadcast
     * when the fetch listener runs. For my own id, the stored record also updates the
     * application's mine model.
     */
    private static void updateGroupOrUserInfoHttp(final boolean isGroup,JSONObject jsonObject) {
        final String updateOjectId = jsonObject.optString("updateObejctId");
        if(isGroup) {
            HttpDataHelper.httpGetGroupsByIdUpdateDates(false,new HttpDataHelper.HttpGetDataBooleanListener() {

                @Override
                public void getData(boolean model) {
                    Bundle b = new Bundle();
                    b.putString("id", updateOjectId);
                    putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP, b);
                }
            },false, mContext, mUserId, updateOjectId + "=0");
        } else {
            HttpDataHelper.httpGetMembersByIdUpdateDates(false, new HttpDataHelper.HttpGetDataBooleanListener() {

                @Override
                public void getData(boolean model) {
                    if(updateOjectId.equals(mUserId)) {
                        MemberDBHelper mDataBase = MemberDBHelper.getInstance(mContext);
                        mDataBase.openDatabase();
                        MemberModel mineModel = mDataBase.getMember(mUserId);
                        mDataBase.closeDatabase();
                        if(mApp != null) {
                            if(mApp.updateMineModel(mineModel)) {
                                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE);
                            }
                        }

                    }
                    Bundle b = new Bundle();
                    b.putString("id", updateOjectId);
                    putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND, b);
                }
            },false, mContext, mUserId, updateOjectId + "=0");
        }
    }

    /**
     * Types 32 to 35 map to group top, group untop, member top and member untop. targetId falls
     * back to "groupId" when empty.
     */
    private static void updateSessionChatTop(JSONObject jsonObject,boolean isGroup,boolean isTop) {
        long timeStamp = jsonObject.optLong("timeStamp");
        String targetId = jsonObject.optString("targetId");
        if(TextUtils.isEmpty(targetId)) {
            targetId = jsonObject.optString("groupId");
        }
        int isTopInt = isTop ? 1:0;
        if(isGroup) {
            GroupDBHelper mGroupDB = GroupDBHelper.getInstance(mContext);
            mGroupDB.openDatabase();
            mGroupDB.updateGroupChatTop(targetId,isTopInt,timeStamp);
            mGroupDB.closeDatabase();
            Bundle b  = new Bundle();
            b.putString("id",targetId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP,b);
        } else {
            MemberDBHelper mMemberDB = MemberDBHelper.getInstance(mContext);
            mMemberDB.openDatabase();
            mMemberDB.updateMemberChatTop(targetId,isTopInt,timeStamp);
            mMemberDB.closeDatabase();
            Bundle b  = new Bundle();
            b.putString("id",targetId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND,b);
        }

    }

    /**
     * Stores the payload message as a private chat line for the invited user and queues its
     * session. The notification follows the batch flag.
     */
    private static void updateInviteUserFirstLogin(JSONObject jsonObject, String msgId, int timestamp, boolean
            sendNotif) {
        String userId = jsonObject.optString("userId");
        String content = jsonObject.optString("message");
        ChatMessageModel model = new ChatMessageModel();
        model.setContent(content);
        model.setTimeStamp(timestamp);
        model.setSessionId(userId);
        model.setType("7");
        model.setMessageId(msgId);
        MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
        mDataBase.openDatabase();
        mDataBase.getChatDao().updateOrInsertMessage(model);
        mDataBase.closeDatabase();
        if (sendNotif) {
            NotificationHelper.send(mContext, 0, userId, "邀请成员", content);
        }
        putBroadcaseMessageSession(model.generateSessionKey());
    }

    /**
     * Updates one member's phone number; the friend broadcast is queued only when a row changed.
     */
    private static void updateMemberPhone(JSONObject jsonObject) {
        String userId = jsonObject.optString("targetUserId");
        String phoneNumber = jsonObject.optString("phoneNumber");
        MemberDBHelper mDataBase = MemberDBHelper.getInstance(mContext);
        mDataBase.openDatabase();
        int count = mDataBase.updateMemberPhone(userId,phoneNumber);
        mDataBase.closeDatabase();
        if(count > 0) {
            Bundle b  = new Bundle();
            b.putString("id",userId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND,b);
        }


    }

    /**
     * Forwards avatar, id and name to the face-to-face screen without storing anything.
     */
    private static void genFace2Face(JSONObject jsonObject,String msgId) {
        String avatorUrl = jsonObject.optString("avatarUrl");
        String id = jsonObject.optString("id");
        String name = jsonObject.optString("name");
        Bundle b  = new Bundle();
        b.putString("avatarUrl",avatorUrl);
        b.putString("userId",id);
        b.putString("userName",name);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_CHAT_FACE_TO_FACE,b);
    }

    /**
     * Requires a "userList" array. An empty list queues nothing.
     */
    private static void genRadar(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("userList");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<RadarModel>>() {
        }.getType();
        ArrayList<RadarModel> list = gson.fromJson(array.toString(),listType);
        if(list != null && list.size() > 0) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("model", list);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_CHAT_RADAR, b);
        }
    }

    /**
     * Builds a group line for notify type 23 and inserts the group if it is unknown. When "medias"
     * is non-empty, its first url becomes an image card (content type 5) with push text "图片";
     * otherwise the message is plain text. Missing group data returns null.
     */
    private static ChatMessageModel updateGroupMessage(JSONObject messageOb, String chatId, int readState) {
        ChatMessageModel model = null;
        Gson mGSON = new Gson();
        GroupModel groupModel = null;
        JSONObject groupOb = messageOb.optJSONObject("group");
        if (groupOb != null) {
            groupModel = mGSON.fromJson(groupOb.toString(), GroupModel.class);
        }
        if (groupModel == null) {
            //没有群信息
            return null;
        }
        GroupDBHelper mGroupDB = GroupDBHelper.getInstance(mContext);
        mGroupDB.openDatabase();
        if(!mGroupDB.checkGroupExist(groupModel.getId())) {
            mGroupDB.insertGroup(groupModel);
        }
        mGroupDB.closeDatabase();
        model = new ChatMessageModel();
        String msg;
        String senderId = messageOb.optString("optId");
        long timeStamp = messageOb.optLong("timeStamp");
        String pushTitle = groupModel.getName();
        JSONArray array = messageOb.optJSONArray("medias");
        String pushContent = null;
        // A media array whose first item has no url leaves the content unset and the push content
        // null.
        if(array != null && array.length() > 0) {
            try {
                JSONObject jsonObject = array.getJSONObject(0);
                String url = jsonObject.optString("url");
                if(!TextUtils.isEmpty(url)) {
                    CardMix mix = new CardMix();
                    mix.setContentType(2);
                    mix.setFodderImgUrl(url);
                    ChatCardModel card = new ChatCardModel();
                    card.setMsg(mix);
                    card.setContentType(2);
                    card.setType(6);
                    model.setContent(card.toJsonString());
                    model.setContentType(5);
                    pushContent = "图片";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            msg = messageOb.optString("message");
            model.setContent(msg);
            model.setContentType(1);
            pushContent = msg;
        }
        model.setPushTitle(pushTitle);
        model.setPushContent(pushContent);
        model.setSenderId(senderId);
        model.setMessageId(chatId);
        model.setSessionId(groupModel.getId());
        model.setTimeStamp(timeStamp);
        model.setType("8");
        model.setRead(readState);
        // My own messages are always read, whatever readState says.
        if (mUserId.equals(senderId)) {
            model.setRead(1);
        }
        return model;
    }

    /**
     * Join notice for type 49. A model is made only when the message text is non-empty, and it is
     * always read, so no notification follows. The group broadcast is queued either way.
     */
    private static ChatMessageModel groupJoinMessage(JSONObject object, String chatId) {
        ChatMessageModel model = null;
        try {
            GroupDBHelper mDataBase = GroupDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            new Gson();
            String msg = object.optString("message");
            String sessionId = object.optString("groupId");
            String optId = object.optString("optId");
            if(!TextUtils.isEmpty(msg)) {
                model = new ChatMessageModel();
                model.setContent(msg);
                model.setMessageId(chatId);
                model.setSessionId(sessionId);
                model.setTimeStamp(object.optLong("timeStamp"));
                model.setType("8");
                model.setRead(1);
            }
            //发出广播通知群聊界面，刷新所有消息
            Bundle b = new Bundle();
            b.putString("id", sessionId);
            b.putString("optId",optId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP, b);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        return model;
    }

    /**
     * Builds a group card line for type 21 from one flat payload. CREATE, UPLOAD_FILE and REMIND
     * count as creations: they use ChatCardModel with the remind text userName + remark and the
     * user as sender. Other actions use ChatSysCardModel with the item's title. Card types 2, 3,
     * 8, 10 and 11 select the task, square, file, report or sign model.
     */
    private static ChatMessageModel updateGroupCommonRecommend(JSONObject jsonObject, String msgId,
                                                         int timeStamp, int readFlag,int forcedReadFlag) {
        ChatMessageModel model = new ChatMessageModel();
        String sessionId = jsonObject.optString("groupId");
        model.setSessionId(sessionId);
        model.setMessageId(msgId);
        model.setTimeStamp(timeStamp);
        int cardType = jsonObject.optInt("cardType");
        String userId = jsonObject.optString("userId");
        String userName = jsonObject.optString("userName");
        String commentId = jsonObject.optString("commentId");
        String replyId = jsonObject.optString("replyId");
        String remark = jsonObject.optString("remark");
        jsonObject.optString("type");
        jsonObject.optString("id");
        String pushText = jsonObject.optString("pushText");
        int isDeleted = jsonObject.optInt("isDeleted",0);
        String action = jsonObject.optString("action");

        ChatCardModel cardModel = new ChatCardModel();
        ChatSysCardModel sysCardModel = new ChatSysCardModel();
        cardModel.setType(cardType);
        sysCardModel.setCardType(cardType);
        sysCardModel.setUserId(userId);
        sysCardModel.setUserName(userName);
        sysCardModel.setCommentId(commentId);
        sysCardModel.setReplyId(replyId);
        sysCardModel.setAction(action);
        CardTask task;
        CardSquare square;
        CardFile file;
        CardSignDemand signDemand;
        CardReportDemand reportDemand;

        Gson gson = new Gson();
        String remindMsg;
        boolean isCreate = "CREATE".equals(action) || "UPLOAD_FILE".equals(action) || "REMIND".equals(action);
        String remarkUUid = null;
        switch (cardType) {
            case 2://新任务
                task = gson.fromJson(jsonObject.toString(),CardTask.class);
                // Example: action CREATE with userName "A" and remark " added a task" gives the
                // remind text "A added a task"; any other action shows the task title.
                remindMsg = isCreate ? userName + remark : task.getTitle();
                cardModel.setRemindMsg(remindMsg);
                cardModel.setTask(task);
                sysCardModel.setRemindMsg(remindMsg);
                sysCardModel.setTask(task);
                remarkUUid = MessageHelper.getMessageRemarkUUid("TASK", task.getId(), model.getSessionId());
                break;
            case 3://新微博
                square = gson.fromJson(jsonObject.toString(),CardSquare.class);
                remindMsg = isCreate ? userName + remark : square.getTitle();
                cardModel.setRemindMsg(remindMsg);
                cardModel.setSquare(square);
                sysCardModel.setRemindMsg(remindMsg);
                sysCardModel.setSquare(square);
                remarkUUid = MessageHelper.getMessageRemarkUUid("SQUARE", square.getId(), model.getSessionId());
                break;

            case 8://新文档
                file = gson.fromJson(jsonObject.toString(),CardFile.class);
                remindMsg = isCreate ? userName + remark : file.getTitle();
                cardModel.setRemindMsg(remindMsg);
                cardModel.setFile(file);
                sysCardModel.setRemindMsg(remindMsg);
                sysCardModel.setFile(file);
                remarkUUid = MessageHelper.getMessageRemarkUUid("FILE", file.getId(), model.getSessionId());
                break;
            case 11://新群签到
                signDemand = gson.fromJson(jsonObject.toString(),CardSignDemand.class);
                remindMsg = isCreate ? userName + remark : signDemand.getTitle();
                cardModel.setRemindMsg(remindMsg);
                cardModel.setSignDemand(signDemand);
                sysCardModel.setRemindMsg(remindMsg);
                sysCardModel.setSignDemand(signDemand);
                remarkUUid = MessageHelper.getMessageRemarkUUid("SIGN_DEMAND", signDemand.getId(), model.getSessionId());
                break;
            case 10://新群报告
                reportDemand = gson.fromJson(jsonObject.toString(),CardReportDemand.class);
                remindMsg = isCreate ? userName + remark : reportDemand.getTitle();
                cardModel.setRemindMsg(remindMsg);
                cardModel.setReportDemand(reportDemand);
                sysCardModel.setRemindMsg(remindMsg);
                sysCardModel.setReportDemand(reportDemand);
                remarkUUid = MessageHelper.getMessageRemarkUUid("REPORT_DEMAND", reportDemand.getId(), model.getSessionId());
                break;
            default:
                break;
        }
        // forcedReadFlag 1 also stores an at record for the same payload.
        if(forcedReadFlag == 1) {
            initAtMessage(jsonObject, msgId);
        }
        cardModel.setIsDeleted(isDeleted);
        cardModel.setSysPattern(true);
        sysCardModel.setIsDeleted(isDeleted == 1);
        if(isCreate) {
            model.setContent(gson.toJson(cardModel));
            model.setSenderId(userId);
            model.setPushContent(TextUtils.isEmpty(pushText) ? cardModel.getRemindMsg() : pushText);
        } else {
            model.setContent(gson.toJson(sysCardModel));
            model.setPushContent(TextUtils.isEmpty(pushText) ? sysCardModel.getRemindMsg() : pushText);
        }

        model.setType("8");
        model.setContentType(5);
        // My own cards are read; other people's cards take the batch's readFlag.
        if(mUserId.equals(userId)) {
            model.setRead(1);
        } else {
            model.setRead(readFlag);
        }

        // My own creation replaces the local line that carries the same remark UUID. When a row is
        // updated, broadcasts are queued and null is returned, so handleSysMessage does not insert
        // the line again.
        if(mUserId.equals(userId) && isCreate) {//新增
            model.setRemarkBuf(remarkUUid);
            MessageDBHelper database = MessageDBHelper.getInstance(mContext);
            database.openDatabase();
            int count = database.getChatDao().updateOrInsertMessageByRemark(model);
            database.closeDatabase();
            if(count > 0) {
                Bundle b = new Bundle();
                b.putString("id", sessionId);
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP_COMMON, b);
                MSessionKey key = model.generateSessionKey();
                putBroadcaseMessageSession(key);
                model = null;
            }
        }
        return model;
    }

    /**
     * Stores an at record for card types 2, 3, 10 and 11 and queues an at-me broadcast for its
     * group. Missing optional fields become empty strings, but a missing "id" (or "squareCategory"
     * for type 3) throws and nothing is stored.
     */
    private static void initAtMessage(JSONObject jsonObject,String msgId) {
        if(jsonObject != null) {
            try {
                int cardType = jsonObject.has("cardType") ? jsonObject.getInt("cardType") : 0;
                String atContent = jsonObject.has("atContent") ? jsonObject.getString("atContent") : "";
                String groupIdAt = jsonObject.has("groupId") ? jsonObject.getString("groupId") : "";
                String userIdAt = jsonObject.has("userId") ? jsonObject.getString("userId") : "";
                String commentIdAt = jsonObject.has("commentId") ? jsonObject.getString("commentId") : "";
                String senderNameAt = jsonObject.has("userName") ? jsonObject.getString("userName") : "";
                String senderAvatarAt = jsonObject.has("senderAvatar") ? jsonObject.getString("senderAvatar") : "";
                GroupAtModel mGroupAtModel = null;
                switch (cardType) {
                    case 2:
                        String taskId = jsonObject.getString("id");
                        mGroupAtModel = new GroupAtModel();
                        mGroupAtModel.setContent(atContent);
                        mGroupAtModel.setMessageId(msgId);
                        mGroupAtModel.setGroupId(groupIdAt);
                        mGroupAtModel.setSenderId(userIdAt);
                        mGroupAtModel.setSenderName(senderNameAt);
                        mGroupAtModel.setTaskId(taskId);
                        mGroupAtModel.setCommentId(commentIdAt);
                        mGroupAtModel.setSenderAvatar(senderAvatarAt);
                        mGroupAtModel.analyzeType();
                        break;
                    case 3:
                        String squareId = jsonObject.getString("id");
                        String squareCategory = jsonObject.getString("squareCategory");
                        // Group announcements from others go straight to the at table with a
                        // NEW_NOTICE broadcast and return. My own announcements store nothing.
                        if(!TextUtils.isEmpty(squareCategory) && squareCategory.equals("GROUP_ANNOUNCEMENT")) {//群公告，本人发布的不提醒
                            if(!userIdAt.equals(mUserId))  {
                                GroupAtModel model = new GroupAtModel();
                                model.setContent(jsonObject.toString());
                                model.setMessageId(msgId);
                                model.setGroupId(groupIdAt);
                                model.setSenderId(userIdAt);
                                model.setSysType(squareCategory);
                                model.setSenderAvatar(senderAvatarAt);
                                model.analyzeType();
                                AtDBHelper mAtDBHelper = AtDBHelper.getInstance(mContext);
                                mAtDBHelper.openDatabase();
                                mAtDBHelper.updateOrInsertAtModel(model);
                                mAtDBHelper.closeDatabase();
                                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_NEW_NOTICE,new Bundle());
                                return;
                            }
                        } else {
                            mGroupAtModel = new GroupAtModel();
                            mGroupAtModel.setContent(atContent);
                            mGroupAtModel.setMessageId(msgId);
                            mGroupAtModel.setGroupId(groupIdAt);
                            mGroupAtModel.setSenderId(userIdAt);
                            mGroupAtModel.setSenderName(senderNameAt);
                            mGroupAtModel.setSquareId(squareId);
                            mGroupAtModel.setCommentId(commentIdAt);
                            mGroupAtModel.setSenderAvatar(senderAvatarAt);
                            mGroupAtModel.analyzeType();
                        }
                        break;
                    case 10:
                        String reportId = jsonObject.getString("id");
                        mGroupAtModel = new GroupAtModel();
                        mGroupAtModel.setContent(atContent);
                        mGroupAtModel.setMessageId(msgId);
                        mGroupAtModel.setGroupId(groupIdAt);
                        mGroupAtModel.setSenderName(senderNameAt);
                        mGroupAtModel.setSenderId(userIdAt);
                        mGroupAtModel.setGroupReportRequestId(reportId);
                        mGroupAtModel.setSenderAvatar(senderAvatarAt);
                        mGroupAtModel.analyzeType();
                        break;
                    case 11:
                        String signId = jsonObject.getString("id");
                        mGroupAtModel = new GroupAtModel();
                        mGroupAtModel.setContent(atContent);
                        mGroupAtModel.setMessageId(msgId);
                        mGroupAtModel.setGroupId(groupIdAt);
                        mGroupAtModel.setSenderName(senderNameAt);
                        mGroupAtModel.setSenderId(userIdAt);
                        mGroupAtModel.setGroupSignRequestId(signId);
                        mGroupAtModel.setSenderAvatar(senderAvatarAt);
                        mGroupAtModel.analyzeType();
                        break;
                    default:
                        break;
                }
                if(mGroupAtModel != null) {
                    AtDBHelper mAtDBHelper = AtDBHelper.getInstance(mContext);
                    mAtDBHelper.openDatabase();
                    mAtDBHelper.updateOrInsertAtModel(mGroupAtModel);
                    mAtDBHelper.closeDatabase();
                    putBroadcaseMapAtMe(mGroupAtModel.getGroupId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Revokes stored system messages of the given msgType. Only type "6" supplies a notifyUuid;
     * other types pass null. The session is re-broadcast when rows changed.
     */
    private static void updateRevocationSysMessage(JSONObject jsonObject,String uuid) {
        LogUtils.d(TAG,"updateRevocationSysMessage");
        String type = jsonObject.optString("msgType");
        String reminderId = null;
        if("6".equals(type)) {
            reminderId = jsonObject.optString("notifyUuid");
        }
        MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
        messageDBHelper.openDatabase();
        int effectNum = messageDBHelper.getSysDao().revokeSysMessage(type,reminderId);
        messageDBHelper.closeDatabase();
        if(effectNum > 0) {
            String systemId = jsonObject.optString("systemId");
            MSessionKey key = new MSessionKey(type,systemId);
            putBroadcaseMessageSession(key);
        }
    }


    /**
     * Builds a group text line from "message", read when optId is mine and unread otherwise;
     * nothing is stored here.
     */
    private static ChatMessageModel updateGroupCommon(JSONObject jsonObject, String msgId) {
        ChatMessageModel model = new ChatMessageModel();
        String sessionId = jsonObject.optString("groupId");
        model.setSessionId(sessionId);
        model.setMessageId(msgId);
        long timeStamp = jsonObject.optLong("timeStamp");
        model.setTimeStamp(timeStamp);
        String content = jsonObject.optString("message");
        model.setContent(content);
        model.setType("8");
        String senderId = jsonObject.optString("optId");
        if(mUserId.equals(senderId)) {
            model.setRead(1);
        } else {
            model.setRead(0);
        }
        return model;
    }

    /**
     * My own share refreshes the group's last-operate time. Shares by others raise the
     * per-category counter and queue GROUP_COMMON with a type: announcement 1, task 2, share 3,
     * file 4, sign 5, report 6 and unknown 0.
     */
    private static void insertGroupCommonShare(JSONObject jsonObject) {
        String groupId = jsonObject.optString("groupId");
        String category = jsonObject.optString("category");
        String optId = jsonObject.optString("optId");
        boolean isMsg = !mUserId.equals(optId);
        if(!TextUtils.isEmpty(groupId) && mUserId.equals(optId)) {
            GroupDBHelper mGroupDBHelper = GroupDBHelper.getInstance(mContext);
            mGroupDBHelper.openDatabase();
            mGroupDBHelper.updateGroupLastOperate(groupId, System.currentTimeMillis());
            mGroupDBHelper.closeDatabase();
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
        }
        int type = 0;
        if(!TextUtils.isEmpty(groupId)) {
            if("GROUP_SHARE".equals(category)) {//话题
                type = 3;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupShare(mContext, groupId);
                }
            } else if("GROUP_ANNOUNCEMENT".equals(category)) {//公告
                type = 1;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupAnnouncement(mContext, groupId);
                }
            } else if("GROUP_TASK".equals(category)) {//任务
                type = 2;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupSchedule(mContext, groupId);
                }
            } else if("GROUP_FILE".equals(category)) {//文档
                type = 4;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupFile(mContext, groupId);
                }
            } else if("GROUP_SIGN".equals(category)) {//签到
                type = 5;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupSign(mContext, groupId);
                }
            } else if("GROUP_REPORT".equals(category)) {//汇报
                type = 6;
                if(isMsg) {
                    GroupCommonSharedHelper.addGroupReport(mContext, groupId);
                }
            }
        }
        if(!TextUtils.isEmpty(groupId) && !mUserId.equals(optId)) {//自己不推送消息
            Bundle b = new Bundle();
            b.putString("id", groupId);
            b.putInt("type", type);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP_COMMON, b);
        }

    }

    /**
     * Marks the group dissolved, acknowledges the notify, deletes its messages and queues a group
     * broadcast with delete=2. Ids containing "T" also refresh tasks.
     */
    private static void dissolveGroup(String id, String msgId) {
        GroupDBHelper mGroupDB = GroupDBHelper.getInstance(mContext);
        mGroupDB.openDatabase();
        mGroupDB.dissolveGroup(id);
        mGroupDB.closeDatabase();
        LogUtils.d("dissolve group:" + id);
        MessageHelper.sendOKReadGroupMessage(true,msgId,null,id);
        MessageHelper.doDelGroupMessage(mContext, id);
        //发送广播 如果群界面开着，把群界面关闭并回主页
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt("delete", 2);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP, b);
        if (id.contains("T")) {
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_TASK_UPDATE);
        }
    }

    /**
     * Stores the menu's new-item total, 0 when missing, and queues the square count broadcast.
     */
    private static void insertSquareNewMessage(JSONObject jsonObject, String msgId, boolean sendNotif) {
        int total = jsonObject.optInt("total");
        String menuId = jsonObject.optString("menuId");
        if(!TextUtils.isEmpty(menuId)) {
            SquareRemindDBHelper mRemindDB = SquareRemindDBHelper.getInstance(mContext);
            mRemindDB.openDatabase();
            mRemindDB.updateOrInsertSquareRemind(menuId, total);
            mRemindDB.closeDatabase();
            Bundle b = new Bundle();
            b.putInt("count", total);
            b.putString("menuId", menuId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_SQUARE, b);
        }
    }

    /**
     * Stores the background picture from "avatarUrl" for the menu and queues NEW_SQUARE.
     */
    private static void insertSquareNewsMessage(JSONObject jsonObject, String msgId, boolean sendNotif) {
        String menuId = jsonObject.optString("menuId");
        String backGroundPic = jsonObject.optString("avatarUrl");
        if(!TextUtils.isEmpty(menuId)) {
            SquareRemindDBHelper mRemindDB = SquareRemindDBHelper.getInstance(mContext);
            mRemindDB.openDatabase();
            mRemindDB.updateOrInsertSquareNew(menuId, backGroundPic);
            mRemindDB.closeDatabase();
            Bundle b = new Bundle();
            b.putString("menuId", menuId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_NEW_SQUARE, b);
        }
    }

    /**
     * Stores the menu avatar and queues NEW_SQUARE.
     */
    private static void insertSquareAvatarMessage(JSONObject jsonObject, String msgId, boolean sendNotif) {
        String menuId = jsonObject.optString("menuId");
        String avatorUrl = jsonObject.optString("avatarUrl");
        if(!TextUtils.isEmpty(menuId)) {
            SquareRemindDBHelper mRemindDB = SquareRemindDBHelper.getInstance(mContext);
            mRemindDB.openDatabase();
            mRemindDB.updateOrInsertSquareAvatar(menuId, avatorUrl);
            mRemindDB.closeDatabase();
            Bundle b = new Bundle();
            b.putString("menuId", menuId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_NEW_SQUARE, b);
        }
    }

    /**
     * Applies only the fields that are present. "total" sets the count, while "deleteRedPoint" and
     * "deleteAvatar" reset their marks only when equal to 1. NEW_SQUARE is queued when either
     * delete key is present, even with value 0.
     */
    private static void updateSquareStatus(JSONObject jsonObject, String msgId, boolean sendNotif) {
        String menuId = jsonObject.optString("menuId");
        boolean hasCount = jsonObject.has("total");
        int total = jsonObject.optInt("total");
        boolean hasDeleteFlow = jsonObject.has("deleteRedPoint");
        int deleteFlow = jsonObject.optInt("deleteRedPoint");
        boolean hasBackPic = jsonObject.has("deleteAvatar");
        int backPic = jsonObject.optInt("deleteAvatar");
        if(!TextUtils.isEmpty(menuId)) {
            SquareRemindDBHelper mRemindDB = SquareRemindDBHelper.getInstance(mContext);
            mRemindDB.openDatabase();
            if(hasCount) {
                mRemindDB.updateOrInsertSquareRemind(menuId, total);
            }
            if(hasDeleteFlow && deleteFlow == 1) {
                mRemindDB.resetSquareNew(menuId);
            }
            if(hasBackPic && backPic == 1) {
                mRemindDB.resetSquareAvatar(menuId);
            }
            mRemindDB.closeDatabase();
            Bundle b = new Bundle();
            b.putString("menuId", menuId);
            if(hasDeleteFlow || hasBackPic) {
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_NEW_SQUARE, b);
            }
            if(hasCount) {
                b.putInt("count", total);
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_SQUARE, b);
            }

        }

    }

    /**
     * Stores an app-share entry; unparsable JSON stores nothing. With read 1, the latest stored
     * entry of the same app replaces the payload and its count is reset to 0.
     */
    private static void insertAppShareMessage(JSONObject jsonObject, String msgId, boolean sendNotif) {
        SysMessageModel model = null;
        JSONObject messageObject = null;
        try {
            messageObject = jsonObject.optJSONObject("message");
            if (messageObject != null) {
                Gson mGson = new Gson();
                model = mGson.fromJson(messageObject.toString(), SysMessageModel.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (model != null) {
            int read = 0;
            if (messageObject.has("read")) {
                read = messageObject.optInt("read");
            }
            //已读未读
            if (read == 1) {
                MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
                mDataBase.openDatabase();
                SysMessageModel dbModel = mDataBase.getSysDao().getLastMessageByAppId(model.getAppId());
                mDataBase.closeDatabase();
                if (dbModel != null) {
                    model = dbModel;
                }
                model.setCounts(0);
            }
            model.setMessageId(msgId);
            model.setRead(read);
            MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            mDataBase.getSysDao().insertOrUpdateAppMessage(model);
            mDataBase.closeDatabase();
            if (sendNotif) {

                String content = model.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = "发现一款新应用";
                }
                String title = model.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "应用分享";
                }
                // An empty title or content falls back to fixed text before the notification is
                // sent.
                NotificationHelper.send(mContext, 8, model.getAppId(), title, content);
            }
            MSessionKey key = model.generateSessionKey();
            putBroadcaseMessageSession(key);
        }
    }

    /**
     * Marks the member as a friend and flags it as new. Unless the member is the system server id,
     * a hint line is stored in the private chat. Any failure, including a missing "member",
     * returns null. handleSysMessage ignores the return value.
     */
    private static ChatMessageModel insertReqFriendResult(JSONObject object, String chatId, boolean sendNotif) {
        try {
            Gson mGSON = new Gson();
            MemberModel memberModel = mGSON.fromJson(object.optJSONObject("member").toString(), MemberModel.class);
            if (memberModel != null) {
                memberModel.setFriend(1);
                MemberDBHelper mMemberDB = MemberDBHelper.getInstance(mContext);
                mMemberDB.openDatabase();
                mMemberDB.updateFriend(memberModel.getId());
                mMemberDB.closeDatabase();
                NewFriendSharedHelper.updateOrInsertNewFriendFlag(mContext, memberModel.getId(), 1);
                ChatMessageModel model = null;
                if (!PermissionUtils.isTWSysServerId(memberModel)) {
                    model = new ChatMessageModel();
                    long timeStamp = object.optLong("timeStamp");
                    String txt = mContext.getResources().getString(R.string.chat_msg_friend_add_hint);
                    model.setContent(txt);
                    model.setTimeStamp(timeStamp);
                    model.setSessionId(memberModel.getId());
                    model.setType("7");
                    model.setMessageId(chatId);
                    MessageDBHelper messageDb = MessageDBHelper.getInstance(mContext);
                    messageDb.openDatabase();
                    messageDb.getChatDao().updateOrInsertMessage(model);
                    messageDb.closeDatabase();
                    if (sendNotif) {
                        txt = memberModel.getName() + "已经和你成为好友了";
                        NotificationHelper.send(mContext, 0, memberModel.getId(), "添加好友", txt);
                    }
                    MSessionKey key = model.generateSessionKey();
                    putBroadcaseMessageSession(key);
                }
                //刷新好友列表
                Bundle b = new Bundle();
                b.putString("type", "verify_friend");
                b.putString("targetId", memberModel.getId());
                b.putString("action", "action_request_result");
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_VERIFY, b);
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return null;
    }

    /**
     * Stores an unread flow entry parsed from the "message" string. A notification needs both the
     * payload's sendNotif == 1 and the batch flag. The text gets the prefix "流程动态:", or a fixed
     * fallback when empty.
     */
    private static void insertFlowMessage(JSONObject jsonObject, String msgId, boolean sendNotif) {
        LogUtils.e(TAG,"insertFlowMessage");
        SysMessageModel model;
        try {
            Gson mGson = new Gson();
            String constring = jsonObject.optString("message");

            model = mGson.fromJson(constring.toString(), SysMessageModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            return;
        }
        int sendFlag = jsonObject.optInt("sendNotif");
        model.setRead(0);
        model.setMessageId(msgId);
        MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
        mDataBase.openDatabase();
        mDataBase.getSysDao().insertOrUpdateFlowMessage(model);
        mDataBase.closeDatabase();
        MSessionKey key = model.generateSessionKey();
        putBroadcaseMessageSession(key);
        if (1 == sendFlag) {
            String txt = model.getContent();
            if (TextUtils.isEmpty(txt)) {
                txt = "您有新的流程动态";
            } else {
                txt = "流程动态:" + txt;
            }
            if (sendNotif) {
                NotificationHelper.send(mContext, 6, model.getSystemId(), model.getTitle(), txt);
            }
        }

    }

    /**
     * countFlag 0 skips the mass message entirely. Otherwise it is stored, its session is queued,
     * and a notification is sent unless mSystemId matches.
     */
    private static void insertMassMassage(JSONObject jsonObject, String msgId, boolean sendNotif, int readFlag,int countFlag) {
        if(countFlag == 0) {
            return;
        }
        LogUtils.e(TAG,"insertMassMassage");
        String txt = jsonObject.optString("content");
        long timeStamp = jsonObject.optLong("timeStamp");
        String notifyId = jsonObject.optString("systemId");
        String massId = jsonObject.optString("massId");
        String appId = jsonObject.optString("appId");
        String uuid = jsonObject.optString("notifyUuid");
        String remindType = jsonObject.optString("remindType");
        String notifyInfo = jsonObject.optString("massMsg");
        LogUtils.e(notifyInfo);
        SysMessageModel model = new SysMessageModel();
        model.setType("6");
        model.setTimeStamp(timeStamp);
        model.setMassId(massId);
        model.setMessageId(msgId);
        model.setAppId(appId);
        model.setContent(txt);
        model.setRead(readFlag);
        model.setMassJson(notifyInfo);
        model.setSystemId(notifyId);
        model.setUuid(uuid);
        model.setRemindType(remindType);
        MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
        mDataBase.openDatabase();
        mDataBase.getSysDao().insertOrUpdateMassMessage(model);
        mDataBase.closeDatabase();
        MSessionKey key = model.generateSessionKey();
        putBroadcaseMessageSession(key);
        if (!getTypeId(notifyId, 4).equals(mSystemId)) {
            if(sendNotif) {
                NotificationHelper.send(mContext, 4, notifyId, "系统消息", txt);
            }
        }

    }


    /**
     * Deletes the member, then reads it back, and continues only if a record is still returned.
     * Non-colleagues also lose their private messages. The notify is then acknowledged and a
     * friend broadcast is queued.
     */
    private static void deleteMember(String otherId, String msgId) {
        MemberDBHelper mMemberDB = MemberDBHelper.getInstance(mContext);
        mMemberDB.openDatabase();
        mMemberDB.deleteMember(otherId);
        MemberModel mModel = mMemberDB.getMember(otherId);
        mMemberDB.closeDatabase();
        LogUtils.d("delete member:" + otherId);
        if (mModel != null) {
            if (mModel.getColleague() == 0) {
                MessageHelper.doDelPrivateMessage(mContext, otherId);
            }
            MessageHelper.sendOKReadPrivateMessage(true,msgId,otherId);

            Bundle b = new Bundle();
            b.putString("id", otherId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND, b);
        }

    }

    /**
     * Stores a team invite as a verify entry of type "50" with verifyType 3; the gender is written
     * into the avatar field as text. The notification and remind depend only on senderId differing
     * from my id.
     */
    private static void requestJoinTeam(JSONObject obj,boolean sendNotif, String msgId,int readFlag) {
        MemberModel model = null;
        try {
            Gson mGSON = new Gson();
            String memberJson = obj.optString("member");
            model = mGSON.fromJson(memberJson.toString(), MemberModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        obj.optString("message");
        String senderId = obj.optString("senderId");
        RequestMemberModel requestMemberModel = new RequestMemberModel();
        requestMemberModel.setAvatar("" + model.getGender());
        requestMemberModel.setAcceptFlag(0);
        requestMemberModel.setId(model.getId());
        requestMemberModel.setIsSender(0);
        requestMemberModel.setName(model.getName());
        InviteJoinTeamSharedHelper.updateOrInsertModel(mContext,requestMemberModel);
        long timeStamp = obj.optLong("timeStamp");
        String txt = model.getName() + "邀请你加入队伍";
        SysMessageModel messageModel = new SysMessageModel();
        messageModel.setContent(txt);
        messageModel.setMessageId(msgId);
        messageModel.setType("50");
        messageModel.setVerifyId(model.getId());
        messageModel.setTimeStamp(timeStamp);
        messageModel.setVerifyType(3);
        messageModel.setRead(readFlag);
        MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
        messageDBHelper.openDatabase();
        messageDBHelper.getSysDao().insertOrUpdateVerifyMessage(messageModel);
        messageDBHelper.closeDatabase();
        if(!mUserId.equals(senderId)) {
            NotificationHelper.send(mContext,9,"invite_join_team",mContext.getString(R.string.remind_invite_join_team),txt);
            putBroadcaseMapRmindMessage(true);
            MSessionKey key = messageModel.generateSessionKey();
            putBroadcaseMessageSession(key);
        }
    }

    /**
     * Stores a friend request as a verify entry of type "10" with verifyType 1, and queues verify
     * and friend refreshes. Requests sent by others also notify and request messageRemind.
     */
    private static void requestFriend(JSONObject obj, boolean sendNotif, String msgId,int readFlag) {
        MemberModel model = null;
        try {
            Gson mGSON = new Gson();
            String memberJson = obj.optString("member");
            model = mGSON.fromJson(memberJson.toString(), MemberModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        obj.optString("message");
        String senderId = obj.optString("senderId");
        boolean addOk = true;
        if (addOk) {
            RequestMemberModel requestMemberModel = new RequestMemberModel();
            requestMemberModel.setAvatar("" + model.getGender());
            requestMemberModel.setAcceptFlag(0);
            requestMemberModel.setId(model.getId());
            requestMemberModel.setIsSender(0);
            requestMemberModel.setName(model.getName());
            NewFriendSharedHelper.updateOrInsertNewFriend(mContext, requestMemberModel);
            long timeStamp = obj.optLong("timeStamp");
            String txt = model.getName() + "请求加你为好友";
            SysMessageModel messageModel = new SysMessageModel();
            messageModel.setContent(txt);
            messageModel.setMessageId(msgId);
            messageModel.setType("10");
            messageModel.setVerifyId(model.getId());
            messageModel.setTimeStamp(timeStamp);
            messageModel.setVerifyType(1);
            messageModel.setRead(readFlag);
            MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
            messageDBHelper.openDatabase();
            messageDBHelper.getSysDao().insertOrUpdateVerifyMessage(messageModel);
            messageDBHelper.closeDatabase();
            //刷新好友列表
            Bundle b = new Bundle();
            b.putString("id", "id_verify");
            b.putString("type", "verify_friend");
            b.putString("targetId", model.getId());
            b.putString("action", "action_request");
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_VERIFY, b);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
            if (!mUserId.equals(senderId)) {
                NotificationHelper.send(mContext, 7, b, "验证通知", txt);
                putBroadcaseMapRmindMessage(true);
                MSessionKey key = messageModel.generateSessionKey();
                putBroadcaseMessageSession(key);
            }
        }
    }
    /**
     * Stores a join-group request whose verify id joins sender and group, for example "u5-g9". It
     * always notifies, since no batch flag is passed in.
     */
    private static void requestGroup(JSONObject obj, String msgId) {
        GroupModel model = null;
        try {
            Gson mGSON = new Gson();
            String memberJson = obj.optString("group");
            model = mGSON.fromJson(memberJson.toString(), GroupModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        String message = obj.optString("message");
        long timeStamp = obj.optLong("timeStamp");
        String senderId = obj.optString("optId");
        VerifyMessageSharedHelper.addGroupRequestMessageCnt(mContext, senderId, model.getId());
        SysMessageModel messageModel = new SysMessageModel();
        messageModel.setContent(message);
        messageModel.setMessageId(msgId);
        messageModel.setType("10");
        messageModel.setVerifyId(senderId + "-" + model.getId());
        messageModel.setTimeStamp(timeStamp);
        messageModel.setVerifyType(2);
        messageModel.setRead(0);
        MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
        messageDBHelper.openDatabase();
        messageDBHelper.getSysDao().insertOrUpdateVerifyMessage(messageModel);
        messageDBHelper.closeDatabase();
        Bundle b = new Bundle();
        b.putString("id", "id_verify");
        b.putString("type", "verify_group");
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_VERIFY, b);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
        String txt = message + model.getName();
        NotificationHelper.send(mContext, 7, b, "验证通知", txt);
        putBroadcaseMapRmindMessage(true);
        MSessionKey key = messageModel.generateSessionKey();
        putBroadcaseMessageSession(key);

    }

    /**
     * Removes the group and its messages locally and queues a group broadcast with delete=2. Ids
     * containing "T" also refresh tasks.
     */
    private static void dealDeleteGroup(String id) {
        GroupDBHelper mGroupDB = GroupDBHelper.getInstance(mContext);
        mGroupDB.openDatabase();
        mGroupDB.deleteGroup(id);
        mGroupDB.closeDatabase();
        LogUtils.d("delete group:" + id);
        MessageHelper.doDelGroupMessage(mContext, id);
        //发送广播 如果群界面开着，把群界面关闭并回主页
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putInt("delete", 2);
        putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP, b);
        if (id.contains("T")) {
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_TASK_UPDATE);
        }
    }

    /**
     * Acknowledges the notify before the local delete.
     */
    private static void deleteGroup(String groupId, String msgId) {
        MessageHelper.sendOKReadGroupMessage(true,msgId,null,groupId);
        dealDeleteGroup(groupId);
    }

    private static ChatMessageModel updateGroup(JSONObject obj, String chatId, int readFlag, int countFlag) {
        if(countFlag == 0) {
            return null;
        }
        ChatMessageModel model = null;
        try {
            GroupDBHelper mDataBase = GroupDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            Gson mGSON = new Gson();
            JSONObject groupObject = obj.optJSONObject("group");
            GroupModel mModel = mGSON.fromJson(groupObject.toString(), GroupModel.class);
            if (mModel == null) {
                //没有群信息
                return null;
            }
            String msg = obj.optString("message");
            String senderId = obj.optString("optId");
            if(!TextUtils.isEmpty(msg)) {
                model = new ChatMessageModel();
                model.setContent(msg);
                model.setMessageId(chatId);
                model.setSessionId(mModel.getId());
                model.setTimeStamp(obj.optLong("timeStamp"));
                model.setType("8");
                model.setRead(readFlag);
                if (mUserId.equals(senderId)) {
                    model.setRead(1);
                }
            }
            mModel.setDelete(0);
            mDataBase.updateOrInsertGroupCommon(mModel);
            mDataBase.closeDatabase();
            LogUtils.e("update group --" + mModel.getId());
            MemberGroupCache.getIntance().refreshGroup(mModel.getId());
            //发出广播通知群聊界面，刷新所有消息
            Bundle b = new Bundle();
            b.putString("id", mModel.getId());
            b.putString("optId",senderId);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP, b);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return model;
    }


    /**
     * Upserts a member as a friend, refreshes its cache entry and queues a friend broadcast; any
     * failure is logged.
     */
    private static void updateMember(JSONObject obj) {
        try {
            Gson mGSON = new Gson();
            JSONObject memberObject = obj.optJSONObject("member");
            MemberModel mModel = mGSON.fromJson(memberObject.toString(), MemberModel.class);
            mModel.setFriend(1);
            if (mModel != null) {
                MemberDBHelper mDataBase = MemberDBHelper.getInstance(mContext);
                mDataBase.openDatabase();
                mDataBase.updateOrInsertMemberCommon(mModel);
                mDataBase.closeDatabase();
                //刷新Member
                MemberGroupCache.getIntance().refreshMember(mModel.getId());

                //发消息给好友列表界面，刷新联系人列表
                Bundle b = new Bundle();
                b.putString("id", mModel.getId());
                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

    }

    /**
     * Stores the inviting member as a friend and queues a friend refresh. The notification text
     * comes from the "message" object.
     */
    private static void insertInviteMessage(JSONObject obj,boolean notif) {
        LogUtils.d(TAG,"insertInviteMessage");
        try {

            Gson mGSON = new Gson();
            JSONObject sysObject = obj.optJSONObject("message");
            ChatMessageModel sysModel = mGSON.fromJson(sysObject.toString(), ChatMessageModel.class);
            JSONObject memberObject = obj.optJSONObject("member");
            MemberModel memberModel = mGSON.fromJson(memberObject.toString(), MemberModel.class);
            if (memberModel != null) {
                memberModel.setFriend(1);
                MemberDBHelper mMemberDB = MemberDBHelper.getInstance(mContext);
                mMemberDB.openDatabase();

                mMemberDB.updateOrInsertMember(memberModel);
                mMemberDB.closeDatabase();

                putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
                if(notif) {
                    NotificationHelper.send(mContext, 3, memberModel.getId(), "好友邀请", sysModel.getContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }

    /**
     * Stores a task event, tagged deleteTask when my id is not in "members". It notifies only when
     * the task is not open in mTaskId, the entry is unread and the batch flag is set. Remind is
     * requested when the sender is someone else.
     */
    private static void insertTaskMessage(JSONObject obj, String chatId, boolean sendNotif, int readFlag,int countFlag) {
        LogUtils.d(TAG,"insertTaskMessage JSONObject:" + obj);
        if(countFlag == 0) {
            return;
        }
        try {
            MessageDBHelper mMessageDB = MessageDBHelper.getInstance(mContext);
            mMessageDB.openDatabase();
            Gson mGSON = new Gson();
            JSONObject taskObject = obj.optJSONObject("message");
            SysMessageModel sysModel = mGSON.fromJson(taskObject.toString(), SysMessageModel.class);
            String members = taskObject.optString("members");
            if(!StringUtils.containInIds(mUserId,members)) {
                sysModel.setRemark("deleteTask");
            }
            sysModel.setReplyId(taskObject.optString("replyId"));
            sysModel.setCommentId(taskObject.optString("commentId"));
            sysModel.setOperateType(taskObject.optString("operateType"));
            sysModel.setContent(taskObject.optString("taskDynamic"));
            sysModel.setRead(readFlag);
            String pushContent = taskObject.optString("content");
            String senderId = sysModel.getSenderId();
            if (mUserId.equals(senderId)) {
                sysModel.setRead(1);
            }
            sysModel.setMessageId(chatId);
            mMessageDB.getSysDao().insertTaskMessage(sysModel);
            mMessageDB.closeDatabase();
            if (!getTypeId(sysModel.getTaskId(), 2).equals(mTaskId)) {
                String txt = pushContent;
                String title = null;
                if(sysModel != null) {
                    title = sysModel.getTitle();
                }
                if (sysModel.getRead() != 1) {
                    if(sendNotif) {
                        NotificationHelper.send(mContext, 2, sysModel.getTaskId(), title, txt);
                    }
                }
            }
            putBroadcaseMapRmindMessage(!mUserId.equals(senderId));
            Bundle b = new Bundle();
            b.putString("id", sysModel.getTaskId());
            b.putBoolean("showDialog", false);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_TASK_UPDATE, b);
            MSessionKey key = sysModel.generateSessionKey();
            putBroadcaseMessageSession(key);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }

    private static void deleteTask(JSONObject obj, String chatId, boolean sendNotif) {
        LogUtils.d(TAG,"insertTaskMessage JSONObject:" + obj);

        try {
            MessageDBHelper mMessageDB = MessageDBHelper.getInstance(mContext);
            mMessageDB.openDatabase();
            Gson mGSON = new Gson();
            JSONObject taskObject = obj.optJSONObject("message");
            SysMessageModel sysModel = mGSON.fromJson(taskObject.toString(), SysMessageModel.class);
            sysModel.setRemark("deleteTask");
            sysModel.setContent(taskObject.optString("taskDynamic"));
            String pushContent = taskObject.optString("content");
            String senderId = sysModel.getSenderId();
            if (mUserId.equals(senderId)) {
                sysModel.setRead(1);
            }
            sysModel.setType("5");
            sysModel.setMessageId(chatId);
            mMessageDB.getSysDao().insertTaskMessage(sysModel);
            mMessageDB.closeDatabase();
            if (!getTypeId(sysModel.getTaskId(), 2).equals(mTaskId)) {
                String txt = pushContent;
                String title = null;
                if(sysModel != null) {
                    title = sysModel.getTitle();
                }
                if (sysModel.getRead() != 1) {
                    if(sendNotif) {
                        NotificationHelper.send(mContext, 2, sysModel.getTaskId(), title, txt);
                    }
                }
            }
            putBroadcaseMapRmindMessage(!mUserId.equals(senderId));
            Bundle b = new Bundle();
            b.putString("id", sysModel.getTaskId());
            b.putBoolean("showDialog", false);
            putBroadcaseMap(MyBroadcastIntent.BROADCAST_INTENT_TASK_UPDATE, b);
            MSessionKey key = sysModel.generateSessionKey();
            putBroadcaseMessageSession(key);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
    }

    /**
     * Stores a system-made chat line; notifications need both flags. Group lines prefer pushTitle,
     * and only without it is the group read for its name and silence. Private lines use the
     * member's show name and skip the open chat. Session and remind broadcasts are queued; any
     * failure is logged and the model is still returned.
     */
    private static ChatMessageModel insertSysMessage(ChatMessageModel chatModel, boolean sendNotify, boolean notif) {
        try {
            MessageDBHelper mDataBase = MessageDBHelper.getInstance(mContext);
            mDataBase.openDatabase();
            mDataBase.getChatDao().updateOrInsertMessage(chatModel);
            mDataBase.closeDatabase();
            if (sendNotify && notif) {
                String type = chatModel.getType();
                if ("8".equals(type)) {
                    boolean isSilent = false;
                    String sessionId = chatModel.getSessionId();
                    String txt = "";
                    String pushContent = chatModel.getPushContent();
                    if(TextUtils.isEmpty(pushContent)) {
                        txt = chatModel.getContent();
                    } else {
                        txt = pushContent;
                    }
                    String title = null;
                    String pushTitle = chatModel.getPushTitle();
                    if(!TextUtils.isEmpty(pushTitle)) {
                        title = pushTitle;
                    } else {
                        GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
                        groupDB.openDatabase();
                        GroupModel model = groupDB.getGroup(sessionId);
                        groupDB.closeDatabase();
                        title = model.getName();
                        if (model.getSilent() == 1) {//群组静音
                            isSilent = true;
                        }
                    }
                    if (!getTypeId(sessionId, 1).equals(mChatId) && !isSilent) {
                        NotificationHelper.send(mContext, 1, sessionId, title, txt);
                    }
                } else if ("7".equals(type)) {

                    String privateId = chatModel.getSessionId();
                    String txt = chatModel.getContent();
                    MemberDBHelper mMemberDB = MemberDBHelper.getInstance(mContext);
                    mMemberDB.openDatabase();
                    MemberModel model = mMemberDB.getMember(privateId);
                    mMemberDB.closeDatabase();
                    if (!TextUtils.isEmpty(privateId) && !getTypeId(privateId, 0).equals(mChatId)) {
                        NotificationHelper.send(mContext, 0, privateId, model.getShowName(), txt);
                    }
                }
            }
            MSessionKey keyChat = chatModel.generateSessionKey();
            putBroadcaseMessageSession(keyChat);
            putBroadcaseMapRmindMessage(sendNotify);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return chatModel;
    }

    /**
     * Sends a revocation for a stored message with its message id and timestamp. It bypasses the
     * queue and resend tracking, so a failed revocation is not retried.
     */
    public static void sendRepealMessage(ChatMessageModel model){
        try {
            MessageChat event = new MessageChat();
            event.senderId = mUserId;
            //确认会话类型 群/单聊
            if ("7".equals(model.getType())) {
                event.receiverId = model.getSessionId();
                event.chatType = MessageChat.ChatType.Single;
            } else {
                event.receiverId = model.getSessionId();
                event.chatType = MessageChat.ChatType.Group;
            }
            event.type = MessageChat.MessageType.Revocation;
            event.msgId = model.getMessageId();
            event.serialNumber = model.getTimeStamp() + "";
            sendMessageNoReSend(event, model);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "撤销消息出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues a send worker with the model's priority. The worker fills a MessageChat from the
     * model, attaches streams or listeners by content type, and calls the private sendMessage. If
     * anything throws, the model is stored with sendSuccess -1.
     */
    public static void sendMessage(final ChatMessageModel model, final String mySelfNickName, final String nickName, final boolean isSendServe, final boolean isResend) {
        MessageQueueManager.getInstance().offerAndWork(new Worker(model.getSendPriority()) {
            @Override
            public void run() {
                try {
                    MessageChat event = new MessageChat();
                    event.senderId = mUserId;
                    event.msgId = model.getMessageId();
                    event.serialNumber = model.getMessageId();
                    event.timestamp = model.getTimeStamp();
                    // The CCD is the timestamp narrowed to int and written as text. Send results,
                    // resend tracking and updateMessageByCCD all use it as the key.
                    model.setCcd("" + (int) model.getTimeStamp());
                    event.CCD = model.getCcd();
                    if (!TextUtils.isEmpty(mySelfNickName)) {
                        event.senderNickName = mySelfNickName;
                    }
                    if (!TextUtils.isEmpty(nickName)) {
                        event.groupNickName = nickName;
                    }
                    //确认会话类型 群/单聊
                    if ("7".equals(model.getType())) {
                        event.receiverId = model.getSessionId();
                        event.chatType = MessageChat.ChatType.Single;
                    } else {
                        event.receiverId = model.getSessionId();
                        event.chatType = MessageChat.ChatType.Group;
                    }

                    // isSendServe overrides the chat type with Public.
                    if (isSendServe) {
                        event.chatType = MessageChat.ChatType.Public;
                    }

                    event.msgContent = model.getContent();
                    switch (model.getContentType()) {
                        case 1:
                            event.type = MessageChat.MessageType.Charcter;
                            break;
                        case 2:
                            event.type = MessageChat.MessageType.Picture;
                            event.image_type = model.getImgOri() == 1 ? 1 : 0;
                            genImageInputStream(event, model);
                            break;
                        case 3:
                            event.type = MessageChat.MessageType.Audio;
                            event.sizeInfo = model.getSizeInfo();
                            genFileInputStream(event, model.getContent(), model);
                            break;
                        case 4:
                            event.type = MessageChat.MessageType.Vedio;
                            genFileInputStream(event, model.getContent(), model);
                            break;
                        case 6:
                            event.type = MessageChat.MessageType.FileTransfer;
                            event.sizeInfo = model.getSizeInfo();
                            event.localFileName = model.getLocalFileName();
                            event.localFilePath = model.getContent();
                            break;
                        case 5:
                            event.type = MessageChat.MessageType.Custom;
                            PushText text = new PushText();
                            // Card pushes name the target: single chats carry my id, and group
                            // chats carry the group id.
                            if("7".equals(model.getType())) {
                                text.cType = 1;
                                text.cValue = event.senderId;
                            } else {
                                text.cType = 2;
                                text.cValue = model.getSessionId();
                            }
                            text.isNeedPush = true;
                            ChatCardModel m = MessageHelper.message2Card(model.getContent());
                            text.pushContent = MessageHelper.fetchCardTip(mySelfNickName,nickName,m);
                            event.remarkTag = MessageHelper.fetchRemarkCardTip(m);
                            event.setPushText(text);
                            break;

                        default:
                            break;
                    }
                    // The serial number ends up as the timestamp, replacing the message id set
                    // above.
                    event.serialNumber = model.getTimeStamp() + "";
                    event.forcedReadObject = model.getForcedReadObject();
                    event.forcedReadFlag = model.getForcedReadFlag();
                    sendMessage(event, model, isResend);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "发送消息出错", Toast.LENGTH_SHORT).show();
                    model.setSendSuccess(-1);
                    MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
                    messageDB.openDatabase();
                    messageDB.getChatDao().updateOrInsertMessage(model);
                    messageDB.closeDatabase();
                }

            }
        });
    }

    /**
     * Only attaches a progress listener; path is not read. Progress is 100 * now / total, so 512
     * of 2048 bytes gives 25.
     */
    private static void genFileInputStream(MessageChat event,final String path,final ChatMessageModel model) {
        event.setOnUploadStreamEventLisenter(new onUploadStreamEventLisenter() {

            @Override
            public void upBufferd(MessageChat messageChat, long now, long progress, long total) {
                int temp = (int) ((100 * now) / total);
                EventBus.getDefault().post(new MessageProgressEvent(model.getMessageId(), temp, null));
            }

            @Override
            public void onCancel(MessageChat messageChat) {
            }

            @Override
            public void onStart(MessageChat messageChat) {
                EventBus.getDefault().post(new MessageProgressEvent(model.getMessageId(), 0, null));
            }
        });
    }

    private static void genImageInputStream(MessageChat event, final ChatMessageModel chatMessage) {
        String imgPath = event.msgContent;
        InputStream is = null;
        BitmapSize size = new BitmapSize();
        if (URLUtil.isNetworkUrl(imgPath)) {//网络路径
            LogUtils.d(TAG,"load sync image inputStream  --" + imgPath);
            is = BitmapUtils.getImageInputStreamSync(imgPath, size);
            if (is == null) {
                try {
                    is = FileUtils.getInputStreamFormUrl(imgPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d(TAG,"load sync image inputStream end --");
        } else if (1 == chatMessage.getImgOri()) {//处理原图
            LogUtils.d(TAG,"load local ori image inputStream start --" + imgPath);
            is = FileUtils.getLocalInputStream(imgPath.replaceFirst("file://", ""));
            BitmapFactory.Options mOptions = BitmapUtils.decodeOptions(imgPath.replaceFirst("file://", ""));
            size.setWidth(mOptions.outWidth);
            size.setHeight(mOptions.outHeight);
            LogUtils.d(TAG,"load local ori image inputStream end --");
        } else {//处理本地路径
            LogUtils.d(TAG,"load local image inputStream start --" + imgPath);
            is = BitmapUtils.inputStreamBitmap(imgPath, size);
            LogUtils.d(TAG,"load local image inputStream end --");
        }
        event.inputSM = is;
        event.pic_width = size.getWidth();
        event.pic_height = size.getHeight();
        event.setOnUploadStreamEventLisenter(new onUploadStreamEventLisenter() {

            @Override
            public void upBufferd(MessageChat messageChat, long now, long progress, long total) {
                int temp = (int) ((100 * now) / total);
                LogUtils.d(TAG, "onUploadStreamEventLisenter : " + temp);
                // Progress below 100 is tracked for getChatImageUploadProgress; reaching 100
                // removes the entry.
                if (temp < 100) {
                    mImageUploadProgressMap.put(chatMessage.getMessageId(), temp);
                } else {
                    mImageUploadProgressMap.remove(chatMessage.getMessageId());
                }
                EventBus.getDefault().post(new MessageProgressEvent(chatMessage.getMessageId(), temp, null));
            }

            @Override
            public void onCancel(MessageChat arg0) {
            }

            @Override
            public void onStart(MessageChat messageChat) {
                mImageUploadProgressMap.put(chatMessage.getMessageId(),0);
                EventBus.getDefault().post(new MessageProgressEvent(chatMessage.getMessageId(), 0, null));
            }
        });
    }

    /**
     * The map is keyed by message id. 0 is returned before the upload starts and after it
     * finishes.
     */
    public static int getChatImageUploadProgress(String ccd) {
        return mImageUploadProgressMap.get(ccd) != null ? mImageUploadProgressMap.get(ccd) : 0;
    }

    /**
     * Forwards an already stored message. No stream is built; the stored sizes, thumbnail and file
     * name are reused, and the event is flagged as a transmit. isResend is false.
     */
    public static void transpondFileMessage(final ChatMessageModel model, final String mySelfNickName, final String nickName) {
        MessageQueueManager.getInstance().offerAndWork(new Worker(model.getSendPriority()) {
            @Override
            public void run() {
                MessageChat event = new MessageChat();
                event.senderId = mUserId;
                event.msgId = model.getMessageId();
                // 与 sendMessage 一样：回执按 CCD（时间戳，转发时已存入本地消息）对应到这条消息
                event.timestamp = model.getTimeStamp();
                event.CCD = model.getCcd();

                if (!TextUtils.isEmpty(mySelfNickName)) {
                    event.senderNickName = mySelfNickName;
                }
                if (!TextUtils.isEmpty(nickName)) {
                    event.groupNickName = nickName;
                }
                //确认会话类型 群/单聊
                if ("7".equals(model.getType())) {
                    event.receiverId = model.getSessionId();
                    event.chatType = MessageChat.ChatType.Single;
                } else {
                    event.receiverId = model.getSessionId();
                    event.chatType = MessageChat.ChatType.Group;
                }

                event.msgContent = model.getContent();
                switch (model.getContentType()) {
                    case 1:
                        event.type = MessageChat.MessageType.Charcter;
                        break;
                    case 2:
                        event.type = MessageChat.MessageType.Picture;
                        event.pic_width = model.getImgWidth();
                        event.pic_height = model.getImgHeight();
                        break;
                    case 3:
                        event.type = MessageChat.MessageType.Audio;
                        event.sizeInfo = model.getSizeInfo();
                        break;
                    case 4:
                        event.type = MessageChat.MessageType.Vedio;
                        event.remarkTag = model.getVideoThumbUrl();
                        break;
                    case 6:
                        event.type = MessageChat.MessageType.FileTransfer;
                        break;
                    case 5:
                        event.type = MessageChat.MessageType.Custom;
                        PushText text = new PushText();
                        if("7".equals(model.getType())) {
                            text.cType = 1;
                            text.cValue = event.senderId;
                        } else {
                            text.cType = 2;
                            text.cValue = model.getSessionId();
                        }
                        text.isNeedPush = true;
                        ChatCardModel m = MessageHelper.message2Card(model.getContent());
                        text.pushContent = MessageHelper.fetchCardTip(mySelfNickName,nickName,m);
                        event.setPushText(text);
                        break;
                    default:
                        break;
                }
                event.localFileName = model.getLocalFileName();
                event.serialNumber = model.getTimeStamp() + "";
                event.setIsTransmit(true);
                sendMessage(event,model,false);
            }
        });
    }

    /**
     * Updates the stored message after a revocation send: revokeType 1 on success and 2 on
     * failure, while sendSuccess is 1 either way. The row is found by CCD, and the session
     * broadcast goes out immediately.
     */
    private static ChatMessageModel insertCallbackRevokeMessage(MessageChat mc, Object object, boolean isSuccess) {
        ChatMessageModel model = null;
        if (object == null) {
            LogUtils.e(TAG, "call back : object is null");
        } else {
            model = (ChatMessageModel) object;
            model.setRevokeType(isSuccess ? 1 : 2);
            model.setSendSuccess(1);
            model.setSendState(0);
            if (!TextUtils.isEmpty(mc.msgId)) {
                model.setMessageId(mc.msgId);
            }
            if (!TextUtils.isEmpty(mc.CCD)) {
                model.setCcd(mc.CCD);
            }
            if (isSuccess) {
                if (MessageChat.MessageType.Audio == mc.type) {
                    String tmpFileName = model.getContent();
                    FileUtils.deleteFile(tmpFileName);
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.Picture == mc.type) {
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.FileTransfer == mc.type) {//大文件传输
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.Vedio == mc.type) {//视频文件传输
                    model.setContent(mc.msgContent);
                    model.setVideoThumbUrl(mc.remarkTag);
                } else if (MessageChat.MessageType.Revocation == mc.type) {
                    model.setContentType(999);
                }
            }


            MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
            messageDB.openDatabase();
            int effect = messageDB.getChatDao().updateMessageByCCD(model);
            messageDB.closeDatabase();
            if(effect > 0) {
                sendBroadcaseMessageSession(model.generateSessionKey());
            }
        }
        return model;
    }
    /**
     * Writes the final send result. Success sets sendSuccess 1 and sendState 0; failure sets both
     * to -1. On success the server's content replaces the local one, the local audio file is
     * deleted, and exceptionMsg goes to remarkBuf. A null model does nothing.
     */
    private static ChatMessageModel insertCallbackMessage(MessageChat mc, Object object, boolean isSuccess) {
        ChatMessageModel model = null;
        if (object == null) {
            LogUtils.e(TAG, "call back : object is null");
        } else {
            model = (ChatMessageModel) object;
            model.setSendSuccess(isSuccess ? 1 : -1);
            model.setSendState(isSuccess ? 0 : -1);
            if (!TextUtils.isEmpty(mc.msgId)) {
                model.setMessageId(mc.msgId);
            }
            if (!TextUtils.isEmpty(mc.CCD)) {
                model.setCcd(mc.CCD);
            }
            if (isSuccess) {
                if (MessageChat.MessageType.Audio == mc.type) {
                    String tmpFileName = model.getContent();
                    FileUtils.deleteFile(tmpFileName);
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.Picture == mc.type) {
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.FileTransfer == mc.type) {//大文件传输
                    model.setContent(mc.msgContent);
                } else if (MessageChat.MessageType.Vedio == mc.type) {//视频文件传输
                    model.setContent(mc.msgContent);
                    model.setVideoThumbUrl(mc.remarkTag);
                } else if (MessageChat.MessageType.Revocation == mc.type) {
                    model.setContentType(999);
                } else {
                    model.setContent(mc.msgContent);
                    model.setLocalFileName(mc.localFileName);
                }

                if (!TextUtils.isEmpty(mc.exceptionMsg)) {
                    model.setRemarkBuf(mc.exceptionMsg);
                }
            }


            MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
            messageDB.openDatabase();
            int effect = messageDB.getChatDao().updateMessageByCCD(model);
            messageDB.closeDatabase();
            if(effect > 0) {
                sendBroadcaseMessageSession(model.generateSessionKey());
            }
        }
        return model;
    }
    /**
     * The log entry is created only on the first send of a CCD, so its start time stays fixed
     * across resends and bounds the retry window.
     */
    private static void sendMessage(final MessageChat message, final ChatMessageModel obj, boolean isResend) {
        if (mManager != null) {
            MsgSendLogModel messageSendLog = mMessageReSendMap.get(obj.getCcd());
            if(messageSendLog == null) {
                messageSendLog = new MsgSendLogModel(CommonHelpUtil.getSerialNumber(),isResend, System.currentTimeMillis());
                mMessageReSendMap.put(obj.getCcd(),messageSendLog);
            }
            message.isRepeat = isResend;
            mManager.sendChatMsg(message, obj);

        }
    }
    /**
     * Stops tracking a deleted message; if it was in flight, the queue advances. The manager is
     * also told to drop it.
     */
    public static void onDelMessage(String ccd) {
        if (mMessageReSendMap != null) {
            if(mMessageReSendMap.containsKey(ccd)) {
                mMessageReSendMap.remove(ccd);
                MessageQueueManager.getInstance().workNext();
            }
        }
        if(mManager != null) {
            mManager.removeMessage(ccd);
        }
    }

    /**
     * Revocation path: it creates no log entry, so a failure is never retried.
     */
    private static void sendMessageNoReSend(MessageChat message, ChatMessageModel obj) {

        if (mManager != null) {
            message.isRepeat = false;
            mManager.sendChatMsg(message, obj);
        }
    }

    /**
     * Looks up mMessageReSendMap with the message id, then treats a send time within two minutes
     * of now, in either direction, as still sending. Example: a message sent 90 s ago returns
     * true, one sent 150 s ago returns false. With sendTime 0, only the map decides.
     */
    public static boolean checkMessageIsSending(MessageBase model) {
        if(mMessageReSendMap.containsKey(model.getMessageId())) {
            return true;
        } else if(model.getSendTime() != 0 && Math.abs(System.currentTimeMillis() - model.getSendTime()) < MESSAGE_RESEND_DURATIOIN) {
            return true;
        }
        return false;
    }

    /**
     * Handles a batch of system notifies off the main thread. Each one goes to handleSysMessage,
     * and only the last may notify. Non-group batches are then acknowledged. Afterwards, offline
     * batches post their count to the offline cache, and live batches flush broadcasts.
     */
    public static class SyncSysNotifyHandleTask extends AsyncTask<Void,Boolean,Boolean> {
        private List<SystemNotify> notifies;
        private boolean isOffLine;
        private boolean isGroupMsg;
        public SyncSysNotifyHandleTask(boolean isOffline,boolean isGroupMsg,List<SystemNotify> notifies) {
            this.isOffLine = isOffline;
            this.isGroupMsg = isGroupMsg;
            this.notifies = notifies;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int i = 0;
            for (SystemNotify n : notifies) {
                String json = n.notify_text;
                if(!isGroupMsg) {
                    LogUtils.d(TAG,"SystemNotifyMsgs ----2 \n" + json);

                    LogUtils.d(TAG,"SystemNotifyMsgs-Id \n" + n.msgId);

                    LogUtils.d(TAG,"SystemNotifyMsgs timestamp \n" + n.timestamp);
                    LogUtils.d("notify:" + n.toString() + ",json:" + json);
                }

                // only the last notify of a batch may raise a notification
                if (i < notifies.size() - 1) {
                    handleSysMessage(json, n.msgId, n.timestamp, false, n.readFlag, n.countFlag, n.forcedReadFlag);
                } else {
                    handleSysMessage(json, n.msgId, n.timestamp, true, n.readFlag,n.countFlag, n.forcedReadFlag);
                }
                i++;
            }
            if(!isGroupMsg) {
                receiptSysMessageBack(new LinkedList<>(notifies));
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result) {
                if(isOffLine) {
                    mMessageOffLineCache.post(notifies.size());
                } else {
                    handleBroadcastMap();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Acknowledges a chat batch, then stores and delivers it off the main thread. onPostExecute
     * flushes broadcasts for live batches or posts the count to the offline cache.
     */
    public static class SyncChatMessageHandleTask extends AsyncTask<Void,Boolean,Boolean> {

        private List<MessageChat> chats;
        private boolean isOffLine;
        public SyncChatMessageHandleTask(boolean isOffline,List<MessageChat> model) {
            this.chats = model;
            this.isOffLine = isOffline;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.d(TAG,"receiptChatMessageBack");
            // The receipt goes first, on a copy of the list, before the messages are stored.
            receiptChatMessageBack(new LinkedList<>(chats));
            LogUtils.d(TAG,"receive message  start: \n");
            handleChatMessage(chats, isOffLine);
            LogUtils.d(TAG,"receive message end");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(result) {
                if(isOffLine) {
                    mMessageOffLineCache.post(chats.size());
                } else {
                    handleBroadcastMap();
                }
            }
            super.onPostExecute(result);
        }
    }
}
