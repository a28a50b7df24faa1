package com.braredex.chat.socket.data.request.task;

import io.protostuff.Tag;

/**
 * Requests the auto task settings for one task type.
 */
public class MobileAppAutoDoTaskSettingReq {

    /**
     * 任务类型 角色状态 1：剑侠任务 2：四绝任务
     */
    @Tag(1)
    public int type;
}
