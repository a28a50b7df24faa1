/*
 * Login credentials for the IM service, plus the auto-login choice. isValid needs both user_name
 * and user_token to be non-empty.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：登录IM的用户信息
 */
public class UserInfo extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				user_name;			// 用户ID
	public String				user_token;			// 用户令牌
	public boolean				auto_login;			// 是否自动登录

	/**
	 * 用户ID和令牌都不为空时有效
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(user_token);
	}

	@Override
	public String toString() {
		// user_token is left out, so logging this object does not print the token.
		return "UserInfo [user_name=" + user_name + ", auto_login=" + auto_login + ", app_info=" + app_info + ", app_version=" + app_version + "]";
	}
}
