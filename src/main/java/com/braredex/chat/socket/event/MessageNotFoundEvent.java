/*
 * Carries a list of message ids, as Long values, that were not found.
 */
package com.braredex.chat.socket.event;

import java.util.List;

/**
 * <p>Title: MessageNotFoundEvent</p>
 * <p>Description:  消息未找到事件</p>
 */
public class MessageNotFoundEvent {
    public List<Long> list;

    public MessageNotFoundEvent(List<Long> list) {
        this.list = list;
    }
}
