/*
 * Report of force-read group messages the user has read. It is valid only with a non-null,
 * non-empty messageIds list.
 */
package com.braredex.chat.socket.Bean;

import java.util.List;

/**
 * 说明 ：用户已阅读的强制阅读群消息
 */
public class GroupForceRead extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				userName;
	public List<String>			messageIds;

	public boolean isValid() {
		return messageIds != null && !messageIds.isEmpty();
	}
}
