package com.braredex.chat.socket.data.request.task;

import io.protostuff.Tag;

/**
 * Starts or stops automatic tasks for one task type.
 */
public class MobileAppAutoDoTaskReq {

    /**
     * 任务类型 角色状态 1：剑侠任务 2：四绝任务
     */
    @Tag(1)
    public int type;

    /**
     * 操作类型 开始，结束，停止
     */
    @Tag(2)
    public int op;
}
