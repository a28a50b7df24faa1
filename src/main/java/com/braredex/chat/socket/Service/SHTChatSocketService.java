/*
 * Runs the chat connection as an Android Service that is driven by intents: each intent carries an
 * int Type and a serialized BaseInfo, and selects connect, private or group send, logout, a local
 * system notice, or a re-login. Login happens in two phases over SHTChatSocket. A platform phase
 * (frames with cmd 104) returns a gateway address and key. The service then stops the socket,
 * calls stopSelf and sends itself a type 21 intent to log in to that gateway (frames with cmd
 * 188). Incoming frames are parsed on DealRecMessageThreadPool by their cmd and param bytes and
 * fanned out to GameManager, the ZTSocketManager callback, EventBus and local broadcasts. The
 * shared state is baseInfo, the isLoginOut flag that decides whether a close or destroy
 * reconnects, and the socket's connection state.
 */
package com.braredex.chat.socket.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.google.protobuf.ByteString;
import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.GenSystemMessageInfo;
import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.SystemNotify;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Error.GatherUserLog;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Game.GameTime;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Protocol.DrinkInterface;
import com.braredex.chat.socket.Protocol.GiftInterface;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Protocol.RedBagProto;
import com.braredex.chat.socket.Protocol.Tool.ProtoBufTool;
import com.braredex.chat.socket.Secure.Java.Java2CSecureUtil;
import com.braredex.chat.socket.Socket.SHTChatSocket;
import com.braredex.chat.socket.Thread.DealRecMessageThreadPool;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.cache.GroupInfoCache;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.Util.common.listener.ZTMigrate;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.Util.stream.ProtoStuffSerializerUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.cmd.GameTimeTimerUserCmd;
import com.braredex.chat.socket.data.cmd.UserGameTimeTimerUserCmd;
import com.braredex.chat.socket.data.cmd.platform.ServerReturnLoginFailedCmd;
import com.braredex.chat.socket.data.cmd.platform.ServerReturnLoginSuccessCmd;
import com.braredex.chat.socket.data.cmd.response.ReturnClientIP;
import com.braredex.chat.socket.data.entry.MobileAppAddFriendItem;
import com.braredex.chat.socket.data.entry.MobileAppAddFriendMsg;
import com.braredex.chat.socket.data.entry.MobileAppAddFriendRetMsg;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.braredex.chat.socket.data.entry.MobileAppQuitSeptMsg;
import com.braredex.chat.socket.data.entry.MobileAppQuitUnion;
import com.braredex.chat.socket.data.entry.MobileAppSystemMsg;
import com.braredex.chat.socket.data.entry.MobileAppUpdateFriendMsg;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.entry.chat.MobileAppGroupMemberChangeMsg;
import com.braredex.chat.socket.data.entry.task.MobileAppAutoDoTaskStatus;
import com.braredex.chat.socket.data.entry.team.MobileAppInviteJoinTeam;
import com.braredex.chat.socket.data.entry.team.MobileAppTaskInfoMsg;
import com.braredex.chat.socket.data.entry.team.MobileAppTeamMemberMsg;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.data.response.MobileAppAddFriendMsgListRsp;
import com.braredex.chat.socket.data.response.MobileAppAddFriendRetRsp;
import com.braredex.chat.socket.data.response.MobileAppAddFriendRsp;
import com.braredex.chat.socket.data.response.MobileAppBlackListRsp;
import com.braredex.chat.socket.data.response.MobileAppCountryInfoRsp;
import com.braredex.chat.socket.data.response.MobileAppCountryListRsp;
import com.braredex.chat.socket.data.response.MobileAppFriendListRsp;
import com.braredex.chat.socket.data.response.MobileAppSeptMemberRsp;
import com.braredex.chat.socket.data.response.MobileAppUnionMemberRsp;
import com.braredex.chat.socket.data.response.MobileAppUserInfoRsp;
import com.braredex.chat.socket.data.response.account.MobileAppCreateCharDefaultCountryIDRsp;
import com.braredex.chat.socket.data.response.account.MobileAppCreateCharRsp;
import com.braredex.chat.socket.data.response.account.MobileAppQRLoginRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppDismissGroupRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppGroupInfoRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppGroupListRsp;
import com.braredex.chat.socket.data.response.chat.MobileAppQuitGroupRsp;
import com.braredex.chat.socket.data.response.task.MobileAppSetAutoDoTask;
import com.braredex.chat.socket.data.response.team.MobileAppConfirmBoxMsg;
import com.braredex.chat.socket.data.response.team.MobileAppFollowLeaderRsp;
import com.braredex.chat.socket.data.response.team.MobileAppJoinTeamRsp;
import com.braredex.chat.socket.data.response.team.MobileAppLeaveTeamRsp;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.data.response.team.MobileAppNearTeamRsp;
import com.braredex.chat.socket.event.FollowUserListEvent;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendMsgListEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendRetEvent;
import com.braredex.chat.socket.event.MobileAppBlackListEvent;
import com.braredex.chat.socket.event.MobileAppCountryInfoEvent;
import com.braredex.chat.socket.event.MobileAppCountryListEvent;
import com.braredex.chat.socket.event.MobileAppDismissGroupEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppGroupEvent;
import com.braredex.chat.socket.event.MobileAppGroupListEvent;
import com.braredex.chat.socket.event.MobileAppGroupMemberChangeMsgEvent;
import com.braredex.chat.socket.event.MobileAppQuitGroupEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent;
import com.braredex.chat.socket.manager.account.AccountManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Not bound; onBind returns null, so the rest of the app talks to it only through startService
 * intents in and LocalBroadcastManager broadcasts out. Every broadcast uses the same action string
 * and differs by its Type extra: 1 for received chats, 2 for send status or receipts, 3 for login
 * done, 4 for closed or logged out, and 6 for system notices.
 */
public class SHTChatSocketService extends Service {

    /**
     * Log tag used for the traffic parsed from cmd 188 frames and for outgoing chat sends, so that
     * gateway traffic can be filtered apart from the lifecycle logs under TAG.
     */
    public static final String TAG_188 = "nnnn";
    private static final String TAG = "SHTChatSocketService";
    /**
     * Set true on explicit logout and on dealwithStopWithoutDeleteUserinfo. While it is true,
     * dealWithOnclose does not schedule a reconnect, onDestroy does not call
     * handlerRestoreConnect, and dealWithConnected does not arm the delayed handler message.
     */
    private boolean isLoginOut = false;
    private NetCore netCore;
    private boolean isInConnect = false;
    private boolean isInVertify = false;
    private boolean isInitConfig = false;
    private boolean isImmediate = true;
    /**
     * Current credentials, cast to UserInfo wherever they are read, so any BaseInfo passed in with
     * type 1 or 21 must really be a UserInfo. It is written to shared preferences only after the
     * gateway returns the charbase list.
     */
    private BaseInfo baseInfo;
    private SHTChatSocket mSHTChatSocket;
    /**
     * Stamped with the wall-clock time when the platform verify message is sent.
     */
    private long startUserLoginTime = -1;
    /**
     * Kept at -1 while logged out and reloaded from the device_uuid preference at the start of
     * initConnect.
     */
    private int deviceUUID = -1;
    private LocalBroadcastManager mLocalBM;
    /**
     * Checked in dealWithOnclose: the closed broadcast is skipped only when the state is
     * NOLOGINOUT, and every close resets the state to LOGINOUT.
     */
    private LOGIN_STATE mLoginState = LOGIN_STATE.LOGINOUT;
    private NetIPInfo netIPInfo;
    private GatherErrorLog gatherErrorLog;
    private GatherUserLog gatherUserLog;
    /**
     * Guards preInitAndLogin against re-entry while it runs; it is cleared on entry and set back
     * to true on exit, so consecutive intents each get through.
     */
    boolean mInitAndLoginFlag = true;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the service
     * instance. Message 6 is queued as a delayed reconnect or login timer by dealWithOnclose and
     * dealWithConnected, and it is cancelled when the charbase list arrives and in onDestroy.
     * Message 7 is cleared by removeGetNetIp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handling message 6 only drops any further queued copies of message 6, so at most one
            // is ever pending past this point.
            if (msg.what == 6) {
                mHandler.removeMessages(6);
            } else if (msg.what == 7) {
            }
        }
    };

    /**
     * Creates the helpers and starts NetCore. No connection is opened here; that waits for a type
     * 1 or type 21 intent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * The order matters only for mLocalBM, which the broadcast helpers also lazily create if it is
     * still null. NetIPInfo is bound to this context here, and later code reads the same instance
     * through the no-argument newInstance.
     */
    private void init() {
        mLocalBM = LocalBroadcastManager.getInstance(this);
        initNetCore();
        netIPInfo = NetIPInfo.newInstance(this);
        gatherErrorLog = GatherErrorLog.newInstance();
        gatherUserLog = GatherUserLog.newInstance();
    }

    /**
     * Builds NetCore with the small-stream mode and starts it once per service instance.
     */
    private void initNetCore() {
        netCore = NetCore.newInstance(NetCore.STREAM.SMALLSTREAM);
        netCore.startService();
    }

    /**
     * Dispatches on the Type extra. Type 19 is handled without a payload. Every other type needs a
     * non-null serializable "msg" extra, or the intent is ignored, and that includes type 4
     * logout. Any exception, including a ClassCastException from a payload of the wrong type, is
     * logged and swallowed, so one bad intent cannot crash the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                int type = intent.getIntExtra("Type", -1);
                LogUtil.d(TAG, "onStartCommand type = " + type);
                // Force restart: stops any socket, then reuses the failure path of
                // dealWithCallBackSendMsg. With code -1 and no bag, that path points NetIPInfo
                // back at the platform address, clears the DES key and calls
                // handlerRestoreConnect, which starts a fresh platform login.
                if (type == 19) {
                    LogUtil.d(TAG, "force restart.");
                    if (mSHTChatSocket != null) {
                        mSHTChatSocket.stop();
                    }
                    dealWithCallBackSendMsg(-1, null);
                } else {
                    // With a null intent, as after the system restarts a sticky service, nothing
                    // runs in this method.
                    BaseInfo info = (BaseInfo) intent.getSerializableExtra("msg");
                    if (info != null) {
                        switch (type) {
                            case 1:
                                // Type 1 connects straight away with the given credentials. Type
                                // 21 goes through preInitAndLogin, which may hand login to a
                                // callback instead.
                                baseInfo = info;
                                initConnect();
                                break;
                            case 2:// userSend game chat msg
                                sendChatMsg(info);
                                break;
                            case 3:// userSend group chat msg to toId
                                sendGroupChatMsg(info);
                                break;
                            case 4:
                                dealWithLoginOut();
                                break;
                            case 20:
                                genSystemMessage(info);
                                break;
                            case 21:
                                baseInfo = info;
                                preInitAndLogin();
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return flags;
    }

    /**
     * Chooses how to log in. If the stored address is still the platform address and the callback
     * reports gamm login, the callback runs that login. Otherwise, at the platform address, the
     * callback runs the 360 login. Otherwise the address already points at a gateway, taken from a
     * platform login-success reply, and the socket is connected directly. Without a callback,
     * initConnect is always used.
     */
    private void preInitAndLogin() {
        if (mInitAndLoginFlag) {
            mInitAndLoginFlag = false;
            ZTSocketManager.ISocketCallback callback = ZTSocketManager.getInst().getSocketCallback();
            if (callback != null && callback.isGammLogin() && SocketConst.NetInfo.PLATFORM_IP.equals(NetIPInfo.
                    newInstance().getNetAddress())) {
                LogUtil.d("mmmm", "init gamm login...");
                callback.initGammLogin();
            } else if (callback != null && SocketConst.NetInfo.PLATFORM_IP.equals(NetIPInfo.newInstance().
                    getNetAddress())) {
                callback.init360Login();
            } else {
                initConnect();
            }
        }
        // Reset right after the body, so the flag only blocks re-entry while the body is running,
        // not later intents.
        mInitAndLoginFlag = true;
    }

    /**
     * Wraps the given content and time into a local system notification and broadcasts it to the UI.
     *
     * @param info
     */
    private void genSystemMessage(BaseInfo info) {
        try {
            GenSystemMessageInfo messageInfo = (GenSystemMessageInfo) info;
            // The JSON is built by concatenation. Only content goes through JSONObject.quote,
            // which escapes quotes and newlines; time is placed inside quotes unescaped and used
            // for timeStamp, massId and notifyUuid alike. For example, time 1700 yields
            // "timeStamp": "1700", "massId": "1700" and "notifyUuid": "1700".
            String massContent = "{\n  " +
                    "\"type\": \"6\",\n  " +
                    "\"content\": " + JSONObject.quote(messageInfo.content) + ",\n  " +
                    "\"timeStamp\": \"" + messageInfo.time + "\",\n  " +
                    "\"systemId\": \"1\",\n  " +
                    "\"massId\": \"" + messageInfo.time + "\",\n  " +
                    "\"appId\": \"1\",\n  " +
                    "\"notifyUuid\": \"" + messageInfo.time + "\",\n  " +
                    "\"remindType\": \"1\",\n  " +
                    "\"massMsg\": \"massMsg\"\n" +
                    "}";
            // Sent as a one-element list with Type 6 and Message_Type 5, the same pair used for
            // friend requests and team invites, so the UI tells them apart by the JSON "type"
            // field ("6" here).
            LinkedList<SystemNotify> list = new LinkedList<>();
            SystemNotify notify = new SystemNotify();
            notify.notifyType = 3;
            notify.notify_text = massContent;
            notify.countFlag = 3;
            // msgId comes from the current time rather than the message time, so two notices with
            // the same time still get distinct ids unless they are built within the same
            // millisecond.
            notify.msgId = System.currentTimeMillis() + "";
            list.add(notify);
            sendNotifyCommand2BroadCast(list, 6, 5);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Full logout: the persisted credentials are removed, so handlerRestoreConnect can no longer
     * find any to reconnect with. Compare dealwithStopWithoutDeleteUserinfo, which keeps them.
     */
    private void dealWithLoginOut() {
        isLoginOut = true;
        deviceUUID = -1;
        removeBaseInfoFromeXML();
        // With a socket, stop is called and no broadcast is sent here. Without one, the type 4
        // broadcast is sent directly so that listeners still hear of the logout.
        if (mSHTChatSocket != null)
            mSHTChatSocket.stop();
        else
            sendCommand2BroadCast(4, null, -1);
        stopSelf();
    }

    /**
     * Sends a group or channel chat. Unlike sendChatMsg, the connection is checked first, so
     * nothing is logged while not logged in. A message that fails isValid, or arrives while the
     * user info is invalid, is dropped without any callback or broadcast.
     */
    private void sendGroupChatMsg(BaseInfo info) {
        try {
            if (mSHTChatSocket != null && mSHTChatSocket.getisConnect() == SHTChatSocket.State.LOGIN) {
                MessageChat chat = (MessageChat) info;
                String school = new StringBuilder().append("SocketService GroupChat - ").append(chat.msgContent).append(",").append(chat.msgId).
                        append(",").append(chat.serialNumber).append(",").append(chat.receiverId).append(",").append(chat.chatType)
                        .append(",").append(chat.app_info).append(",").append(chat.app_version).toString();
                // Casts baseInfo to UserInfo before isInValidUserInfo has run, so a null baseInfo
                // here throws and is caught by the outer handler, and the message is dropped.
                gatherUserLog.d(school, "UserSendGroupChatCmd", ((UserInfo) baseInfo).user_name,
                        ((UserInfo) baseInfo).user_token);
                if (chat.isValid()) {
                    if (!isInValidUserInfo()) {

                        MobileAppInterface.AppChatSpeak.Builder speakBuilder = MobileAppInterface.AppChatSpeak.newBuilder();
                        MobileAppInterface.ChatMsg.Builder msgBuilder = MobileAppInterface.ChatMsg.newBuilder();
                        MobileAppInterface.MsgHead.Builder headBuilder = MobileAppInterface.MsgHead.newBuilder();
                        MobileAppInterface.MsgBody.Builder bodyBuilder = MobileAppInterface.MsgBody.newBuilder();

                        // receiverId is parsed into a channel and a group id. The channel selects
                        // the protobuf ChatType through valueOf, which throws for a value with no
                        // matching enum entry.
                        MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(chat.receiverId);

                        MobileAppInterface.ChatType type = MobileAppInterface.ChatType.valueOf(groupInfo.channel);
                        int tid = groupInfo.groupId;
                        // Country channel ids carry the zone in their upper 16 bits. For example,
                        // zone 3 and group 5 give 5 + (3 << 16) = 5 + 196608 = 196613. A world
                        // chat ignores the group id and addresses the zone itself.
                        if (type == MobileAppInterface.ChatType.ChatType_Country) {
                            tid = tid + (AccountManager.getInst().getZone() << 16);
                        } else if (type == MobileAppInterface.ChatType.ChatType_World) {
                            tid = AccountManager.getInst().getZone();
                        }

                        headBuilder.setToid(tid);
                        headBuilder.setChattype(type);
                        MobileAppInterface.MsgType mType = MessageCenterBrige.mustMsgTypeToZT(chat.type);
                        headBuilder.setMsgtype(mType);
                        // Outgoing uniqueid is always 0; the server assigns the real id. The send
                        // callback reads it back as msgId.
                        headBuilder.setUniqueid(0);

                        // The text is encoded as GBK. Only plain text is further rewritten by
                        // parseMustToZTMsg; other message types keep their GBK bytes unchanged.
                        byte[] bts = chat.msgContent.getBytes("gbk");
                        if (mType == MobileAppInterface.MsgType.MsgType_Text) {
                            bts = MessageCenterBrige.parseMustToZTMsg(bts);
                        }
                        bodyBuilder.setMsg(ByteString.copyFrom(bts));
                        bodyBuilder.setTimestamp(chat.timestamp);
                        bodyBuilder.setVoicelong(chat.sizeInfo);
                        // The sequence id is the timestamp cast to int, which keeps only its low
                        // 32 bits. Both the send callback and the echo check in onReceiveChatSpeak
                        // rely on this field: the callback copies it into serialNumber, and a
                        // non-zero value on a message from this user marks it as a receipt.
                        bodyBuilder.setSequenceid((int) chat.timestamp);

                        msgBuilder.setHead(headBuilder.build());
                        msgBuilder.setBody(bodyBuilder.build());
                        MobileAppInterface.ChatMsg msg = msgBuilder.build();

                        speakBuilder.setMsg(msg);

                        MobileAppInterface.AppChatSpeak speak = speakBuilder.build();
                        byte[] data = speak.toByteArray();

                        // Wrapped as param 78 (0x4E). dealWithCallBackSendMsg matches that same
                        // param under cmd 0xbc to report the send result for this frame.
                        UMessage uMessage = new UMessage(data, true);
                        uMessage.setParam((byte) 78);

                        MessageBag bagBody = new MessageBag();
                        bagBody.src = uMessage.getBytes();
                        mSHTChatSocket.sendMessageBag(bagBody);

                        LogUtil.d(TAG_188, "send channel message: " + ProtoBufTool.Companion.str(msg));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Sends a private chat. The same frame is built as for group chat, but ChatType_Private is
     * used, and the receiver id is used as the target id as it is. The send is logged before any
     * validity or connection check.
     */
    private void sendChatMsg(BaseInfo info) {
        try {
            MessageChat chat = (MessageChat) info;
            String school = new StringBuilder().append("SocketService Single - ").append(chat.msgContent).append(",").append(chat.msgId).
                    append(",").append(chat.serialNumber).append(",").append(chat.receiverId).append(",").append(chat.chatType).
                    append(",").append(chat.app_info).append(",").append(chat.app_version).toString();
            gatherUserLog.d(school, "UserSendChatCmd", ((UserInfo) baseInfo).user_name,
                    ((UserInfo) baseInfo).user_token);
            if (chat.isValid()) {
                if (!isInValidUserInfo()) {
                    if (mSHTChatSocket != null && mSHTChatSocket.getisConnect() == SHTChatSocket.State.LOGIN) {
                        MobileAppInterface.AppChatSpeak.Builder speakBuilder = MobileAppInterface.AppChatSpeak.newBuilder();
                        MobileAppInterface.ChatMsg.Builder msgBuilder = MobileAppInterface.ChatMsg.newBuilder();
                        MobileAppInterface.MsgHead.Builder headBuilder = MobileAppInterface.MsgHead.newBuilder();
                        MobileAppInterface.MsgBody.Builder bodyBuilder = MobileAppInterface.MsgBody.newBuilder();

                        // Integer.valueOf throws NumberFormatException for a non-numeric
                        // receiverId. The outer catch then logs it and the message is dropped.
                        int tid = Integer.valueOf(chat.receiverId);

                        headBuilder.setToid(tid);
                        headBuilder.setChattype(MobileAppInterface.ChatType.ChatType_Private);
                        MobileAppInterface.MsgType mType = MessageCenterBrige.mustMsgTypeToZT(chat.type);
                        headBuilder.setMsgtype(mType);
                        headBuilder.setUniqueid(0);

                        byte[] bts = chat.msgContent.getBytes("gbk");
                        if (mType == MobileAppInterface.MsgType.MsgType_Text) {
                            bts = MessageCenterBrige.parseMustToZTMsg(bts);
                        }
                        bodyBuilder.setMsg(ByteString.copyFrom(bts));
                        bodyBuilder.setTimestamp(chat.timestamp);
                        bodyBuilder.setVoicelong(chat.sizeInfo);
                        bodyBuilder.setSequenceid((int) chat.timestamp);

                        msgBuilder.setHead(headBuilder.build());
                        msgBuilder.setBody(bodyBuilder.build());
                        MobileAppInterface.ChatMsg msg = msgBuilder.build();

                        speakBuilder.setMsg(msg);

                        MobileAppInterface.AppChatSpeak speak = speakBuilder.build();
                        byte[] data = speak.toByteArray();

                        UMessage uMessage = new UMessage(data, true);
                        uMessage.setParam((byte) 78);

                        MessageBag bagBody = new MessageBag();
                        bagBody.src = uMessage.getBytes();
                        mSHTChatSocket.sendMessageBag(bagBody);

                        LogUtil.d(TAG_188, "send private message: " + ProtoBufTool.Companion.str(msg));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Local broadcast for chat lists. BackDataType 0 tells the receiver that "msg" holds
     * MessageChat items, and Message_Type is passed as given, with -1 when it does not apply. The
     * manager is recreated if mLocalBM is still null, so this is usable before init has finished.
     */
    private void sendCommand2BroadCast(int type, LinkedList<MessageChat> info, int msgTyp) {
        Intent intent = new Intent("com.braredex.chat.socket.SHTChatSocketManager");
        intent.putExtra("Type", type);
        intent.putExtra("msg", info);
        intent.putExtra("BackDataType", 0);
        intent.putExtra("Message_Type", msgTyp);
        if (mLocalBM == null)
            mLocalBM = LocalBroadcastManager.getInstance(this);
        mLocalBM.sendBroadcast(intent);
    }

    /**
     * Same action as sendCommand2BroadCast, but BackDataType 1 marks the "msg" list as
     * SystemNotify items.
     */
    private void sendNotifyCommand2BroadCast(LinkedList<SystemNotify> info, int type, int msgTyp) {
        Intent intent = new Intent("com.braredex.chat.socket.SHTChatSocketManager");
        intent.putExtra("Type", type);
        intent.putExtra("msg", info);
        intent.putExtra("BackDataType", 1);
        intent.putExtra("Message_Type", msgTyp);
        if (mLocalBM == null)
            mLocalBM = LocalBroadcastManager.getInstance(this);
        mLocalBM.sendBroadcast(intent);
    }

    /**
     * Hands parsing to DealRecMessageThreadPool instead of running it inline in the socket
     * callback. Frames of 8 bytes or fewer are dropped. Exceptions are logged inside the runnable,
     * so a bad frame cannot kill a pool thread.
     */
    private void dealWithRecMessage(final MessageBag bag) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (bag.data != null && bag.data.length > 8) {
                        onMessageReceive(bag.data);
                    }
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        };
        DealRecMessageThreadPool.getInst().run(runnable);
    }

    /**
     * Byte 4 is the command and byte 5 is the sub-command (param). Both are read unsigned, so 0xbc
     * reads as 188, not -68. Commands other than 188, 104 and 2 are ignored.
     */
    private void onMessageReceive(byte[] data) {
        int cmd = StreamUtils.getUnsignedByte(data[4]);
        int param = StreamUtils.getUnsignedByte(data[5]);
        switch (cmd) {
            // Marks that the gateway answered before dispatching. The failed-login or heartbeat
            // cleanup runs after the handler returns, even when the handler itself failed, since
            // onZTMessageReceived catches its own exceptions.
            case 188:
                ZTSocketManager.getInst().set188Received(true);
                onZTMessageReceived(param, data);
                mSHTChatSocket.deleteFailSendHeartBagFunc();//删除失败的login或者心跳包
                break;
            case 104:
                //平台服务器
                onPlatformMessageReceived(param, data);
                break;
            case 2:
                onTimeMessageReceived(param, data);
                break;
        }
    }

    /**
     * Time commands pass everything from byte 4 on, header included, to the command classes,
     * unlike the 188 path, which skips a 12-byte header.
     */
    private void onTimeMessageReceived(int param, byte[] data) {
        byte[] subBytes = StreamUtils.subBytes(data, 4, data.length - 4);
        switch (param) {
            case 1: {
                GameTimeTimerUserCmd cmd = new GameTimeTimerUserCmd(subBytes);
                GameTime.getInst().setGameTime(cmd);
                break;
            }
            // Answers a time request with command 2, param 3, carrying this login's temp id and
            // the confirmed game time held by GameTime. The reply is wrapped by the
            // single-argument UMessage constructor.
            case 2: {
                UserGameTimeTimerUserCmd cmd = new UserGameTimeTimerUserCmd();
                cmd.cmd = 2;
                cmd.param = 3;
                cmd.timestamp = 0;
                cmd.dwUserTempID = ZTSocketManager.getInst().getLoginTempID();
                cmd.qwGameTime = GameTime.getInst().getCurrentConfirmTime();
                UMessage uMessage = new UMessage(cmd.toByteArray());
                MessageBag messageBag = new MessageBag();
                messageBag.src = uMessage.getBytes();
                mSHTChatSocket.sendMessageBag(messageBag);
                break;
            }
        }
    }

    /**
     * The 188 frame layout: bytes 10-11 hold the payload length as an unsigned short, and the
     * payload starts at byte 12. For example, a 40-byte frame with bytes 10-11 holding 28 gives
     * protoLen 28 and a payload spanning bytes 12-39. Any parse error in any branch is caught at
     * the end, which logs the whole frame.
     */
    private void onZTMessageReceived(int param, byte[] data) {
        byte[] subBytes3 = StreamUtils.subBytes(data, 10, 2);
        int protoLen = StreamUtils.getUnsignedShort(StreamUtils.byteToShort(subBytes3));
        LogUtil.d(TAG, "protoLen = " + protoLen + ", data len = " + data.length + ", param = " + param);
        try {
            byte[] subBytes = StreamUtils.subBytes(data, 12, protoLen);
            switch (param) {
                case 2: {
                    // Params 2 and 87 share one handler. Param 87 is treated as a push (isPush
                    // true), which skips the team request and the customer-manager update done for
                    // the requested form.
                    onReceiveAppUserInfo(subBytes, false);
                    break;
                }
                case 4: {
                    MobileAppSeptMemberRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppSeptMemberRsp.class);
                    GameManager.getInst().setMobileAppSeptMemberRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    ZTSocketManager.getInst().getSocketCallback().onMobileAppSeptMemberEvent(new MobileAppSeptMemberEvent(rsp));
                    break;
                }
                case 6: {
                    MobileAppUnionMemberRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppUnionMemberRsp.class);
                    GameManager.getInst().setMobileAppUnionMemberRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    ZTSocketManager.getInst().getSocketCallback().onMobileAppUnionMemberEvent(new MobileAppUnionMemberEvent(rsp));
                    break;
                }
                case 8: {
                    // An empty friend list (protoLen 0), or one that fails to deserialize to null,
                    // becomes an empty response, so GameManager and the callback always receive a
                    // non-null object.
                    MobileAppFriendListRsp rsp = null;
                    if (protoLen != 0)
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppFriendListRsp.class);
                    if (rsp == null)
                        rsp = new MobileAppFriendListRsp();
                    GameManager.getInst().setFriendList(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    ZTSocketManager.getInst().getSocketCallback().onMobileAppFriendListEvent(new MobileAppFriendListEvent(rsp));
                    break;
                }
                case 87: {
                    onReceiveAppUserInfo(subBytes, true);
                    break;
                }
                case 10: {
                    onReceiveCharbaseList(subBytes);
                    break;
                }
                case 12: {
                    MobileAppCountryInfoRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppCountryInfoRsp.class);
                    GameManager.getInst().setMobileAppCountryInfoRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppCountryInfoEvent());
                    break;
                }
                case 14: {
                    MobileAppAddFriendRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAddFriendRsp.class);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppAddFriendEvent(rsp));
                    break;
                }
                case 15: {
                    MobileAppAddFriendMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAddFriendMsg.class);
                    LogUtil.d(TAG_188, "msg = " + msg);

                    LinkedList<SystemNotify> list = new LinkedList<>();
                    // A friend request becomes a system notice with JSON type "10". The name goes
                    // through JSONObject.quote, while id and sex are plain numbers placed inside
                    // quotes. msgId is the sender id, so repeat requests from one user share an
                    // id.
                    String id = msg.user.id + "";
                    String name = msg.user.getShowName();
                    String part = "{\"id\":\"" + id + "\", \"name\":" + JSONObject.quote(name) + ", \"gender\":\"" + msg.user.sex + "\"}";
                    String json = "{\"type\": \"" + "10" + "\",\"member\": " + part + ",\"senderId\": \"" + id + "\",\"timeStamp\": " + System.currentTimeMillis() + "}";
                    SystemNotify notify = new SystemNotify();
                    notify.notifyType = 3;
                    notify.notify_text = json;
                    notify.msgId = id;
                    list.add(notify);
                    sendNotifyCommand2BroadCast(list, 6, 5);
                    break;
                }
                case 17: {
                    try {
                        // The pending-request list is stored and sent to the callback, then
                        // rebuilt as one notice per request in a single broadcast. An empty
                        // payload gives an empty list and an empty broadcast. If anything throws,
                        // including a request whose user is null, the list is requested again
                        // instead of being logged.
                        MobileAppAddFriendMsgListRsp rsp;
                        if (protoLen != 0) {
                            rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAddFriendMsgListRsp.class);
                        } else {
                            rsp = new MobileAppAddFriendMsgListRsp();
                            rsp.msgs = new ArrayList<>();
                        }
                        GameManager.getInst().setMobileAppAddFriendMsgListRsp(rsp);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        ZTSocketManager.getInst().getSocketCallback().onMobileAppAddFriendMsgListEvent(new MobileAppAddFriendMsgListEvent(rsp));

                        if (rsp != null && rsp.msgs != null) {
                            LinkedList<SystemNotify> list = new LinkedList<>();
                            for (MobileAppAddFriendItem msg : rsp.msgs) {
                                String id = msg.user.id + "";
                                String name = msg.user.getShowName();
                                String part = "{\"id\":\"" + id + "\", \"name\":" + JSONObject.quote(name) + ", \"gender\":\"" + msg.user.sex + "\"}";
                                String json = "{\"type\": \"" + "10" + "\",\"member\": " + part + ",\"senderId\": \"" + id + "\",\"timeStamp\": " + System.currentTimeMillis() + "}";

                                SystemNotify notify = new SystemNotify();
                                notify.notifyType = 3;
                                notify.notify_text = json;
                                notify.msgId = id;
                                list.add(notify);
                            }
                            sendNotifyCommand2BroadCast(list, 6, 5);
                        }
                    } catch (Exception e) {
                        GameManager.getInst().requestAddFriendMsgList();
                    }
                    break;
                }
                case 19: {
                    // Once a reply to a friend request arrives, the friend list is re-requested so
                    // that the cached list reflects the change.
                    MobileAppAddFriendRetRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAddFriendRetRsp.class);
                    GameManager.getInst().setMobileAppAddFriendRetRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    GameManager.getInst().requestFriendList();
                    EventBus.getDefault().post(new MobileAppAddFriendRetEvent(rsp));
                    break;
                }
                case 20: {
                    MobileAppAddFriendRetMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAddFriendRetMsg.class);
                    GameManager.getInst().setMobileAppAddFriendRetMsg(msg);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    GameManager.getInst().requestFriendList();
                    break;
                }
                case 22: {
                    MobileAppGroupMemberChangeMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppGroupMemberChangeMsg.class);
                    GameManager.getInst().setMobileAppGroupMemberChangeMsg(msg);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    EventBus.getDefault().post(new MobileAppGroupMemberChangeMsgEvent());
                    break;
                }
                case 25: {
                    MobileAppQuitGroupRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppQuitGroupRsp.class);
                    GameManager.getInst().setMobileAppQuitGroupRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppQuitGroupEvent());
                    break;
                }
                case 27: {
                    MobileAppGroupListRsp rsp;
                    // An empty payload yields a null groups list, not an empty one, so GameManager
                    // must accept null here.
                    if (protoLen == 0) {
                        rsp = new MobileAppGroupListRsp();
                        rsp.groups = null;
                    } else {
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppGroupListRsp.class);
                    }
                    GameManager.getInst().setGroupList(rsp.groups);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppGroupListEvent());
                    break;
                }
                case 29: {
                    MobileAppDismissGroupRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppDismissGroupRsp.class);
                    GameManager.getInst().setMobileAppDismissGroupRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppDismissGroupEvent());
                    break;
                }
                case 34: {
                    MobileAppUpdateFriendMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppUpdateFriendMsg.class);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    GameManager.getInst().requestFriendList();
                    break;
                }
                case 37: {
                    MobileAppGroupInfoRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppGroupInfoRsp.class);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    // Groups are cached by their id as a string. The event is posted even when rsp
                    // is null; reading rsp.group then throws, and the outer catch logs it.
                    if (rsp != null && rsp.group != null) {
                        GroupInfoCache.getInst().put(rsp.group.groupid + "", rsp.group);
                    }
                    EventBus.getDefault().post(new MobileAppGroupEvent(rsp.group));
                    break;
                }
                case 39: {
                    MobileAppCountryListRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppCountryListRsp.class);
                    if (rsp != null)
                        GameManager.getInst().setCountryList(rsp.countrys);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppCountryListEvent());
                    break;
                }
                case 40: {
                    // Leaving a sept (40) or a union (41) only triggers a refresh of the user's
                    // own info; the decoded message is only logged.
                    MobileAppQuitSeptMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppQuitSeptMsg.class);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    GameManager.getInst().requestMyUserInfo();
                    break;
                }
                case 41: {
                    MobileAppQuitUnion msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppQuitUnion.class);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    GameManager.getInst().requestMyUserInfo();
                    break;
                }
                case 42: {
                    MobileAppBlackListRsp rsp;
                    if (protoLen == 0) {
                        rsp = new MobileAppBlackListRsp();
                        rsp.members = null;
                    } else {
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppBlackListRsp.class);
                    }
                    GameManager.getInst().setMobileAppBlackListRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(new MobileAppBlackListEvent());
                    break;
                }
                case 45: {
                    if (protoLen > 0) {
                        MobileAppSystemMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppSystemMsg.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        GenSystemMessageInfo genSystemMessageInfo = new GenSystemMessageInfo();
                        genSystemMessageInfo.time = msg.time;
                        genSystemMessageInfo.content = msg.getMsg();
                        genSystemMessage(genSystemMessageInfo);
                    }
                    break;
                }
                case 47: {
                    if (protoLen > 0) {
                        MobileAppCreateCharRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppCreateCharRsp.class);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        if (rsp != null) {
                            // ret 0 means the character was created, and the saved selected user
                            // ids are reset to 0 and 0. The response is posted whatever ret holds.
                            if (rsp.ret == 0) {
                                AccountManager.getInst().setSelectUserId(this, 0, 0);
                            }
                            EventBus.getDefault().post(rsp);
                        }
                    }
                    break;
                }
                case 49: {
                    if (protoLen > 0) {
                        MobileAppCreateCharDefaultCountryIDRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppCreateCharDefaultCountryIDRsp.class);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        if (rsp != null)
                            EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 52: {
                    MobileAppNearTeamRsp rsp;
                    // An empty nearby-teams payload becomes a response with null teams, which is
                    // still posted.
                    if (protoLen == 0) {
                        rsp = new MobileAppNearTeamRsp();
                        rsp.teams = null;
                    } else {
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppNearTeamRsp.class);
                    }
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(rsp);
                    break;
                }
                case 54: {
                    // A join reply is posted only when it has a payload, and then the team is
                    // re-requested from the server.
                    if (protoLen != 0) {
                        MobileAppJoinTeamRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppJoinTeamRsp.class);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        EventBus.getDefault().post(rsp);
                        GameManager.getInst().requestMyTeam();
                    }
                    break;
                }
                case 56: {
                    MobileAppMyTeamRsp rsp;
                    // An empty payload yields a blank MobileAppMyTeamRsp, which is how "no team"
                    // is stored and posted. Cases 60 and 61 reuse that convention to clear the
                    // team.
                    if (protoLen == 0) {
                        rsp = new MobileAppMyTeamRsp();
                    } else {
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppMyTeamRsp.class);
                    }
                    GameManager.getInst().setMyTeamRsp(rsp);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    EventBus.getDefault().post(rsp);
                    break;
                }
                case 58: {
                    if (protoLen != 0) {
                        MobileAppFollowLeaderRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppFollowLeaderRsp.class);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        GameManager.getInst().requestMyTeam();
                    }
                    break;
                }
                case 60: {
                    if (protoLen != 0) {
                        MobileAppLeaveTeamRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppLeaveTeamRsp.class);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        // Leaving a team clears the cached team at once with a blank response,
                        // before the server's answer to requestMyTeam arrives.
                        MobileAppMyTeamRsp rsp2 = new MobileAppMyTeamRsp();
                        GameManager.getInst().setMyTeamRsp(rsp2);
                        EventBus.getDefault().post(rsp2);
                        GameManager.getInst().requestMyTeam();
                    }
                    break;
                }
                case 61: {
                    MobileAppTeamMemberMsg msg;
                    if (protoLen == 0) {
                        msg = new MobileAppTeamMemberMsg();
                        msg.team = null;
                    } else {
                        msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppTeamMemberMsg.class);
                        if (msg != null && msg.team != null) {
                            // A team with no leader or no members is treated as disbanded and
                            // cleared like a leave. In every case the message is posted and the
                            // team is re-requested afterwards.
                            if (msg.team.leader == null || msg.team.members == null || msg.team.members.size() == 0) {
                                MobileAppMyTeamRsp rsp2 = new MobileAppMyTeamRsp();
                                GameManager.getInst().setMyTeamRsp(rsp2);
                                EventBus.getDefault().post(rsp2);
                            }
                        }
                    }
                    LogUtil.d(TAG_188, "msg = " + msg);
                    EventBus.getDefault().post(msg);
                    GameManager.getInst().requestMyTeam();
                    break;
                }
                case 65: {
                    MobileAppQRLoginRsp rsp;
                    // An empty QR login reply is turned into a response with ret -1, so the
                    // callback always receives a result object.
                    if (protoLen == 0) {
                        rsp = new MobileAppQRLoginRsp();
                        rsp.ret = -1;
                    } else {
                        rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppQRLoginRsp.class);
                    }
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    ZTSocketManager.getInst().getSocketCallback().onMobileAppQRLoginRsp(rsp);
                    break;
                }
                case 66: {
                    if (protoLen > 0) {
                        onReceiveInviteJoinTeam(subBytes);
                    }
                    break;
                }
                case 67: {
                    if (protoLen > 0) {
                        MobileAppConfirmBoxMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppConfirmBoxMsg.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        if (msg != null) {
                            ZTSocketManager.getInst().getSocketCallback().onConfirmBoxMsg(msg);
                        }
                    }
                    break;
                }
                case 69: {
                    if (protoLen > 0) {
                        MobileAppTaskInfoMsg msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppTaskInfoMsg.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        if (msg != null) {
                            // Task info types 1, 2 and 3 go to separate GameManager slots. Any
                            // other type is only posted, and a null message is still posted.
                            if (msg.type == 1) {
                                GameManager.getInst().setYunBiaoTaskInfo(msg);
                            } else if (msg.type == 2) {
                                GameManager.getInst().setCiTanTaskInfo(msg);
                            } else if (msg.type == 3) {
                                GameManager.getInst().setWaBaoMoJinTaskInfo(msg);
                            }
                        }
                        // deliver to UI
                        EventBus.getDefault().post(msg);
                    }
                    break;
                }
                case 71: {
                    LogUtil.d(TAG_188, "MSG_APP_TEAM_LEADER_CONVENE");
                    break;
                }
                case 73: {
                    if (protoLen > 0) {
                        MobileAppMessageBox msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppMessageBox.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        if (msg != null) {
                            ZTSocketManager.getInst().getSocketCallback().onMessageBoxMsg(msg);
                        }
                    }
                    break;
                }
                case 75: {
                    if (protoLen > 0) {
                        MobileAppAutoDoTaskStatus msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppAutoDoTaskStatus.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        // Status (75) and settings (76) are stored only when they decoded to
                        // non-null, but they are posted either way.
                        if (msg != null)
                            GameManager.getInst().putTaskStatus(msg);
                        // deliver to UI
                        EventBus.getDefault().post(msg);
                    }
                    break;
                }
                case 76: {
                    if (protoLen > 0) {
                        MobileAppSetAutoDoTask msg = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppSetAutoDoTask.class);
                        LogUtil.d(TAG_188, "msg = " + msg);
                        if (msg != null)
                            GameManager.getInst().putTaskSettings(msg);
                        // deliver to UI
                        EventBus.getDefault().post(msg);
                    }
                    break;
                }
                case 79: {
                    if (protoLen > 0) {
                        onReceiveChatSpeak(subBytes);
                    }
                    break;
                }
                case 81: {
                    if (protoLen > 0) {
                        MobileAppInterface.AppChatChannelRsp rsp = MobileAppInterface.AppChatChannelRsp.parseFrom(subBytes);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        onReceiveChannelOfflinemsg(rsp);
                    }
                    break;
                }
                case 83: {
                    if (protoLen > 0) {
                        MobileAppInterface.AppChatMsgRsp rsp = MobileAppInterface.AppChatMsgRsp.parseFrom(subBytes);
                        LogUtil.d(TAG_188, "rsp = " + rsp);
                        if (rsp != null) {
                            // Found messages go through the list form of onReceiveChatSpeak; ids
                            // the server could not find are passed to the callback so the caller
                            // can stop waiting for them.
                            if (rsp.getMsgsList() != null && rsp.getMsgsList().size() > 0) {
                                onReceiveChatSpeak(rsp.getMsgsList());
                            }
                            if (rsp.getNotfoundidsList() != null && rsp.getNotfoundidsList().size() > 0) {
                                List<Long> notFoundList = rsp.getNotfoundidsList();

                                ZTSocketManager.getInst().getSocketCallback().onReceiveNotFoundMessage(notFoundList);
                            }
                        }
                    }
                    break;
                }
                case 85: {
                    // Cases 85 and 86 parse even with protoLen 0; protobuf parseFrom on an empty
                    // array gives the default instance, whose lists are empty, so nothing is
                    // broadcast.
                    MobileAppInterface.AppChatChannelStatusRsp rsp = MobileAppInterface.AppChatChannelStatusRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        onReceiveChannelPreviews(rsp.getPreviewsList());
                    }
                    break;
                }
                case 86: {
                    MobileAppInterface.AppChatPrivateStatusRsp rsp = MobileAppInterface.AppChatPrivateStatusRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        // Offline private messages are broadcast as Type 1 with Message_Type 2,
                        // apart from live private chats, which use 1.
                        LinkedList<MessageChat> list = GameManager.getInst().convertOfflinePrivateMsg(rsp.getMsgsList());
                        if (list != null && list.size() > 0) {
                            sendCommand2BroadCast(1, list, 2);
                        }
                    }
                    break;
                }
                case 89: {
                    MobileAppInterface.AppUsersInfoRsp rsp = MobileAppInterface.AppUsersInfoRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null && rsp.getUsersList() != null && rsp.getUsersList().size() > 0) {
                        // For a customer-manager account, this user list also replaces the friend
                        // list. Each protobuf entry is copied field by field, with the name kept
                        // as raw bytes. The entries are always passed to onUserEntryReceive as
                        // well.
                        if (AccountManager.getInst().isCustomerManager()) {
                            MobileAppFriendListRsp friendListRsp = new MobileAppFriendListRsp();
                            friendListRsp.friends = MigrateUtil.migrate(rsp.getUsersList(), new ZTMigrate<
                                    MobileAppInterface.MobileAppUserEntry, MobileAppUserEntry>() {
                                @Override
                                public MobileAppUserEntry migrate(MobileAppInterface.MobileAppUserEntry src) {
                                    MobileAppUserEntry dst = new MobileAppUserEntry();
                                    dst.id = src.getId();
                                    dst.name = src.getName().toByteArray();
                                    dst.sex = src.getSex();
                                    dst.online = src.getOnline();
                                    dst.zoneid = src.getZoneid();
                                    return dst;
                                }
                            });
                            GameManager.getInst().setFriendList(friendListRsp);
                            LogUtil.d(TAG_188, "users info, rsp = " + friendListRsp);
                            ZTSocketManager.getInst().getSocketCallback().onMobileAppFriendListEvent(new MobileAppFriendListEvent(friendListRsp));
                        }
                        ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(rsp.getUsersList());
                    }
                    break;
                }
                case 91: {
                    MobileAppInterface.AppSignListRsp rsp = MobileAppInterface.AppSignListRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    // The sign list is forwarded only when it has at least one item.
                    if (rsp != null && rsp.getItemsCount() > 0) {
                        ZTSocketManager.getInst().getSocketCallback().onAppSignListRsp(rsp);
                    }
                    break;
                }
                case 93: {
                    MobileAppInterface.AppSignRsp rsp = MobileAppInterface.AppSignRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        ZTSocketManager.getInst().getSocketCallback().onAppSignRsp(rsp);
                    }
                    break;
                }
                case 95: {
                    MobileAppInterface.FollowUserListRsp rsp;
                    // An empty payload uses the default instance. The cached follow list is
                    // replaced even then, with an empty list, so that followers that are gone are
                    // cleared.
                    if (protoLen > 0) {
                        rsp = MobileAppInterface.FollowUserListRsp.parseFrom(subBytes);
                    } else {
                        rsp = MobileAppInterface.FollowUserListRsp.getDefaultInstance();
                    }
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    List<MobileAppUserEntry> list = new ArrayList<>();
                    List<MobileAppInterface.MobileAppUserEntry> oriList = rsp.getUsersList();
                    if (oriList != null && oriList.size() > 0) {
                        ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(rsp.getUsersList());
                        for (MobileAppInterface.MobileAppUserEntry entry : oriList) {
                            list.add(new MobileAppUserEntry(entry));
                        }
                    }
                    GameManager.getInst().setFollowUserList(list);
                    EventBus.getDefault().post(new FollowUserListEvent());
                    break;
                }
                case 97: {
                    MobileAppInterface.ReqFollowUser msg = MobileAppInterface.ReqFollowUser.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + msg);
                    // Only a non-zero replay value is passed to the callback; zero is logged and
                    // dropped.
                    if(msg.getReplay() != 0) {
                        ZTSocketManager.getInst().getSocketCallback().onFollowUserRsp(msg);
                    }
                    break;
                }
                case 99: {
                    MobileAppInterface.QuitFollowUser msg = MobileAppInterface.QuitFollowUser.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + msg);
                    // Removes the followed user named by charid from the cached list in place. The
                    // loop breaks right after remove, so the iterator is never advanced over the
                    // changed list, and only the first match is removed.
                    List<MobileAppUserEntry> followList = GameManager.getInst().getFollowUserList();
                    if (msg.getReplay() != 0 && followList != null && followList.size() > 0) {
                        for (MobileAppUserEntry follow : followList) {
                            if (follow.id == msg.getCharid()) {
                                followList.remove(follow);
                                EventBus.getDefault().post(new FollowUserListEvent());
                                break;
                            }
                        }
                    }
                    break;
                }
                case 102: {
                    GiftInterface.AppGiftBagListRsp rsp = GiftInterface.AppGiftBagListRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 104: {
                    GiftInterface.AppGiftbagGetRsp rsp = GiftInterface.AppGiftbagGetRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 107: {
                    RedBagProto.RspRedBagInfo info = RedBagProto.RspRedBagInfo.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "info = " + info);
                    if (info != null) {
                        EventBus.getDefault().post(info);
                    }
                    break;
                }
                case 108: {
                    LogUtil.d(TAG_188, "GameZoneState");
                    // A game-zone state change re-fetches the user's own info and the friend list,
                    // but only after a user has logged in.
                    if (AccountManager.getInst().getUserInfo() != null) {
                        MobileAppUserEntry entry = AccountManager.getInst().getUserInfo().entry;
                        GameManager.getInst().requestUserInfo(entry);
                        GameManager.getInst().requestFriendList();
                    }
                    break;
                }
                case 110: {
                    RedBagProto.RspReceivedRedBagRecords records = RedBagProto.RspReceivedRedBagRecords.parseFrom(subBytes);
                    LogUtil.d(TAG_188, param + ", " + records);
                    if (records != null) {
                        EventBus.getDefault().post(records);
                    }
                    break;
                }
                case 111: {
                    RedBagProto.RspGivedRedBagRecords records = RedBagProto.RspGivedRedBagRecords.parseFrom(subBytes);
                    LogUtil.d(TAG_188, param + ", " + records);
                    if (records != null) {
                        EventBus.getDefault().post(records);
                    }
                    break;
                }
                case 112: {
                    // The grabbable red-bag records are parsed and logged only, not posted.
                    RedBagProto.RspCanGrabRedBagRecords records = RedBagProto.RspCanGrabRedBagRecords.parseFrom(subBytes);
                    LogUtil.d(TAG_188, param + ", " + records);
                    break;
                }
                case 114: {
                    RedBagProto.RspQueryMoney rsp = RedBagProto.RspQueryMoney.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 115: {
                    NewYearGreetingInterface.AppActivitySwitchesMsg msg = NewYearGreetingInterface.AppActivitySwitchesMsg.
                            parseFrom(subBytes);
                    LogUtil.d(TAG_188, "msg = " + msg);
                    if (msg != null) {
                        ZTSocketManager.getInst().getSocketCallback().onAppActivitySwitchesMsg(msg);
                    }
                    break;
                }
                case 117: {
                    NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp rsp = NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.
                            parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 119: {
                    NewYearGreetingInterface.AppSeptNewYearGreetingsRsp rsp = NewYearGreetingInterface.AppSeptNewYearGreetingsRsp.
                            parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        ZTSocketManager.getInst().getSocketCallback().onSeptNewYearGreetingRsp(rsp);
                    }
                    // The greetings info is re-requested after every greeting reply, even when rsp
                    // is null.
                    GameManager.getInst().requestAppSeptNewYearGreetingsInfo();
                    break;
                }
                case 121: {
                    NewYearGreetingInterface.AppSeptNewYearGreetingsListRsp rsp = NewYearGreetingInterface.
                            AppSeptNewYearGreetingsListRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                case 123: {
                    NewYearGreetingInterface.AppSeptNewYearGreetingsExamplesRsp rsp = NewYearGreetingInterface.
                            AppSeptNewYearGreetingsExamplesRsp.parseFrom(subBytes);
                    LogUtil.d(TAG_188, "rsp = " + rsp);
                    if (rsp != null) {
                        EventBus.getDefault().post(rsp);
                    }
                    break;
                }
                // Params that no case above handles go to parseReceiveData, which covers the
                // values from 0x81 upward.
                default:
                    parseReceiveData(param, subBytes, protoLen);
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG_188, StreamUtils.printfBuffer(data));
            LogUtil.exception(e);
        }
    }

    /**
     * Matches param against bytes above 0x7f by converting each to unsigned first, since param is
     * already unsigned. For example, getUnsignedByte((byte) 0x81) is 129, not -127. Params matched
     * by no branch are ignored. Parse errors propagate to the catch in onZTMessageReceived.
     */
    private void parseReceiveData(int param, byte[] subBytes, int protoLen) throws Exception {
        if (param == StreamUtils.getUnsignedByte((byte) 0x81)) {
            LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp rsp = LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp.parseFrom(subBytes);
            LogUtil.d(TAG_188, "rsp = " + rsp);
            ZTSocketManager.getInst().getSocketCallback().onLaoShiGiveGiftSwitchInfoRsp(rsp);
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x82)) {
            LaoShiGiftProto.LaoShiGiveGiftInfoRsp rsp = LaoShiGiftProto.LaoShiGiveGiftInfoRsp.parseFrom(subBytes);
            LogUtil.d(TAG_188, "rsp = " + rsp);
            if (rsp != null) {
                EventBus.getDefault().post(rsp);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x83)) {
            LaoShiGiftProto.LaoShiGiveGiftRaffleRsp rsp = LaoShiGiftProto.LaoShiGiveGiftRaffleRsp.parseFrom(subBytes);
            LogUtil.d(TAG_188, "rsp = " + rsp);
            if (rsp != null) {
                EventBus.getDefault().post(rsp);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x84)) {
            NewYearGreetingInterface.MsgAppSeptAnswerQuestionKing msg = NewYearGreetingInterface.MsgAppSeptAnswerQuestionKing.
                    parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + msg);
            if (msg != null) {
                ZTSocketManager.getInst().getSocketCallback().onSeptAnswerQuestionKingMsg(msg);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x89)) {
            DrinkInterface.MobileAppMyPositionMsg msg = DrinkInterface.MobileAppMyPositionMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + msg);
            GameManager.getInst().putMyPositionMsg(msg);
            // deliver to UI
            EventBus.getDefault().post(msg);
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x85)) {
            DrinkInterface.MobileAppDrinkWineStatusMsg oriMsg = DrinkInterface.MobileAppDrinkWineStatusMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "oriMsg = " + oriMsg);
            // The drink status is rebuilt with the local receive time in currentTime before it is
            // stored and posted, so readers can judge its age against this device's clock.
            DrinkInterface.MobileAppDrinkWineStatusMsg msg = DrinkInterface.MobileAppDrinkWineStatusMsg.newBuilder(oriMsg).setCurrentTime(
                    System.currentTimeMillis()).build();
            LogUtil.d(TAG_188, "msg = " + msg);
            GameManager.getInst().putDrinkWineStatusMsg(msg);
            // deliver to UI
            EventBus.getDefault().post(msg);
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x87)) {
            DrinkInterface.MobileAppDrinkWineInfoMsg msg = DrinkInterface.MobileAppDrinkWineInfoMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + msg);
            if (msg != null) {
                EventBus.getDefault().post(msg);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x8c)) {
            DrinkInterface.MobileAppYXTInfoMsg msg = DrinkInterface.MobileAppYXTInfoMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + msg);
            if (msg != null) {
                EventBus.getDefault().post(msg);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x8d)) {
            DrinkInterface.MobileAppYXTStatusMsg msg = DrinkInterface.MobileAppYXTStatusMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + msg);
            GameManager.getInst().putYXTStatusMsg(msg);
            if (msg != null) {
                EventBus.getDefault().post(msg);
            }
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x91)) {
            // The token is decoded from GBK bytes and stored on AccountManager before the message
            // is posted, so subscribers can already read the new token.
            MobileAppInterface.MobileAppTokenMsg msg = MobileAppInterface.MobileAppTokenMsg.parseFrom(subBytes);
            // the message carries the session token, so its content is not logged
            LogUtil.d(TAG_188, "token msg received");
            AccountManager.getInst().setToken(CommonUtil.getGBKString(msg.getToken()));
            EventBus.getDefault().post(msg);
        } else if (param == StreamUtils.getUnsignedByte((byte) 0x92)) {
            MobileAppInterface.MobileAppFromMomentsMsg msg = MobileAppInterface.MobileAppFromMomentsMsg.parseFrom(subBytes);
            LogUtil.d(TAG_188, "msg = " + ProtoBufTool.Companion.str(msg));
            if (msg != null) {
                EventBus.getDefault().post(msg);
            }
        }
    }

    /**
     * The callback always receives the previews, even when the list is empty. Only a non-empty
     * list is converted and broadcast, as Type 1 with Message_Type 4.
     */
    private void onReceiveChannelPreviews(List<MobileAppInterface.ChannelPreview> previewList) {
        ZTSocketManager.getInst().getSocketCallback().onReceiveChannelPreview(previewList);
        if (previewList != null && previewList.size() > 0) {
            LinkedList<MessageChat> list = GameManager.getInst().convertOfflineGroupMsg(previewList);
            if (list != null && list.size() > 0) {
                sendCommand2BroadCast(1, list, 4);
            }
        }
    }

    private void onReceiveChannelOfflinemsg(MobileAppInterface.AppChatChannelRsp rsp) {

    }

    /**
     * A team invite is turned into a system notice with JSON type "50", built like the
     * friend-request notice. The inviter's entry is also passed to the callback first, so the user
     * can be looked up when the notice is shown.
     */
    private void onReceiveInviteJoinTeam(byte[] subBytes) {
        MobileAppInviteJoinTeam team = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppInviteJoinTeam.class);
        LogUtil.d(TAG_188, "team = " + team);
        if (team != null) {
            ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(team.inviter);
            LinkedList<SystemNotify> list = new LinkedList<>();
            String id = team.inviter.id + "";
            String name = team.inviter.getShowName();
            String part = "{\"id\":\"" + id + "\", \"name\":" + JSONObject.quote(name) + ", \"gender\":\"" + team.inviter.sex + "\"}";
            String json = "{\"type\": \"" + "50" + "\",\"member\": " + part + ",\"senderId\": \"" + id + "\",\"timeStamp\": " + System
                    .currentTimeMillis() + "}";
            SystemNotify notify = new SystemNotify();
            notify.notifyType = 3;
            notify.notify_text = json;
            notify.msgId = id;
            list.add(notify);
            sendNotifyCommand2BroadCast(list, 6, 5);
        }
    }

    /**
     * Collects each message and its sender, and reports every sender once through a set, so
     * duplicates collapse as far as MobileAppUserEntry equality allows. Messages are then filtered
     * against the blacklist. The broadcast Message_Type follows the first surviving message: 1 if
     * it is Single, otherwise 3, so a mixed list is labelled by its first element.
     */
    private void onReceiveChatSpeak(List<MobileAppInterface.AppChatSpeak> speakList) {
        if (speakList == null || speakList.size() == 0) {
            return;
        }
        List<MobileAppInterface.ChatMsg> msgList = new ArrayList<>();
        Set<MobileAppUserEntry> userEntrySet = new HashSet<>();
        for (MobileAppInterface.AppChatSpeak speak : speakList) {
            if (speak.hasMsg()) {
                msgList.add(speak.getMsg());
                if (speak.getMsg().hasHead() && speak.getMsg().getHead().hasFromuser()) {
                    userEntrySet.add(new MobileAppUserEntry(speak.getMsg().getHead().getFromuser()));
                }
            }
        }
        if (!userEntrySet.isEmpty()) {
            for (MobileAppUserEntry entry : userEntrySet) {
                if (entry != null) {
                    ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(entry);
                }
            }
        }
        LinkedList<MessageChat> list = GameManager.getInst().onFilterBlackListMsg(msgList, false);
        if (list != null && list.size() > 0) {
            sendCommand2BroadCast(1, list, list.get(0).chatType == MessageChat.ChatType.Single ? 1 : 3);
        }
    }

    /**
     * Handles one live chat frame. It is ignored when the account is a customer manager and the
     * chat is not private, or when the message lacks a head or body. A message from this user with
     * a non-zero sequence id is the server's echo of a send, and becomes a receipt; everything
     * else is treated as an incoming chat.
     */
    private void onReceiveChatSpeak(byte[] subBytes) throws Exception {
        MobileAppInterface.AppChatSpeak speak = MobileAppInterface.AppChatSpeak.parseFrom(subBytes);
        MobileAppInterface.ChatMsg msg = speak.getMsg();
        LogUtil.d(TAG_188, "speak = " + ProtoBufTool.Companion.str(speak));
        MessageChat chat = GameManager.getInst().convertMsgToMust(msg);
        if ((AccountManager.getInst().isCustomerManager() && msg.getHead().getChattype() != MobileAppInterface.ChatType.ChatType_Private) ||
                chat == null || msg == null || !msg.hasBody() || !msg.hasHead()) {
            //do nothing
        } else {
            if (msg.getBody().getSequenceid() != 0 && msg.getHead().getFromuser().getId() == AccountManager.getInst().
                    getUserId()) {
                //自己发送消息的回执返回
                LinkedList<MessageChat> list = new LinkedList<>();
                // State 5 marks the message as delivered. Any reserve text is carried as
                // exceptionMsg, and the receipt is broadcast as Type 2, the same type the send
                // callback uses for send status.
                chat.msgState = 5;
                list.add(chat);
                if (speak.hasReserve() && speak.getReserve() != null) {
                    String reserve = CommonUtil.getGBKString(speak.getReserve());
                    chat.exceptionMsg = reserve;
                }
                List<MobileAppInterface.ChatMsg> tmpList = new ArrayList<>();
                tmpList.add(msg);
                ZTSocketManager.getInst().getSocketCallback().onMessageReceive(tmpList, true);
                sendCommand2BroadCast(2, list, -1);
            } else {
                List<MobileAppInterface.ChatMsg> msgList = new ArrayList<>();
                msgList.add(msg);
                // Both the sender and the receiver are reported to the callback before blacklist
                // filtering, so a blocked user's entry is still recorded.
                ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(new MobileAppUserEntry(msg.getHead()
                        .getFromuser()));
                ZTSocketManager.getInst().getSocketCallback().onUserEntryReceive(new MobileAppUserEntry(msg.getHead()
                        .getTouser()));
                LinkedList<MessageChat> list = GameManager.getInst().onFilterBlackListMsg(msgList, true);
                if (list != null && list.size() > 0) {
                    // A red bag sent by this user carries its reserve text onto every message in
                    // the filtered list, so the UI can show the server's note.
                    if (msg.getHead().getMsgtype() == MobileAppInterface.MsgType.MsgType_RedBag && msg.getHead().getFromuser().getId() ==
                            AccountManager.getInst().getUserId()) {
                        if (speak.hasReserve() && speak.getReserve() != null) {
                            String reserve = CommonUtil.getGBKString(speak.getReserve());
                            for (MessageChat c : list) {
                                c.exceptionMsg = reserve;
                            }
                            chat.exceptionMsg = reserve;
                        }
                    }
                    sendCommand2BroadCast(1, list, list.get(0).chatType == MessageChat.ChatType.Single ? 1 : 3);
                }
            }
        }
    }

    /**
     * Handles own or pushed user info. Only a user whose accid matches the selected account id
     * marks login as done and the data as ready; other users just reach the callback. The non-push
     * reply also requests the team and records whether the callback treats this user as a customer
     * manager.
     */
    private void onReceiveAppUserInfo(byte[] subBytes, boolean isPush) {
        MobileAppUserInfoRsp rsp = ProtoStuffSerializerUtil.deserialize(subBytes, MobileAppUserInfoRsp.class);
        if (rsp != null) {
            MobileAppUserInfo user = rsp.user;
            LogUtil.d(TAG_188, "rsp = " + rsp);
            if (user != null) {
                if (AccountManager.getInst().getSelectUserAccId(this) == user.accid) {
                    AccountManager.getInst().setUserInfo(user);
                    ZTSocketManager.getInst().setLoginSuccess();
                    ZTSocketManager.getInst().setDataReady(true);
                    if (!isPush) {
                        GameManager.getInst().requestMyTeam();
                        AccountManager.getInst().setIsCustomManager(ZTSocketManager.getInst().getSocketCallback().
                                isCustomManager(user));
                    }
                }
                ZTSocketManager.getInst().getSocketCallback().onMobileAppUserInfoEvent(new MobileAppUserInfoEvent(user,
                        isPush));
            }
        }
    }

    /**
     * Receiving the charbase list is what completes the gateway login. It sets the socket state to
     * LOGIN, cancels the pending message 6, and sets isImmediate so that the next close reconnects
     * after 10 ms, not 10 s. It then persists the credentials used. A null deserialize result
     * throws at rsp.accid, after the login-success broadcast has already gone out.
     */
    private void onReceiveCharbaseList(byte[] data) {
        EventBus.getDefault().post(new LoginProgressEvent(true));
        mSHTChatSocket.setIsConnect(SHTChatSocket.State.LOGIN);
        mHandler.removeMessages(6);
        isImmediate = true;

        sendCommand2BroadCast(3, null, -1);
        // 登录成功的用户信息存下来，断线、网络恢复或重启后用它重新登录
        SharePrefrenceUtil.writeBaseInfo2XML(this, baseInfo);

        MobileAppAccountCharbaseListRsp rsp = ProtoStuffSerializerUtil.deserialize(data, MobileAppAccountCharbaseListRsp
                .class);
        GameManager.getInst().setMobileAppAccountCharbaseListRsp(rsp);
        AccountManager.getInst().putSelectUserAccId(this, rsp.accid);
        // deliver to UI
        LogUtil.d(TAG_188, "rsp = " + rsp);
        EventBus.getDefault().post(new SelectAccountCharbaseEvent());
        ZTSocketManager.getInst().setLoginSuccess();
        // With auto login on, the two saved selected ids are used to log in the character. Any
        // other count of saved ids skips this step.
        if (ZTSocketManager.getInst().getIsAutoLogin()) {
            String[] ids = AccountManager.getInst().getSelectUserIds(this);
            if (ids != null && ids.length == 2) {
                GameManager.getInst().loginSelectUser(ids[0], ids[1]);
            }
        }
    }

    /**
     * Platform frames, like time frames, pass everything from byte 4 on, header included, to the
     * command classes.
     */
    private void onPlatformMessageReceived(int param, byte[] data) {
        byte[] submBytes = StreamUtils.subBytes(data, 4, data.length - 4);
        switch (param) {
            // The platform has reported the client IP. The 360 third-party login command is
            // preferred, and the account-and-password command is sent only when the callback has
            // none. If both are null, nothing is sent.
            case 16: {
                ReturnClientIP ip = new ReturnClientIP(submBytes);
                ZTSocketManager.getInst().setKeyIP(ip.strIP);
                MessageBag bag2 = ZTSocketManager.getInst().getSocketCallback().get360ThirdPartLoginCmd();
                // 没有 360 的 token 时用帐号密码登录平台（SDK 登录）
                if (bag2 == null) {
                    bag2 = ZTSocketManager.getInst().getSocketCallback().getUserRequestLoginPlatformCmd();
                }
                if (bag2 != null) {
                    mSHTChatSocket.sendMessageBag(bag2);
                }
                break;
            }
            case 3: {
                ServerReturnLoginFailedCmd cmd = new ServerReturnLoginFailedCmd(submBytes);
                LogUtil.d(TAG_188, "login failed : " + cmd.toString());
                // The return code is passed to onLoginError as unsigned, so a byte of 0xff reports
                // as 255.
                ZTSocketManager.getInst().getSocketCallback().onLoginError(StreamUtils.getUnsignedByte(cmd.returnCode));
                break;
            }
            case 4: {
                ServerReturnLoginSuccessCmd cmd = new ServerReturnLoginSuccessCmd(submBytes);
                LogUtil.d(TAG_188, "login success : " + cmd.toString());
                // These state bits are only logged and do not change the flow.
                if ((cmd.state & 0x0020) != 0) {
                    LogUtil.d(TAG_188, "您的账号资料处于修改期，如有疑问请联系客服！\n");
                    if ((cmd.state & 0x0040) != 0) {
                        LogUtil.d(TAG_188, "您的巨人密保处于解绑期，如有疑问请联系客服！\n");
                    }
                } else if ((cmd.state & 0x0040) != 0) {
                    LogUtil.d(TAG_188, "您的巨人密保处于解绑期，如有疑问请联系客服！\n");
                }
                // Switches the shared NetIPInfo to the gateway IP and port from the reply, then
                // installs the new DES key. The service is then stopped without deleting the
                // credentials, and handlerRestoreConnect is called right away to start it again
                // with type 21. With the stored address no longer equal to the platform address,
                // preInitAndLogin then calls initConnect to reach the gateway.
                NetIPInfo netIPInfo = NetIPInfo.newInstance();
                netIPInfo.setNetAddress(cmd.getIP());
                netIPInfo.setNetPort(StreamUtils.getUnsignedShort(cmd.port));
                NDKUtil.resetDesEncryptInfo();
                ZTSocketManager.getInst().setDesKey(cmd.getKey());
                ZTSocketManager.getInst().setLoginInfo(cmd);
                dealwithStopWithoutDeleteUserinfo();
                handlerRestoreConnect();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The socket calls this after each send attempt. Code -1 means failure and 0 means success;
     * any other code leaves back at 0 and is treated as success. The frame needs more than 12
     * bytes to be inspected. The header bytes are compared as signed bytes, which is why 0xbc
     * (188) and 0x4E (78) are cast.
     */
    private void dealWithCallBackSendMsg(int code, MessageBag bag) {
        int back = 0;
        if (code == -1) {
            back = -1;
        } else if (code == 0) {
            back = 0;
        }

        MessageBag bagBody = null;
        try {
            if (bag != null) {
                byte[] data = bag.src;
                if (data != null && data.length > 12) {
                    byte cmd = data[4];
                    byte param = data[5];
                    byte[] bagData = StreamUtils.subBytes(data, 12, data.length - 12);
                    if (cmd == (byte) 0xbc) {
                        // The result of a chat send is turned into a status-only MessageChat. It
                        // carries the server uniqueid as msgId and the sequence id (the truncated
                        // timestamp) as serialNumber, so the UI can match it to the pending
                        // message. It is broadcast as Type 2 only if it passes isValid.
                        if (param == (byte) 0x4E) {
                            MobileAppInterface.AppChatSpeak speak = MobileAppInterface.AppChatSpeak.parseFrom(bagData);
                            MessageChat chat = new MessageChat();
                            chat.msgId = String.valueOf(speak.getMsg().getHead().getUniqueid());
                            chat.serialNumber = String.valueOf(speak.getMsg().getBody().getSequenceid());
                            chat.CCD = chat.serialNumber;
                            if (speak.getMsg().getHead().getChattype() != MobileAppInterface.ChatType.ChatType_Private) {
                                chat.chatType = MessageChat.ChatType.Group;
                            } else {
                                chat.chatType = MessageChat.ChatType.Single;
                            }
                            chat.msgState = back;
                            if (chat.isValid()) {
                                LinkedList<MessageChat> list = new LinkedList<>();
                                list.add(chat);
                                sendCommand2BroadCast(2, list, -1);
                            }
                        } else if (param == (byte) 0x64) {
                            // give redbag
                            RedBagProto.ReqGiveRedBag redbag = RedBagProto.ReqGiveRedBag.parseFrom(bagData);
                            EventBus.getDefault().post(redbag);
                        }
                    } else if (cmd == 0x68 && param == 0x78) {
                        if (back == 0)//连接成功
                        {
                            ZTSocketManager.ISocketCallback callback = ZTSocketManager.getInst().getSocketCallback();
                            if (callback != null) {
                                if (ZTSocketManager.getInst().getDesKey() == null) {
                                    bagBody = callback.getRequestClientIPBag();
                                    mSHTChatSocket.sendMessageBag(bagBody);
                                } else {
                                    bagBody = callback.getLoginGatewayCmd();
                                    mSHTChatSocket.sendMessageBag(bagBody);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        // Any failure, including a forced restart from onStartCommand, resets the address to the
        // platform's and drops the DES key. The next connection therefore starts over with
        // platform login rather than retrying the gateway.
        if (back == -1) {
            NetIPInfo netIPInfo = NetIPInfo.newInstance();
            netIPInfo.setNetAddress(SocketConst.NetInfo.PLATFORM_IP);
            netIPInfo.setNetPort(Integer.valueOf(SocketConst.NetInfo.PLATFORM_PORT));
            ZTSocketManager.getInst().setDesKey(null);
            handlerRestoreConnect();
        }
    }

    /**
     * Runs when the socket closes. Readiness flags are cleared and the socket is set back to NONE
     * so that initConnect will start it again. Unless logged out, a reconnect is requested through
     * handlerLoopLisenter, and message 6 is scheduled after 10 ms on the first close following a
     * login and after 10 s afterwards.
     */
    private void dealWithOnclose() {
        BnLog.d(TAG, "dealwithclose");
        if (mLoginState != LOGIN_STATE.NOLOGINOUT) {
            sendCommand2BroadCast(4, null, -1);
        }
        ZTSocketManager.getInst().setDataReady(false);
        ZTSocketManager.getInst().set188Received(false);
        mLoginState = LOGIN_STATE.LOGINOUT;
        mSHTChatSocket.setIsConnect(SHTChatSocket.State.NONE);
        mSHTChatSocket.deleteFailureSendHeartBag();
        removeGetNetIp();
        if (!isLoginOut) {
            BnLog.d(TAG, "Restore connect immidiate");
            handlerLoopLisenter();
            mHandler.removeMessages(6);
            if (isImmediate) {
                mHandler.sendEmptyMessageDelayed(6, 10);
                isImmediate = false;
            } else
                mHandler.sendEmptyMessageDelayed(6, 10000);
        }
        // The saved key is restored on every close, including during logout.
        Java2CSecureUtil jcUtil = Java2CSecureUtil.newInstance();
        jcUtil.restoreKey();
    }

    /**
     * Returns true when there are no credentials or when they fail UserInfo.isValid. baseInfo must
     * be a UserInfo, or the cast throws.
     */
    private boolean isInValidUserInfo() {
        boolean flag = false;
        if (baseInfo == null || !((UserInfo) baseInfo).isValid()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Stops the socket and the service but keeps the saved credentials, so a later
     * handlerRestoreConnect can still log in. Setting isLoginOut stops onClose and onDestroy from
     * starting a reconnect of their own.
     */
    private void dealwithStopWithoutDeleteUserinfo() {
        isLoginOut = true;
        if (mSHTChatSocket != null) {
            mSHTChatSocket.stop();
        } else {
            sendCommand2BroadCast(4, null, -1);
        }
        stopSelf();
    }

    /**
     * The DES state is reset on every connect, before the verify message. If the socket reports
     * CONNECT, verification is sent and message 6 is re-armed for 10 s as a timeout, unless logged
     * out.
     */
    private void dealWithConnected() {
        NDKUtil.resetDesEncryptInfo();
        if (mSHTChatSocket.getisConnect() == SHTChatSocket.State.CONNECT) {
            sendVertifyMsg();
            mHandler.removeMessages(6);
            if (!isLoginOut)
                mHandler.sendEmptyMessageDelayed(6, 10000);
        }
    }

    /**
     * When the saved credentials and the current ones are both valid but differ in user name or
     * token, the saved copy is deleted. That keeps handlerRestoreConnect from later logging back
     * in as the previous user. Valid UserInfo objects are expected to have non-null name and
     * token, since equals is called on them.
     */
    private void checkUserInfoEqualCacheInfo() {
        BaseInfo info = SharePrefrenceUtil.getBaseInfo(this);
        if (info != null) {
            UserInfo temp = (UserInfo) info;
            UserInfo temp2 = (UserInfo) baseInfo;
            if (temp.isValid() && temp2 != null && temp2.isValid()) {
                if (!temp.user_name.equals(temp2.user_name) || !temp.user_token.equals(temp2.user_token)) {
                    BnLog.d(TAG, "baseInfo is not equal ,so delete cacheInfo");
                    removeBaseInfoFromeXML();
                }
            }
        }
    }

    /**
     * Entry point for both login phases. Invalid credentials stop the service without deleting
     * what is saved. Otherwise the socket is created once, its four events are routed to the
     * dealWith methods, and it is started. A socket that already exists is restarted only while it
     * is in the NONE state, as after a close.
     */
    private void initConnect() {
        deviceUUID = SharePrefrenceUtil.getIntSharePreference(this, "device_uuid");
        if (isInValidUserInfo()) {
            //默认断开，释放资源
            dealwithStopWithoutDeleteUserinfo();
        } else {
            checkUserInfoEqualCacheInfo();
            BnLog.d(TAG, "deviceUUID from save : " + deviceUUID);
            if (mSHTChatSocket == null) {
                mSHTChatSocket = SHTChatSocket.newInstance();
                mSHTChatSocket.setOnSHTChatSocketEventLisenter(new SHTChatSocket.OnSHTChatSocketEventLisenter() {

                    @Override
                    public void onCallBackSendMsg(int code, MessageBag bag) {
                        SHTChatSocketService.this.dealWithCallBackSendMsg(code, bag);
                    }

                    @Override
                    public void onRecMessage(MessageBag bag) {
                        SHTChatSocketService.this.dealWithRecMessage(bag);
                    }

                    @Override
                    public void onConnected() {
                        SHTChatSocketService.this.dealWithConnected();
                    }

                    @Override
                    public void onClose(int flag) {
                        BnLog.d(TAG, "");
                        SHTChatSocketService.this.dealWithOnclose();
                    }
                });
                mSHTChatSocket.start();
            }
            if (mSHTChatSocket.getisConnect() == SHTChatSocket.State.NONE) {
                mSHTChatSocket.start();
            }
        }
    }

    /**
     * Records the time and sends the platform verify bag that the callback supplies, but only
     * while the socket is still in CONNECT. If the callback returns no verify bag, nothing is
     * sent.
     */
    private void sendVertifyMsg() {
        isInConnect = true;
        startUserLoginTime = System.currentTimeMillis();
        if (mSHTChatSocket.getisConnect() == SHTChatSocket.State.CONNECT) {
            ZTSocketManager.ISocketCallback callback = ZTSocketManager.getInst().getSocketCallback();
            if (callback != null) {
                MessageBag bag = callback.getUserVerifyPlatformMessageBag();
                mSHTChatSocket.sendMessageBag(bag);
            }
        }
    }

    /**
     * Only the baseinfo_key entry is removed; device_uuid and other preferences are kept.
     */
    private void removeBaseInfoFromeXML() {
        SharePrefrenceUtil.removeSharePreference(this, "baseinfo_key");
    }

    /**
     * When the service is destroyed while not logged out, handlerRestoreConnect sends a type 21
     * intent, which starts the service again if the network is up and credentials exist.
     */
    @Override
    public void onDestroy() {
        if (!isLoginOut)
            handlerRestoreConnect();
        mHandler.removeMessages(6);
        removeGetNetIp();
        super.onDestroy();
    }

    private void removeGetNetIp() {
        BnLog.d(TAG, "remove get NetIP");
        mHandler.removeMessages(7);
    }

    /**
     * Asks for a reconnect only when the socket exists and is not already logged in.
     */
    private void handlerLoopLisenter() {
        if (mSHTChatSocket != null) {
            if (mSHTChatSocket.getisConnect() != SHTChatSocket.State.LOGIN) {
                handlerRestoreConnect();
            }
        }
    }

    /**
     * Does nothing while the network is down. Valid in-memory credentials are preferred over the
     * saved ones. Valid credentials are sent back to this service as a type 21 intent, which goes
     * through preInitAndLogin; missing or invalid ones lead to a full logout, which also stops the
     * service.
     */
    private void handlerRestoreConnect() {
        if (CommonHelpUtil.isNetworkConnect(this)) {
            UserInfo userInfo = (UserInfo) baseInfo;
            BaseInfo info = null;
            if (userInfo != null && userInfo.isValid()) {
                info = userInfo;
            } else {
                info = SharePrefrenceUtil.getBaseInfo(this);
            }
            if (info != null) {
                UserInfo temp = (UserInfo) info;
                if (temp.isValid()) {
                    sendCommand2Service(21, info);
                } else {
                    dealWithLoginOut();
                }
            } else {
                dealWithLoginOut();
                BnLog.d(TAG, "no userinfo cache in xml");
            }
        }
    }

    /**
     * Passes work to a fresh onStartCommand call instead of calling it directly. A failed
     * startService call is logged and ignored.
     */
    private void sendCommand2Service(int type, BaseInfo info) {
        try {
            Intent intent = new Intent(this, SHTChatSocketService.class);
            intent.putExtra("Type", type);
            intent.putExtra("msg", info);
            startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * NOLOGINOUT suppresses the closed broadcast in dealWithOnclose; LOGINOUT is the default and
     * the state every close resets to.
     */
    private enum LOGIN_STATE {
        LOGINOUT,
        NOLOGINOUT
    }
}
