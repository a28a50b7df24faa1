/*
 * On boot completion, if the network is connected and the saved user info is valid, starts
 * SHTChatSocketService with command 21 and that info. Other actions are ignored.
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

public class PhoneStartBroadcast extends BroadcastReceiver {

    private static final String TAG = PhoneStartBroadcast.class.getName();

    private Context app;


    @Override
    public void onReceive(Context context, Intent intent) {

        BnLog.d(TAG, "PhoneStartBroadcast");
        app = context;

        // Any action other than boot-completed falls through with no effect.
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            if(CommonHelpUtil.isNetworkConnect(app)){// 有网络切换

                BaseInfo info  = SharePrefrenceUtil.getBaseInfo(context);
                if(info != null){
                    // Same UserInfo cast and validity check as NetChangeBroadcast, so both paths
                    // start the service under identical conditions.
                    if(((UserInfo)info).isValid()){
                        sendCommand2Service(21, info);
                    }
                }

            }
        }
    }

    /**
     * Builds the intent from the app field set in onReceive; exceptions from startService are
     * logged rather than rethrown.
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
