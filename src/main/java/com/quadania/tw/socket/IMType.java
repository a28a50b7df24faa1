/*
 * Integer codes for user, group and system chats and for single versus team deletion, plus string
 * tags for system task and mass messages; the chat and deletion sets both reuse 1 and 2.
 */
package com.quadania.tw.socket;

public class IMType {
    public final static int TYPE_USER = 1;// 用户聊天
    public final static int TYPE_GROUP = 2;// 团队聊天
    public final static int TYPE_SYSTEM = 3;// 系统消息
    public final static String TYPE_SYS_TASK = "TASK";//系统任务消息
    public final static String TYPE_SYS_MASS = "SYSTEM";//系统群发消息

    // 删除消息
    public final static int TYPE_DEL_SINGLE = 1;// 单人删除
    public final static int TYPE_DEL_MUILT = 2;// 团队操作删除

}
