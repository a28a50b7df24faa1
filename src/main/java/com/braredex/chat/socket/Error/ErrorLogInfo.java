/*
 * Error log record that getErrorLogInfoString turns into a one-line JSON object, using the field
 * names as keys.
 */
package com.braredex.chat.socket.Error;

import com.braredex.chat.socket.Util.common.LogUtil;

import org.json.JSONObject;

/**
 * 一条错误日志，写入本地文件时为一行 JSON
 */
public class ErrorLogInfo {

	/** 出错的消息类型 */
	public static final String[] FailMsgType = {"message", "upload", "download"};

	/** 出错的连接方式 */
	public static final String[] FailConnectType = {"http", "socket"};

	public String failAppId;
	public String failConnectType;
	public String failContent;
	public String failModel;
	public String failMsgType;
	public String failNetType;
	public String failOS;
	public String failVersion;
	public String failUid;
	public String failTime;

	/**
	 * @return 生成失败时返回 null
	 */
	public String getErrorLogInfoString() {
		try {
			JSONObject obj = new JSONObject();
			// org.json removes a key that is put with a null value, so unset fields are left out
			// of the line rather than written as null.
			obj.put("failAppId", failAppId);
			obj.put("failConnectType", failConnectType);
			obj.put("failContent", failContent);
			obj.put("failModel", failModel);
			obj.put("failMsgType", failMsgType);
			obj.put("failNetType", failNetType);
			obj.put("failOS", failOS);
			obj.put("failVersion", failVersion);
			obj.put("failUid", failUid);
			obj.put("failTime", failTime);
			return obj.toString();
		} catch (Exception e) {
			// On error the exception is logged and null is returned instead of a partial line, so
			// callers must skip null results.
			LogUtil.exception(e);
			return null;
		}
	}
}
