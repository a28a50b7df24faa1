/*
 * Defines byte codes as compile-time constants, grouped by feature and named REQ, RSP or MSG.
 * Because the type is byte, values run from -128 to 127, and codes past 127 appear as negative
 * literals. No two constants share a value, so a code maps to at most one name. Static final
 * primitives with constant initializers are inlined into every class that reads them, so changing
 * a value means recompiling those classes.
 */
package com.braredex.chat.socket.data.entry.op;

/**
 * Between 0 and 127, the values not assigned here are 0, 1, 9, 30 to 33, 43, 44, 50, 62, 63 and
 * 125.
 */
public class Operation {
    /**
     * A request is usually followed by its response at the next value, as 3 then 4. Nothing
     * enforces this.
     */
    public final static byte REQ_APP_SEPT_MEMBER                    = 3;// 由 APP 发起，提交请求获取小队成员
    // 小队成员返回内容
    public final static byte RSP_APP_SEPT_MEMBER                    = 4;

    public final static byte REQ_APP_UNION_MEMBER                   = 5;// 由 APP 发起，提交请求获取工会成员
    // 工会成员返回内容
    public final static byte RSP_APP_UNION_MEMBER                   = 6;

    public final static byte REQ_APP_FRIEND_LIST                    = 7;// 由 APP 发起，提交请求获取好友列表
    // 好友列表返回内容
    public final static byte RSP_APP_FRIEND_LIST                    = 8;

    /**
     * Declaration order does not follow numeric order: the next value, 11, is REQ_APP_COUNTRY_INFO
     * near the end of the class.
     */
    public final static byte REQ_APP_ACCOUNT_CHARBASE_LIST          = 10;// 账号角色列表

    /**
     * These three codes are not adjacent, at 35, 2 and 87, so one cannot be derived from another
     * by adding one.
     */
    public final static byte REQ_APP_USER_INFO                      = 35;// 用户信息
    public final static byte RSP_APP_USER_INFO                      = 2;
    public final static byte MSG_APP_USER_INFO                      = 87;

    public final static byte REQ_APP_GROUP_LIST                     = 26;
    public final static byte RSP_APP_GROUP_LIST                     = 27;

    /**
     * Creation at 21 sits beside 22 and 23 below, not beside the info pair 36 and 37 declared with
     * it.
     */
    public final static byte REQ_APP_CREATE_GROUP                   = 21;// 由 APP 发起，提交请求创建聊天群组
    public final static byte REQ_APP_GROUP_INFO                     = 36;
    public final static byte RSP_APP_GROUP_INFO                     = 37;

    public final static byte REQ_APP_PULL_byteO_GROUP                  = 23;// 由 APP 发起，由创建者提交群成员
    // 群成员返回内容
    public final static byte MSG_APP_GROUP_MEMBER_CHANGE            = 22;

    /**
     * The add-friend codes fill 13 to 20 in order: request, response and message, then a
     * request/response pair, then request, response and message again.
     */
    public final static byte REQ_APP_ADD_FRIEND                     = 13;// 由 APP 发起，提交请求向对方添加好友
    public final static byte RSP_APP_ADD_FRIEND                     = 14;

    public final static byte MSG_APP_ADD_FRIEND                     = 15;
    public final static byte REQ_APP_ADD_FRIEND_MSG_LIST            = 16;// 请求添加好友列表
    public final static byte RSP_APP_ADD_FRIEND_MSG_LIST            = 17;// 返回添加好友列表
    public final static byte REQ_APP_ADD_FRIEND_RET                 = 18;// 由 APP 发起，向服务器提交 同意添加好友
    public final static byte RSP_APP_ADD_FRIEND_RET                 = 19;// 同意后的回复内容
    public final static byte MSG_APP_ADD_FRIEND_RET                 = 20;// 同意后的回复内容

    public final static byte REQ_APP_QUIT_GROUP                     = 24;//由 APP 发起，提交请求退出群组
    public final static byte RSP_APP_QUIT_GROUP                     = 25;// 返回退出群组结果

    public final static byte REQ_APP_DISMISS_GROUP                  = 28;
    public final static byte RSP_APP_DISMISS_GROUP                  = 29;

    public final static byte MSG_APP_SYSTEM                         = 45;

    public final static byte REQ_APP_CREATE_CHAR                    = 46;//由 APP 发起，提交请求创建角色
    public final static byte RSP_APP_CREATE_CHAR                    = 47;//返回创建角色结果

    public final static byte REQ_APP_CREATE_CHAR_DEFAULT_COUNTRYID  = 48;//由 APP 发起，提交请求获取系统给分配的组织结构
    /**
     * This name breaks the upper-case pattern, but its value, 49, still follows its request at 48.
     */
    public final static byte MobileAppCreateCharDefaultCountryIDRsp = 49;//返回系统给分配的组织结构

    /**
     * The team codes 51 to 60 pair each request with the next value. The team messages at 61, 66
     * and 71 are declared out of numeric order.
     */
    public final static byte REQ_APP_NEAR_TEAM                      = 51;//由 APP 发起，提交请求获取附近的队伍
    public final static byte RSP_APP_NEAR_TEAM                      = 52;//返回附近的队伍

    public final static byte REQ_APP_JOIN_TEAM                      = 53;//由 APP 发起，提交请求申请入队
    public final static byte RSP_APP_JOIN_TEAM                      = 54;//返回申请入队结果

    public final static byte REQ_APP_MY_TEAM                        = 55;//由 APP 发起，提交请求获取我的队伍
    public final static byte RSP_APP_MY_TEAM                        = 56;//返回我的队伍成员

    public final static byte REQ_APP_FOLLOW_LEADER                  = 57;//由 APP 发起，提交请求跟随队长
    public final static byte RSP_RSP_FOLLOW_LEADER                  = 58;//返回跟随队长结果

    public final static byte REQ_APP_LEAVE_TEAM                     = 59;//由 APP 发起，提交请求离开队伍
    public final static byte RSP_RSP_LEAVE_TEAM                     = 60;//返回离开队伍结果

    public final static byte MSG_APP_TEAM_MEMBER                    = 61;//返回队员信息
    public final static byte MSG_APP_TEAM_LEADER_CONVENE            = 71;//返回队长召唤队员

    public final static byte MSG_APP_INVITE_JOIN_TEAM               = 66;//返回队长邀请入队

    public final static byte REQ_APP_QR_LOGIN                       = 64;//由 APP 发起，提交请求二维码登陆
    public final static byte RSP_APP_QR_LOGIN                       = 65;//返回二维码登陆结果

    /**
     * Here the message, 67, is one below the request, 68.
     */
    public final static byte REQ_APP_ANS_CONFIRM_BOX                = 68;//由 APP 发起，提交确认内容
    public final static byte MSG_APP_CONFIRM_BOX                    = 67;//由 APP 发起，提交请求接收确认内容

    public final static byte MSG_APP_TASK_INFO                      = 69;//任务内容

    public final static byte REQ_APP_UPDATE_CID                     = 70;//由 APP 发起，提交请求更新推送ID

    public final static byte MSG_APP_MESSAGEBOX                     = 73;//由 APP 发起，提交请求接收消息盒结果

    public final static byte REQ_APP_CHAT_LINK                      = 72;//由 APP 发起，提交请求聊天链接

    public final static byte REQ_APP_AUTO_DO_TASK                   = 74;//由 APP 发起，提交请求自动做任务
    public final static byte APP_AUTO_DO_TASK_STATUS                = 75;//由 APP 发起，提交请求自动做任务结果

    public final static byte SET_APP_AUTO_DO_TASK                   = 76;//提交请求自动做任务设置
    public final static byte REQ_APP_AUTO_TASK_SETTING              = 77;//提交请求自动做任务结果

    /**
     * The chat codes alternate request and response up to 83. The request at 84 is then followed
     * by two responses, 85 and 86.
     */
    public final static byte APP_CHAT_SPEAK_REQ                     = 78;
    public final static byte APP_CHAT_SPEAK_RSP                     = 79;//聊天发言接口

    public final static byte APP_CHAT_CHANNEL_REQ                   = 80;
    public final static byte APP_CHAT_CHANNEL_RSP                   = 81;//聊天频道切换接口

    public final static byte APP_CHAT_MSG_REQ                       = 82;
    public final static byte APP_CHAT_MSG_RSP                       = 83;//聊天消息接口

    public final static byte APP_CHAT_STATUS_REQ                    = 84;
    public final static byte APP_CHAT_CHANNEL_STATUS_RSP            = 85;//聊天频道状态消息接口
    public final static byte APP_CHAT_PRIVATE_STATUS_RSP            = 86;//聊天单聊状态消息接口

    public final static byte REQ_APP_USERS_INFO                     = 88;//根据ids获取用户信息
    public final static byte RSP_APP_USERS_INFO                     = 89;

    public final static byte REQ_APP_SIGN_LIST                      = 90;//签到
    public final static byte RSP_APP_SIGN_LIST                      = 91;
    public final static byte REQ_APP_SIGN                           = 92;//签到
    public final static byte RSP_APP_SIGN                           = 93;

    /**
     * The request at 94 is followed by RSP_FOLLOWUSERS_LIST at 95, and 96 to 99 form two
     * request/response pairs.
     */
    public final static byte REQ_APP_GO_HOME                        = 94;// 回城
    public final static byte RSP_FOLLOWUSERS_LIST                   = 95;// 回复回城用户列表

    public final static byte REQ_FOLLOW_USER                        = 96;// 请求加入跟随
    public final static byte REQ_FOLLOW_USER_RSP                    = 97;
    public final static byte QUIT_FOLLOW_USER                       = 98;
    public final static byte QUIT_FOLLOW_USER_RSP                   = 99;

    public final static byte REQ_GIVE_REDBAG                        = 100;// 塞红包

    public final static byte REQ_APP_GIFTBAG_LIST                   = 101;// 礼包列表
    public final static byte  RSP_APP_GIFTBAG_LIST                  = 102;// 礼包列表响应

    public final static byte  REQ_APP_GIFTBAG_GET                   = 103;// 领取礼包
    public final static byte  RSP_APP_GIFTBAG_GET                   = 104;// 领取礼包响应

    /**
     * Two requests, 105 and 106, are followed by the single response code 107.
     */
    public final static byte  REQ_GRAB_REDBAG                       = 105;// 抢红包
    public final static byte  REQ_QUERY_REDBAG                      = 106;// 查询红包

    public final static byte  RSP_REDBAG_INFO                       = 107;

    public final static byte NOTIFY_GAMEZONE_STATE_INFO             = 108;//游戏区状态(服务器状态)推送

    /**
     * One records request at 109 is followed by three response codes, 110 to 112.
     */
    public final static byte  REQ_REDBAG_RECORDS                    = 109;// 红包记录

    public final static byte  RSP_RECEIVED_REDBAG_RECORDS           = 110;// 收红包记录
    public final static byte  RSP_GIVED_REDBAG_RECORDS              = 111;// 塞红包记录
    public final static byte  RSP_CANGRAB_REDBAG_RECORDS            = 112;// 能领取的红包记录

    public final static byte  REQ_QUERY_MONEY                       = 113;//刷新钱
    public final static byte  RSP_QUERY_MONEY                       = 114;

    public final static byte MSG_APP_ACTIVITY_SWITCHS               = 115;

    /**
     * The block from 116 to 124 holds four request/response pairs, and the request at 124 has no
     * response constant.
     */
    public final static byte REQ_APP_SEPT_NEW_YEAR_GREETINGS_INFO    = 116;
    public final static byte RSP_APP_SEPT_NEW_YEAR_GREETINGS_INFO    = 117;

    public final static byte REQ_APP_SEPT_NEW_YEAR_GREETINGS         = 118;
    public final static byte RSP_APP_SEPT_NEW_YEAR_GREETINGS         = 119;

    public final static byte REQ_APP_SEPT_NEW_YEAR_GREETINGS_LIST    = 120;
    public final static byte RSP_APP_SEPT_NEW_YEAR_GREETINGS_LIST    = 121;

    public final static byte REQ_APP_SEPT_NEW_YEAR_GREETINGS_EXAMPLES    = 122;
    public final static byte RSP_APP_SEPT_NEW_YEAR_GREETINGS_EXAMPLES    = 123;

    public final static byte REQ_APP_SEPT_NEW_YEAR_GREETINGS_GET_AWARD    = 124;

    /**
     * Past 127 a byte wraps, so -127 has the bit pattern of 129 (-127 & 0xFF = 129). In these
     * three pairs each response is its request's unsigned value plus three: 126 gives 129, 127
     * gives 130 and 128 gives 131.
     */
    public final static byte REQ_APP_LAOSHI_GIVEGIFT_SWITCHINFO      = 126;
    public final static byte RSP_APP_LAOSHI_GIVEGIFT_SWITCHINFO      = -127;

    public final static byte REQ_APP_LAOSHI_GIVEGIFT_INFO            = 127;
    public final static byte RSP_APP_LAOSHI_GIVEGIFT_INFO            = -126;

    /**
     * A code held as an unsigned int from 128 up will not equal these negative constants unless it
     * is cast to byte or the constant is masked with 0xFF. Byte-to-byte comparison matches
     * directly.
     */
    public final static byte REQ_APP_LAOSHI_GIVEGIFT_RAFFLE          = -128;
    public final static byte RAP_APP_LAOSHI_GIVEGIFT_RAFFLE_INFO     = -125;

    /**
     * Unsigned, the drink-wine codes span 133 to 136: status -123, info request -122, info message
     * -121 and request -120.
     */
    public final static byte MSG_APP_DRINK_WINE_INFO                 = -121;
    public final static byte REQ_APP_DRINK_WINE                      = -120;//天地同庆 答题相关接口

    /**
     * -124 is 132 unsigned, between the raffle response at 131 and the drink-wine status at 133.
     */
    public final static byte MSG_SEPT_ANSWER_QUESTION_KING           = -124;//军团答题 答题API接口

    /**
     * The request, -118 (138), is one above its message, -119 (137).
     */
    public final static byte REQ_APP_MY_POSITION                     = -118;//获取小地图位置信息
    public final static byte MSG_APP_MY_POSITION                     = -119;
    /**
     * -113 is 143 unsigned, between the codes at 142 and 144.
     */
    public final static byte REQ_APP_USE_OBJ                         = -113;

    public final static byte REQ_APP_YXT_INFO                        = -117;//获取游戏通信信息
    public final static byte MSG_APP_YXT_INFO                        = -116;

    /**
     * As with the position codes, the message -115 (141) is one below the request -114 (142).
     */
    public final static byte REQ_APP_HANGUP                          = -114;//请求是否在线
    public final static byte MSG_APP_YXT_STATUS                      = -115;
    /**
     * -110 is 146 unsigned, so the negative codes fill every value from 128 to 146 without gaps.
     */
    public final static byte MSG_APP_FROM_MOMENTS                    = -110;//朋友圈请求

    public final static byte REQ_APP_UPDATE_TOKEN                    = -112;//用户token
    public final static byte MSG_APP_TOKEN                           = -111;//token同步

    /**
     * These codes fill lower values out of order: 11, 12, 34 and 38 to 42.
     */
    public final static byte MSG_APP_BLACK_LIST             = 42;//拉黑列表
    public final static byte MSG_APP_UPDATE_FRIEND          = 34;//修改好友状态（加，删）
    public final static byte REQ_APP_COUNTRY_LIST             = 38;//国家列表请求
    public final static byte RSP_APP_COUNTRY_LIST             = 39;//国家列表
    public final static byte REQ_APP_COUNTRY_INFO             = 11;//国家信息请求
    public final static byte RSP_APP_COUNTRY_INFO             = 12;//国家信息
    public final static byte MSG_APP_QUIT_UNION             = 41;//退出国家
    public final static byte MSG_APP_QUIT_SEPT             = 40;//退出军团

    /**
     * Declared apart from its group, -122 (134) lies between status -123 (133) and message -121
     * (135).
     */
    public final static byte REQ_APP_DRINK_WINE_INFO = -122;// 天地同庆 答题相关接口

    public final static byte MSG_APP_DRINK_WINE_STATUS = -123;

}
