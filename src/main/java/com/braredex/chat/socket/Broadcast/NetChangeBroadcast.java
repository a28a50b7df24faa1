/*
 * Reacts to a broadcast by checking connectivity. When connected, it uploads gathered error logs
 * and, if the saved user info is valid, starts SHTChatSocketService with command 21 and that info
 * as extras. The context from onReceive is kept in a field so sendCommand2Service can build and
 * start the intent.
 */
package com.braredex.chat.socket.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Service.SHTChatSocketService;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.LogUtil;

public class NetChangeBroadcast extends BroadcastReceiver{

	private static final String TAG = NetChangeBroadcast.class.getName();

	private Context app;



	private GatherErrorLog gatherErrorLog;



	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取异常日志
		this.app = context;
		gatherErrorLog = GatherErrorLog.newInstance();

		BnLog.d(TAG, "NetChangeBroadcast");
		// The error-log upload runs on every connected broadcast, even when no user info is saved.
		if(CommonHelpUtil.isNetworkConnect(app)){// 有网络切换
			BaseInfo info  = SharePrefrenceUtil.getBaseInfo(context);
			gatherErrorLog.submitErrorLog2Net();
			if(info != null){
				// The saved BaseInfo is cast to UserInfo, and only a valid one triggers the
				// service command.
				if(((UserInfo)info).isValid()){
					sendCommand2Service(21, info);
				}
			}

		}else {

			NetIPInfo netIPInfo = NetIPInfo.newInstance();
			netIPInfo.setNetAddress(SocketConst.NetInfo.PLATFORM_IP);
			netIPInfo.setNetPort(Integer.valueOf(SocketConst.NetInfo.PLATFORM_PORT));

		}
	}


	/**
	 * The app field must already hold the context set in onReceive; failures starting the service
	 * are logged and swallowed, so the receiver never throws from here.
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
