/*
 * Keeps the chat socket's login session in one process-wide instance. It holds the account, the
 * password and passpod bytes, the mDesKey and mKeyIP bytes, the server's login-success command,
 * two readiness flags and the callback that supplies request packets and receives server events.
 * setLoginInfo(cmd) snapshots the account and Base64 password; setLoginSuccess() writes that
 * snapshot to shared preferences, and loginSuccess() persists the command and key IP as Base64.
 * logout() clears the state through the same setters, and setLoginInfo(null) also wipes the stored
 * preferences. init() must run first, because every preference access and forceRestart use the
 * saved application Context.
 */
package com.braredex.chat.socket;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.data.cmd.platform.ServerReturnLoginSuccessCmd;
import com.braredex.chat.socket.data.entry.MobileAppMessageBox;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.data.response.account.MobileAppQRLoginRsp;
import com.braredex.chat.socket.data.response.team.MobileAppConfirmBoxMsg;
import com.braredex.chat.socket.event.MobileAppAddFriendMsgListEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;

import java.util.List;

/**
 * Socket数据管理
 */
public class ZTSocketManager
{
    /**
     * Preference keys. setLoginInfo(null) removes all of them except KEY_SAVE_ACCOUNT, so the last
     * saved account survives a logout.
     */
    public static final String KEY_SAVE_ACCOUNT = "auto_login_account";
    public static final String KEY_SAVE_PASSWORD = "auto_login_password";
    public static final String KEY_PLATFORM_SUCCESS_CMD = "platform_success_cmd";
    public static final String KEY_PLATFORM_KEY_IP = "platform_key_ip";
    /**
     * volatile, so the double-checked lock in getInst publishes a fully constructed instance to
     * other threads.
     */
    private static volatile ZTSocketManager sInst;

    private Context mContext;

    private String mAccount;
    /**
     * Byte arrays are stored and returned by reference: changing an array after passing it to a
     * setter changes the stored value too.
     */
    private byte[] mPassword;
    private byte[] mPasspod;
    /**
     * Snapshot taken when a login command is set; only setLoginSuccess() writes it to preferences.
     */
    private String mTmpAccount;
    private String mTmpPassword;

    private ServerReturnLoginSuccessCmd mLoginSuccessCmd;

    private byte[] mKeyIP;

    private ISocketCallback mCallback;


    private byte[] mDesKey;

    /**
     * Both flags are reset to false whenever setLoginInfo runs, so each new login starts not
     * ready.
     */
    private boolean mIsDataReady;
    private boolean mIs188Received;

    private boolean mIsAutoLogin = false;

    private ZTSocketManager() {}

    /**
     * The first test avoids locking once sInst exists. The second test, inside the lock, stops two
     * threads from both constructing an instance.
     */
    public static ZTSocketManager getInst()
    {
        if (sInst == null)
        {
            synchronized (ZTSocketManager.class)
            {
                if (sInst == null)
                {
                    sInst = new ZTSocketManager();
                }
            }
        }
        return sInst;
    }

    public void init(Context context)
    {
        // Keeps the application Context rather than the caller's, so the manager does not hold on
        // to an Activity. Must run before any method that touches preferences.
        mContext = context.getApplicationContext();
    }

    // 设置账号
    public void setAccount(String account)
    {
        mAccount = account;
    }

    // 设置密码
    public void setPassword(byte[] password)
    {
        mPassword = password;
    }

    // 设置pass pod
    public void setPasspod(byte[] passpod)
    {
        mPasspod = passpod;
    }

    // 是否可以登录，当前总是返回true
    public boolean canLogin()
    {
        if (!TextUtils.isEmpty(mAccount) && mPassword != null && mPassword.length > 0)
        {
        }
        return true;
    }

    public void setAutoLogin(boolean isAutoLogin){
        mIsAutoLogin = isAutoLogin;
    }

    // 登出
    public void logout()
    {

        // Clears the key material first. setLoginInfo(null) then also resets the unread count to 0
        // and removes the saved login preferences. mAccount is left unchanged.
        setDesKey(null);
        setKeyIP(null);
        setLoginInfo(null);
        setPassword(null);
        setPasspod(null);
        setAutoLogin(false);
    }

    public boolean getIsAutoLogin(){
        return mIsAutoLogin;
    }
    public String getAccount()
    {
        return mAccount;
    }

    public byte[] getPassword()
    {
        return mPassword;
    }

    public byte[] getPasspod()
    {
        return mPasspod;
    }

    // 与管理节点的链接处理回调
    public void setSocketCallback(ISocketCallback callback)
    {
        mCallback = callback;
    }

    public ISocketCallback getSocketCallback()
    {
        return mCallback;
    }

    // 设置登录key ip
    public void setKeyIP(byte[] ip)
    {
        mKeyIP = ip;
    }

    public byte[] getKeyIP()
    {
        return mKeyIP;
    }

    public void setDesKey(byte[] key)
    {
        mDesKey = key;
    }

    public byte[] getDesKey()
    {
        return mDesKey;
    }

    public void setLoginInfo(ServerReturnLoginSuccessCmd loginCmd)
    {
		// Any new command, including null, resets both readiness flags.
		mLoginSuccessCmd = loginCmd;
        mIsDataReady = false;
        mIs188Received = false;
        // A non-null command copies the account and Base64 password into the snapshot. A null
        // mPassword leaves mTmpPassword at whatever it held before.
        if (loginCmd != null){
            mTmpAccount = mAccount;
            if (mPassword != null){
                mTmpPassword = Base64.encodeToString(mPassword, Base64.DEFAULT);
            }
        }else{
			// Null means logged out: mDesKey is dropped, the unread count is reset to 0 and the
			// stored session preferences are removed.
			mDesKey = null;
            AccountManager.getInst().setNoReadNum(0L);
            SharePrefrenceUtil.removeSharePreference(mContext, "select_user_zone_id");
            SharePrefrenceUtil.removeSharePreference(mContext, "select_user_entry_id");
            SharePrefrenceUtil.removeSharePreference(mContext, KEY_PLATFORM_SUCCESS_CMD);
            SharePrefrenceUtil.removeSharePreference(mContext, KEY_PLATFORM_KEY_IP);
            SharePrefrenceUtil.removeSharePreference(mContext, KEY_SAVE_PASSWORD);

            mTmpAccount = null;
            mTmpPassword = null;
        }
    }

    public void setLoginSuccess(){
        // Writes the snapshot taken by setLoginInfo. After setLoginInfo(null) both values are
        // null, so calling this then passes nulls.
        SharePrefrenceUtil.setSharePreference(mContext, KEY_SAVE_ACCOUNT, mTmpAccount);
        SharePrefrenceUtil.setSharePreference(mContext, KEY_SAVE_PASSWORD, mTmpPassword);
    }

    public ServerReturnLoginSuccessCmd getLoginSuccessCmd()
    {
        return mLoginSuccessCmd;
    }

    /**
     * 得到登录唯一标识，用户登出时需要
     * @return
     */
    public int getLoginTempID()
    {
        // 0 when no login command is stored.
        int loginTempID = 0;
        if(mLoginSuccessCmd != null)
            loginTempID = mLoginSuccessCmd.loginTempID;
        return loginTempID;
    }

    /**
     * Does nothing while no command is set. setLoginInfo(null) removes both keys again.
     */
    public void loginSuccess()
    {
        if (mLoginSuccessCmd != null)
        {
            byte[] successCmd = mLoginSuccessCmd.toByteArray();
            String cmdStr = Base64.encodeToString(successCmd, Base64.DEFAULT);
            SharePrefrenceUtil.setSharePreference(mContext, KEY_PLATFORM_SUCCESS_CMD, cmdStr);
            String keyIpStr = Base64.encodeToString(mKeyIP, Base64.DEFAULT);
            SharePrefrenceUtil.setSharePreference(mContext, KEY_PLATFORM_KEY_IP, keyIpStr);
        }
    }

    // 设置管理节点的数据准备完毕
    public void setDataReady(boolean isReady)
    {
        mIsDataReady = isReady;
    }

    // 管理节点数据是否准备完毕
    public boolean isDataReady()
    {
        return mIsDataReady;
    }

    // 标识是否接收到188
    public void set188Received(boolean is188Received)
    {
        mIs188Received = is188Received;
    }

    public boolean is188Received()
    {
        return mIs188Received;
    }

    // 在主进程中重启聊天Service
    public void forceRestart()
    {
        // A restart is sent only when a callback exists and reports the main process. Any
        // exception from the callback or startService is logged and swallowed.
        try
        {
            final ISocketCallback callback = getSocketCallback();
            if (callback != null && callback.isMainProcess())
            {
                Intent ZtChatService = new Intent(mContext, SHTChatSocketService.class);
                ZtChatService.putExtra("Type", 19);
                mContext.startService(ZtChatService);
            }
        }
        catch (Exception e)
        {
            LogUtil.exception(e);
        }
    }

    /**
     * Get... methods supply the packets the socket sends: login, verify, gateway, client IP and
     * third-party login. The on... methods receive server messages and events as typed objects.
     */
    public interface ISocketCallback
    {
        MessageBag getUserRequestLoginPlatformCmd();

        /**
         * 连接后发送的版本验证包
         */
        MessageBag getUserVerifyPlatformMessageBag();

        MessageBag getLoginGatewayCmd();

        MessageBag getRequestClientIPBag();
        /**
         * 收到短消息
         *
         * @param msgs 发来的短信息列表
         * @param isCanSave 是否可以入库
         */
        void onMessageReceive(List<MobileAppInterface.ChatMsg> msgs, boolean isCanSave);

        void onConfirmBoxMsg(MobileAppConfirmBoxMsg msg);

        void onMessageBoxMsg(MobileAppMessageBox msg);

        void onReceiveChannelPreview(List<MobileAppInterface.ChannelPreview> channelPreviewList);

        void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event);

        void onMobileAppUnionMemberEvent(MobileAppUnionMemberEvent event);

        void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event);

        void onMobileAppFriendListEvent(MobileAppFriendListEvent event);

        void onMobileAppAddFriendMsgListEvent(MobileAppAddFriendMsgListEvent msgListEvent);

        void onMobileAppQRLoginRsp(MobileAppQRLoginRsp mobileAppQRLoginRsp);

        void onReceiveNotFoundMessage(List<Long> msgIdList);

        void onUserEntryReceive(MobileAppUserEntry msg);

        /**
         * Batch overload beside the single MobileAppUserEntry form above.
         */
        void onUserEntryReceive(List<MobileAppInterface.MobileAppUserEntry> msgList);

        void onFollowUserRsp(MobileAppInterface.ReqFollowUser followUser);

        /**
         * Read by forceRestart; false stops the restart intent from being sent.
         */
        boolean isMainProcess();

        /**
         * 请求订阅号列表
         */
       void requestCustomRelationship();
        boolean isCustomManager(MobileAppUserInfo item);

        void initGammLogin();
        void init360Login();
        void onLoginError(int error);
        public boolean isGammLogin();
        MessageBag get360ThirdPartLoginCmd();

        void onAppSignRsp(MobileAppInterface.AppSignRsp appSignResp);

        void onSeptAnswerQuestionKingMsg(NewYearGreetingInterface.MsgAppSeptAnswerQuestionKing promp);

        void onSeptNewYearGreetingRsp(NewYearGreetingInterface.AppSeptNewYearGreetingsRsp info);

        void onAppActivitySwitchesMsg(NewYearGreetingInterface.AppActivitySwitchesMsg info);

        void onLaoShiGiveGiftSwitchInfoRsp(LaoShiGiftProto.LaoShiGiveGiftSwitchInfoRsp info);

        void onAppSignListRsp(MobileAppInterface.AppSignListRsp info);
    }
}
