/*
 * Report that the user read a system push. Only messageId must be non-empty. userName and
 * messageType are unchecked.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：用户已阅读的系统推送消息
 */
public class UserReadSysNotify extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				userName;
	public String				messageId;
	public String				messageType;

	public boolean isValid() {
		return !TextUtils.isEmpty(messageId);
	}
}
