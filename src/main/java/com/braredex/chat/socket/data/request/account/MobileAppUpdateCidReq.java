/*
 * Protostuff request reporting a device identifier with a login or logout op, a type, a platform
 * and four push switches. The switches use 1 for off and 0 for on, so an unset switch reads as on.
 */
package com.braredex.chat.socket.data.request.account;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppUpdateCidReq {

    /**
     * 设备标识
     */
    @Tag(1)
    public byte[] cid;

    /**
     * 1:登录  2:登出
     */
    @Tag(2)
    public int op;

    /**
     * 1:修仙 2:国战 3:七绝 4:义军
     */
    @Tag(3)
    public int type;

    /**
     * 平台渠道
     */
    @Tag(4)
    public int platform;

    /**
     * 全局推送开关  1:关闭  0:开启
     */
    @Tag(5)
    public int globalswitch;

    /**
     * 门派推送开关  1:关闭  0:开启
     */
    @Tag(6)
    public int septswitch;

    /**
     * 帮派推送开关  1:关闭  0:开启
     */
    @Tag(7)
    public int unionswitch;

    /**
     * 队伍推送开关  1:关闭  0:开启
     */
    @Tag(8)
    public int teamswitch;

    @Override
    public String toString() {
        // cid is decoded as GBK only for this log string. A null cid prints as null instead of
        // failing in the String constructor.
        return "MobileAppUpdateCidReq{" +
                "cid=" + (cid != null ? new String(cid, Charset.forName("gbk")) : null) +
                ", op=" + op +
                ", type=" + type +
                ", platform=" + platform +
                ", globalswitch=" + globalswitch +
                ", septswitch=" + septswitch +
                ", unionswitch=" + unionswitch +
                ", teamswitch=" + teamswitch +
                '}';
    }
}
