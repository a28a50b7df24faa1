/*
 * Receives Mi push SDK callbacks and relays them into the app. Each message callback records the
 * content and its topic or alias in fields. It then starts MIReceiverService with a MiConstant
 * type code and the raw content, and pass-through content also goes to GlobalService. Command
 * callbacks store the results of successful register, alias, topic and accept-time commands. A
 * successful registration saves the regId as the push token and reports it over the socket, unless
 * AppUtils.isEmuiSystem() is true.
 */
package com.quadania.tw.mipushapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.ztas.service.GlobalService;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "zt2as";
    private String mMessage; //当前的消息
    private String mTopic;//当前的主题
    private String mAlias;//当前的别名
    private String mEndTime;//结束时间
    private String mRegId; //当前的regID
    private String mStartTime; //开始时间
    private long mResultCode = -1;
    private String mReason;//原因
    private String mCommand;



    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The topic takes priority: when a message has a topic, its alias is not recorded. When it
        // has neither, both fields keep earlier values, so a log line can show a topic or alias
        // left over from a previous message on this instance.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        try{
            //透传消息
            Intent service = new Intent(context,MIReceiverService.class);
            // The extras use the same MiConstant keys that MIReceiverService.onStartCommand reads,
            // and the type code selects its pass-through handler.
            service.putExtra(MiConstant.TYPE, MiConstant.RECEIVER_PASSTHROUGHMESSAGE);
            service.putExtra(MiConstant.MESSAGE,mMessage);
            context.startService(service);

            LogUtils.d("MI推送" + " 透传:" + mMessage + ",Topic:" + mTopic + ",mAlias:" + mAlias);
            // The same content is also handed to GlobalService, so pass-through messages take two
            // routes: the service and GlobalService.
            GlobalService.forPassThroughMsg(context,mMessage);
        }catch(Exception e){
            // Any exception from building the intent, starting the service or forwarding is logged
            // here, and the callback returns normally.
            LogUtil.exception(e);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        try{
            //通知栏点击事件点击
            Intent service = new Intent(context,MIReceiverService.class);
            // Clicks use RECEIVER_MESSAGECLICKED, so the service parses the payload, brings the
            // app forward if needed and clears notifications.
            service.putExtra(MiConstant.TYPE,MiConstant.RECEIVER_MESSAGECLICKED);
            service.putExtra(MiConstant.MESSAGE,mMessage);
            context.startService(service);

            LogUtils.d("MI推送" + " 通知栏点击:" + mMessage + ",Topic:" + mTopic + ",mAlias:" + mAlias);
        }catch (Exception e){
            LogUtil.exception(e);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        try{
            //通知前台不通知的通知
            Intent service = new Intent(context,MIReceiverService.class);
            // Arrivals use RECEIVER_MESSAGEARRIVED, so the service updates the launcher badge from
            // the payload's badge count.
            service.putExtra(MiConstant.TYPE,MiConstant.RECEIVER_MESSAGEARRIVED);
            service.putExtra(MiConstant.MESSAGE,mMessage);
            context.startService(service);
            LogUtils.d("MI推送" + " 前台不通知:" + mMessage + ",Topic:" + mTopic + ",mAlias:" + mAlias);
        }catch(Exception e){
            LogUtil.exception(e);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null for each missing slot. For example, a
        // one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch changes state only when the result code equals ErrorCode.SUCCESS. A failed
        // command leaves the earlier values in place.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                LogUtils.d("onCommandResult" + ":" + "COMMAND_REGISTER" + ":" + "RegId" + ":" + mRegId);
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The accept-time command reports the start and end times as its first two
                // arguments.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                LogUtils.d("onReceiveRegisterResult" + ":" + "COMMAND_REGISTER" + ":" + "RegId" + ":" + mRegId);
                // The regId is the first command argument of a successful register result.
                mRegId = cmdArg1;
                // When AppUtils.isEmuiSystem() is true, the Mi token is neither saved nor sent.
                // The token saved by HuaWeiPushReceiver.onToken is used instead.
                if(!AppUtils.isEmuiSystem()){
                    SharedHelper.setXiaomiPushToken(context,mRegId);
                    // The token is saved before sendAndroidPushDeviceToken is called, and that
                    // call takes no argument.
                    SocketHelper.sendAndroidPushDeviceToken();
                }
            }
        }
    }
}
