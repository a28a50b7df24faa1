package com.quadania.tw.persistent.convert;

import com.quadania.tw.model.MSessionKey;

/**
 * 消息到会话的转换
 */
public interface IConvert {
    /**
     * 由会话的最后一条消息生成会话
     */
    void message2Session(MSessionKey mk, OnSessionConvertListener listener);

    /**
     * 已读后刷新会话
     */
    void read2Session(MSessionKey mk, OnSessionConvertListener listener);

    /**
     * 由成员或群对象生成会话
     */
    void object2Session(MSessionKey key, OnSessionConvertListener listener);

    /**
     * 有消息时由消息生成，否则由成员或群对象生成
     */
    void messageObject2Session(MSessionKey mk, OnSessionConvertListener listener);
}
