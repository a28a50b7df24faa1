/*
 * Push payload for a muted conversation, which cType and cValue identify. It is valid only when
 * isNeedPush is set and pushContent is non-empty.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：静音消息通知推送消息体
 */
public class PushText extends BaseInfo {
	private static final long	serialVersionUID	= 1L;
	public int					cType;				// 1单聊2群聊
	public String				cValue;				// 会话ID
	public boolean				isNeedPush;			// 是否需要推送
	public String				pushContent;		// 推送的内容

	public boolean isValid() {
		return isNeedPush && !TextUtils.isEmpty(pushContent);
	}

	@Override
	public String toString() {
		return "PushText [cType=" + cType + ", cValue=" + cValue + ", isNeedPush=" + isNeedPush + ", pushContent=" + pushContent + "]";
	}
}
