/*
 * String keys for friend and group request messages and for group shared-message categories, plus
 * the type IDs that group them and the request versus request-result actions.
 */
package com.quadania.tw.socket;

public class SocketConstant {
    //消息类型
    public static final String TYPE_VERIFY_FRIEND = "verify_friend";//请求加好友
    public static final String TYPE_INVITE_JOIN_TEAM = "invite_join_team";//提醒加入群组
    public static final String TYPE_VERIFY_GROUP = "verify_group";//请求加群组
    public static final String GROUP_COMMON_SIGN = "GROUP_SIGN";//群公共消息签到
    public static final String GROUP_COMMON_SHARE = "GROUP_SHARE";//群公共消息分享
    public static final String GROUP_COMMON_SCHEDULE = "GROUP_TASK";//群公共消息任务
    public static final String GROUP_COMMON_FILE = "GROUP_FILE";//群公共消息文件
    public static final String GROUP_COMMON_ANNOUNCEMENT = "GROUP_ANNOUNCEMENT";//群公共消息公告
    public static final String GROUP_COMMON_REPORT = "GROUP_REPORT";//群公共消息汇报

    //类型ID，种类数量少一些
    public static final String ID_VERIFY = "id_verify";//好友请求，或者加群申请
    public static final String ID_REMIND_INVITE_JOIN_TEAM = "id_remind_join_team";//提醒加入群组

    public static final String ACTION_REQUEST = "action_request";//请求
    public static final String ACTION_REQUEST_RESULT = "action_request_result";//请求结果
}
