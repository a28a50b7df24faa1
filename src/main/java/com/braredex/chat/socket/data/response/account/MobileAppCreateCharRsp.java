/*
 * Protostuff message with a character creation result: the code, sex, country, zone, character id
 * and the name as raw bytes, which getShowName and toString decode as GBK.
 */
package com.braredex.chat.socket.data.response.account;

import com.braredex.chat.socket.Util.stream.StreamUtils;

import io.protostuff.Tag;

import java.nio.charset.Charset;

public class MobileAppCreateCharRsp  {
    /**
     * 结果
     */
    @Tag(1)
    public int ret;
    /**
     * 性别
     */
    @Tag(2)
    public int sex;
    /**
     * 国家id
     */
    @Tag(3)
    public int countryid;
    /**
     * 名字
     */
    @Tag(4)
    public byte[] name;
    /**
     * 角色id
     */
    @Tag(5)
    public int charid;
    /**
     * 大区id
     */
    @Tag(6)
    public int zoneid;

    /**
     * A null or zero-length name yields an empty string, so callers can display the result without
     * a null check.
     */
    public String getShowName() {
        if (name == null || name.length == 0)
            return "";

        return new String(name, Charset.forName("gbk"));
    }

    @Override
    public String toString() {
        // This stays null for a null name, so toString prints name=null, while an empty array
        // decodes to an empty string.
        String nameStr = null;
        if (name!=null){
            nameStr = new String(name, Charset.forName("gbk"));
        }
        return "MobileAppCreateCharRsp{" +
                "ret=" + ret +
                ", sex=" + sex +
                ", countryid=" + countryid +
                ", name=" + nameStr +
                ", charid=" + StreamUtils.getUnsignedInt(charid) +
                ", zoneid=" + zoneid +
                '}';
    }
}
