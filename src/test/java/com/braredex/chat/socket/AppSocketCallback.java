package com.braredex.chat.socket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.BaseInfo;

import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.data.cmd.PasswdLogonUserCmd;
import com.braredex.chat.socket.data.cmd.platform.RequestClientIP;
import com.braredex.chat.socket.data.cmd.platform.ServerReturnLoginSuccessCmd;
import com.braredex.chat.socket.data.cmd.platform.ThirdPartAppLoginCmd;
import com.braredex.chat.socket.data.cmd.platform.UserVerifyVerCmd;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.response.account.MobileAppQRLoginRsp;
import com.braredex.chat.socket.data.response.team.MobileAppConfirmBoxMsg;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendMsgListEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The app's side of ZTSocketManager.ISocketCallback as the app's ZTSocketCallback does it (that
 * class needs the whole app): the login packets built from the library's commands, login errors
 * and sign-in answers posted to EventBus; a platform login asked for again is started.
 */
class AppSocketCallback implements ZTSocketManager.ISocketCallback {

    private final Context context;

    /** the third-party (360) login token the app keeps after its authorization */
    volatile String authToken;
    AppSocketCallback(Context context) {
        this.context = context;
    }

    @Override
    public MessageBag getUserVerifyPlatformMessageBag() {
        UserVerifyVerCmd cmd = new UserVerifyVerCmd();
        cmd.cmd = 0x68;
        cmd.param = 120;
        cmd.version = (int) SocketConst.NetInfo.LOGIN_VERSION;
        return bag(cmd.toByteArray());
    }

    @Override
    public MessageBag getRequestClientIPBag() {
        RequestClientIP cmd = new RequestClientIP();
        cmd.cmd = 0x68;
        cmd.param = 15;
        return bag(cmd.toByteArray());
    }

    @Override
    public MessageBag get360ThirdPartLoginCmd() {
        if (TextUtils.isEmpty(authToken)) {
            return null;
        }
        ZTSocketManager.getInst().setAutoLogin(true);
        ThirdPartAppLoginCmd cmd = new ThirdPartAppLoginCmd();
        cmd.cmd = 0x68;
        cmd.param = 24;
        cmd.game = (short) SocketConst.NetInfo.LOGIN_GAME;
        cmd.zone = (short) SocketConst.NetInfo.LOGIN_ZONE;
        StreamUtils.fullCopy(cmd.authtoken, authToken.getBytes());
        return bag(cmd.toByteArray());
    }

    @Override
    public MessageBag getUserRequestLoginPlatformCmd() {
        // the library never asks for the name-and-password platform login
        return null;
    }

    @Override
    public MessageBag getLoginGatewayCmd() {
        ZTSocketManager socketManager = ZTSocketManager.getInst();
        ServerReturnLoginSuccessCmd loginSuccessCmd = socketManager.getLoginSuccessCmd();
        PasswdLogonUserCmd cmd = new PasswdLogonUserCmd();
        cmd.cmd = 0x68;
        cmd.param = 5;
        cmd.loginTempID = loginSuccessCmd.loginTempID;
        cmd.userId = loginSuccessCmd.userID;
        cmd.name = new byte[48];
        if (!TextUtils.isEmpty(socketManager.getAccount())) {
            StreamUtils.fullCopy(cmd.name, socketManager.getAccount().getBytes());
        }
        cmd.password = new byte[16];
        byte[] pwd = socketManager.getPassword();
        byte[] key = socketManager.getKeyIP();
        if (pwd != null && pwd.length > 0 && key != null && key.length != 0) {
            StreamUtils.fullCopy(cmd.password, NDKUtil.getLoginPassword(pwd, key));
        }
        return bag(cmd.toByteArray());
    }

    private static MessageBag bag(byte[] protocol) {
        MessageBag messageBag = new MessageBag();
        messageBag.src = new UMessage(protocol).getBytes();
        return messageBag.rc5();
    }

    @Override
    public void onLoginError(int error) {
        if (error == 4) {
            ZTSocketManager.getInst().setPassword(null);
        }
        EventBus.getDefault().post(new LoginProgressEvent(false, error));
    }

    @Override
    public void onAppSignListRsp(MobileAppInterface.AppSignListRsp info) {
        EventBus.getDefault().post(info);
    }

    @Override
    public void onAppSignRsp(MobileAppInterface.AppSignRsp appSignResp) {
        EventBus.getDefault().post(appSignResp);
    }

    @Override
    public void onMessageReceive(List<MobileAppInterface.ChatMsg> msgs, boolean isCanSave) {
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

    @Override
    public boolean isGammLogin() {
        return false;
    }

    @Override
    public boolean isCustomManager(MobileAppUserInfo item) {
        return false;
    }

    @Override
    public void onConfirmBoxMsg(MobileAppConfirmBoxMsg msg) {
    }

    @Override
    public void onMessageBoxMsg(MobileAppMessageBox msg) {
    }

    @Override
    public void onReceiveChannelPreview(List<MobileAppInterface.ChannelPreview> channelPreviewList) {
    }

    @Override
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void onMobileAppUnionMemberEvent(MobileAppUnionMemberEvent event) {
    }

    @Override
    public void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event) {
    }

    @Override
    public void onMobileAppFriendListEvent(MobileAppFriendListEvent event) {
    }

    @Override
    public void onMobileAppAddFriendMsgListEvent(MobileAppAddFriendMsgListEvent msgListEvent) {
    }

    @Override
    public void onMobileAppQRLoginRsp(MobileAppQRLoginRsp mobileAppQRLoginRsp) {
    }

    @Override
    public void onReceiveNotFoundMessage(List<Long> msgIdList) {
    }

    @Override
    public void onUserEntryReceive(MobileAppUserEntry msg) {
    }

    @Override
    public void onUserEntryReceive(List<MobileAppInterface.MobileAppUserEntry> msgList) {
    }

    @Override
    public void onFollowUserRsp(MobileAppInterface.ReqFollowUser followUser) {
    }

    @Override
    public void requestCustomRelationship() {
    }

    @Override
    public void initGammLogin() {
    }

    /**
     * Asked when the service must log in on the platform again (a send failed): the app refreshes
     * its token, then has the service log the saved user in (command 1), as initGammLogin does.
     */
    @Override
    public void init360Login() {
        BaseInfo info = SharePrefrenceUtil.getBaseInfo(context);
        if (info instanceof UserInfo && ((UserInfo) info).isValid()) {
            Intent intent = new Intent(context, SHTChatSocketService.class);
            intent.putExtra("Type", 1);
            intent.putExtra("msg", info);
            context.startService(intent);
        }
    }

    @Override
    public void onSeptAnswerQuestionKingMsg(NewYearGreetingInterface.MsgAppSeptAnswerQuestionKing promp) {
    }

    @Override
    public void onSeptNewYearGreetingRsp(NewYearGreetingInterface.AppSeptNewYearGreetingsRsp info) {
    }

    @Override
    public void onAppActivitySwitchesMsg(NewYearGreetingInterface.AppActivitySwitchesMsg info) {
    }

    @Override
    public void onLaoShiGiveGiftSwitchInfoRsp(LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp info) {
    }
}
