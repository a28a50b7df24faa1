/*
 * Defines the action strings for the app's own broadcasts as constants, with no other state and no
 * methods. Each value is PREFIX, the application's package name plus a dot, followed by a fixed
 * suffix, so all of them are computed once while the class is initialized. Android compares Intent
 * actions as whole strings. A receiver filtering on one constant therefore never gets another,
 * even when one suffix starts with the other, as com.quadania.group and com.quadania.group.common
 * do.
 */
package com.quadania.tw;

/**
 * 该类用于存储本应用内部使用的广播action
 */

public class MyBroadcastIntent {

    /**
     * Read during static initialization, so the first access to any constant calls
     * MyApplication.getAppInstance(). If that call throws, the class fails to initialize and every
     * later use of it fails too. With a package name of com.example.app, the task group action
     * below becomes com.example.app.com.quadania.task.group, so builds with different package
     * names use different actions.
     */
    private static final String PREFIX = MyApplication.getAppInstance().getApplication().getPackageName() + ".";

    // 任务组刷新
    public final static String BROADCAST_INTENT_TASK_GROUP_REFRESH = PREFIX + "com.quadania.task.group";
    /**
     * The update and delete actions below share the com.quadania.task text with the task group
     * action but are separate actions; only an exact match reaches a receiver.
     */
    public final static String BROADCAST_INTENT_CALENDAR_TASK_ID_UPDATE = PREFIX + "com.quadania.calendar.task.id.update";
    public final static String BROADCAST_INTENT_TASK_UPDATE = PREFIX + "com.quadania.task.update";
    public final static String BROADCAST_DELETE_TASK_UPDATE = PREFIX + "com.quadania.task.delete";
    // 接收好友相关的intent-filter
    public static final String BROADCAST_INTENT_FILTER_FRIEND = PREFIX + "com.quadania.friend";
    // 雷达发送到后台的intent
    public static final String BROADCAST_INTENT_RADAR_HANDLE = PREFIX + "com.quadania.radar.handler";
    // 接收组群相关回调函数的intent-filter
    public static final String BROADCAST_INTENT_FILTER_GROUP = PREFIX + "com.quadania.group";
    // 接收组群相关回调函数的intent-filter，

    public static final String BROADCAST_INTENT_FILTER_GROUP_COMMON = PREFIX + "com.quadania.group.common";

    // 读取消息后通知刷新指定session消息未读数为0
    public final static String BROADCAST_INTENT_READ_MESSAGE = PREFIX + "com.quadania.message.read";
    // 申请消息已读
    public final static String BROADCAST_INTENT_APPLICATION_READ_MESSAGE = PREFIX + "com.quadania.message.application.read";

    // 群消息@提醒
    public final static String BROADCAST_INTENT_AT_MESSAGE = PREFIX + "com.quadania.message.group.at";

    // 接收消息相关回调函数的intent-filter
    public static final String BROADCAST_INTENT_FILTER_MESSAGE = PREFIX + "com.quadania.message";

    // 接收消息相关回调函数的intent-filter  申请消息
    public static final String BROADCAST_INTENT_APPLICATION_FILTER_MESSAGE = PREFIX + "com.quadania.application.message";

    // 删除会话
    public static final String BROADCAST_INTENT_FILTER_DEL_SESSION = PREFIX + "com.quadania.session.del";

    //删除消息后通知刷新
    public static final String BROADCAST_INTENT_FILTER_DEL_MESSAGE = PREFIX + "com.quadania.message.del";

    // 接收我相关回调函数的intent-filter
    public static final String BROADCAST_INTENT_FILTER_MINE = PREFIX + "com.quadania.mine";

    // 注销应用程序
    public static final String BROADCAST_INTENT_FILTER_LOGOUT = PREFIX + "com.quadania.mine.logout";

    // 广播电话记录操作
    public static final String BROADCAST_INTENT_PHONE_CALL = PREFIX + "com.quadania.message.phonecall";

    // 广播任务同步完成后的操作
    public static final String BROADCAST_INTENT_FILTER_TASK_SYNC_DONE = PREFIX + "com.quadania.task.sync.done";
    // 广播小邮筒相关操作
    public static final String BROADCAST_INTENT_MASS_MESSAGE = PREFIX + "com.quadania.mass.message";

    /**
     * Separate from the find refresh action further down, whose value only starts with the same
     * text.
     */
    public static final String BROADCAST_INTENT_FILTER_FIND = PREFIX + "com.quadania.find";
    public static final String BROADCAST_INTENT_FILTER_SQUARE = PREFIX + "com.quadania.square";

    // 新评论
    public static final String BROADCAST_INTENT_NEW_SQUARE = PREFIX + "com.quadania.new_square";

    // 主界面已经加载完毕
    public static final String BROADCAST_INTENT_MAIN_LOAD = PREFIX + "com.quadania.main.load";

    /**
     * This and the next four actions all use the com.quadania.go. prefix; the value here ends in
     * go.binding.
     */
    public static final String BROADCAST_INTENT_BINDING = PREFIX + "com.quadania.go.binding";

    public static final String BROADCAST_SET_DEFAULTBINDING = PREFIX + "com.quadania.go.defaultbinding";

    public static final String BROADCAST_SET_ENFLOWBINDING = PREFIX + "com.quadania.go.enflowbinding";

    public static final String BROADCAST_SET_UNENFLOWBINDING = PREFIX + "com.quadania.go.unenflowbinding";

    /**
     * Value ends in flownotiftype, not in binding like the three actions above it.
     */
    public static final String BROADCAST_SET_FLOW_NOTIF = PREFIX + "com.quadania.go.flownotiftype";

    /**
     * Logout, disconnect and connect of the IM link have three distinct actions under
     * com.quadania.im.
     */
    public static final String BROADCAST_INTENT_IM_LOGOUT = PREFIX + "com.quadania.im.logout";
    public static final String BROADCAST_INTENT_IM_DISCONNECT = PREFIX + "com.quadania.im.disconnect";

    public static final String BROADCAST_INTENT_IM_CONNECT = PREFIX + "com.quadania.im.connect";

    public static final String BROADCAST_INTENT_REFRESH_FIND = PREFIX + "com.quadania.find.refresh";

    /**
     * Named REFRESH_VERIFY, but its value sits under com.quadania.message.
     */
    public static final String BROADCAST_INTENT_REFRESH_VERIFY = PREFIX + "com.quadania.message.verify";

    /**
     * Value ends in user.onlinestate.
     */
    public static final String BROADCAST_INTENT_REFRESH_MEMBER_ONLINE_STATE = PREFIX + "com.quadania.user.onlinestate";

    //bravo 刷新动态列表
    public static final String BROADCAST_BRAVO_DYNAMIC_REFLUSH = PREFIX + "com.quadania.bravo.dynamic";

    /**
     * Label refresh; its value is simply com.quadania.label, next to the bravo dynamic and achieve
     * actions.
     */
    public static final String BROADCAST_LABEL_REFLUSH = PREFIX + "com.quadania.label";
    //bravo 刷新成就列表
    public static final String BROADCAST_ACHIEVE_REFLUSH = PREFIX + "com.quadania.achieve";

    /**
     * Value is com.quadania.height.
     */
    public static final String BROADCAST_HEIGHT_SQUARE = PREFIX + "com.quadania.height";

    // 接收下载广播-----WPS
    public static final String BROADCAST_INTENT_FILTER_DOWNLOAD_WPS = PREFIX + "com.quadania.collect.download.wps";
    // 接收下载广播------qq
    public static final String BROADCAST_INTENT_FILTER_DOWNLOAD_QQ = PREFIX + "com.quadania.collect.download.qq";
    // 刷新脑白金列表广播
    public static final String BROADCAST_INTENT_REFRESH_NAOBAIJIN = PREFIX + "com.quadania.find.naobaijin.refresh";
    // 公司更新广播
    public static final String BROADCAST_COMPANY_UPDATE = PREFIX + "com.quadania.company.update";
    /**
     * Distinct from the company update action above; a receiver of one does not get the other.
     */
    public static final String BROADCAST_COMPANY_ATTEST_UPDATE = PREFIX + "com.quadania.company.attest.update";
    // 公司组织和成员更新广播
    public final static String BROADCAST_COMPANY_ORG_UPDATE = PREFIX + "com.quadania.company.org.update";
    /**
     * Value ends in company.org.user.update; the org update action above does not cover it.
     */
    public final static String BROADCAST_COMPANY_ORG_USRE_UPDATE = PREFIX + "com.quadania.company.org.user.update";
    // 面对面聊天更新intent
    public static final String BROADCAST_CHAT_FACE_TO_FACE = PREFIX + "com.quadania.chat.face2face";
    // 附近的人更新intent
    public static final String BROADCAST_CHAT_RADAR = PREFIX + "com.quadania.chat.radar";

    // 网页端冻结/解冻漫信
    public static final String BROADCAST_WEB_STATE = PREFIX + "com.quadania.chat.web.state";

    //离线消息
    public static final String BROADCAST_GET_OFFLINE_MSG = PREFIX + "broadcast.chat.offline.msg";

    // 聊天对方用户不存在
    public static final String BROADCAST_CHAT_USER_NOT_EXIST = PREFIX + "com.quadania.chat.user.not_exist";
    // 公司权限更新广播
    public final static String BROADCAST_COMPANY_ORG_RIGHT_UPDATE = PREFIX + "com.quadania.company.right.update";

    // 刷新正在加载条
    public final static String BROADCAST_UPDATE_LOADING = PREFIX + "com.quadania.update.loading";

    // 刷新组群文件
    public final static String BROADCAST_UPDATE_GROUP_FILE = PREFIX + "com.quadania.update.group.file";
    // 刷新未读消息和公告中心
    public final static String BROADCAST_INTENT_ALARM_CENTER_UPDATE = PREFIX + "com.quadania.alarm.center.update";

    //广场置顶已读取
    public static final String BROADCAST_INTENT_SQUARE_DETAIL_READ = PREFIX + "com.quadania.square.detail_read";

    public static final String BROADCAST_INTENT_NEW_NOTICE = PREFIX + "com.quadania.new.notice";

    //离线签到
    public static final String BROADCAST_OFFLINE_SIGN_IN = PREFIX + "broadcast.offline.sign.in";

    //今日考勤更新
    public final static String BROADCAST_INTENT_MY_TODAY_ATTENDANCE_UPDATE = PREFIX + "com.quadania.my.today.attendance.update";

    //企业终端更新
    public final static String BROADCAST_INTENT_TERMINAL_UPDATE = PREFIX + "com.quadania.terminal.update";

    //工作总结页面上传图片后返回的路径
    public static final String BROADCAST_INTENT_WORK_SUMMARY_UPLAOD = PREFIX + "com.quadania.work.summary.upload";

    //工作圈创建通知
    public static final String BROADCAST_INTENT_GROUP_COMMON_CREATE = PREFIX + "com.quadania.group.common.create";

    //工作总结详情组更新
    public static final String BROADCAST_INTENT_WORK_SUMMARY_GROUP_UPDATE = PREFIX + "com.quadania.work.summary.group.update";

    //发现跳转静态页面更新
    public static final String BROADCAST_INTENT_FIND_MENU_DETAIL_STATIC_UPDATE = PREFIX + "com.quadania.find.menu.detail.static.update";

    //上传文件
    public static final String BROADCAST_INTENT_FILE_UPLOAD = PREFIX + "com.quadania.file.upload";

    //=-=-=上传进度广播  start  =-=-=//
    public static final String BROADCAST_INTENT_FILE_UPLOAD_QUERY = PREFIX + "com.quadania.file.upload.query";

    /**
     * Progress, stop and cancel below belong with the upload query action, each under
     * com.quadania.file.upload.
     */
    public static final String BROADCAST_INTENT_FILE_UPLOAD_PROGRESS = PREFIX + "com.quadania.file.upload.progress";

    public static final String BROADCAST_INTENT_FILE_UPLOAD_STOP = PREFIX + "com.quadania.file.upload.stop";

    public static final String BROADCAST_INTENT_FILE_UPLOAD_CANCEL = PREFIX + "com.quadania.file.upload.cancel";

    /**
     * Value ends in file.upload.cellular.update even though the name says SWITCH.
     */
    public static final String BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE
            = PREFIX + "com.quadania.file.upload.cellular.update";
    //=-=-=上传进度广播  end  =-=-=//

    //CRM
    public static final String BROADCAST_INTENT_CRM_CONTACT_UPDATE = PREFIX + "com.quadania.crm.contact.update";

    /**
     * Second CRM action; its value ends in crm.follow.update, beside crm.contact.update.
     */
    public static final String BROADCAST_INTENT_CRM_FOLLOW_UPDATE = PREFIX + "com.quadania.crm.follow.update";
}
