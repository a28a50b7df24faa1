/*
 * Notice that the account logged in on another terminal. It is valid only when notifyContent is
 * non-empty.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：重复登录的通知
 */
public class DuplicateTip extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public int					os_type;			// 另一终端的系统类型
	public String				notifyContent;
	public int					login_state;

	public boolean isValid() {
		return !TextUtils.isEmpty(notifyContent);
	}
}
