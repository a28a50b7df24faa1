/*
 * Uploads a file message's local file as a multipart POST to the upload URL. The request is tagged
 * with the message so the async callbacks can recover it. A parsable success reply with a file_id
 * replaces the message's msgContent and reports state 0. Anything else reports -1. Cancellation is
 * tracked by CCD in cancelSet: cancelling reports state 1 at once, and the pending result for that
 * CCD is then dropped.
 */
package com.braredex.chat.socket.Component.Upload.BigStream;

import android.content.Context;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.Json.UploadImgJson;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Async.AsyncStringProcessEventListener;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Net.NetParamsReg;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 大文件上传：文件消息的本地文件以 multipart 提交到上传地址，成功后把返回的文件ID写入消息内容
 */
public class BigStreamUploadManager {
	private static final String TAG = "BigStreamUploadManager";

	/**
	 * 上传结果的回调，state：0 成功，-1 失败，1 已取消
	 */
	public interface onBigStreamManagerEventLisnter {
		void onCallbackStateEventLisenter(int state, MessageChat chat);
	}

	private static BigStreamUploadManager sInst;
	private final NetCore netCore;
	private NetIPInfo netIPInfo;
	private ConfigueDownLoadInfo mInfo;
	private onBigStreamManagerEventLisnter listener;
	/** 已取消的上传（消息的 CCD） */
	private final Set<String> cancelSet = new HashSet<String>();

	/**
	 * One NetCore on the big-stream channel is created and started with the singleton and reused
	 * for every upload.
	 */
	private BigStreamUploadManager() {
		netCore = NetCore.newInstance(NetCore.STREAM.BIGSTREAM);
		netCore.startService();
	}

	public static BigStreamUploadManager newInstance(Context context) {
		if (sInst == null) {
			sInst = new BigStreamUploadManager();
		}
		// netIPInfo is refreshed on every call, so the upload URL follows the current environment.
		sInst.netIPInfo = NetIPInfo.newInstance(context);
		return sInst;
	}

	public void setConfigueDownLoadInfo(ConfigueDownLoadInfo info) {
		mInfo = info;
	}

	public void setOnBigStreamManagerEventLisnter(onBigStreamManagerEventLisnter item) {
		listener = item;
	}

	public void uploadFile2Net(MessageChat chat) {
		if (chat == null) {
			return;
		}
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// A null senderId is sent as an empty user_name rather than omitted.
			params.put("user_name", chat.senderId == null ? "" : chat.senderId);
			NetParamsReg reg = NetParamsReg.build(netIPInfo.getUploadStreamUrl(), params);
			reg.put("file", new FileInputStream(chat.localFilePath), chat.localFileName);
			reg.setTag(chat);
			// A leftover cancel mark for this CCD is removed first. Otherwise an earlier cancel
			// would drop this new upload's result.
			synchronized (cancelSet) {
				cancelSet.remove(chat.CCD);
			}
			netCore.doPost(reg, new AsyncStringProcessEventListener<String>() {
				@Override
				public void onAsyncStart(NetParamsReg params) {
				}

				@Override
				public void onAsyncComplished(NetParamsReg params, String result) {
					MessageChat temp = (MessageChat) params.getTag();
					// isCanceled also removes the mark, so one cancel drops exactly one result.
					if (isCanceled(temp)) {
						return;
					}
					UploadImgJson json = null;
					try {
						// An empty or unparsable reply leaves json null and falls through to the
						// failure branch.
						json = TextUtils.isEmpty(result) ? null : new UploadImgJson(new JSONObject(result));
					} catch (Exception e) {
						BnLog.exception(TAG, e);
					}
					if (json != null && json.isSuccess() && !TextUtils.isEmpty(json.file_id)) {
						temp.msgContent = json.file_id;
						callBack(0, temp);
					} else {
						callBack(-1, temp);
					}
				}

				@Override
				public void onAsyncFailed(NetParamsReg params, Exception exception) {
					MessageChat temp = (MessageChat) params.getTag();
					if (!isCanceled(temp)) {
						callBack(-1, temp);
					}
				}
			});
		} catch (Exception e) {
			// Failures while building the request, such as a missing local file, report -1 at once
			// and never reach the network.
			BnLog.exception(TAG, e);
			callBack(-1, chat);
		}
	}

	private boolean isCanceled(MessageChat chat) {
		synchronized (cancelSet) {
			// This returns true only once per cancel, and false for a null chat.
			return chat != null && cancelSet.remove(chat.CCD);
		}
	}

	/**
	 * 取消上传，flag 为消息的 CCD；已提交的数据不再回调结果
	 */
	public void cancelOnSubmitFile2Net(String flag) {
		synchronized (cancelSet) {
			cancelSet.add(flag);
		}
		// The cancel callback receives a new MessageChat holding only the CCD, not the original
		// message.
		MessageChat chat = new MessageChat();
		chat.CCD = flag;
		callBack(1, chat);
	}

	private void callBack(int state, MessageChat chat) {
		if (listener != null) {
			listener.onCallbackStateEventLisenter(state, chat);
		}
	}
}
