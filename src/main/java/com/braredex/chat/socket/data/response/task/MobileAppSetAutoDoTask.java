/*
 * Protostuff message with three int fields, type, color and relive, under tags 1 to 3, all printed
 * by toString.
 */
package com.braredex.chat.socket.data.response.task;

import io.protostuff.Tag;

public class MobileAppSetAutoDoTask {
    @Tag(1)
    public int type;
    @Tag(2)
    public int color;
    @Tag(3)
    public int relive;

    @Override
    public String toString() {
        return "MobileAppSetAutoDoTask{" +
                "type=" + type +
                ", color=" + color +
                ", relive=" + relive +
                '}';
    }
}
