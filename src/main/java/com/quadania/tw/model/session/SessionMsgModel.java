/*
 * Extends ChatMsgModel with one int count, defaulting to zero, with a plain getter and setter.
 */
package com.quadania.tw.model.session;

import com.quadania.tw.model.ChatMsgModel;

/**
 * 历史会话记录(recordArray)中的一条消息，带该会话的未读数
 */
public class SessionMsgModel extends ChatMsgModel
{
    private int count; // 未读数

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }
}
