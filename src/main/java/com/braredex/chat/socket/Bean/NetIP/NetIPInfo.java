/*
 * Single shared holder of the IM server address, port and current environment, from which the file
 * and log URLs are chosen. The address and port start from the platform values in SocketConst and
 * can be overridden through the setters. resetChatEnviroment switches the environment and restores
 * both platform values. Every stream URL getter returns the same per-environment value.
 */
package com.braredex.chat.socket.Bean.NetIP;

import android.content.Context;

import com.braredex.chat.socket.Util.SocketConst;

/**
 * 说明 ：IM的网络地址，当前连接的服务器地址和端口，以及各环境的文件上传、下载、日志提交地址
 */
public class NetIPInfo {

	/** IM环境 */
	public enum ChatEnviroment {
		Official, Experience
	}

	// 各环境的地址
	private static final String	OFFICIAL_STREAM_URL		= "";
	private static final String	EXPERIENCE_STREAM_URL	= "";

	private static NetIPInfo	netIPInfo;

	private ChatEnviroment		envi					= ChatEnviroment.Official;
	private String				netAddress				= SocketConst.NetInfo.PLATFORM_IP;
	private int					netPort;

	private NetIPInfo() {
		try {
			// If PLATFORM_PORT is not a valid integer, the port falls back to 0 instead of failing
			// construction.
			netPort = Integer.valueOf(SocketConst.NetInfo.PLATFORM_PORT);
		} catch (NumberFormatException e) {
			netPort = 0;
		}
	}

	public static NetIPInfo newInstance() {
		if (netIPInfo == null) {
			netIPInfo = new NetIPInfo();
		}
		return netIPInfo;
	}

	/**
	 * The context is unused. This returns the same singleton as the no-argument form.
	 */
	public static NetIPInfo newInstance(Context context) {
		return newInstance();
	}

	public void setChatEnviroment(ChatEnviroment envi) {
		this.envi = envi;
	}

	public ChatEnviroment getChatEnviroment() {
		return envi;
	}

	/**
	 * 切换环境，连接地址回到平台地址
	 */
	public void resetChatEnviroment(ChatEnviroment envi) {
		setChatEnviroment(envi);
		// Address and port are restored together, so a server set by the setters does not survive
		// a switch.
		netAddress = SocketConst.NetInfo.PLATFORM_IP;
		try {
			netPort = Integer.valueOf(SocketConst.NetInfo.PLATFORM_PORT);
		} catch (NumberFormatException e) {
			netPort = 0;
		}
	}

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

	public int getNetPort() {
		return netPort;
	}

	public void setNetPort(int netPort) {
		this.netPort = netPort;
	}

	private String getStreamURL() {
		// Any environment other than Experience, including null, selects the official URL.
		return envi == ChatEnviroment.Experience ? EXPERIENCE_STREAM_URL : OFFICIAL_STREAM_URL;
	}

	/** 文件下载地址 */
	public String getDownloadStreamURL() {
		return getStreamURL();
	}

	/** 文件上传地址 */
	public String getUploadStreamUrl() {
		return getStreamURL();
	}

	/** 错误日志提交地址 */
	public String getLogSubmitStreamURL() {
		return getStreamURL();
	}

	/** 用户操作日志提交地址 */
	public String getUserLogSubmitStreamURL() {
		return getStreamURL();
	}
}
