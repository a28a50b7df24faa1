/*
 * Brings up the chat library's network, transfer and logging services from one config, one Context
 * and one environment. newInstance keeps one shared object, rejects null arguments with a
 * NullPointerException and stores them. init() must follow, because it builds the NetIPInfo and
 * starts the upload and download cores, the download centre, the uploaders and the log gatherers
 * in a fixed order. Each of these receives the same ConfigueDownLoadInfo. changeChatEnviroment
 * relies on init() having already set netIP.
 */
package com.braredex.chat.socket;

import android.content.Context;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Component.Upload.BigStream.BigStreamUploadManager;
import com.braredex.chat.socket.Component.Upload.SmallStreamUpload;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Error.GatherUserLog;
import com.braredex.chat.socket.Net.NetBigStreamCore;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Secure.Java.Java2CSecureUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;

/**
 * 初始化配置
 */
public class SHTInitConfigue {

	private NetIPInfo.ChatEnviroment envi;

	private ConfigueDownLoadInfo info;

	private Context context;
	/** 小文件上传 */
	private SmallStreamUpload smallUpload;

	/** 大文件上传 */
	private BigStreamUploadManager bigUpload;

	/** 图^音^视频下载 */
	private DownLoadCenter downLoadCenter;

	/** 网络ip地址 */
	private NetIPInfo netIP;

	/** 收集错误 */
	private GatherErrorLog gatherErrorLog;

	/** 收集用户的操作 */
	private GatherUserLog gatherUserLog;

	private Java2CSecureUtil java2CSecure;

	/** 小文件上传 */
	private NetCore uploadCore;

	/** 图^音^视频下载 */
	private NetCore downLoadCore;

	private NetBigStreamCore bigStreamCore;

	private SHTInitConfigue() {

	}

	private static SHTInitConfigue shtInit;

	/**
	 * All three arguments are checked before any is stored, so one null argument leaves the
	 * previous settings in place. A repeat call overwrites them on the shared instance but starts
	 * nothing until init() runs.
	 */
	public static SHTInitConfigue newInstance(ConfigueDownLoadInfo cconfigueInfo,
			Context context, NetIPInfo.ChatEnviroment envi) {

		if (shtInit == null) {
			shtInit = new SHTInitConfigue();
		}
		
		shtInit.throwNullPoint(cconfigueInfo, "ConfigueDownLoadInfo cannot null");
		shtInit.throwNullPoint(context, "Context cannot null");
		shtInit.throwNullPoint(envi, "ChatEnviroment cannot null");


		shtInit.setConfigueDownLoadInfo(cconfigueInfo);
		shtInit.setContext(context);
		shtInit.setChatEnviroment(envi);

		return shtInit;

	}
	
	/**
	 * 切换环境，并清除设备标识
	 * @param envi 环境
	 * @param context
	 */
	public void changeChatEnviroment(NetIPInfo.ChatEnviroment envi,Context context){
		
		// Returns early only when both the stored value and netIP already match. netIP is
		// dereferenced, so init() must have run.
		if(this.envi== envi &&  this.netIP.getChatEnviroment() == envi){
			
			/** 如果环境没有修改啥也不做 */
			return ;
		}
		
		this.setChatEnviroment(envi);
		shtInit.throwNullPoint(this.envi, "ChatEnviroment cannot null");
		shtInit.setChatEnviroment(this.envi);
		// Pushes the new environment into netIP, then removes the saved device_uuid preference so
		// no identifier from the old environment stays stored.
		this.netIP.resetChatEnviroment(this.envi);
		SharePrefrenceUtil.removeSharePreference(context, "device_uuid");
		
		return ;
	
	}

	/**
	 * Throws with the given message instead of letting a null reach a setter.
	 */
	private void throwNullPoint(Object obj, String error) throws NullPointerException {

		if (obj == null) {
			throw new NullPointerException(error);
		}
	}

	private void setChatEnviroment(NetIPInfo.ChatEnviroment envi) {
		this.envi = envi;
	}

	private void setConfigueDownLoadInfo(ConfigueDownLoadInfo info) {
		this.info = info;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 比较固定的配置
	 */
	public void init() {
		/** 网络请求地址 */
		this.netIP = NetIPInfo.newInstance(this.context);
		// The environment is set on netIP before any core, centre or uploader is created.
		this.netIP.setChatEnviroment(this.envi);

		/** 小文件上传 */
		this.uploadCore = NetCore.newInstance(NetCore.STREAM.SMALLSTREAM);
		this.uploadCore.startService();

		/** 大文件下载核心 */
		this.downLoadCore = NetCore.newInstance(NetCore.STREAM.BIGSTREAM);
		this.downLoadCore.startService();

		/** 图^音^视频下载中心 */
		this.downLoadCenter = DownLoadCenter.newInstance(this.context);
		this.downLoadCenter.setConfigueDownLoadInfo(this.info);
		// setConfigueDownLoadInfo has to come before init(), which hands the config to the image
		// and audio downloaders.
		this.downLoadCenter.init();

		/** 图^音^视频上传 */
		this.smallUpload = SmallStreamUpload.newInstance(this.context);
		this.smallUpload.setConfigueDownLoadInfo(this.info);

		/** 大文件上传 */
		this.bigUpload = BigStreamUploadManager.newInstance(this.context);

		/** 日志收集的方式 */
		this.gatherErrorLog = GatherErrorLog.newInstance();
		this.gatherErrorLog.setContext(this.context);
		this.gatherErrorLog.setConfigueDownLoadInfo(this.info);
		// Each gatherer receives its Context and config before its own init() runs.
		this.gatherErrorLog.init();

		/** 收集用户操作 */
		this.gatherUserLog = GatherUserLog.newInstance();
		this.gatherUserLog.setContext(this.context);
		this.gatherUserLog.setConfigueDownLoadInfo(this.info);
		this.gatherUserLog.init();

		this.bigUpload.setConfigueDownLoadInfo(info);

		/** 大文件下载核心 */
		this.bigStreamCore = NetBigStreamCore.newInstance();
		this.bigStreamCore.startService();
		this.bigStreamCore.setConfigueDownLoadInfo(info);
	}

}
