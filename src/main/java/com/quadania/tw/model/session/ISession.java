package com.quadania.tw.model.session;

import com.quadania.tw.model.MSessionKey;

/**
 * 消息中心的会话
 */
public interface ISession {
    /**
     * 未读数
     */
    long getNoReadCnt();

    /**
     * 会话类型
     */
    String getSessionType();

    /**
     * 会话id
     */
    String getSessionId();

    /**
     * 生成会话的key
     */
    MSessionKey generateSessionKey();
}
