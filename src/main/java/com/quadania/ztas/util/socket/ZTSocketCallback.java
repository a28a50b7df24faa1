/*
 * Builds the encrypted login command packets that the socket manager sends, and turns server
 * messages into local storage, UI feedback and event posts. Each packet builder fills a command
 * object with 0x68, a per-command param and a zero timestamp, serializes it with toByteArray,
 * wraps it in a UMessage and returns the MessageBag produced by rc5(). Account, password, key and
 * login-success state are read from the ZTSocketManager singleton; the gateway command relies on
 * the login-success command already being stored there. Received data goes to Hawk caches, SQLite
 * helpers, GlobalEventReceiver and EventBus. The mGammLoginFlag field keeps initGammLogin from
 * running twice while its HTTP calls are pending.
 */
package com.quadania.ztas.util.socket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.cmd.PasswdLogonUserCmd;
import com.braredex.chat.socket.data.cmd.platform.RequestClientIP;
import com.braredex.chat.socket.data.cmd.platform.ServerReturnLoginSuccessCmd;
import com.braredex.chat.socket.data.cmd.platform.ThirdPartAppLoginCmd;
import com.braredex.chat.socket.data.cmd.platform.UserRequestLoginCmd;
import com.braredex.chat.socket.data.cmd.platform.UserVerifyVerCmd;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.response.account.MobileAppQRLoginRsp;
import com.braredex.chat.socket.data.response.team.MobileAppConfirmBoxMsg;
import com.braredex.chat.socket.event.FollowUserListEvent;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.MessageNotFoundEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendMsgListEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyApplication;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.ChannelStatusPreview;
import com.quadania.tw.persistent.ChannelStatusDbHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.utils.ActivityUtils;
import com.quadania.tw.utils.AppUtils;
import com.quadania.ztas.R;
import com.quadania.ztas.data.model.BaseResponse;
import com.quadania.ztas.data.model.platform.gamm.CodeResBean;
import com.quadania.ztas.data.model.platform.gamm.GammGameInfo;
import com.quadania.ztas.data.model.zs.ActivitySwitch;
import com.quadania.ztas.data.model.zs.Auth360Info;
import com.quadania.ztas.data.model.zs.CustomRelationship;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.ui.activity.common.MessageBoxActivity;
import com.quadania.ztas.ui.activity.game.SeptAnswerQuestionKingActivity;
import com.quadania.ztas.util.common.GlobalEventReceiver;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.gaint.LoginHelper;
import com.quadania.ztas.util.network.RequestAction;
import com.quadania.ztas.util.network.RequestHandler;
import com.quadania.ztas.util.ui.ToastUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * A single shared instance, reached through getInst, is the ISocketCallback that ZTSocketManager
 * calls for both outgoing login packets and incoming server data.
 */
public class ZTSocketCallback implements ZTSocketManager.ISocketCallback {

    private static final String TAG = "ZTSocketCallback";

    private ZTSocketCallback() {}

    /**
     * volatile, so a thread that reads a non-null sInst in the unsynchronized first check of
     * getInst also sees a fully constructed object.
     */
    private static volatile ZTSocketCallback sInst;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static ZTSocketCallback getInst() {
        if (null == sInst) {
            synchronized (ZTSocketCallback.class) {
                if (null == sInst) {
                    sInst = new ZTSocketCallback();
                }
            }
        }
        return sInst;
    }


    /**
     * Hands a command to SHTChatSocketService by starting it with the extras "Type" and "msg";
     * initGammLogin uses type 1 with the stored user info. Any exception from building or starting
     * the intent is only logged, so the caller never sees a failure.
     */
    private void sendCommand2Service(int type, BaseInfo info) {
        try {
            // The application context is used, so this works from callbacks that have no Activity.
            Context context = MyApplication.getAppInstance().getApplication();
            Intent newIntent = new Intent(context, SHTChatSocketService.class);
            newIntent.putExtra("Type", type);
            newIntent.putExtra("msg", info);
            context.startService(newIntent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    public boolean isMainProcess() {
        return AppUtils.isMainProcess();
    }

    /**
     * Returns null unless a stored auth info with a non-empty access token exists under the Hawk
     * key "360_auth_info", so callers must handle a missing packet.
     */
    @Override
    public MessageBag get360ThirdPartLoginCmd() {
        Auth360Info auth360Info = HawkUtil.getFromJson("360_auth_info", Auth360Info.class);
        MessageBag messageBag = null;
        if (auth360Info != null && !TextUtils.isEmpty(auth360Info.getAccess_token())) {
            // Auto-login is switched on only when a packet will actually be built.
            ZTSocketManager.getInst().setAutoLogin(true);
            ThirdPartAppLoginCmd cmd = new ThirdPartAppLoginCmd();
            cmd.cmd = 0x68;
            cmd.param = 24;
            cmd.timestamp = 0;

            cmd.game = (short) SocketConst.NetInfo.LOGIN_GAME;
            cmd.zone = (short) SocketConst.NetInfo.LOGIN_ZONE;
            // The token is copied as bytes in the platform default charset into the fixed
            // authtoken buffer.
            StreamUtils.fullCopy(cmd.authtoken, auth360Info.getAccess_token().getBytes());
            byte[] protocol = cmd.toByteArray();

            UMessage stream = new UMessage(protocol);
            messageBag = new MessageBag();
            messageBag.src = stream.getBytes();
            messageBag = messageBag.rc5();
        }
        return messageBag;
    }

    /**
     * Returns null in three cases: the socket manager has no account, the stored password is null
     * or empty, or the key from getKeyIP is null or empty. The account check runs first, so with
     * no account neither the password nor the key is read.
     */
    @Override
    public MessageBag getUserRequestLoginPlatformCmd() {
        ZTSocketManager socketManager = ZTSocketManager.getInst();
        MessageBag messageBag = null;
        if (!TextUtils.isEmpty(socketManager.getAccount())) {
            messageBag = new MessageBag();

            UserRequestLoginCmd cmd = new UserRequestLoginCmd();
            cmd.cmd = 0x68;
            cmd.param = 2;
            cmd.timestamp = 0;
            byte[] name = socketManager.getAccount().getBytes();
            StreamUtils.fullCopy(cmd.name, name);

            // The password and key checks come before the password is transformed, because
            // getLoginPassword needs both.
            byte[] pwd = socketManager.getPassword();
            if (pwd == null || pwd.length <= 0) {
                return null;
            }
            byte[] key = ZTSocketManager.getInst().getKeyIP();
            if (key == null || key.length == 0) {
                return null;
            }
            // The raw password is replaced by the result of NDKUtil.getLoginPassword with the key,
            // and only that result goes into the packet.
            pwd = NDKUtil.getLoginPassword(pwd, key);
            ZTSocketManager.getInst().setAutoLogin(true);

            // The passpod field is filled only when a non-empty passpod value is stored; otherwise
            // the buffer is left as the command created it.
            byte[] passpodPwd = socketManager.getPasspod();
            if (passpodPwd != null && passpodPwd.length > 0) {
                StreamUtils.fullCopy(cmd.passpodPwd, passpodPwd);
            }
            StreamUtils.fullCopy(cmd.password, pwd);

            cmd.game = (short) SocketConst.NetInfo.LOGIN_GAME;
            cmd.zone = (short) SocketConst.NetInfo.LOGIN_ZONE;

            // data1 is set to 2 only when Gamm login info is stored in Hawk; other logins keep the
            // command's default data1.
            if (HawkUtil.getGammLoginInfo() != null) {
                cmd.data1 = 2;
                ZTSocketManager.getInst().setAutoLogin(true);
            }
            ZTSocketManager.getInst().setAutoLogin(true);

            byte[] protocol = cmd.toByteArray();
            UMessage stream = new UMessage(protocol);
            messageBag.src = stream.getBytes();
            messageBag = messageBag.rc5();
        }
        return messageBag;
    }

    /**
     * Builds the version check packet from LOGIN_VERSION. Unlike the login builders, it never
     * returns null.
     */
    @Override
    public MessageBag getUserVerifyPlatformMessageBag() {
        MessageBag messageBag = new MessageBag();

        UserVerifyVerCmd cmd = new UserVerifyVerCmd();
        cmd.cmd = 0x68;
        cmd.param = 120;
        cmd.timestamp = 0;
        cmd.reserve = 0;

        cmd.version = (int) SocketConst.NetInfo.LOGIN_VERSION;
        if (HawkUtil.getGammLoginInfo() != null) {
        }

        byte[] protocol = cmd.toByteArray();
        UMessage stream = new UMessage(protocol);
        messageBag.src = stream.getBytes();
        return messageBag.rc5();
    }

    /**
     * Builds the packet that asks the server for the client IP. It carries only the header fields
     * and param 15.
     */
    @Override
    public MessageBag getRequestClientIPBag() {
        MessageBag messageBag = new MessageBag();
        RequestClientIP requestClientIP = new RequestClientIP();
        requestClientIP.cmd = 0x68;
        requestClientIP.param = 15;
        requestClientIP.timestamp = 0;
        UMessage stream = new UMessage(requestClientIP.toByteArray());
        messageBag.src = stream.getBytes();
        return messageBag.rc5();
    }

    /**
     * The error toast is shown only when the top activity is not "LoginActivity", and never for
     * reason 6. The LoginProgressEvent(false, reason) at the end is posted for every reason.
     */
    @Override
    public void onLoginError(int reason) {
        if (!TextUtils.equals(MyApplication.getAppInstance().getTopActivity(), "LoginActivity")) {
            String strError = ToastUtil.getTextOfErrorCode(reason);
            LogUtil.e(strError);
            if (reason != 6) {
                ToastUtil.show(strError);
            }
        }

        // Reason 4 clears the in-memory password and the "auto_login_password" preference, so the
        // next automatic login finds no password and getUserRequestLoginPlatformCmd returns null.
        if (reason == 4) {
            ZTSocketManager.getInst().setPassword(null);
            SharePrefrenceUtil.removeSharePreference(MyApplication.getAppInstance().getApplication(), "auto_login_password");
        }
        // Reason 3 logs out (with false) only when a user id is set, so an error before any login
        // leaves the logout path untouched.
        if (reason == 3) {
            if (AccountManager.getInst().getUserId() != 0)
                MyApplication.getAppInstance().doLogOut(false);
        }
        EventBus.getDefault().post(new LoginProgressEvent(false, reason));
    }

    /**
     * Unlike the platform login, this never returns null. With no account the 48-byte name buffer
     * stays zero-filled, and with no password or no key the 16-byte password buffer stays
     * zero-filled.
     */
    @Override
    public MessageBag getLoginGatewayCmd() {
        MessageBag mb = new MessageBag();

        PasswdLogonUserCmd cmd = new PasswdLogonUserCmd();
        cmd.cmd = 0x68;
        cmd.param = 5;
        cmd.timestamp = 0;

        ZTSocketManager socketManager = ZTSocketManager.getInst();
        // loginTempID and userID are copied from the stored login-success command, which is
        // dereferenced without a check. It must therefore be set before this method runs.
        ServerReturnLoginSuccessCmd loginSuccessCmd = socketManager.getLoginSuccessCmd();

        cmd.loginTempID = loginSuccessCmd.loginTempID;
        cmd.userId = loginSuccessCmd.userID;

        cmd.name = new byte[48];
        if (!TextUtils.isEmpty(socketManager.getAccount())) {
            byte[] name = socketManager.getAccount().getBytes();
            StreamUtils.fullCopy(cmd.name, name);
        }

        cmd.password = new byte[16];
        byte[] pwd = socketManager.getPassword();
        if (pwd != null && pwd.length > 0) {
            byte[] key = ZTSocketManager.getInst().getKeyIP();

            if (key != null && key.length != 0) {
                // The password goes through the same key-based transform as in the platform login,
                // and auto-login is switched on only when both a password and a key exist.
                pwd = NDKUtil.getLoginPassword(pwd, key);
                ZTSocketManager.getInst().setAutoLogin(true);

                StreamUtils.fullCopy(cmd.password, pwd);
            }
        }

        byte[] protocol = cmd.toByteArray();

        UMessage stream = new UMessage(protocol);
        mb.src = stream.getBytes();
        return mb.rc5();
    }

    /**
     * False when userInfo or its entry is null. Otherwise the id bytes are read as an unsigned int
     * with StreamUtils, and LoginHelper makes the decision.
     */
    @Override
    public boolean isCustomManager(MobileAppUserInfo userInfo) {
        return userInfo != null && userInfo.entry != null ? LoginHelper.isCustomManager(StreamUtils.getUnsignedInt(userInfo.entry.id)) : false;
    }

    /**
     * Records the newest unique id seen per non-private channel group and writes those records in
     * one database batch. Messages without a head and private chats are skipped, so a list made
     * only of private chats leaves channelMap null and the database is not opened.
     */
    @Override
    public void onMessageReceive(List<MobileAppInterface.ChatMsg> messageList, boolean isTeams) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        Map<String, ChannelStatusPreview> channelMap = null;
        int sessionType = 8;
        for (MobileAppInterface.ChatMsg message : messageList) {
            if (!message.hasHead() || message.getHead().getChattype() == MobileAppInterface.ChatType.ChatType_Private) {
                continue;
            }
            if (channelMap == null) {
                channelMap = new HashMap<>();
            }
            ChannelStatusPreview channelStatusPreview = new ChannelStatusPreview();
            MobileAppInterface.ChatType chatType = message.getHead().getChattype();
            int channelGroupId = message.getHead().getToid();
            // The group key is taken from GameGroupInfo's mustGroupId for the chat type and target
            // id, so messages to the same group share one map entry.
            MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(chatType, channelGroupId);
            channelStatusPreview.id = groupInfo.mustGroupId;
            channelStatusPreview.lastUniqueId = message.getHead().getUniqueid();
            // Only a larger unique id replaces an existing entry. For ids 10, 7, 12 in one group,
            // 7 is skipped and 12 is stored.
            if (channelMap.get(channelStatusPreview.id) != null) {
                ChannelStatusPreview tempPreview = channelMap.get(channelStatusPreview.id);
                if (tempPreview.lastUniqueId >= channelStatusPreview.lastUniqueId) {
                    continue;
                }
            }
            // Every preview written here gets session type 8, the same value
            // onReceiveChannelPreview uses.
            channelStatusPreview.chatType = sessionType;
            channelMap.put(channelStatusPreview.id, channelStatusPreview);
        }

        if (channelMap != null && channelMap.size() > 0) {
            List<ChannelStatusPreview> previewList = new ArrayList<>();
            Set<String> keySet = channelMap.keySet();
            if (keySet.size() > 0) {
                for (String key : keySet) {
                    ChannelStatusPreview preview = channelMap.get(key);
                    if (preview != null) {
                        previewList.add(preview);
                    }
                }
            }

            // The database is opened for this one batch and closed right after, so no connection
            // stays open between calls.
            ChannelStatusDbHelper dbHelper = ChannelStatusDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
            dbHelper.openDatabase();
            dbHelper.updateOrInsertChannel(previewList);
            dbHelper.closeDatabase();
        }

    }

    /**
     * Stores the largest unique id for each previewed channel. A preview counts only if it has a
     * channel and at least one unique id. The group id comes from the chat type alone, through
     * getChannelIdWithChatType.
     */
    @Override
    public void onReceiveChannelPreview(List<MobileAppInterface.ChannelPreview> previews) {
        if (previews == null || previews.isEmpty()) {
            return;
        }

        Map<String, ChannelStatusPreview> channelMap = null;
        int sessionType = 8;
        for (MobileAppInterface.ChannelPreview channelPreview : previews) {
            if (channelPreview.hasChannel() && channelPreview.getUniqueidsCount() > 0) {
                if (channelMap == null) {
                    channelMap = new HashMap<>();
                }

                ChannelStatusPreview channelStatusPreview = new ChannelStatusPreview();
                MobileAppInterface.ChatType chatType = channelPreview.getChannel().getType();
                int channelGroupId = MessageCenterBrige.getChannelIdWithChatType(channelPreview.getChannel().getType());
                MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(chatType, channelGroupId);
                channelStatusPreview.id = groupInfo.mustGroupId;
                channelStatusPreview.chatType = sessionType;
                // The same preview object is updated in place across the id list. For ids 5, 3, 7
                // it stores 5, skips 3 because 5 >= 3, then stores 7. If an earlier preview of the
                // same group already holds a larger id, the new object is never put and the old
                // entry stays.
                for (Long uniqueid : channelPreview.getUniqueidsList()) {
                    if (channelMap.get(channelStatusPreview.id) != null) {
                        ChannelStatusPreview tempPreview = channelMap.get(channelStatusPreview.id);
                        if (tempPreview.lastUniqueId >= uniqueid) {
                            continue;
                        }
                    }
                    channelStatusPreview.lastUniqueId = uniqueid;
                    channelMap.put(channelStatusPreview.id, channelStatusPreview);
                }
            }
        }

        if (channelMap != null && channelMap.size() > 0) {
            List<ChannelStatusPreview> previewList = new ArrayList<>();
            Set<String> keySet = channelMap.keySet();
            if (keySet.size() > 0) {
                for (String key : keySet) {
                    ChannelStatusPreview preview = channelMap.get(key);
                    if (preview != null) {
                        previewList.add(preview);
                    }
                }
            }

            ChannelStatusDbHelper dbHelper = ChannelStatusDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
            dbHelper.openDatabase();
            dbHelper.updateOrInsertChannel(previewList);
            dbHelper.closeDatabase();

        }
    }

    /**
     * Marks the given message ids as not found in the message table, then posts a
     * MessageNotFoundEvent with the same ids. The database update runs before the post.
     */
    @Override
    public void onReceiveNotFoundMessage(List<Long> messageIds) {
        MessageDBHelper msgDBHelper = MessageDBHelper.getInstance(MyApplication.getAppInstance().getApplication());
        msgDBHelper.openDatabase();
        msgDBHelper.updateMessageNotFound(messageIds);
        msgDBHelper.closeDatabase();
        EventBus.getDefault().post(new MessageNotFoundEvent(messageIds));
    }

    /**
     * Like the other member-event forwarders below, this calls GlobalEventReceiver before posting
     * the same event object to EventBus.
     */
    @Override
    public void onMobileAppFriendListEvent(MobileAppFriendListEvent event) {
        GlobalEventReceiver.getInst().onMobileAppFriendListEvent(event);
        EventBus.getDefault().post(event);
    }


    @Override
    public void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event) {
        GlobalEventReceiver.getInst().onMobileAppSeptMemberEvent(event);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onMobileAppUnionMemberEvent(MobileAppUnionMemberEvent event) {
        GlobalEventReceiver.getInst().onMobileAppUnionMemberEvent(event);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onMobileAppAddFriendMsgListEvent(MobileAppAddFriendMsgListEvent event) {
        GlobalEventReceiver.getInst().onMobileAppAddFriendMsgListEvent(event);
        EventBus.getDefault().post(event);
    }

    /**
     * Besides forwarding, a non-push user-info event makes GlobalService request the account user
     * info again; pushed updates do not.
     */
    @Override
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        GlobalEventReceiver.getInst().onMobileAppUserInfoEvent(event);
        EventBus.getDefault().post(event);
        if (!event.isPush)
            GlobalService.forRequestAccUserInfo(MyApplication.getAppInstance().getApplication());
    }

    /**
     * Shows the success text only for ret 0 and the failure text for any other value; a null
     * response shows nothing.
     */
    @Override
    public void onMobileAppQRLoginRsp(MobileAppQRLoginRsp event) {
        if (event != null) {
            ToastUtil.show(event.ret == 0 ? R.string.qr_login_success : R.string.qr_login_failed);
        }
    }

    /**
     * When the app's own package is on top, a MessageBoxActivity is started with type 257.
     * Otherwise a notification with the same bundle is sent, with 10 passed to NotificationHelper.
     */
    @Override
    public void onConfirmBoxMsg(MobileAppConfirmBoxMsg msg) {
        Context context = MyApplication.getAppInstance().getApplication();
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg", msg);
        bundle.putInt("type", 257);
        if (ActivityUtils.isTopPackage(context, context.getPackageName())) {
            Intent intent = new Intent(context, MessageBoxActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because an activity is started from the application
            // context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            NotificationHelper.send(context, 10, bundle, "确认通知", msg.getMsg());
        }
    }

    /**
     * Type 1 only shows a toast. Type 2 shows a box with bundle type 258, or a notification when
     * the app is not on top, as in onConfirmBoxMsg. Any other type is ignored.
     */
    @Override
    public void onMessageBoxMsg(MobileAppMessageBox msg) {
        if (msg.type == 1) {
            ToastUtil.show(msg.getMsg());
        } else if (msg.type == 2) {
            Context context = MyApplication.getAppInstance().getApplication();
            Bundle bundle = new Bundle();
            bundle.putParcelable("msg", msg);
            bundle.putInt("type", 258);
            if (ActivityUtils.isTopPackage(context, context.getPackageName())) {
                Intent intent = new Intent(context, MessageBoxActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                NotificationHelper.send(context, 10, bundle, "提示", msg.getMsg());
            }
        }
    }

    /**
     * 为 true 时允许发起SDK登录，登录过程中为 false
     */
    private boolean mGammLoginFlag = true;

    /**
     * Requires both the Gamm login info and the Gamm game info to be stored in Hawk; either one
     * alone returns false.
     */
    @Override
    public boolean isGammLogin() {
        return HawkUtil.getGammLoginInfo() != null && HawkUtil.getGammGameInfo() != null;
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initGammLogin() {
        // Check-and-clear of the flag: a second call while the token refresh or game-info request
        // is pending does nothing. Every callback path below sets the flag back to true.
        if (mGammLoginFlag) {
            mGammLoginFlag = false;
            HttpDataHelper.refreshToken(new ZTCallback<BaseResponse<CodeResBean>>() {
                @Override
                public void call(BaseResponse<CodeResBean> codeBaseResponse) {
                    // A null response or a non-zero code ends the sequence here and re-enables the
                    // flag, without requesting game info.
                    if (codeBaseResponse == null) {
                        mGammLoginFlag = true;
                        return;
                    }

                    if (codeBaseResponse.code != 0) {
                        mGammLoginFlag = true;
                        return;
                    }

                    HttpDataHelper.getGammLoginGameInfo(new ZTCallback<BaseResponse<GammGameInfo>>() {
                        @Override
                        public void call(BaseResponse<GammGameInfo> gammGameInfoBaseResponse) {
                            if (gammGameInfoBaseResponse != null
                                    && gammGameInfoBaseResponse.code == 0
                                    && gammGameInfoBaseResponse.data != null) {
                                GammGameInfo gammGameInfo = gammGameInfoBaseResponse.data;
                                // Account and password are replaced only when both the account and
                                // the GaToken are non-empty. The token's bytes become the stored
                                // password that the login builders later transform.
                                if (!TextUtils.isEmpty(gammGameInfo.getAccount())
                                        && !TextUtils.isEmpty(gammGameInfo.getGaToken())) {
                                    ZTSocketManager.getInst().setAccount(gammGameInfo.getAccount());
                                    ZTSocketManager.getInst().setPassword(gammGameInfo.getGaToken().getBytes());
                                    Context context = MyApplication.getAppInstance().getApplication();
                                    BaseInfo baseInfo = SharePrefrenceUtil.getBaseInfo(context);
                                    // Stored base info is cast to UserInfo and sent to the service
                                    // as command 1 only when isValid() holds; without it the new
                                    // credentials are stored but no login is triggered here.
                                    if (baseInfo != null) {
                                        UserInfo userInfo = (UserInfo) baseInfo;
                                        if (userInfo.isValid()) {
                                            sendCommand2Service(1, baseInfo);
                                        }
                                    }
                                }
                            }
                            // Reached after any game-info result, success or not, so a later call
                            // can start the sequence again.
                            mGammLoginFlag = true;
                        }
                    });

                }
            });
        }
    }

    /**
     * Starts a token refresh through GlobalService only when the cached auth info has a non-empty
     * refresh token. Errors from reading the cache or starting the request are only logged.
     */
    @Override
    public void init360Login() {
        try {
            Auth360Info auth360Info = HawkUtil.getFromJson("360_auth_info", Auth360Info.class);
            if (auth360Info != null && !TextUtils.isEmpty(auth360Info.getRefresh_token())) {
                GlobalService.forRefresh360Token(MyApplication.getAppInstance().getApplication(), auth360Info.getRefresh_token());
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    public void onUserEntryReceive(MobileAppUserEntry userEntry) {
        GlobalEventReceiver.getInst().onMobileAppUserEntry(userEntry);
    }

    @Override
    public void onUserEntryReceive(List<MobileAppInterface.MobileAppUserEntry> userList) {
        GlobalEventReceiver.getInst().onMobileAppUserEntryList(userList);
    }

    /**
     * The sign list is cached in Hawk before it is posted, so a subscriber that reads the cache
     * sees the new list.
     */
    @Override
    public void onAppSignListRsp(MobileAppInterface.AppSignListRsp msg) {
        HawkUtil.putAppSignList(msg);
        EventBus.getDefault().post(msg);
    }

    /**
     * On ret 0 the cached sign list is rebuilt with the returned day and isSigned set to 1, so
     * later reads show today as signed without another request. The response is posted for every
     * non-null message, failures included.
     */
    @Override
    public void onAppSignRsp(MobileAppInterface.AppSignRsp msg) {
        if (msg != null) {
            if (msg.getRet() == 0) {
                MobileAppInterface.AppSignListRsp appSignListRsp = HawkUtil.getAppSignList();
                if (appSignListRsp != null) {
                    MobileAppInterface.AppSignListRsp.Builder builder = MobileAppInterface.AppSignListRsp.newBuilder(appSignListRsp);
                    builder.setSignDay(msg.getDay());
                    builder.setIsSigned(1);

                    HawkUtil.putAppSignList(builder.build());
                }
            }
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * Acts only when replay and charid are both non-zero. A member found in the local table is
     * added as a follow user right away; an unknown member triggers a full friend-list request.
     */
    @Override
    public void onFollowUserRsp(MobileAppInterface.ReqFollowUser msg) {
        if (msg != null && msg.getReplay() != 0 && msg.getCharid() != 0) {
            MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(MyApplication.getAppInstance().getApplication());
            memberDBHelper.openDatabase();
            MemberModel m = memberDBHelper.getMember(String.valueOf(msg.getCharid()));
            memberDBHelper.closeDatabase();

            if (m == null) {
                GameManager.getInst().requestFriendList();
            } else {
                try {
                    MobileAppUserEntry entry = new MobileAppUserEntry();
                    entry.id = msg.getCharid();
                    // The name is encoded as GBK for the entry. A null name, or a state string
                    // that Integer.valueOf cannot parse, throws and falls through to the
                    // friend-list request in the catch block.
                    entry.name = m.getName().getBytes(Charset.forName("gbk"));
                    entry.sex = m.getGender();
                    entry.online = Integer.valueOf(m.getState());
                    GameManager.getInst().addFollowUser(entry);
                    EventBus.getDefault().post(new FollowUserListEvent());

                    // A state outside 0 to 3 makes the code ask for the user's info. For example,
                    // state "5" gives online 5, so requestUserInfo runs after the follow event is
                    // posted.
                    if (entry.online < 0 || entry.online > 3) {
                        GameManager.getInst().requestUserInfo(entry);
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);

                    GameManager.getInst().requestFriendList();
                }
            }
        }
    }

    /**
     * Shows a fixed success text for ret 0. Otherwise it shows the error message decoded as GBK,
     * and shows nothing when the error message is null.
     */
    @Override
    public void onSeptNewYearGreetingRsp(NewYearGreetingInterface.AppSeptNewYearGreetingsRsp msg) {
        if (msg.getRet() == 0) {
            ToastUtil.show("拜年祝福发送成功");
        } else {
            if (msg.getErrMsg() != null)
                ToastUtil.show(CommonUtil.getGBKString(msg.getErrMsg()));
        }
    }

    /**
     * Update type 0 replaces the whole cached switch list, but only when the message carries at
     * least one switch; an empty list leaves the cache unchanged. Any other update type merges
     * into the cache.
     */
    @Override
    public void onAppActivitySwitchesMsg(NewYearGreetingInterface.AppActivitySwitchesMsg msg) {
        if (msg.getUpdateType() == 0) {
            if (msg.getSwitchesList() != null && msg.getSwitchesList().size() > 0) {
                List<ActivitySwitch> list = new ArrayList<>();
                for (NewYearGreetingInterface.AppActivitySwitchesMsg.ActivitySwitches sw : msg.getSwitchesList()) {
                    ActivitySwitch as = new ActivitySwitch(sw.getActivityid(), sw.getIsopen(), sw.getZoneidsList(), sw.getMinLevel());
                    list.add(as);
                }
                HawkUtil.putActivitySwitch(list);
            }
        } else {
            // Merge: cached switches whose activity id appears in the message are removed, then
            // all incoming switches are appended. For a cache of ids 1 and 2 and an update with 2
            // and 3, the result is 1, the new 2 and 3.
            List<ActivitySwitch> cacheList = HawkUtil.getActivitySwitches();
            if (cacheList != null && cacheList.size() > 0) {
                // The iterator's own remove is used, so entries can be dropped while the cache is
                // being iterated.
                Iterator<ActivitySwitch> iterator = cacheList.iterator();
                while (iterator.hasNext()) {
                    ActivitySwitch as = iterator.next();
                    for (NewYearGreetingInterface.AppActivitySwitchesMsg.ActivitySwitches sw : msg.getSwitchesList()) {
                        if (as.activityid == sw.getActivityid()) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                for (NewYearGreetingInterface.AppActivitySwitchesMsg.ActivitySwitches sw : msg.getSwitchesList()) {
                    ActivitySwitch as = new ActivitySwitch(sw.getActivityid(), sw.getIsopen(), sw.getZoneidsList(), sw.getMinLevel());
                    cacheList.add(as);
                }
                HawkUtil.putActivitySwitch(cacheList);
            } else {
                List<ActivitySwitch> list = new ArrayList<>();
                for (NewYearGreetingInterface.AppActivitySwitchesMsg.ActivitySwitches sw : msg.getSwitchesList()) {
                    ActivitySwitch as = new ActivitySwitch(sw.getActivityid(), sw.getIsopen(), sw.getZoneidsList(), sw.getMinLevel());
                    list.add(as);
                }
                HawkUtil.putActivitySwitch(list);
            }
        }

        // The message is posted after the cache is written, for every update type.
        EventBus.getDefault().post(msg);
    }

    /**
     * The switch info is stored under "laoshi_switch" before it is posted.
     */
    @Override
    public void onLaoShiGiveGiftSwitchInfoRsp(LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp msg) {
        HawkUtil.put("laoshi_switch", msg);
        EventBus.getDefault().post(msg);
    }

    /**
     * Sends the cached md5, or null when there is no cache or its md5 is empty. A fresh response
     * is saved and its ids requested, while a null response or an error falls back to the cached
     * relationship, which may itself be null.
     */
    @Override
    public void requestCustomRelationship() {
        final CustomRelationship cache = HawkUtil.getFromJson("custom_relationship", CustomRelationship.class);
        String md5 = null;
        if (cache != null && !TextUtils.isEmpty(cache.getMd5())) {
            md5 = cache.getMd5();
        }

        RequestHandler.getZt2asApi()
                .getCustomRelationship(AccountManager.getInst().getUnsignedUserId(), md5)
                .compose(RequestHandler.<CustomRelationship>getTransformer())
                .subscribe(new RequestAction<CustomRelationship>() {
                    @Override
                    public void response(CustomRelationship customRelationship) {
                        LogUtil.d("retrofit", "get custom relationship: " + customRelationship);
                        HawkUtil.saveByJson("custom_relationship", customRelationship);
                        onCustomRelationshipRsp(customRelationship);
                    }

                    @Override
                    public void onNullResponse() {
                        super.onNullResponse();
                        onCustomRelationshipRsp(cache);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.exception(throwable);
                        onCustomRelationshipRsp(cache);
                    }
                });
    }

    /**
     * Does nothing for a null relationship or an empty id list. Otherwise it converts each Long id
     * with intValue, which keeps the low 32 bits, so 3000000000 becomes -1294967296, and requests
     * info for all ids in one call.
     */
    private void onCustomRelationshipRsp(CustomRelationship cache) {
        if (cache != null && cache.getId_list() != null && cache.getId_list().size() > 0) {
            List<Integer>l = new ArrayList<Integer>();
            for (Long id : cache.getId_list()) {
                l.add(id.intValue());
            }
            GameManager.getInst().requestUsersInfo(l);
        }
    }

    /**
     * The message is stored under "sept_qa_king" before SeptAnswerQuestionKingActivity is started
     * from the application context with a new task.
     */
    @Override
    public void onSeptAnswerQuestionKingMsg(NewYearGreetingInterface.MsgAppSeptAnswerQuestionKing msg) {
        HawkUtil.putMessageLite("sept_qa_king", msg);
        Context context = MyApplication.getAppInstance().getApplication();
        Intent i = new Intent(context, SeptAnswerQuestionKingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
