/*
 * Turns a finished voice download into its byte array. When a small-stream path and a request file
 * name are both set, it first saves the bytes to that file. Subclasses then receive the bytes as T
 * in the completion callback.
 */
package com.braredex.chat.socket.Net.Async;

import android.text.TextUtils;

import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Net.NetParamsReg;
import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 语音下载的回调：结果为字节数组，下载完成时先存入小文件目录（以请求的文件名命名），再在主线程回调
 */
public abstract class AsyncAudioBytesArrayProcessEventLisenter<T> extends AsyncProcessEventListener<T> {

	private ConfigueDownLoadInfo mInfo;

	public void setConfigueDownLoadInfo(ConfigueDownLoadInfo info) {
		mInfo = info;
	}

	/**
	 * The cast is unchecked, so T must be byte[]. Otherwise the subclass fails with a
	 * ClassCastException where it uses the result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T onComplishBefore(NetParamsReg params, Object response) {
		// Any other response type yields null instead of bytes.
		if (!(response instanceof ByteArrayOutputStream)) {
			return null;
		}
		byte[] bytes = ((ByteArrayOutputStream) response).toByteArray();
		// Empty downloads are not written to disk but are still returned.
		if (bytes.length > 0 && mInfo != null && !TextUtils.isEmpty(mInfo.getSmallStreamPath()) && !TextUtils.isEmpty(params.getFileName())) {
			FileOutputStream out = null;
			try {
				File file = new File(mInfo.getSmallStreamPath(), params.getFileName());
				out = new FileOutputStream(file);
				out.write(bytes);
			} catch (Exception e) {
				LogUtil.exception(e);
			} finally {
				// Closing in finally releases the file even when write throws. A close failure is
				// only logged.
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						LogUtil.exception(e);
					}
				}
			}
		}
		return (T) bytes;
	}
}
