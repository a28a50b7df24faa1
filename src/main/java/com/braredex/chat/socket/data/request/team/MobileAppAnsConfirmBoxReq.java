/*
 * Protostuff request answering a confirm box. type takes a ConfirmBoxType code from 1 to 5, and
 * answer holds an int reply; toString prints both.
 */
package com.braredex.chat.socket.data.request.team;

import io.protostuff.Tag;

public class MobileAppAnsConfirmBoxReq {

    @Tag(1)
    public int type;   // 查看 {@link com.braredex.chat.socket.data.entry.team.ConfirmBoxType}

    @Tag(2)
    public int answer;  // 答题信息

    @Override
    public String toString() {
        return "MobileAppAnsConfirmBoxReq{" +
                "type=" + type +
                ", answer=" + answer +
                '}';
    }
}
