/*
 * System push message from the IM service. It carries an id, a type, JSON text, and read, count
 * and force-read flags. isValid needs both msgId and notify_text to be non-empty. Flags such as
 * isFakeNotify do not affect validity.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：系统推送的消息
 */
public class SystemNotify extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				msgId;
	public int					notifyType;			// 推送的类型
	public String				notify_text;		// 推送的内容(json)
	public int					timestamp;
	public int					msgResponseType;	// 消息回执类型
	public boolean				isHasOfflineNotify;	// 离线推送标记
	public boolean				isFakeNotify;		// 标示一条假的推送
	public int					countFlag;			// 是否计入未读数
	public int					readFlag;			// 是否已读
	public int					forcedReadFlag;		// 是否强制阅读

	public boolean isValid() {
		return !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(notify_text);
	}

	@Override
	public String toString() {
		// Lists every field, including the whole notify_text payload, so the string can be long.
		return "SystemNotify [msgId=" + msgId + ", notifyType=" + notifyType + ", notify_text=" + notify_text + ", timestamp=" + timestamp + ", msgResponseType="
				+ msgResponseType + ", isHasOfflineNotify=" + isHasOfflineNotify + ", isFakeNotify=" + isFakeNotify + ", countFlag=" + countFlag + ", readFlag=" + readFlag
				+ ", forcedReadFlag=" + forcedReadFlag + "]";
	}
}
