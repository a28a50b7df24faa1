/*
 * Tells the server that the app left or returned to the active state. isValid only needs a
 * non-empty userName.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：应用离开或回到活跃状态的通知
 */
public class AndroidLeaveState extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				userName;
	public boolean				isActive;			// 是否活跃

	public boolean isValid() {
		return !TextUtils.isEmpty(userName);
	}
}
