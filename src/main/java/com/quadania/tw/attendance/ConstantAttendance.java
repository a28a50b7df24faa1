/*
 * Shared attendance constants in one final holder class: integer codes for attendance modes,
 * behavior kinds, user roles and terminal update events, plus string keys and status values.
 * Nothing here runs logic; other code compares or stores these values, so changing a number or a
 * string changes what that code matches.
 */
package com.quadania.tw.attendance;

public final class ConstantAttendance {
	/**
	 * Unlike most fields here, this one, TERMINAL_ATTENDANCE and SALES_TYPE are not final, so any
	 * code can reassign them and the new value is seen process-wide.
	 */
	public static int NORMAL_ATTENDANCE = 0;
	public static int TERMINAL_ATTENDANCE = 1;//生意巡店
	// 单人考察-考勤
	public final static int PUNCH_THE_CLOCK = 88;
	// 媒体类型
	public final static String MEDIA_NAMES = "media_names";
	public static int SALES_TYPE = 0;//0是业务，1是终端巡店，2是赢执考察
	
	public final static int REQUESTION_LOCATION_DISTIANCE = 200;

	/**
	 * Codes from different groups reuse numbers (CLOCK_IN and TERMINAL_ATTENDANCE are both 1, STOP
	 * and no other behavior is 2), so a value only has a meaning together with the group it was
	 * read from.
	 */
	public final static int CLOCK_IN = 1;
	public final static int SHOP_INSPECTION = 3;
	public final static int SHOP_TOUR = 4;
	public final static int SHOP_TOUR_BY_PERSON = 10000;
	public final static int MOVE = 5;
	public final static int EXCEPTION = 6;
	public final static int STOP = 2;
	public final static int SING = 400;
	
    /**
     * Role codes start at 1000, so none of them equals a behavior code declared in this class.
     */
    public final static int SALES = 1000;  //业务员
    public final static int WORKERS = 1001;  //工作者
    public final static int INSPECTOR = 1002;  //考察员
    public final static int SHOPTOUR = 1003;  //巡店人
    
	public final static int TERMINAL_INSPECTOR = 7;
	public final static int HEADQUARTERS_INSPECTOR = 8;
	
	public final static int UPDATE_TERMINAL_DETAIL = 101;
	public final static int UPDATE_TERMINAL_CONTACT = 102;
	public final static int UPDATE_TERMINAL_LIST = 103;  
	public final static int UPDATE_TERMINAL_CONTACT_DELETE = 104;
	
	public final static int OUTDOOR_REPORTING = 9;  //户外上报
	
	public final static String UPLOAD_FAIL = "UPLOAD_FAIL";
	public final static String UPLOAD = "upload";//离线上传状态
	
	/**
	 * Each value is the literal key text, so any lookup must use the same spelling and case,
	 * including the lowercase "id" ending of BEHAVIOR_OBJECT_SHIFT_ID.
	 */
	public final static String START_TIME = "startTime";
    public final static String ATTENDANCE_ADDRESS = "attendanceAddress";
    public final static String REMARK = "remark";
    
    public final static String CREATE_USER_ID = "createUserId";
    public final static String BEHAVIOR_TYPE = "behaviorType";
    public final static String BEHAVIOR_OBJECT_ID = "behaviorObjectId";
    public final static String BEHAVIOR_OBJECT_X = "behaviorObjectX";
    public final static String BEHAVIOR_OBJECT_Y = "behaviorObjectY";
    public final static String ACTUAL_ADDRESS_DESC = "actualAddressDesc";
    public final static String ACTUAL_ADDRESS_X = "actualAddressX";
    public final static String ACTUAL_ADDRESS_Y = "actualAddressY";
    public final static String BEHAVIOR_OBJECT_SHIFT_ID = "behaviorObjectShiftid";
    public final static String CLIENT_ID = "clientId";
    public final static String BUS_TYPE = "busType";
    public final static String BEHAVIOR_OBJECT_SHIFT_NAME = "behaviorObjectShiftName";

    public final static String NETWORK_TYPE = "network_type";
    public final static String MAP_SEARCH_SIGN = "sign";
    public final static String DO_SIGN_DATE = "doSignDate";


	/**
	 * In this status group each value equals its constant name, so a stored or transmitted status
	 * can be compared back with equals.
	 */
	public final static String ABNORMAL_POSITION = "ABNORMAL_POSITION"; //位置异常
	public final static String ABNORMAL_TIME_POSITION = "ABNORMAL_TIME_POSITION"; //位置|时间异常
	public final static String LACK_TIME = "LACK_TIME"; //异常时间
	public final static String LACK_TIME_ABNORMAL_POSITION = "LACK_TIME_ABNORMAL_POSITION"; //位置|时间异常

	public final static String NORMAL = "NORMAL";  //正常
	public final static String LATE = "LATE";  //迟到
	public final static String LEAVE_EARLY = "LEAVE_EARLY";  //早退
	public final static String DAY_NO_SIGN = "DAY_NO_SIGN";  //旷工
	public final static String LACK_OF_SIGN = "LACK_OF_SIGN";  //缺回
	public final static String LACK_OF_GOWORK_SIGN = "LACK_OF_GOWORK_SIGN";  //缺签
	public final static String TONGBU = "TONGBU"; // 上次未同步
}
