/*
 * User action log record that getUserLogInfoString writes as one-line JSON. userToken is kept on
 * the object but is never put into the JSON.
 */
package com.braredex.chat.socket.Error;

import com.braredex.chat.socket.Util.common.LogUtil;

import org.json.JSONObject;

/**
 * 一条用户操作日志，写入本地文件时为一行 JSON；令牌不写入
 */
public class UserLogInfo {

	public String appId;
	public String content;
	public String phoneModel;
	public String msgType;
	public String netType;
	public String OS;
	public String sdkVersion;
	public String userName;
	public String userToken;
	public String timeStamp;

	/**
	 * @return 生成失败时返回 null
	 */
	public String getUserLogInfoString() {
		try {
			JSONObject obj = new JSONObject();
			// Null fields are dropped from the output, because org.json removes a key that is put
			// with a null value.
			obj.put("appId", appId);
			obj.put("content", content);
			obj.put("phoneModel", phoneModel);
			obj.put("msgType", msgType);
			obj.put("netType", netType);
			obj.put("OS", OS);
			obj.put("sdkVersion", sdkVersion);
			obj.put("userName", userName);
			obj.put("timeStamp", timeStamp);
			return obj.toString();
		} catch (Exception e) {
			// On error null is returned instead of a partial line.
			LogUtil.exception(e);
			return null;
		}
	}
}
