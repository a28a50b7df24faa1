/*
 * Request to delete chat history with a peer. isValid needs both userName and relation_name
 * non-empty. relation_type, delete_type and msg_id are not checked.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：删除历史聊天记录
 */
public class DeleteHistoryMessage extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public String				userName;
	public String				relation_name;		// 对方ID
	public int					relation_type;
	public int					delete_type;		// 删除的类型
	public String				msg_id;

	public boolean isValid() {
		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(relation_name);
	}
}
