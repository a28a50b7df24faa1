/*
 * Client side of a chat connection: the app calls it to log in and out, send chat messages, read
 * marks and settings, and it passes the socket service's broadcasts back to one registered
 * listener. Each outgoing request becomes an Intent started on SHTChatSocketService, with an
 * integer "Type" command and a serializable "msg" payload. Picture, audio and video messages are
 * first uploaded through SmallStreamUpload and GCloud, and large files through
 * BigStreamUploadManager, before the message goes to the service. Results come back as local
 * broadcasts whose action is this class's name, are handled one at a time on a single worker
 * thread, and send outcomes pass through MessageReciptCenter before the listener hears of them.
 * Calls made on a thread without a Looper are re-posted to a Handler that exists only if the
 * single instance was built on a Looper thread.
 */
package com.braredex.chat.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.galbevel.sdk.gcloud.GCloud;
import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.braredex.chat.socket.Bean.AndroidLeaveState;
import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.CheckOffLineMsgInfo;
import com.braredex.chat.socket.Bean.DeleteHistoryMessage;
import com.braredex.chat.socket.Bean.DuplicateTip;
import com.braredex.chat.socket.Bean.GenSystemMessageInfo;
import com.braredex.chat.socket.Bean.GroupForceRead;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.MessageResponseBean;
import com.braredex.chat.socket.Bean.MessageSystemSet;
import com.braredex.chat.socket.Bean.NoActivitySet;
import com.braredex.chat.socket.Bean.RevocationMsg;
import com.braredex.chat.socket.Bean.SyncChatState;
import com.braredex.chat.socket.Bean.SystemNotify;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Bean.UserReadSysNotify;
import com.braredex.chat.socket.Bean.UserState;
import com.braredex.chat.socket.Bean.UserStatePkg;
import com.braredex.chat.socket.Component.Upload.BigStream.BigStreamUploadManager;
import com.braredex.chat.socket.Component.Upload.SmallStreamUpload;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Error.GatherUserLog;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Looper.MessageReciptCenter;
import com.braredex.chat.socket.Service.SHTChatRestartSocketService;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Socket.SHTChatSocket;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.util.common.SystemPropertiesUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements Handler.Callback so that handleMessage can run queued login, send and logout requests
 * on the Looper of the thread that built the instance.
 */
public class SHTChatSocketManager implements Handler.Callback {
    private static final String TAG = SHTChatSocketManager.class.getSimpleName();

    /**
     * Context from the first getNewInstance call; it is used for every service Intent, the local
     * broadcast registration, GCloud setup and shared preferences.
     */
    private Context app;

    private MessageReciptCenter msgReciptL;
    private SmallStreamUpload upload;
    private BigStreamUploadManager bigUpload;
    private SHTChatSocket shtChatSocket;
    private Handler handler;
    /**
     * Set through handlerReceiverLogin from broadcasts (true on type 3, false on the connection
     * and login failure types) and set to true by checkLogin when the socket itself reports LOGIN.
     */
    private boolean isLogin;
    private GatherErrorLog errorLog;
    private GatherUserLog userLog;

    /**
     * Single shared instance, created lazily by getNewInstance.
     */
    private static SHTChatSocketManager mManager;

    private IntentFilter mFilter;
    private LocalBroadcastManager mLocalBM;
    /**
     * Session user for receipts and settings requests; set by asyncloginUser, restored from shared
     * preferences by checkLogin, and cleared by broadcast types 4, 5, 8, 9 and 10.
     */
    private UserInfo info;

    /**
     * Caller-supplied objects keyed by the chat's CCD, handed back with the final
     * onCallBackSendMsg; access is synchronized on the map because the broadcast worker thread and
     * caller threads both use it.
     */
    private HashMap<String, Object> cacheMap = new HashMap<>();

    /**
     * Chats waiting for a GCloud upload, keyed by their msgContent at upload time; the upload
     * callbacks find an entry only when GCloud reports that same string as fileID or url.
     */
    private HashMap<String, MessageChat> mGCloudCache = new HashMap<>();
    private GCloud mGCloud;

    private IDownloaderListener mGCloudDownloadListener = new IDownloaderListener() {
        @Override
        public void onSuccess(String fileID, String localPath) {

        }

        @Override
        public void onFailed(String fileID, int code, String msg) {

        }

        @Override
        public void onProgress(String fileID, float percent) {

        }

        @Override
        public void onStatus(String fileID, int statusCode) {

        }

        @Override
        public void onCancel(String url) {

        }
    };

    /**
     * Receives GCloud results for the picture, audio and video uploads started in
     * asyncSendChatMsg, and finishes or fails the matching cached chat.
     */
    private IUploaderListener mGCloudUploadListener = new IUploaderListener() {
        @Override
        public void onSuccess(String fileID, String urlFromServer) {
            LogUtil.d(TAG, "on success, file = " + fileID + ", url from server = " + urlFromServer);
            if (mGCloudCache.isEmpty()) {
                return;
            }
            // Callbacks for files this manager did not register, or whose entry was already
            // removed, are ignored.
            if (!mGCloudCache.containsKey(fileID)) {
                return;
            }
            MessageChat chat = mGCloudCache.get(fileID);
            if (chat == null) {
                return;
            }
            // The entry is removed before sending, so a second callback for the same file finds
            // nothing; msgContent then changes from the upload key to the server URL, which is
            // what the service sends.
            mGCloudCache.remove(fileID);
            chat.msgContent = urlFromServer;
            sendChatMsg2Service(chat);
        }

        @Override
        public void onFailed(String fileID, int code, String msg) {
            LogUtil.d(TAG, "onFailed, file = " + fileID + ", code = " + code + ", msg = " + msg);
            if (mGCloudCache.isEmpty()) {
                return;
            }
            if (!mGCloudCache.containsKey(fileID)) {
                return;
            }
            MessageChat chat = mGCloudCache.get(fileID);
            if (chat == null) {
                return;
            }
            mGCloudCache.remove(fileID);
            // A failed upload is reported the same way as a SmallStreamUpload failure: the cached
            // caller object is removed and the listener gets flag 4.
            mOnSmallStreamUploadEventListener.onCallbackStateEventLisenter(-1, chat);
        }

        @Override
        public void onProgress(String url, float percent) {
            LogUtil.d(TAG, "onProgress, url = " + url + ", percent = " + percent);
            if (mGCloudCache.isEmpty()) {
                return;
            }
            if (!mGCloudCache.containsKey(url)) {
                return;
            }
            MessageChat chat = mGCloudCache.get(url);
            if (chat == null) {
                return;
            }
            // ret is always 0 here and is passed through as upBufferd's third argument.
            int ret = 0;
            if (chat.getOnUploadStreamEventLisenter() == null) {
                return;
            }
            // Progress is scaled to a fixed total of 10000; for example percent 0.5 gives
            // upBufferd a value of 5000 out of 10000. The entry stays cached until success,
            // failure or cancel.
            chat.getOnUploadStreamEventLisenter().upBufferd(chat, (long) (percent * 10000), ret, 10000);
        }

        @Override
        public void onStatus(String fileID, int statusCode) {
            LogUtil.d(TAG, "onStatus, file = " + fileID + ", statusCode = " + statusCode);
        }

        @Override
        public void onCancel(String url) {
            LogUtil.d(TAG, "onCancel, url = " + url);
            if (mGCloudCache.isEmpty()) {
                return;
            }
            if (!mGCloudCache.containsKey(url)) {
                return;
            }
            MessageChat chat = mGCloudCache.get(url);
            if (chat == null) {
                return;
            }
            // A cancel only drops the pending chat; the listener gets no callback, and the caller
            // object under the chat's CCD stays in cacheMap until removeMessage or reset.
            mGCloudCache.remove(url);
        }
    };

    /**
     * Used by the GCloud failure path above; it handles states the same way as the listener
     * registered on SmallStreamUpload in initUpload.
     */
    private SmallStreamUpload.onSmallStreamUploadEventLisenter mOnSmallStreamUploadEventListener
            = new SmallStreamUpload.onSmallStreamUploadEventLisenter() {

        @Override
        public void onCallbackStateEventLisenter(int state, MessageChat chat) {
            // State -1 is a failed upload, which goes to the listener as flag 4 with the chat
            // marked as sent by this user; state 0 means the upload succeeded and the chat can go
            // to the service.
            if (state == -1) {
                Object obj = removeCached(chat.CCD);
                chat.messageRole = MessageChat.MessageRole.SendMessageRole;
                if (listener != null) {
                    listener.onCallBackSendMsg(4, chat, obj);
                }
                errorLog.d(chat.serialNumber, "SocketConst.Upload.Error ");
            } else if (state == 0) {
                errorLog.d(chat.serialNumber, "send picture 2 IM " + isLogin);
                sendChatMsg2Service(chat);
            }
        }
    };

    /**
     * Handles one broadcast, choosing the branch by the "Type" extra; "Message_Type" carries the
     * server's response type for the branches that need it, and "msg" holds the payload, whose
     * class is checked before the cast in the branches that check it.
     */
    private Action1<Intent> mActionBroadcastHandler = new Action1<Intent>() {

        @Override
        public void call(Intent arg1) {

            int type = arg1.getIntExtra("Type", 0);
            int flag = arg1.getIntExtra("BackDataType", -1);
            // Broadcasts are handled on a worker thread, one after another (see
            // handlerBroadcastData), so listener callbacks from here never run on the main thread.
            int msgType = arg1.getIntExtra("Message_Type", -1);
            Serializable obj = arg1.getSerializableExtra("msg");
            switch (type) {
                // Type 1 is a batch of incoming chat messages.
                case 1:
                    if (obj != null && obj instanceof LinkedList) {
                        //传递接受消息
                        handlerReceiveMsg((LinkedList<MessageChat>) obj, msgType);
                    }
                    break;
                case 2:
                    //回执
                    LinkedList<MessageChat> chats = (LinkedList<MessageChat>) obj;
                    if (chats != null && !chats.isEmpty()) {
                        MessageChat tempChat = chats.get(0);
                        //判断是否聊天消息回执 否则作回执处理
                        if (tempChat.chatType == MessageChat.ChatType.Group
                                || tempChat.chatType == MessageChat.ChatType.Single || tempChat.isPublic()) {
                            // The first chat's msgState is the send status code that
                            // dealWithCallBackMsg acts on.
                            dealWithCallBackMsg(chats.get(0).msgState, chats);
                        } else {
                            dealWithReceiptMsgBack(chats.get(0).reciptType, chats.get(0).msgId, chats.get(0).receiverId);
                        }
                    }
                    break;
                case 3:
                    BnLog.d(TAG, "~broadcast receiver");
                    // 登陆成功,回调回去
                    handlerReceiverLogin(1, true);
                    break;
                case 4:
                    // 后台连接异常
                    info = null;
                    handlerReceiverLogin(2, false);
                    break;
                case 5:
                    // 后台连接异常
                    info = null;
                    handlerReceiverLogin(3, false);
                    break;
                case 6:
                    BnLog.d(SHTChatSocketManager.class.getName(), "SocketConst.BroadCastReceiver.ReceiveSystemNotify");
                    if (obj != null && obj instanceof LinkedList) {
                        //传递接受消息 -处理系统推送的类型
                        handlerReceiveSystemNotify((LinkedList<SystemNotify>) obj, msgType);
                    }
                    break;
                case 7:
                    if (obj != null && obj instanceof DuplicateTip) {
                        handlerDuplicatedLoginNotify((DuplicateTip) obj);
                    }
                    break;
                case 8:
                    // 登陆失败
                    info = null;
                    handlerReceiverLogin(4, false);
                    break;
                case 9:
                    // 登陆失败
                    info = null;
                    handlerReceiverLogin(5, false);
                    break;
                case 10:
                    // 登陆失败
                    info = null;
                    handlerReceiverLogin(6, false);
                    break;
                case 11:
                    //查询用户状态
                    if (obj != null && obj instanceof UserStatePkg) {
                        handlerQueryUserRspCmd((UserStatePkg) obj);
                    }
                    break;
                case 12:
                    //消息撤销
                    if (obj != null && obj instanceof RevocationMsg) {
                        handlerRevoicationReceipt((RevocationMsg) obj);
                    }
                    break;
                case 13:
                    //同步消息接收的消息
                    if (obj != null && obj instanceof SyncChatState) {
                        SyncChatState state = (SyncChatState) obj;
                        MessageChat tempChat = state.chat;
                        // Message_Type 10 forces the synced chat to Single and 11 to Group; any
                        // other value keeps the chatType carried in the payload.
                        if (msgType == 10) {
                            tempChat.chatType = MessageChat.ChatType.Single;
                        } else if (msgType == 11) {
                            tempChat.chatType = MessageChat.ChatType.Group;
                        }
                        handlerSyncRecvChatMsg(tempChat, state.type);
                    }
                    break;
                case 14:
                    handlerSyncNonActiveRelationMsg((MessageChat) obj);
                    break;
                case 15:
                    handlerSyncDelChatRecordMsg((MessageChat) obj);
                    break;
                case 16:
                    if (obj != null && obj instanceof UserReadSysNotify) {
                        handlerReceiveUserReadSystemNotify((UserReadSysNotify) obj);
                    }
                    break;
                case 17:
                    if (obj != null && obj instanceof LinkedList) {
                        handlerGroupForcedReadMsg((LinkedList<MessageChat>) obj);
                    }
                    break;
                case 18:
                    if (obj != null && obj instanceof GroupForceRead) {
                        handlerSyncGroupForcedReadMsg((GroupForceRead) obj);
                    }
                    break;
            }
        }

    };
    private onSHTCHatSockerManagerLisenter listener;


    /**
     * initHandler runs first so the Handler binds to the constructing thread's Looper; the
     * broadcast receiver is registered before any listener can be set, so early broadcasts only
     * have their side effects, such as receipt-center updates.
     */
    private SHTChatSocketManager(Context app) {
        this.app = app;
        initHandler();
        initUpload();
        initMsgRecipt();
        initSTHChatSocket();
        initErrorLog();
        registerLocalBroadcast();
        initGCloud();
    }

    /**
     * Returns the one shared instance; once it exists, the Context passed to later calls is
     * ignored.
     */
    public static SHTChatSocketManager getNewInstance(Context app) {
        if (mManager == null) {
            mManager = new SHTChatSocketManager(app);
        }
        return mManager;
    }

    /**
     * 清理掉缓存的消息
     */
    public void reset() {
        // Drops every cached caller object and pending upload; chats already queued in
        // MessageReciptCenter are not touched here.
        synchronized (cacheMap) {
            cacheMap.clear();
        }
        mGCloudCache.clear();
    }

    /**
     * Uploads through mGCloud report to mGCloudUploadListener, which is how finished media
     * messages get back into sendChatMsg2Service.
     */
    private void initGCloud() {
        mGCloud = new GCloud();
        // 配置服务器；调试时可用系统属性 debug.ztas.gcloud 指向其他服务器
        String server = SystemPropertiesUtil.get("debug.ztas.gcloud", "");
        mGCloud.setHttpServer((TextUtils.isEmpty(server) ? "http://voice-config.example" : server) + "/voiceWeb/getconf.php");
        mGCloud.initialize(app, 0, 100, 0L, "YOUR_GCLOUD_KEY", "YOUR_GCLOUD_SECRET");
        mGCloud.setLogDebug(false);
        mGCloud.setUploaderListener(mGCloudUploadListener);
        mGCloud.setDownloaderListener(mGCloudDownloadListener);
    }

    private void initErrorLog() {
        errorLog = GatherErrorLog.newInstance();
        userLog = GatherUserLog.newInstance();
    }

    private void initSTHChatSocket() {
        shtChatSocket = SHTChatSocket.newInstance();
    }

    /**
     * When the constructing thread has no Looper, handler stays null, and loginUser, sendChatMsg
     * and loginOut then do nothing when called from threads without a Looper.
     */
    private void initHandler() {
        // 当前线程有Looper时创建Handler
        if (Looper.myLooper() != null) {
            handler = new Handler(this);
        }
    }

    private void initMsgRecipt() {
        msgReciptL = MessageReciptCenter.newInstance();
        // The receipt center reports final send outcomes here; null or empty batches are dropped
        // and the rest become listener callbacks through handlerCallBackSendMsg.
        msgReciptL.setOnMessageReceiptLisenter(new MessageReciptCenter.onMessageReceiptLisenter() {

            @Override
            public void onCallBackReceiptLisenter(int state,
                                                  LinkedList<MessageChat> item) {
                if (item != null && !item.isEmpty()) {
                    handlerCallBackSendMsg(state, item);
                }
            }
        });
    }

    private void initUpload() {
        upload = SmallStreamUpload.newInstance(app);
        upload.setOnSmallStreamUploadEventLisenter(new SmallStreamUpload.onSmallStreamUploadEventLisenter() {

            @Override
            public void onCallbackStateEventLisenter(int state, MessageChat chat) {
                // Same states as the GCloud path: -1 fails the send with flag 4, and 0 passes the
                // uploaded chat on to the service.
                if (state == -1) {
                    //回调到UI上 --上传失败
                    Object obj = removeCached(chat.CCD);
                    chat.messageRole = MessageChat.MessageRole.SendMessageRole;
                    if (listener != null) {
                        listener.onCallBackSendMsg(4, chat,
                                obj);
                    }
                    errorLog.d(chat.serialNumber, "SocketConst.Upload.Error ");
                } else if (state == 0) {
                    errorLog.d(chat.serialNumber, "send picture 2 IM " + isLogin);
                    //上传成功
                    sendChatMsg2Service(chat);
                }
            }
        });

        bigUpload = BigStreamUploadManager.newInstance(app);
        bigUpload.setOnBigStreamManagerEventLisnter(new BigStreamUploadManager.onBigStreamManagerEventLisnter() {

            @Override
            public void onCallbackStateEventLisenter(int state, MessageChat chat) {
                // Large-file uploads use a third state: 1 drops the cached caller object without
                // any listener callback.
                if (state == -1) {
                    Object obj = removeCached(chat.CCD);
                    chat.messageRole = MessageChat.MessageRole.SendMessageRole;
                    if (listener != null) {
                        listener.onCallBackSendMsg(4, chat,
                                obj);
                    }
                } else if (state == 0) {
                    BnLog.d(TAG, "-----------------------------------dfdsf----------------------------------------- : " +
                            "" + chat.msgContent);
                    sendChatMsg2Service(chat);
                } else if (state == 1) {
                    removeCached(chat.CCD);
                }
            }
        });
    }

    /**
     * 取消文件上传
     *
     * @param flag
     */
    public void cancelSubmitBigStream(String flag) {
        // An empty flag is ignored, so no cancel reaches the big-stream manager.
        if (!TextUtils.isEmpty(flag)) {
            bigUpload.cancelOnSubmitFile2Net(flag);
        }
    }

    /**
     * 传递接受消息
     */
    private void handlerReceiveMsg(LinkedList<MessageChat> chats, int msgType) {
        // Each chat is marked as sent or received by comparing senderId with the logged-in user
        // id; while that id is 0 the roles stay as delivered, but msgResponseType is always copied
        // from the broadcast.
        if (chats != null && !chats.isEmpty()) {
            //如果不是当前用户自己发送的发送方设置为接送方
            for (MessageChat item : chats) {
                if (AccountManager.getInst().getUserId() != 0) {
                    if (TextUtils.equals(item.senderId, String.valueOf(AccountManager.getInst().getUserId()))) {
                        item.messageRole = MessageChat.MessageRole.SendMessageRole;
                    } else {
                        item.messageRole = MessageChat.MessageRole.ReceiverMessageRole;
                    }
                }
                item.msgResponseType = msgType;
            }

            boolean isHasOffLineMsg = chats.get(0).isHasOffLineMsg;
            boolean isFakeMsg = chats.get(0).isFakeMsg;
            // A fake batch is emptied and never delivered, and because the list is now empty the
            // auto-receipt step below sends nothing for it.
            if (isFakeMsg == true) {
                chats.clear();
            } else {
                if (listener != null) {
                    // Response types 2 and 4 reach the listener with isAutoResponse true; every
                    // other type gives false.
                    if (msgType == 2 ||
                            msgType == 4) {
                        listener.onReceiveMessageChats(chats, true);
                    } else {
                        listener.onReceiveMessageChats(chats, false);
                    }

                }
            }
        }
        // Receipts reuse the msgResponseType stamped on each chat above.
        if (SocketConst.Base.isAutoReceipt) {
            handlerMessageReceipt(chats);
        }
    }

    /**
     * 发送消息回执
     */
    public void handlerMessageReceipt(LinkedList<MessageChat> chats) {
        // The first chat's msgResponseType decides the receipt; type 0 sends none, and without a
        // valid session user nothing is sent either. Otherwise the whole batch goes out as command
        // 6.
        if (!chats.isEmpty()) {
            int msgType = chats.get(0).msgResponseType;
            if (msgType != 0) {
                if (info != null && info.isValid()) {
                    MessageResponseBean response = new MessageResponseBean();
                    response.info = chats;
                    response.msgResponseType = msgType;
                    response.userInfo = info;
                    sendCommand2Service(6, response);
                }
            }
        }
    }

    /**
     * 传递发送消息的回调
     */
    private void handlerCallBackSendMsg(int flag,
                                        LinkedList<MessageChat> chats) {
        // The caller object is looked up by the first chat's CCD; every chat in the batch gets
        // flag as its msgState, but only the first is passed to the listener.
        Object obj = removeCached(chats.get(0).CCD);
        if (chats != null && !chats.isEmpty()) {
            for (MessageChat item : chats) {
                item.messageRole = MessageChat.MessageRole.SendMessageRole;
                item.msgState = flag;
            }
            if (listener != null) {
                listener.onCallBackSendMsg(flag, chats.get(0), obj);
            }
        }
    }


    /**
     * 连接状态
     *
     * @param isOk
     */
    private void handlerReceiverLogin(int flag, boolean isOk) {
        // The listener is called before isLogin changes, so isLogin() read inside
        // onConnectSocketState still returns the previous value.
        if (listener != null) {
            listener.onConnectSocketState(flag);
        }
        isLogin = isOk;
    }

    /**
     * 处理发送的回调
     */
    private void dealWithCallBackMsg(int flag, LinkedList<MessageChat> chats) {
        // -1 is a send error, 0 means the service accepted the message, 5 means the server
        // confirmed it, and 1 to 4 and 7 are server-side errors; other codes are ignored.
        switch (flag) {
            case -1:
                errorLog.d(chats.get(0).serialNumber, "SocketManager sendError - "
                        + chats.get(0).msgContent + ","
                        + chats.get(0).msgId + ","
                        + chats.get(0).serialNumber + ","
                        + chats.get(0).receiverId + ","
                        + chats.get(0).chatType + ","
                        + chats.get(0).app_info + ","
                        + chats.get(0).app_version);
                // Receipts that fail to send give no failure callback; ordinary messages fail with
                // flag 4.
                if (!MessageResponseBean.isReceipt(chats.get(0).reciptType)) {
                    handlerCallBackSendMsg(4, chats);
                }
                break;
            case 0:
                errorLog.d(chats.get(0).serialNumber, "SocketManager sendSuccess - "
                        + chats.get(0).msgContent + ","
                        + chats.get(0).msgId + ","
                        + chats.get(0).serialNumber + ","
                        + chats.get(0).receiverId + ","
                        + chats.get(0).chatType + ","
                        + chats.get(0).app_info + ","
                        + chats.get(0).app_version);
                // The receipt center keeps the message until a later broadcast with state 5 or an
                // error code settles it.
                msgReciptL.addMsg2Cache(chats.get(0));
                break;
            case 5:
                errorLog.d(chats.get(0).serialNumber, "SocketManager ServiceGetSuccess - "
                        + chats.get(0).msgContent + ","
                        + chats.get(0).msgId + ","
                        + chats.get(0).serialNumber + ","
                        + chats.get(0).receiverId + ","
                        + chats.get(0).chatType + ","
                        + chats.get(0).app_info + ","
                        + chats.get(0).app_version);
                msgReciptL.removeSuccessMsg(chats.get(0));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
                errorLog.d(chats.get(0).serialNumber, "SocketManager ServiceGetError " + flag + "- "
                        + chats.get(0).msgContent + ","
                        + chats.get(0).msgId + ","
                        + chats.get(0).serialNumber + ","
                        + chats.get(0).receiverId + ","
                        + chats.get(0).chatType + ","
                        + chats.get(0).app_info + ","
                        + chats.get(0).app_version);
                msgReciptL.removeFailureMsg(flag, chats.get(0));
                break;
        }
    }

    /**
     * One thread for all broadcasts, so a slow listener callback delays every later broadcast.
     */
    private final Scheduler mBroadcastScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    private void handlerBroadcastData(Context cxt, Intent intent) {
        // Moves broadcast handling off the main thread, in the order the broadcasts came (a send's
        // receipt must not overtake the hand-off that puts it in the receipt center); errors thrown
        // by the handler go to RxUtil.ACTION_EXCEPTION instead of crashing.
        Observable.just(intent)
                .observeOn(mBroadcastScheduler)
                .subscribe(mActionBroadcastHandler, RxUtil.ACTION_EXCEPTION);
    }


    /**
     * 消息撤销的处理
     *
     * @param msg
     */
    private void handlerRevoicationReceipt(RevocationMsg msg) {
        // The server's error text is attached to the chat before the receipt center settles it
        // with state 5.
        if (msg != null && msg.isValid()) {
            msg.chat.exceptionMsg = msg.errorMsg;
            // 移除消息
            msgReciptL.removeSuccessMsg(msg.chat, 5);
        }
    }

    /**
     * 查询其他用户状态的消息
     *
     * @param item
     */
    private void handlerQueryUserRspCmd(UserStatePkg item) {
        // Empty or missing state lists are not passed to the listener.
        List<UserState> temp = item.getUserState();
        if (temp != null && !temp.isEmpty()) {
            if (listener != null) {
                listener.onQueryUsersStateInfo(temp);
            }
        }
    }

    /**
     * 处理消息回执
     */
    private void dealWithReceiptMsgBack(int type, String msgId, String original_receiver) {
        // Receipts without a message id are dropped.
        if (!TextUtils.isEmpty(msgId)) {
            if (listener != null) {
                listener.onReceiptMessageBack(type, msgId, original_receiver);
            }
        }
    }

    /**
     * 重复登陆的处理
     */
    private void handlerDuplicatedLoginNotify(DuplicateTip obj) {
        // Duplicate-login payloads that fail isValid are not passed on.
        if (obj.isValid()) {
            if (listener != null) {
                listener.onDuplicatedLoginNotify(obj.os_type, obj.notifyContent, obj.login_state);
            }
        }
    }

    /**
     * 强制用户阅读的群消息
     *
     * @param chats
     */
    private void handlerGroupForcedReadMsg(LinkedList<MessageChat> chats) {
        if (chats != null && !chats.isEmpty()) {
            if (listener != null) {
                listener.onGroupForcedReadMsg(chats);
            }
        }
    }

    /**
     * 同步用户已阅读的群消息
     *
     * @param gForceRead
     */
    private void handlerSyncGroupForcedReadMsg(GroupForceRead gForceRead) {
        // A null or invalid payload is dropped before the listener is called.
        if (gForceRead != null && gForceRead.isValid()) {
            if (listener != null) {
                listener.onSyncGroupForcedReadMsg(gForceRead.messageIds);
            }
        }
    }

    /**
     * 接受用户已阅读的系统推送的消息
     *
     * @param notify
     */
    private void handlerReceiveUserReadSystemNotify(UserReadSysNotify notify) {
        if (notify.isValid()) {
            if (listener != null) {
                listener.onReceiveReadSystemNotify(notify.messageId, notify.messageType);
            }
        }
    }

    /**
     * 消息在其他登陆终端接收的信息广播
     */
    private void handlerSyncRecvChatMsg(MessageChat chat, int type) {
        // The synced chat must pass isValid before the listener sees it; the same rule holds for
        // the non-active-relation and delete-history syncs below.
        if (chat.isValid()) {
            if (listener != null) {
                listener.onSyncRecvChatState(chat, type);
            }
        }
    }

    /**
     * 不活跃关系标记消息广播
     *
     * @param chat
     */
    private void handlerSyncNonActiveRelationMsg(MessageChat chat) {
        if (chat.isValid()) {
            if (listener != null) {
                listener.onSyncNonActiveRelation(chat);
            }
        }
    }

    /**
     * 删除聊天记录同步广播
     *
     * @param chat
     */
    private void handlerSyncDelChatRecordMsg(MessageChat chat) {
        if (chat.isValid()) {
            if (listener != null) {
                listener.onSyncDelChatRecord(chat);
            }
        }
    }

    /**
     * 接受推送的消息
     */
    private void handlerReceiveSystemNotify(LinkedList<SystemNotify> notifys, int msgType) {
        // Response types are stamped on each notify so that handlerSystemReceipt can read them
        // later.
        if (notifys != null && !notifys.isEmpty()) {
            for (SystemNotify item : notifys) {
                item.msgResponseType = msgType;
            }

            boolean isHasOfflineNotify = notifys.get(0).isHasOfflineNotify;
            boolean isFakeNotify = notifys.get(0).isFakeNotify;
            // Unlike chat batches, a fake notify batch is still passed to the listener, as an
            // empty list, and then sends no receipt.
            if (isFakeNotify == true) {
                notifys.clear();
            }

            if (listener != null) {
                // Only response type 6 marks the notifies as auto-response.
                if (msgType == 6) {
                    listener.onReceiveSystemNotifyMsg(notifys, true);
                } else {
                    listener.onReceiveSystemNotifyMsg(notifys, false);
                }
            }

            if (SocketConst.Base.isAutoReceipt) {
                handlerSystemReceipt(notifys);
            }
        }
    }

    /**
     * 强制阅读的群消息回执，当前不做处理
     */
    public void handlerGroupForcedReadMessageReceipt(LinkedList<MessageChat> chats) {
    }

    /**
     * 系统推送回执
     */
    public void handlerSystemReceipt(LinkedList<SystemNotify> notifys) {
        if (notifys != null && !notifys.isEmpty()) {
            // Follows the chat-receipt rules: type 0 or no valid session user means no receipt,
            // and otherwise the batch goes out as command 6 in the notify field.
            int msgType = notifys.get(0).msgResponseType;
            if (msgType != 0) {
                if (info != null && info.isValid()) {
                    MessageResponseBean response = new MessageResponseBean();
                    response.notify = notifys;
                    response.userInfo = info;
                    response.msgResponseType = msgType;
                    sendCommand2Service(6, response);
                }
            }
        }
    }

    /**
     * 阅读单条消息并同步发送到自己其他的终端
     *
     * @param type
     * @param msgId
     * @param original_read_sender
     */
    public void sendOKReadSingleMessage2Server(int type, String msgId,
                                               String original_read_sender) {
        // Single-chat read marks need both a message id and the original sender, and go out as
        // response type 7 inside command 6.
        if (info != null && info.isValid() && !TextUtils.isEmpty(msgId)
                && !TextUtils.isEmpty(original_read_sender)) {
            MessageResponseBean response = new MessageResponseBean();
            response.okType = type;
            response.msgId = msgId;
            response.original_read_sender = original_read_sender;
            response.userInfo = info;
            response.msgResponseType = 7;
            sendCommand2Service(6, response);
        }
    }


    /**
     * 阅读群消息并同步发送到自己其他的终端
     *
     * @param type
     * @param msgId
     */
    public void sendOKReadGroupMessage2Server(int type, String msgId, String original_read_sender,
                                              String groupId) {
        // Group read marks need only the message id; an empty original sender is sent as "" and
        // the response type is 9.
        if (info != null && info.isValid() && !TextUtils.isEmpty(msgId)) {
            MessageResponseBean response = new MessageResponseBean();
            response.okType = type;
            response.msgId = msgId;
            response.groupId = groupId;
            response.original_read_sender = TextUtils.isEmpty(original_read_sender) ? "" : original_read_sender;
            response.userInfo = info;
            response.msgResponseType = 9;
            sendCommand2Service(6, response);
        }
    }


    /**
     * 注册广播
     */
    private void registerLocalBroadcast() {
        // The socket service reaches this receiver by broadcasting an Intent whose action is this
        // class's full name.
        mFilter = new IntentFilter(SHTChatSocketManager.class.getName());
        mLocalBM = LocalBroadcastManager.getInstance(app);

        mLocalBM.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                handlerBroadcastData(context, intent);
            }
        }, mFilter);
    }

    /**
     * 设置程序初次登录
     *
     * @param isFirst
     */
    public void setVersionFirstLogin(boolean isFirst) {
        // Stored as 1 for true and 0 for false.
        SharePrefrenceUtil.setIntSharePreference(app, SharePrefrenceUtil.VERSION_FIRST_LOGIN, isFirst ? 1 : 0);
    }


    /**
     * 用户登陆
     */
    public void loginUser(UserInfo info) {
        // 当前线程没有Looper时交给Handler处理
        if (Looper.myLooper() == null) {
            if (handler != null) {
                handlerLoginUser(info);
            }
        } else {
            // 当前线程有Looper，直接执行
            asyncloginUser(info);
        }
    }

    private void handlerLoginUser(UserInfo info) {
        // Message what 2 carries a one-element array that handleMessage unpacks.
        Message msg = handler.obtainMessage();
        Object[] obj = {info};
        msg.obj = obj;
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * 消息发送 封装成MessageChat的实例
     */
    private void handlerSendChatMsg(MessageChat chat, Object obj1) {
        // Message what 1 carries the chat and the caller object as a two-element array.
        Message msg = handler.obtainMessage();
        Object[] obj = {chat, obj1};
        msg.obj = obj;
        msg.what = 1;
        handler.sendMessage(msg);
    }


    /**
     * 异步登陆
     */
    private void asyncloginUser(UserInfo info) {
        // An invalid user is ignored. Otherwise the user becomes the session user, is sent as
        // command 1, and the restart service is started, but isLogin stays unchanged until the
        // success broadcast (type 3) arrives.
        if (!isInValidUserInfo(info)) {
            this.info = info;
            sendCommand2Service(1, info);
            startRestartService();
        }
    }

    /**
     * 开启重启Socket的服务
     */
    private void startRestartService() {
        try {
            // Type 1 is the command passed to SHTChatRestartSocketService; a failure to start it
            // is logged rather than thrown.
            Intent intent = new Intent(app, SHTChatRestartSocketService.class);
            intent.putExtra("Type", 1);
            app.startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private boolean isInValidUserInfo(UserInfo info2) {
        return info2 == null || !info2.isValid();
    }

    /**
     * 发送的消息
     */
    public void sendChatMsg(MessageChat chat, Object obj) {

        // The error log is keyed by serialNumber, so this entry and the later send, success and
        // error entries for the same message sit together.
        errorLog.d(chat.serialNumber, "SocketManager AppNeedSendMessage - " +
                "" + chat.msgContent + "," +
                "" + chat.msgId + "," +
                "" + chat.serialNumber + "," +
                "" + chat.receiverId + "," +
                "" + chat.chatType + "," +
                "" + chat.app_info + "," +
                "" + chat.app_version);

        // All further steps, including the cross-thread post, use the instance returned by
        // copyMessageChat.
        MessageChat tempChat = MessageChat.copyMessageChat(chat);
        if (Looper.myLooper() == null) {
            if (handler != null) {
                handlerSendChatMsg(tempChat, obj);
            }
        } else {
            asyncSendChatMsg(tempChat, obj);
        }
    }

    /**
     * Only when the local flags do not show a session does this ask the socket for its state. A
     * LOGIN state sets isLogin to true, restores the user from preferences and tells the listener
     * state 1; the call still returns false if the stored user is invalid.
     */
    private boolean checkLogin() {
        if (isLogin == false || isInValidUserInfo(info)) {
            //执行查询本地查询
            SHTChatSocket.State tempState = shtChatSocket.getisConnect();
            if (tempState == SHTChatSocket.State.LOGIN) {
                isLogin = true;
                info = (UserInfo) SharePrefrenceUtil.getBaseInfo(app.getApplicationContext());
                if (isInValidUserInfo(info)) {
                    return false;
                } else {
                    BnLog.d(TAG, "check login ing");
                    handlerReceiverLogin(1, true);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * senderId is always overwritten with the current account id.
     */
    private void asyncSendChatMsg(MessageChat chat, Object obj) {
        //设置发送者
        chat.senderId = "" + AccountManager.getInst().getUserId();

        // The caller object is cached before the validity check, so an invalid chat returns here
        // with its object still cached until removeMessage or reset.
        if (obj != null) {
            synchronized (cacheMap) {
                cacheMap.put(chat.CCD, obj);
            }
        }
        if (chat == null || !chat.isValid()) {
            return;
        }
        try {
            //调用组件上传文件
            if (chat.type == MessageChat.MessageType.Picture && !chat.getIsTransmit()) {
                if (upload != null) {
                    if (chat.isValid()) {
                        mGCloudCache.put(chat.msgContent, chat);
                    }
                    upload.uploadPicture2Net(chat, mGCloud);
                }
            } else if (chat.type == MessageChat.MessageType.Audio && !chat.getIsTransmit()) {
                if (upload != null) {
                    if (chat.isValid()) {
                        mGCloudCache.put(chat.msgContent, chat);
                    }
                    upload.uploadAudio2Net(chat, mGCloud);
                }
            } else if (chat.type == MessageChat.MessageType.Vedio && !chat.getIsTransmit()) {
                if (upload != null) {
                    if (chat.isValid()) {
                        mGCloudCache.put(chat.msgContent, chat);
                    }
                    upload.uploadVideo2Net(chat, mGCloud);
                }
            } else if (chat.type == MessageChat.MessageType.FileTransfer && !chat.getIsTransmit()) {
                BnLog.d(TAG, chat.toString());
                // File messages that fail isFileTransfer are not uploaded; the listener gets flag
                // 9, and the caller object stays cached.
                if (chat.isFileTransfer()) {
                    if (bigUpload != null) {
                        bigUpload.uploadFile2Net(chat);
                    }
                } else {
                    if (listener != null) {
                        chat.messageRole = MessageChat.MessageRole.SendMessageRole;
                        listener.onCallBackSendMsg(9, chat, obj);
                    }
                }
            } else if (chat.type == MessageChat.MessageType.Revocation) {
                sendChatMsg2Service(chat);
            } else {
                sendChatMsg2Service(chat);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Forgets a message entirely: its cached caller object and its entry in the receipt center.
     */
    public void removeMessage(String ccd) {
        if (cacheMap != null) {
            removeCached(ccd);
        }
        if (msgReciptL != null) {
            msgReciptL.deleteMsg(ccd);
        }
    }

    /**
     * Returns the removed object, or null if nothing was cached under ccd, so every caller object
     * is handed out at most once.
     */
    private Object removeCached(String ccd) {
        synchronized (cacheMap) {
            return cacheMap.remove(ccd);
        }
    }


    /**
     * 直接发送
     */
    public void sendChatMsg(MessageChat chat) {
        sendChatMsg(chat, null);
    }

    private void sendChatMsg2Service(MessageChat chat) {
        BnLog.d(TAG, chat.toString());
        // Group chats use command 3 and single chats command 2; revocations of either use command
        // 10 with reciptType set to -1, public chats use command 11, and any other chat is not
        // sent.
        if (chat != null && chat.isValid()) {
            if (chat.chatType == MessageChat.ChatType.Group) {
                if (chat.isRevocation()) {
                    //当前处理的是用户消息撤销的请求
                    //设置为回执
                    chat.reciptType = -1;
                    sendCommand2Service(10, chat);
                } else {
                    sendCommand2Service(3, chat);
                }
            } else if (chat.chatType == MessageChat.ChatType.Single) {
                if (chat.isRevocation()) {
                    //当前处理的是用户消息撤销的请求
                    //设置为回执
                    chat.reciptType = -1;
                    sendCommand2Service(10, chat);
                } else {
                    sendCommand2Service(2, chat);
                }
            } else {
                if (chat.isPublic()) {
                    sendCommand2Service(11, chat);
                }
            }
        }
    }


    /**
     * The service reads "Type" as the command code (1 login, 2 and 3 chats, 4 logout, 5 settings,
     * 6 receipts, 7 to 17 other requests, 20 system message); startService failures are logged and
     * the request is lost.
     */
    private void sendCommand2Service(int type, BaseInfo info) {
        try {
            Intent intent = new Intent(app, SHTChatSocketService.class);
            intent.putExtra("Type", type);
            intent.putExtra("msg", info);
            app.startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * 用户退出操作
     *
     * @param info2
     */
    public void loginOut(UserInfo info2) {
        // A null user is ignored; the logout request carries the user name as senderId together
        // with app_info, and threads without a Looper post it to the Handler as what 3.
        if (info2 != null) {
            MessageChat chat = new MessageChat();
            chat.senderId = info2.user_name;
            chat.app_info = info2.app_info;
            if (Looper.myLooper() == null) {
                if (handler != null) {
                    Message message = new Message();
                    Object[] obj = {chat};
                    message.obj = obj;
                    message.what = 3;
                    handler.sendMessage(message);
                }
            } else {
                asyncLoginOut(chat);
            }
        }
    }

    /**
     * 产生系统消息
     */
    public void genSystemMessage(String content) {
        GenSystemMessageInfo info = new GenSystemMessageInfo();
        // The system message is stamped with the current time in milliseconds and sent as command
        // 20.
        info.time = System.currentTimeMillis();
        info.content = content;
        sendCommand2Service(20, info);
    }

    private void asyncLoginOut(MessageChat chat) {
        sendCommand2Service(4, chat);
    }

    /**
     * 判断用户是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // Reflects the last login broadcast or checkLogin result, not a live check of the socket.
        return isLogin;
    }


    /**
     * 消息传递接口
     */
    public interface onSHTCHatSockerManagerLisenter {

        /**
         * 回调通知
         */
        void onCallBackSendMsg(int flag, MessageChat chat, Object obj);

        /**
         * Flag 1 is logged in, 2 and 3 are connection errors, and 4 to 6 are login failures.
         */
        void onConnectSocketState(int flag);

        /**
         * Receives the first receipt's reciptType, msgId and receiverId.
         */
        void onReceiptMessageBack(int type, String msgId, String receiverId);

        /**
         * isAutoResponse is true for server response types 2 and 4.
         */
        void onReceiveMessageChats(List<MessageChat> item, boolean isAutoResponse);

        /**
         * isAutoResponse is true only for response type 6; the list may be empty for a fake batch.
         */
        void onReceiveSystemNotifyMsg(List<SystemNotify> item, boolean isAutoResponse);

        void onQueryUsersStateInfo(List<UserState> item);

        void onDuplicatedLoginNotify(int os_type, String content, int login_state);

        void onGroupForcedReadMsg(List<MessageChat> item);

        void onSyncGroupForcedReadMsg(List<String> messageIds);

        void onReceiveReadSystemNotify(String messageId, String messageType);

        void onSyncNonActiveRelation(MessageChat chat);

        void onSyncDelChatRecord(MessageChat chat);

        void onSyncRecvChatState(MessageChat chat, int type);
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops callbacks while
     * side effects such as receipt-center updates continue.
     */
    public void setOnSHTCHatSockerManagerLisenter(
            onSHTCHatSockerManagerLisenter item) {
        this.listener = item;
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well; each case checks the array
     * length its sender used before casting.
     */
    @Override
    public boolean handleMessage(Message msg) {

        Object[] obj = (Object[]) msg.obj;

        switch (msg.what) {
            case 1:
                BnLog.d(TAG, "Async SendMsg");
                if (obj != null && obj.length == 2) {
                    MessageChat chat = (MessageChat) obj[0];
                    Object obj2 = obj[1];
                    asyncSendChatMsg(chat, obj2);
                }
                break;
            case 2:
                BnLog.d(TAG, "Async Login");
                if (obj != null && obj.length == 1) {
                    UserInfo info = (UserInfo) obj[0];
                    asyncloginUser(info);
                }
                break;
            case 3: {
                BnLog.d(TAG, "Async LoginOut");
                if (obj != null && obj.length == 1) {
                    MessageChat chat = ((MessageChat) obj[0]);
                    asyncLoginOut(chat);
                }
            }
            break;
        }
        return false;
    }

    /**
     * 设置是否接受群的消息
     */
    public void setIsReceiverGroupMsg(String groupId, boolean isReceive) {
        // Requires a session (see checkLogin); the per-group receive setting goes out as command 5
        // with systemSetType 0.
        if (checkLogin()) {
            String userName = info.user_name;
            MessageSystemSet systemSet = new MessageSystemSet();
            systemSet.groupName = groupId;
            systemSet.userName = userName;
            systemSet.isSet = isReceive;
            systemSet.systemSetType = 0;
            if (systemSet.isValid()) {
                sendCommand2Service(5, systemSet);
            }
        }
    }

    /**
     * 设置是否接受全部群的消息
     */
    public void setIsReceiverAllGroupMsg(boolean isReceive) {
        if (checkLogin()) {
            String userName = info.user_name;
            MessageSystemSet systemSet = new MessageSystemSet();
            // systemSetType 1 separates this all-groups setting from the per-group one, and no
            // real group is named, so groupName is a fixed literal.
            systemSet.groupName = "123";
            systemSet.userName = userName;
            systemSet.isSet = isReceive;
            systemSet.systemSetType = 1;
            if (systemSet.isValid()) {
                sendCommand2Service(5, systemSet);
            }
        }
    }

    /**
     * 查询用户在线状态
     *
     * @param users
     */
    public void checkUserLoginState(List<String> users) {
        // Sent as command 9 only if the package built from the user list passes isValid; the
        // answer comes back as broadcast type 11.
        if (checkLogin()) {
            UserStatePkg pkg = new UserStatePkg();
            pkg.userInfo = info;
            pkg.addStringUserStates2List(users);
            if (pkg.isValid()) {
                sendCommand2Service(9, pkg);
            }
        }
    }

    /**
     * 生成关系标记
     *
     * @param otherId
     * @param type    --标记类型
     */
    public void SetNonActiveRelation(String otherId, int type) {
        // The relation mark goes out as command 7 after isValid accepts the payload.
        if (checkLogin()) {
            String userName = info.user_name;
            NoActivitySet noSet = new NoActivitySet();
            noSet.userName = userName;
            noSet.relation_type = type;
            noSet.relation_name = otherId;
            if (noSet.isValid()) {
                sendCommand2Service(7, noSet);
            }
        }
    }

    /**
     * 发送用户已读系统消息的消息到ImServer
     *
     * @param messageId
     * @param messageType
     */
    public void sendUserReadSysNotify(String messageId, String messageType) {
        if (checkLogin()) {
            UserReadSysNotify pkg = new UserReadSysNotify();
            pkg.userName = info.user_name;
            pkg.messageId = messageId;
            pkg.messageType = messageType;
            if (pkg.isValid()) {
                // Command 13 tells the server a system notify was read; other terminals learn of
                // it through broadcast type 16.
                sendCommand2Service(13, pkg);
            }
        }
    }

    /**
     * 告诉IM服务器 用户一键标记已读
     */
    public void sendReadAllMessage() {
        if (this.checkLogin()) {
            if (info != null && info.isValid()) {
                // The session user itself is the payload of command 14.
                sendCommand2Service(14, info);
            }
        }
    }

    /**
     * 删除历史聊天记录
     *
     * @param otherId
     * @param deleteType 删除的类型
     * @param type
     * @param msgId
     */
    public void deleteUserChatHistoryRecord(String otherId, int deleteType, int type, String msgId) {
        // Command 8 carries the delete request; the sync of other terminals comes back as
        // broadcast type 15.
        if (this.checkLogin()) {
            String userName = info.user_name;
            DeleteHistoryMessage deleteInfo = new DeleteHistoryMessage();
            deleteInfo.relation_name = otherId;
            deleteInfo.delete_type = deleteType;
            deleteInfo.userName = userName;
            deleteInfo.msg_id = msgId;
            deleteInfo.relation_type = type;
            if (deleteInfo.isValid()) {
                sendCommand2Service(8, deleteInfo);
            }
        }
    }

    /**
     * 更新用户TOKEN
     *
     * @param uid
     * @param token
     */
    public void modifyUserToken(String uid, String token) {
        // Only the token stored in preferences changes, and only when the stored user_name equals
        // uid; the in-memory session user is not updated.
        if (app != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            BaseInfo info = SharePrefrenceUtil.getBaseInfo(app);
            if (info != null && (info instanceof UserInfo)) {
                UserInfo tempInfo = (UserInfo) info;
                if (!TextUtils.isEmpty(tempInfo.user_name) && tempInfo.user_name.equals(uid)) {
                    tempInfo.user_token = token;
                    SharePrefrenceUtil.writeBaseInfo2XML(app, tempInfo);
                }
            }
        }
    }

    /**
     * 向服务器发送日志信息
     */
    public void sendUserLog() {
        // Needs a valid session user, whose name tags the uploaded log; unlike most requests, it
        // does not call checkLogin.
        if (info != null && info.isValid()) {
            userLog.submitUserLog2Net(info.user_name);
        }
    }

    /**
     * 获取本人离线收到的消息
     */
    public void CheckOfflineMsg() {
        if (this.checkLogin()) {
            // Offline messages are requested as command 12 under the session user's name.
            CheckOffLineMsgInfo msg = new CheckOffLineMsgInfo();
            msg.sendid = info.user_name;
            sendCommand2Service(12, msg);
        }
    }

    /**
     * 发送用户已阅读的强制阅读群消息
     *
     * @param msgIds
     */
    public void sendGroupForcedReadMsg(List<String> msgIds) {
        if (checkLogin()) {
            GroupForceRead gReadRsp = new GroupForceRead();
            gReadRsp.userName = info.user_name;
            gReadRsp.messageIds = msgIds;
            if (gReadRsp.isValid()) {
                // Forced-read confirmations go out as command 16; other terminals get them back
                // through broadcast type 18.
                sendCommand2Service(16, gReadRsp);
            }
        }
    }

    public void sendAndroidSendDeviceTokenMsg(int pushType, String pushId,
                                              int global, int sept, int union, int team) {
        // pushId为空时删除，否则添加
        int type = 1;
        // Type 0 removes the push id and 1 adds it; this request goes through GameManager, not the
        // socket service, and needs no login.
        if (TextUtils.isEmpty(pushId)) {
            type = 0;
        }
        GameManager.getInst().updatePushId(pushId, type, pushType,
                global, sept, union, team);
    }

    /**
     * 通知服务器应用离开或回到活跃状态
     *
     * @param isActive
     */
    public void sendAndroidLeaveOrActive(boolean isActive) {
        // The active or away state goes out as command 17 only while checkLogin finds a session.
        if (checkLogin()) {
            AndroidLeaveState state = new AndroidLeaveState();
            state.userName = info.user_name;
            state.isActive = isActive;
            if (state.isValid()) {
                sendCommand2Service(17, state);
            }
        }
    }
}
