/*
 * Assembles form parameters for changing the read status of, or deleting, a user's messages, only
 * when XHttpHelper.checkHttpSilent allows network use. The three broad scope types send a "scope"
 * value, while the remaining scope types send the operation type and an id under a key chosen by
 * the scope.
 */
package com.quadania.tw.helper;

import android.content.Context;

import com.quadania.tw.URLList;
import com.quadania.tw.http.XHttpHelper;
import com.quadania.tw.http.XHttpParamsWithToken;

public class ReadDeleteHelper {
	/**
	 * Sent as the "type" parameter for targeted updates: "delete" removes messages and "status"
	 * marks them read.
	 */
	public static final String OPT_TYPE_DELETE = "delete";
	public static final String OPT_TYPE_READ = "status";
	
	/**
	 * The values 0 to 2 select a whole category by scope; the values from 3 up target one item by
	 * id.
	 */
	public static final int MSG_TYPE_ALL = 0;
	public static final int MSG_TYPE_ALL_TASK = 1;
	public static final int MSG_TYPE_ALL_FLOW = 2;
	public static final int MSG_TYPE_ID = 3;
	public static final int MSG_TYPE_PRIVATE = 4;
	public static final int MSG_TYPE_GROUP = 5;
	public static final int MSG_TYPE_TASK = 6;
	public static final int MSG_TYPE_FLOW = 7;
	public static final int MSG_TYPE_MASS = 8;
	public static final int MSG_TYPE_OPEN_APP = 9;
	public static final int MSG_TYPE_VERIFY = 10;
	public static final int MSG_TYPE_INVITE_JOIN_TEAM = 11;
	
	
	public static void updateMessage(Context context, boolean async, String userId, int scopeType, String optType,String id) {
		if (XHttpHelper.checkHttpSilent(context)) {
			URLList.getFullUrl("/rest/message/update-message.json");
			XHttpParamsWithToken params = new XHttpParamsWithToken(context);
			params.put("userId", userId);
			// Broad scopes put only "scope" and never "type", so optType and id are ignored for
			// them.
			if (scopeType == MSG_TYPE_ALL) {
				params.put("scope", "all");
			}else if(scopeType == MSG_TYPE_ALL_TASK){
				params.put("scope", "task");
			}else if(scopeType == MSG_TYPE_ALL_FLOW){
				params.put("scope", "flow");
			}else {
				params.put("type", optType);
				switch (scopeType) {
				case MSG_TYPE_ID:
					params.put("notificationIds", id);
					break;
				case MSG_TYPE_PRIVATE:
					params.put("privateId", id);
					break;
				case MSG_TYPE_TASK:
					params.put("taskId", id);
					break;
				case MSG_TYPE_FLOW:
					params.put("flowId", id);
					break;
				case MSG_TYPE_GROUP:
					params.put("groupId", id);
					break;
				case MSG_TYPE_OPEN_APP:
					params.put("openAppId", id);
					break;
				// Scope types without a case here (MASS, VERIFY, INVITE_JOIN_TEAM) send "type"
				// with no id parameter.
				default:
					break;
				}
			}
		}
	}
	
	public static void updateSysMessageRead(Context context, boolean async,String userId) {
		if (XHttpHelper.checkHttpSilent(context)) {
		}
	}
	
}
