/*
 * Carries the data of a single chat group as an event, stored in a public field as passed.
 */
package com.braredex.chat.socket.event;

import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;

/**
 * <p>Title: MobileAppGroupEvent</p>
 * <p>Description: 单个聊天群组信息消息事件</p>
 */

public class MobileAppGroupEvent {

    public MobileAppGroup group;

    public MobileAppGroupEvent(MobileAppGroup mGroup) {
        group = mGroup;
    }
}
