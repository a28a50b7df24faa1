/*
 * A message waiting for a receipt, with the time it was added.
 */
package com.braredex.chat.socket.Looper;

import com.braredex.chat.socket.Bean.MessageChat;

/**
 * 等待回执的消息及其加入的时间
 */
public class MessageReciptItem {
    public MessageChat msg;
    public long time;
}
