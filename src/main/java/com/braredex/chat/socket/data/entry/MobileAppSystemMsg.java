/*
 * Holds GBK id and text bytes plus a long time under protostuff tags 1 to 3. The two getters
 * decode the bytes.
 */
package com.braredex.chat.socket.data.entry;

import com.braredex.chat.socket.Util.common.CommonUtil;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppSystemMsg {
    @Tag(1)
    public byte[] msgid;
    @Tag(2)
    public byte[] msg;
    @Tag(3)
    public long time;

    @Override
    public String toString() {
        return "MobileAppSystemMsg{" +
                "msgid=" + CommonUtil.getGBKString(msgid) +
                ", msg=" + CommonUtil.getGBKString(msg) +
                ", time=" + time +
                '}';
    }

    /**
     * Null and zero-length arrays both return an empty string instead of being decoded.
     */
    public String getMsgId() {
        return msgid == null || msgid.length == 0 ? "" : new String(msgid, Charset.forName("gbk"));
    }

    public String getMsg() {
        return msg == null || msg.length == 0 ? "" : new String(msg, Charset.forName("gbk"));
    }
}
