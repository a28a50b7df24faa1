/*
 * Protostuff request pairing a group id at tag 1 with a list of user entries at tag 2 that are to
 * be added.
 */
package com.braredex.chat.socket.data.request.chat;

import com.braredex.chat.socket.data.entry.MobileAppUserEntry;

import io.protostuff.Tag;

import java.util.List;

public class MobileAppPullIntoGroupReq {
    /**
     * 群组id
     */
    @Tag(1)
    public int groupid;

    /**
     * 添加群成员列表
     */
    @Tag(2)
    public List<MobileAppUserEntry> users;
}
