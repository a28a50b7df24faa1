/*
 * Any broadcast received here tries to start SHTChatRestartSocketService; the intent's action is
 * not checked.
 */
package com.braredex.chat.socket.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Service.SHTChatRestartSocketService;
import com.braredex.chat.socket.Util.common.LogUtil;

public class RestartBroadcast extends BroadcastReceiver{

	private static final String TAG = "RestartBroadcast";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		BnLog.d(TAG, "尝试重启Service");
		// 重新启动服务
		try {
			// Failures starting the service are caught and logged, so the receiver returns
			// normally.
			context.startService(new Intent(context,SHTChatRestartSocketService.class));
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}
	
	
}
