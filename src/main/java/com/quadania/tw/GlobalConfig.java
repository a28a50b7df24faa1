package com.quadania.tw;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;

/**
 * 全局配置
 */
public class GlobalConfig {

	/** 是否输出日志 */
	public static boolean IF_LOG = false;

	/** IM 环境 */
	public static NetIPInfo.ChatEnviroment IM_ENVIROMENT = NetIPInfo.ChatEnviroment.Official;

	/** 数据加密的默认密钥；为空时不加密，直到服务器下发密钥 */
	public static byte[] SDK_DEFAULT_KEY = null;
}
