/*
 * When the user unlocks the device (USER_PRESENT) with a network connection and valid saved user
 * info, starts SHTChatSocketService with command 21 and that info. Other actions do nothing.
 */
package com.braredex.chat.socket.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.common.LogUtil;

public class UserPresentBroadcast extends BroadcastReceiver {

    private static final String TAG = UserPresentBroadcast.class.getName();

    private Context app;


    @Override
    public void onReceive(Context context, Intent intent) {

        BnLog.d(TAG, "UserPresentBroadcast----------------------------------------------------------------------");

        // Stored before sendCommand2Service runs, because that method builds its intent from this
        // field.
        app = context;

        if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
            if(CommonHelpUtil.isNetworkConnect(app)){// 有网络切换

                BaseInfo info  = SharePrefrenceUtil.getBaseInfo(context);
                if(info != null){
                    // A saved BaseInfo that is not valid skips the command and leaves the service
                    // untouched.
                    if(((UserInfo)info).isValid()){
                        sendCommand2Service(21, info);
                    }
                }

            }
        }
    }

    /**
     * Exceptions from startService are logged and swallowed.
     */
    private void sendCommand2Service(int type, BaseInfo info){
        try{
            Intent intent = new Intent(app, SHTChatSocketService.class);
            intent.putExtra("Type", type);
            intent.putExtra("msg", info);
            app.startService(intent);
        }catch(Exception e){
            LogUtil.exception(e);
        }

    }
}
