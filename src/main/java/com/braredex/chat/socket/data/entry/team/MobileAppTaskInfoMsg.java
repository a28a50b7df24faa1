/*
 * Protostuff message pairing a task type with a completion count. Both are plain ints and read 0
 * until they are set.
 */
package com.braredex.chat.socket.data.entry.team;

import io.protostuff.Tag;

public class MobileAppTaskInfoMsg {
    /**
     * 任务类型 角色状态 1：剑侠任务 2：四绝任务
     */
    @Tag(1)
    public int type;

    /**
     * 完成次数
     */
    @Tag(2)
    public int times;

    @Override
    public String toString() {
        return "MobileAppTaskInfoMsg{" + "type=" + type + ", times=" + times + '}';
    }
}
