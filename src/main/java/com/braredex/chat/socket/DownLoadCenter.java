/*
 * Routes image, audio and large-file download requests from chat code to the matching download
 * engines. newInstance keeps one shared instance and refreshes its Context and NetIPInfo on every
 * call. setConfigueDownLoadInfo must come before init(), because init() hands that config to the
 * image and audio downloaders and creates the large-file core. A chat message becomes a server URL
 * by appending msgContent to the base download address, and a cache name by hashing senderId, "#"
 * and msgContent with MD5. Several methods return silently when init() has not built the engine
 * they need.
 */
package com.braredex.chat.socket;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.braredex.chat.socket.Bean.IMDownLoadData;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.Component.Audio.Download.AudioDownload;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.braredex.chat.socket.Image.ImageDownload;
import com.braredex.chat.socket.Image.ImageSize;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.BigStreamDownload.NetBigStreamParam;
import com.braredex.chat.socket.Net.Interface.onBigStreamProcessEventLisnter;
import com.braredex.chat.socket.Net.NetBigStreamCore;
import com.braredex.chat.socket.Secure.Java.Md5Util;
import com.braredex.chat.socket.Util.CommonHelpUtil;

import java.util.HashMap;

public class DownLoadCenter {

	/**
	 * Shared instance, created lazily by newInstance.
	 */
	private static DownLoadCenter downloadCenter;
	private Context context;
	private ImageDownload imageDownload;
	private AudioDownload audioDownload;

	private static String TAG = DownLoadCenter.class.getSimpleName();

	private NetIPInfo netIPInfo;
	
	private NetBigStreamCore core ;

	/**
	 * Set by setConfigueDownLoadInfo. isDownloadFromNet reads its big-stream path, so it must be
	 * non-null by then.
	 */
	private ConfigueDownLoadInfo configureInfo;

	private DownLoadCenter() {

	}

	public void setConfigueDownLoadInfo(ConfigueDownLoadInfo configureInfo) {
		this.configureInfo = configureInfo;
	}

	/**
	 * Creates the instance only on the first call. Every call replaces the stored Context, so the
	 * latest caller's Context is the one used.
	 */
	public static DownLoadCenter newInstance(Context context) {

		if (downloadCenter == null) {

			downloadCenter = new DownLoadCenter();
		}
		downloadCenter.setContext(context);
		return downloadCenter;
	}

	/**
	 * Also rebuilds netIPInfo from the new Context; every URL built below comes from it.
	 */
	private void setContext(Context context) {
		this.context = context;
		netIPInfo = NetIPInfo.newInstance(this.context);
	}

	/**
	 * Without a Context only a log line is written and the engines stay null, which turns the
	 * guarded display and audio methods into no-ops. A second call replaces all three engine
	 * references.
	 */
	public void init() {

		if (context == null) {
			BnLog.d(TAG, "context is null, error");
		} else {
			imageDownload = ImageDownload.newInstace(context,
					this.configureInfo);
			audioDownload = AudioDownload.newInstance(context);
			audioDownload.setConfigueDownLoadInfo(configureInfo);
			
			core = NetBigStreamCore.newInstance();
		}

	}
	
	

	/**
	 * URL is the download base plus msgContent, and the cache key is the MD5 of
	 * senderId#msgContent, so the same sender and content always map to the same key. A null
	 * message or missing imageDownload returns without touching the view.
	 */
	public void displayImageView(MessageChat messageChat, ImageView view,
			ImageDownload.onImageLoadEventLisenter lisenter, ImageSize shwoSize) {

		if (messageChat == null) {
			return;
		}

		if (imageDownload == null) {

			return;
		}

		// No extra request parameters are sent on this path; the map is passed empty.
		HashMap<String, String> params = new HashMap<String, String>();

		String url = this.netIPInfo.getDownloadStreamURL()
				+ messageChat.msgContent;

		String strMD5 = Md5Util.strMD5(messageChat.senderId + "#"
				+ messageChat.msgContent);

		BnLog.d(TAG, "down pic : " + messageChat.senderId + "#" + messageChat.msgContent);
		BnLog.d(TAG, "down pic md5 :" + strMD5);

		this.imageDownload.displayImageView(url, view, params, lisenter,
				strMD5, shwoSize);

	}

	/**
	 * Uses the url, params and name carried by IMDownLoadData directly. It needs init() to have
	 * run and ilImageData to be non-null, since both are dereferenced without checks.
	 */
	public void dispalyImageView(IMDownLoadData ilImageData,
			ImageView iamgeView, ImageDownload.onImageLoadEventLisenter lisenter,
			ImageSize shwoSize) {
		this.imageDownload.displayImageView(ilImageData.url,
				iamgeView, ilImageData.params,
				lisenter, ilImageData.name, shwoSize);
	}

	/**
	 * 根据参数拼接下载地址，加载缩小图
	 * 
	 */
	public void displayImageView(HashMap<String, String> params,
			ImageView view, ImageDownload.onImageLoadEventLisenter lisenter,
			ImageSize shwoSize) {

		if (params == null) {
			return;
		}

		if (this.imageDownload == null) {

			return;
		}

		// The entry is added to the caller's own map, so the caller sees compress=1 afterwards.
		// The same map is also used to build the query string and is passed on to the downloader.
		params.put("compress", "1");

		String url = CommonHelpUtil.getUrlWithQueryString(params, this.netIPInfo.getDownloadStreamURL());

		this.imageDownload.displayImageView(url, view, params, lisenter,
				shwoSize);

	}

	/**
	 * @param url
	 *            下载的地址
	 * @param params
	 *            请求参数
	 * @param view
	 * @param lisenter
	 * @param shwoSize
	 */
	public void displayImageView(String url, HashMap<String, String> params,
			ImageView view, ImageDownload.onImageLoadEventLisenter lisenter,
			ImageSize shwoSize) {

		// Passes the URL through unchanged. It needs init() to have run.
		this.imageDownload.displayImageView(url, view, params, lisenter,
				shwoSize);
	}

	/**
	 * Fetch only: the play flag is false and no listener is given. Runs only for a non-null
	 * message that passes isValid() once audioDownload exists.
	 */
	public void downLoadAudioFromNet(MessageChat messageChat) {
		if (messageChat != null && messageChat.isValid()
				&& audioDownload != null) {

			// The format comes from the text after the last dot. "a/b.spx" selects SPX, while
			// "voice.amr" selects M4A. A name with no dot also selects M4A, because split then
			// returns the whole string as its only element.
			String[] enviroments = messageChat.msgContent.split("\\.");

			AudioFactory.AudioEnviroment audio = null;
			/** 扩展名为spx时按spx处理，否则按m4a */
			if (enviroments[enviroments.length - 1].equals("spx")) {
				audio = AudioFactory.AudioEnviroment.SPX;

			} else {
				audio = AudioFactory.AudioEnviroment.M4A;
			}

			String name = Md5Util
					.strMD5(messageChat.senderId + "#" + messageChat.msgContent);

			String url = this.netIPInfo.getDownloadStreamURL()
					+ messageChat.msgContent;

			this.audioDownload.handlerAudio(audio, url,
					null, null, name, false, null);

		}
	}

	/**
	 * Packs the identifiers into a NetBigStreamParam and queues it on the core only if isValid()
	 * accepts it. An invalid request is dropped here without this method calling the listener.
	 */
	public void downloadBigStreamFromNet(String fileID, String senderID,
			String groupID, String fileName, String msgId,

	onBigStreamProcessEventLisnter listener) {

		NetBigStreamParam param = new NetBigStreamParam(fileID, senderID,
				groupID, fileName, msgId);

		param.setOnBigStreamProcessEventLisnter(listener);
		
		if (param.isValid()) {

			this.core.downStreamFromNet(param);
		}

	}
	
	/**
	 * Asks the param whether the file is already present under the config's big-stream folder, so
	 * configureInfo must be set beforehand.
	 */
	public boolean isDownloadFromNet( String fileID, String senderID,
			String groupID, String fileName, String msgId,
			
			onBigStreamProcessEventLisnter listener) {
		
		NetBigStreamParam param = new NetBigStreamParam(fileID, senderID,
				groupID, fileName, msgId);

		return param.isDownloadFile(this.configureInfo.getBigStreamPath());
	}

	/**
	 * Cancels by message id; a null or empty id is ignored.
	 */
	public void cancelBigStreamDownloadIngFromNet(String msgid) {

		if (!TextUtils.isEmpty(msgid)) {

			this.core.cancelDownloadFromNet(msgid);
		}

	}
	
	/**
	 * Unlike downLoadAudioFromNet, msgContent is passed as the URL without the base address,
	 * together with personid, play flag true and the listener. isValid() is not checked here.
	 */
	public void playerAudioByMessage(MessageChat messageChat,
			String personid, onPlayerAudioEventLisenter lisenter) {

		if (messageChat!= null && this.audioDownload != null) {

			String[] enviroments = messageChat.msgContent.split("\\.");

			AudioFactory.AudioEnviroment audio = null;
			/** 扩展名为spx时按spx处理，否则按m4a */
			if (enviroments[enviroments.length - 1].equals("spx")) {
				audio = AudioFactory.AudioEnviroment.SPX;

			} else {
				audio = AudioFactory.AudioEnviroment.M4A;
			}

			String name = Md5Util
					.strMD5(messageChat.senderId + "#" + messageChat.msgContent);

			/** 传入的服务器的地址 */
			String url = messageChat.msgContent;

			this.audioDownload.handlerAudio(audio, url,
					null, personid, name, true, lisenter);

		}
	}

	/**
	 * No-op before init() has created audioDownload.
	 */
	public void stopPlayerAudio() {

		if (this.audioDownload== null) {
			return;
		}
		this.audioDownload.stopAudio();

	}

}
