/*
 * A user's online state, keyed by account. It is valid whenever account is non-empty, whatever the
 * state value.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：用户在线状态
 */
public class UserState extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				account;
	public int					state;				// 在线状态

	public boolean isValid() {
		return !TextUtils.isEmpty(account);
	}
}
