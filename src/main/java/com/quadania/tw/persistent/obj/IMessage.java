/*
 * Common read-only view of a stored message. generateSessionKey yields the MSessionKey type that
 * IConvert methods take, and the getters expose sender, content, title, avatar, send status and
 * send time.
 */
package com.quadania.tw.persistent.obj;

import com.quadania.tw.model.MSessionKey;

/**
 * 消息中心里的一条消息(聊天消息或系统消息)
 */
public interface IMessage {
    /**
     * 生成消息所属会话的key
     */
    MSessionKey generateSessionKey();

    String getSessionId();

    int getContentType();

    String getSenderId();

    String getSenderName();

    String getContent();

    /**
     * 标题(系统消息)
     */
    String getTitle();

    String getAvatar();

    /**
     * 是否已发送到服务器
     */
    int getSendSuccess();

    /**
     * 验证通知的类型
     */
    int getVerifyType();

    int getSendState();

    long getSendTime();
}
