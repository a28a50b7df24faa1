/*
 * Group message receive setting for a user. systemSetType chooses one group or all groups, yet
 * isValid always requires both userName and groupName to be non-empty.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：群消息接收的设置
 */
public class MessageSystemSet extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				userName;
	public String				groupName;
	public boolean				isSet;				// 是否接收
	public int					systemSetType;		// 0单个群1全部群

	public boolean isValid() {
		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(groupName);
	}
}
