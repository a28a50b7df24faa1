/*
 * Holds mutable static settings shared by the library: the server address and login parameters in
 * NetInfo, and the data key and auto-receipt flag in Base.
 */
package com.braredex.chat.socket.Util;

/**
 * IM库的常量配置
 */
public class SocketConst {

	/**
	 * 平台服务器的地址与登录参数，应用可在启动时改写（见 SocketHelper.loadConfigs）
	 */
	public static class NetInfo {
		/** 平台服务器地址 */
		public static String	PLATFORM_IP				= "";
		/** 平台服务器端口 */
		public static String	PLATFORM_PORT			= "0";
		/** 加密的服务器地址 */
		public static String	encript_netServerIp		= "";
		/** 登录的游戏编号 */
		public static int		LOGIN_GAME				= 0;
		/** 登录的区编号 */
		public static int		LOGIN_ZONE				= 0;
		/** 登录的客户端版本 */
		public static long		LOGIN_VERSION			= 0;
	}

	/**
	 * These are plain, unsynchronized statics, so values should be set before other threads read
	 * them.
	 */
	public static class Base {
		/** 数据加密的密钥 */
		public static byte[]	EncriptKey				= null;
		/** 收到消息后是否自动发送回执 */
		public static boolean	isAutoReceipt			= false;
	}
}
