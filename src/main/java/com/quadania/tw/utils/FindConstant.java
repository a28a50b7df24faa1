/*
 * Holds the app's shared constants: type and category codes, service and result codes, folder
 * names, schedule filter keys and time spans in milliseconds. It also holds a few mutable static
 * fields that any class can read and write: reply view, menu id, screen size, and send and edit
 * flags. MSG_MAP is filled by a static initializer when the class loads, so its two error-code
 * messages are in place before any code can read the map. There is no ordering between readers and
 * writers of the mutable fields beyond what callers arrange.
 */
package com.quadania.tw.utils;

import android.os.Build;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 常量
 * 
 */
public class FindConstant {

	/**
	 * Starts null and is set by other code. Every reader must handle the null case before it is
	 * assigned.
	 */
	public static TextView replyTextView = null;
	
	/** 最大存储文件 */
	public static final int DATABASE_MAX = 1000;

	/** 使用时间 */
	public static final Long USE_TIME = (long) 120 * 60 * 1000;

	/**
	 * 1024 * 1024 = 1,048,576, so a buffer of this size holds exactly one mebibyte.
	 */
	public static final int ZIP_BUFF_SIZE = 1024 * 1024;
	/** Zt2as目录下最大值 */
	public static final int ALL_ID = -1;
	/** Zt2as首层目录 */
	public static final int HEAD_ID = -2;

	/** 系统的问题团队 */
	public static final String SYSTEM_CRM = "CRM";
	/**
	 * These values are the literal Chinese category labels, not codes, so any comparison must
	 * match the exact text.
	 */
	public static final String FILE_UPLOAD_OUT_DOOR = "户外上报";
	public static final String FILE_UPLOAD_VISIT = "终端拜访";
	public static final String FILE_UPLOAD_TERMINAL_INSPECTOR = "终端督查";
	public static final String FILE_UPLOAD_TERMINAL_SHOP_TOUR = "终端巡查";
	public static final String FILE_UPLOAD_HEADQUARTERS_INSPECTOR = "总部督查";

	/** 文件类型面向对象类型 */
	public static final String TYPE_FILE = "FILE";
	/** 文件类型其他 */
	public static final String TYPE_OTHER = "其他";
	/** 文件类型语音 */
	public static final String TYPE_VOICE = "VOICE";
	/** 文件类型视频 */
	public static final String TYPE_VIDEO = "VIDEO";
	/** 文件类型销量 */
	public static final String TYPE_CODE_SALES_QUANTITY = "SALES_QUANTITY";
	/** 文件类型库存 */
	public static final String TYPE_CODE_SALES_INVENTORY = "INVENTORY";
	/** 文件类型促销员 */
	public static final String TYPE_CODE_PROMOTERS = "SALES_MEMBER";
	/** 文件类型图片 */
	public static final String TYPE_CODE_PHOTO = "TERMINAL_IMAGE";

	/** 销量上报 日期 */
	public static final String TYPE_CODE_REPORT_DATA_SALES_QUANTITY_DATE = "SALES_QUANTITY_DATE";
	/** 库存上报 日期 */
	public static final String TYPE_CODE_REPORT_DATA_SALES_INVENTORY_DATE = "SALES_INVENTORY_DATE";
	/** 促销员上报 日期 */
	public static final String TYPE_CODE_REPORT_DATA_SALES_MEMBER_DATE = "SALES_MEMBER_DATE";

	/** 终端UUID */
	public static final String TYPE_CODE_REPORT_DATA_TERMINAL_UUID = "TERMINAL_UUID";
	/** 终端 */
	public static final String TYPE_CODE_REPORT_DATA_TERMINAL = "TERMINAL";
	/** 销售类型 */
	public static final String TYPE_CODE_REPORT_DATA_SALE_TYPE = "SALE_TYPE";
	/** 终端照片类型 */
	public static final String TYPE_CODE_REPORT_DATA_PHOTO_TYPE = "PHOTO_TYPE";
	/** 促销员类型 */
	public static final String TYPE_CODE_REPORT_DATA_PROMOTER_TYPE = "PROMOTER_TYPE";

	/** 断点信息分割串 */
	public static final String SPACIAL_SYMBOL = ";0.";

	/** 首页聊天模块固定ID */
	public static final String TALK_MENU_ID = "8ac97acd90cb4d2cb720aae5b8385c80";

	/** 发现大分类-公司 */
	public static final String FIND_COMPANY_TYPE = "NEWS";

	/**
	 * Not final and never given a value here, so it stays null until some other code assigns it.
	 */
	public static String FIND_MENU_COMPANY_ID;

	/**
	 * Label kinds that sit beside the square codes below. Values are upper-case words, compared as
	 * exact strings.
	 */
	public static final String LABEL_USER = "USER";
	public static final String LABEL_GROUP = "GROUP";
	public static final String LABEL_TASK = "TASK";
	public static final String LABEL_SQUARE = "SQUARE";

	// 广场模块
	/** 广场资讯模块 */
	public static final String SQUARE_NEWS = "NEWS";
	/** 广场资讯模块文章 */
	public static final String SQUARE_ARTICLE = "ARTICLE";
	/** 广场资讯模块图集 */
	public static final String SQUARE_IMAGE = "IMAGE";
	/** 广场资讯模块链接 */
	public static final String SQUARE_LINK = "LINK";

	/** 广场公告 */
	public static final String SQUARE_ANNOUNMNT = "ANNOUNMNT";

	/** 广场活动 */
	public static final String SQUARE_ACTIVITY = "ACTIVITY";

	/** 广场团队 */
	public static final String SQUARE_MY_TEAM = "MY_TEAM";

	/** 广场附近的团队 */
	public static final String SQUARE_NEAR_TEAM = "NEAR_TEAM";

	/** 广场查找的团队 **/
	public static final String SQUARE_FIND_TEAM = "FIND_TEAM";

	/** 个人分享 ***/
	public static final String SQUARE_INDIVIDUAL = "INDIVIDUAL";
	/** 企业分享 **/
	public static final String SQUARE_COMPANY = "COMPANY";
	/** 群组公告 ***/
	public static final String SQUARE_ANNOUNCEMENT = "GROUP_ANNOUNCEMENT";
	/** 群组分享 ***/
	public static final String SQUARE_SHARE = "GROUP_SHARE";

	/** 独立APP ***/
	public static final String SQUARE_EXTEND = "EXTEND";

	/** 企业APP ***/
	public static final String SQUARE_COMPANY_APP = "COMPANY_APP";

	/** 遥控 ***/
	public static final String SQUARE_REMOTE_CONTROL = "REMOTE_CONTROL";
	
	/** 广场系统功能 */
	public static final String SQUARE_SYSTEM = "SYSTEM";
	
	/** 扫一扫 */
	public static final String SQUARE_SCAN = "SCAN";
	
	/** 收藏*/
	public static final String SQUARE_COLLECTION = "COLLECTION";
	
	/** 技术*/
	public static final String SQUARE_TECHNOLOGY = "TECHNOLOGY";
	
	/** 徽章查看*/
	public static final String SQUARE_MEDAL = "MEDAL";
	
	/** 调研*/
	public static final String SQUARE_SURVEY = "SURVEY";
	
	/** 扩展应用*/
	public static final String SQUARE_EXTAPP = "EXTAPP";
	
	/** 团队云标*/
	public static final String SQUARE_TEAM_YUNBIAO = "TEAM_YUNBIAO";
	
	/** 个人云标*/
	public static final String SQUARE_ALONE_YUNBIAO = "ALONE_YUNBIAO";
	
	/** 团队慈檀*/
	public static final String SQUARE_TEAM_CITAN = "TEAM_CITAN";
	
	/** 个人慈檀*/
	public static final String SQUARE_ALONE_CITAN = "ALONE_CITAN";
	
	/** 手机APP */
	public static final String SQUARE_MUST_APP = "MUSTAPP";
		
	/** 数据更新 */
	public static final String SQUARE_DT = "DT";
	
	/** 兵令 */
	public static final String SQUARE_LA = "LA";
	
	/** 电子报纸 */
	public static final String SQUARE_CD= "CD";

	// edit menu cache value
	public static final String MINE_DYNAMIC = "mine_dynamic";
	/**
	 * These are cache keys for the edit menu, not server codes. Changing one makes previously
	 * cached values unreachable under the new key.
	 */
	public static final String GLOBAL_DYNAMIC = "global_dynamic";
	public static final String BROAD_DYNAMIC_FLAG = "broad_dynamic_list";
	public static final String FIND_LOOK = "first_info" ;
	public static final String FIND_LOOK_ALL_MODELS = "find_look_all_models";
	/**
	 * These two read-filter values are not final, so any class may reassign them at runtime.
	 */
	public static String FIND_READ_OPTIONALL = "ALL";
	public static String FIND_READ_OPTIONREAD = "ONLY_READ";
	
	/** 任务区分标识 */
	public static String ASSOCIATED_FILE_PHOTO_REPORT = "associated_file_photo_report";
	/**
	 * Not final, like the photo-report key above. These keys tell associated-file tasks apart, so
	 * each must stay distinct from the others.
	 */
	public static String ASSOCIATED_FILE_SIGN_IN = "associated_file_sign_in";
	public static String ASSOCIATED_FILE_TASK_CREATE = "associated_file_task_create";
	public static String ASSOCIATED_FILE_QUERY_UPLOAD_UUIDS = "associated_file_query_upload_uuid";
	
	/** 进度圈 */
	public static final int PROGRESSDIALOG_HIDE = 0;
	/**
	 * With PROGRESSDIALOG_HIDE as 0, these form a two-state show/hide code.
	 */
	public static final int PROGRESSDIALOG_SHOW = 1;
	
	// 主业务上传成功
	public static final int MAIN_BUSINESS_DATA_UPLOAD_SUCCESS = 997;
	// 关联文件服务 - 开始上传
	public static final int ASSOCIATED_FILE_RESULT_START = 998;
	// 关联文件服务 - 上传错误
	public static final int ASSOCIATED_FILE_RESULT_ERROR = 999;
	// 关联文件服务 - 上传成功
	public static final int ASSOCIATED_FILE_RESULT_SUCCESS = 1000;
	
    // 上传文件下载 已关联
    public static int ASSOCIATED_FILE_ERROR_ASSOCIATED_NULL = 1;
    // 上传文件下载 文件错误
    public static int ASSOCIATED_FILE_ERROR_FILE = 2;
    // 上传文件下载 服务错误
    public static int ASSOCIATED_FILE_ERROR_SERVICE = 3;
	
    // 关联文件服务 - 单个上传
	public static final int SERVICE_TYPE_ASSOCIATED_FILE_SINGLE = 1001;
	// 关联文件服务 - 后台关联上传
	public static final int SERVICE_TYPE_ASSOCIATED_FILE_BACKGROUND = 1002;
	// 关联文件服务 - 查询上传进度
	public static final int SERVICE_TYPE_ASSOCIATED_FILE_QUERY_UPLOAD_PROGRESS = 1003;	
    // 服务类型 上传文件
    public static final int SERVICE_TYPE_UPLOAD = 1001;
    // 服务类型 查询结果
    public static final int SERVICE_TYPE_QUERY = 1002;
    // 服务类型 上报
    public static final int SERVICE_TYPE_TERMINAL_REPORT = 1003;
    
    /** 关联文件字段 */
    public static String FILE_UUID_TAG = "<FILE_UUID>";
	/** 文件状态 正在处理 */
	public static String FILE_UPLOAD_STATE_PROCEEDING = "PROCEEDING";
	/** 文件状态 上传完成*/
	public static String FILE_UPLOAD_STATE_FINISHED = "FINISHED";
	
	/** 通讯录跳转广场 */
	public static int FROM_WHERE = 1;
	/**
	 * FROM_WHERE above starts at 1, so before any assignment it equals FROM_FIND.
	 */
	public static final int FROM_FIND = 1;
	public static final int FROM_GROUP_ANNOUNCEMENT = 2;
	public static final int FROM_GROUP_SHARE = 3;
	public static final int FROM_CHAT = 4;
	public static final int FROM_TALK = 5;
		
	/**
	 * Same string value as SQUARE_ANNOUNCEMENT and GROUP_ANNOUNCEMENT, so comparisons against any
	 * of the three give the same result.
	 */
	public static final String FROM_STR_GROUP_ANNOUNCEMENT = "GROUP_ANNOUNCEMENT";
	
	/** 个人消息类别 */
	public static final String TOPIC_FROM_OTHER = "OTHER";   ///别人发布的
	/**
	 * The stored value is "MINE", so matching must use this constant rather than the field name.
	 */
	public static final String TOPIC_FROM_MY = "MINE";   ///我发布的
	
	/** 判断来自广场的哪个 */
	public static String FROM_SQUARE = "FIND";
	/**
	 * The value is "COLLOCT" exactly as written. Compare against this constant, not a retyped
	 * literal.
	 */
	public static String FROM_COLLECT = "COLLOCT";
	public static String FROM_CHATFILE = "CHATFILE";
	public static String FROM_GROUPFILE = "GROUPFILE";
	public static String FROM_GROUPACTIVE = "GROUPACTIVE";
	public static String FROM_MYFILE = "MYFILE";
	
	/** 固定前缀 */
	public static String MUST_FILE = "Zt2asFiles";
	/**
	 * Sits beside MUST_FILE, which is the other fixed folder prefix. Both are non-final and could
	 * be reassigned.
	 */
	public static String MUST_CACHE_FILE = "Zt2asCacheFiles";   //缓存目录
	
	/** 文件类型 */
	public static String FILE = "file";
	/**音频文件*/
	public static String AUDIO = "audio";
	/**图片*/
	public static String PICTURE = "picture";
	
	//图片处理后的文件夹路径  
	public static String PICTURE_EDITOR = "editor";
	/**  其他文件  */
	public static String OTHER = "other";
	/**  裁剪文件 */
	public static String CROPPER = "cropper";
	/**  文件拍照时候的临时存放地址 */
	public static String TMPE="temp";
	/** 视频文件*/
	public static String VIDEO = "video";
	/**  缓存目录
	 * 存放经过程序处理后的文件
	 * */
	public static String CACHE = ".cache";
	
	/**  保存文件
	 *  收藏的文件默认保存在这里
	 *  (添加自己产生的数据) */
	public static String SAVE = "save";
	
	/** 屏蔽扫描系统媒体文件夹 */
	public static String NOMEDIA = ".nomedia";
	
	/** 上传下载错误日志文件 */
	public static String ERROR="error";
	
	/** 当前的API版本 */
	public static int CURRENT_API_VERSION = Build.VERSION.SDK_INT;
	
	/** 当前的手机尺寸 */
	public static int PHONE_HEIGHT = 0;
	/**
	 * Both sizes stay 0 until other code stores the screen dimensions. Code that divides by or
	 * scales with them must handle the zero case.
	 */
	public static int PHONE_WIDTH = 0;	
	
	/** 任务重新分配特征 */
	public static int THE_SPECIAL_WAY = 0;			
	
	/** 跟进类型 */
	public static final String[] FOLLOW_UP_TYPE = { "拜访", "电话", "邮件","其他"};
			
	/** 存放异常信息 */
	public static HashMap<String, String> MSG_MAP = new HashMap<String, String>();

	static {
		// Keys are server error codes and values are the text to show. HashMap.get returns null
		// for any code not added here.
		MSG_MAP.put("must-540001", "您没有权限阅读该帖子");
		// The map is public and mutable, so other code may add codes after these two initial
		// entries.
		MSG_MAP.put("must-540002", "该帖子不存在或者已被删除，请返回");
	}
	
	/** 扫码来源类型   UUID   QR */
	public static final String COMPANY_ATTENDANCE = "COMPANY_ATTENDANCE";
    
	/** 是否 已发送 所有操作都要判断该值 判断没有site 是否 true, 执行后还原 false */
	public static boolean SUCCESS_SEND = false;
	//安排信息 点击+执行 REPLY   回复 点击--  执行 REPLY  判断是否修改并刷新界面
	//安排信息 保存执行  SAVE_ALL  判断是否修改并刷新界面
	/** 是否是发布公告 */
	public static boolean IS_ANNOUNCEMENT = false;
	/**
	 * Like IS_ANNOUNCEMENT, a mutable flag shared across screens. It keeps its value until some
	 * code resets it.
	 */
	public static boolean IS_EDIT = false;
	/**
	 * Same value as FROM_STR_GROUP_ANNOUNCEMENT. GROUP_SHARE below likewise equals SQUARE_SHARE.
	 */
	public static final String GROUP_ANNOUNCEMENT = "GROUP_ANNOUNCEMENT";
	public static final String GROUP_SHARE = "GROUP_SHARE";
	
	/** 日程状态初始化值，未评价直接传[0] 已评价和待处理的时候传[1]  */
	public static final int SCHEDULE_NO_APPRISE = 0;
	/**
	 * 1 is sent for appraised and pending schedules, as the doc comment above states. The negative
	 * values below are separate states that do not clash with 0 or 1.
	 */
	public static final int SCHEDULE_OTHER = 1;
	/**
	 * Negative codes -1 through -4 are distinct from each other, so each names one schedule state.
	 */
	public static final int SCHEDULE_DELAY = -1;
	/** 未设定截止日期 */
	public static final int SCHEDULE_NO_END_DATE = -2;
	/**
	 * Together with SCHEDULE_DONE, this continues the negative sequence after SCHEDULE_NO_END_DATE
	 * at -2.
	 */
	public static final int SCHEDULE_TONGBU = -3;
	public static final int SCHEDULE_DONE = -4;
	/**
	 * A string filter key, unlike the integer state codes above it.
	 */
	public static final String SCHEDULE_ALL = "all";
	/** 包含三类日程，作者、负责人或者成员 */
	public static final String SCHEDULE_EXCLUDE_DONE = "excludeDone";

	/**
	 * Pairs with SCHEDULE_EXCLUDE_DONE to choose whether finished schedules are included.
	 */
	public static final String SCHEDULE_INCLUDE_DONE = "includeDone";

    /**
     * 身份【作者(asCreator)/负责人(asLeader)/成员(asMember)】
     * 状态【待处理(includeProceed)/已完成(includeDone)】
     * 是否已评价【未评价(notAppraised)/已评价(includeAppraised)】
     * 截止时间【未设定截止时间(includeNoEndDate)/已超时(includeOutOfDate)/已紧急(includeUrgent)/其他(includeOthers)】
     *
     * 1、截止时间未分页，直接返回该分类下全部数据
     * 2、点击截止时间的【未设定截止时间/已超时/已紧急】时，为日程筛选。
     * 会产生交集的情况：如负责人、成员、作者三类身份都可能处于待处理
     * 待处理中会存在已超时和已紧急的，三个日程之间都可能处于待处理和已评价，待处理中还存在未设定截止时间
     * 3、状态：选择已完成日程时，【未评价/已评价】此分类无效，直接显示全部操作状态：包含编辑、打分、评价、删除。
     * 4、其他：点击【截止时间的其他分类】时，会看到不以截止时间作为区分的日程。点确认显示指定数据。
     *
     * 针对日程有两个方法，一个是计算截止时间的对应日程数量，另一个是根据筛选项进行日程获取。
     */
	public static final String SCHEDULE_AS_CREATOR = "asCreator";
	/**
	 * The role keys asCreator, asLeader and asMember can all match the same schedule, as the
	 * comment above explains.
	 */
	public static final String SCHEDULE_AS_LEADER = "asLeader";
	public static final String SCHEDULE_AS_MEMBER = "asMember";
	/**
	 * Status and appraisal keys. Per the comment above, the appraisal filter has no effect once
	 * includeDone is selected.
	 */
	public static final String SCHEDULE_PROCEED = "includeProceed";
	public static final String SCHEDULE_NOT_APPRAISED = "notAppraised";
	/**
	 * The key value is "includeUrgent" even though the field name is spelled INCLOUDE.
	 */
	public static final String SCHEDULE_INCLOUDE_URGENT = "includeUrgent";

    /**
     * Deadline filter keys. The doc comment above says deadline categories are returned without
     * paging.
     */
    public static final String SCHEDULE_INCLUDE_OUT_OF_DATE = "includeOutOfDate";
	public static final String SCHEDULE_INCLUDE_NO_END_DATE = "includeNoEndDate";
	
	/**
	 *邮箱用 TextView
	 */
	public static final  int EMAIL_FROM=1;

	/**
	 * 手机用 TextView
	 */
	public static final int PHONE_FROM =2 ;

	/**
	 *问答用 TextView
	 */
	public static final int QUESTION_FROM =3;
	
	/**
	 * The (long) cast applies to 24 before multiplying, so the whole product is computed in long:
	 * 24*60*60*1000*7 = 604,800,000 ms.
	 */
	public static final Long ONE_WEEK = (long)24*60*60*1000*7;
	/**
	 * 24*60*60*1000*30 = 2,592,000,000 ms, which is above int's maximum of 2,147,483,647. The
	 * leading long cast is what prevents overflow here.
	 */
	public static final Long ONE_MONTH = (long)24*60*60*1000*30;
	/**
	 * 24*60*60*1000*60 = 5,184,000,000 ms. A month is counted as 30 days.
	 */
	public final static Long TWO_MONTH =(long)24*60*60*1000*60;
	
	//清空关联文件缓存
	public static final int DELETE_CACHE=2;
	
	//工作总结 (日总结，周总结，月总结)
	public static final String WORK_SUMMARY_DAY = "WORK_SUMMARY_DAY";
	/**
	 * With WORK_SUMMARY_DAY, these are the three summary period keys: day, week and month.
	 */
	public static final String WORK_SUMMARY_WEEK = "WORK_SUMMARY_WEEK";
	public static final String WORK_SUMMARY_MONTH = "WORK_SUMMARY_MONTH";	
					
}
