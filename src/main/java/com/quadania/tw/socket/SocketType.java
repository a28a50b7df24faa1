/*
 * Names the string codes that tag incoming socket notifications by kind: group and friend profile
 * changes, invitations and requests, task changes and deletions, mass messages, square feed
 * updates and @ mentions, chat pinning, web login and exit, read-state sync, upload cancelling and
 * logout prompts. Each code is a decimal number held as a String, so matching a received value
 * needs equals rather than ==. A padded value such as "05" does not match TYPE_TASK.
 */
package com.quadania.tw.socket;

/**
 * The codes run from "1" to "50" but skip 7, 8, 24 and 31, and "25" is declared after "26", so
 * neither the count of constants nor their order gives a code; look a value up by its constant.
 * The pairs 32 and 33, and 34 and 35, set and cancel pinning for group chats and single chats.
 */
public class SocketType {
	/**
	 * 群聊消息
	 * 群信息变更通知 群头像、群名称变更、群二维码失效 等
	 */
	public static final String TYPE_UPDATE_GROUP = "1";
	/**
	 * 好友
	 * 好友信息变更通知 头像、备注（别名）、描述微缩（个人签名）
	 */
	public static final String TYPE_UPDATE_FRIEND = "2";
	/**
	 * 删除群
	 */
	public static final String TYPE_DELETE_GROUP = "3";
	/**
	 * 邀请入群
	 */
	public static final String TYPE_INVITE = "4";
	/**
	 * 任务变更通知
	 */
	public static final String TYPE_TASK = "5";
	/**
	 * 群发消息
	 */
	public static final String TYPE_MASS = "6";
	/**
	 * 好友流程通知
	 */
	public static final String TYPE_FLOW = "9";
	/**
	 * 互相添加好友提醒
	 */
	public static final String TYPE_REQUEST_FRIEND = "10";
	/**
	 * 删除好友
	 */
	public static final String TYPE_DELETE_FRIEND = "11";
	/**
	 * 请求加好友（类型10）的结果消息
	 */
	public static final String TYPE_REQUEST_FRIEND_RESULT = "12";

	/**
	 * 被入群邀请成员收到的 入群消息
	 */
	public static final String TYPE_INVITED = "13";
	/**
	 * 声音滚动 消息 结构
	 */
	public static final String TYPE_OPEN_APP = "14";
	/**
	 * 打开广场红点，秀动态
	 */
	public static final String TYPE_SQUARE_NEW = "15";



	/**
	 *申请入群/通讯录里向好友申请加入群
	 */
	public static final String TYPE_REQUEST_GROUP = "16";

    //刷新广场资讯列表
    public static final String TYPE_SQUARE_NEWS = "17";

    //解散群组
    public static final String TYPE_DISSOLVE_GROUP = "18";

	//群公共分享
	public static final String TYPE_GROUP_COMMON_SHARE = "19";

	//撤回消息/动态
	public static final String TYPE_REVOCATION = "20";

	//群公共推荐
	public static final String TYPE_GROUP_COMMON_RECOMMEND = "21";

	//删除任务
	public static final String TYPE_TASK_DELETE = "22";

	//群消息处理
	public static final String TYPE_GROUP_MESSAGE = "23";

	//当面交换名片
	public static final String TYPE_FACE_TO_FACE = "26";

	//脑拜金刷新
	public static final String TYPE_NAOBAIJIN_REFRESH = "25";

	//更新成员的手机号(当收到成员或者团队变化的时候)
	public static final String TYPE_UPDATE_MEMBER_PHONE = "27";

	//首次登陆后推送活跃好友
	public static final String TYPE_INVITE_USER_FIRST_LOGIN = "28";

	//通知web端用户登录了职团
	public static final String TYPE_USER_WEB_LOGIN = "29";

	//通知web端用户退出了职团
	public static final String TYPE_USER_WEB_EXIT = "30";

	//置顶某个团队
	public static final String TYPE_SET_GROUP_CHAT_TOP = "32";

	//取消置顶某个团队
	public static final String TYPE_CANCEL_GROUP_CHAT_TOP = "33";

	//置顶某个单聊
	public static final String TYPE_SET_USER_CHAT_TOP = "34";

	//取消置顶某个单聊
	public static final String TYPE_CANCEL_USER_CHAT_TOP = "35";

	//通知群信息更新
	public static final String TYPE_NOTICE_GROUP_INFO_UPDATE = "36";

	//开关关闭同步用户信息
	public static final String TYPE_NOTICE_USER_INFO_UPDATE = "37";

	//开关关闭同步动态信息
	public static final String TYPE_NOTICE_FIND_UPDATE = "38";

	//雷达好友
	public static final String TYPE_RADAR_FIND_FRIEND = "39";

	//广场@提醒
	public static final String TYPE_SQUARE_AT = "40";

	//广场已读
	public static final String TYPE_SQUARE_AT_READ = "41";

	//广场底部菜单红点
	public static final String TYPE_SYSTEM_FLOW_RED_DOT = "42";

	//更新我自己的头像
	public static final String TYPE_SQUARE_AVATAR = "43";

	//动态已读同步
	public static final String TYPE_SQUARE_STATUS_SYNC = "44";

	//取消上传文件
	public static final String TYPE_CANCEL_UPLOAD_FILE = "45";

	//系统消息已读
	public static final String TYPE_SYSTEM_HAD_READ = "46";

	//用户请求退出程序
	public static final String TYPE_DIALOG_LOGINOUT = "47";

	//有用户上传错误日志
	public static final String TYPE_ERROR_MESSAGE_UPLOAD = "48";

	/**群聊自定义消息
	 *
	 */
	public static final String TYPE_GROUP_JOIN_SHOW_MESSAGE = "49";

	/**
	 * 群聊邀请入群
	 */
	public static final String TYPE_REQ_INVITE_JOIN_TEAM="50";
}
