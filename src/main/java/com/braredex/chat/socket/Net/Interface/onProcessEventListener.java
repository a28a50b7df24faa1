/*
 * Lifecycle callbacks for a single NetParamsReg request: a start, repeated upload and download
 * progress reports, and a final completion, failure or cancellation.
 */
package com.braredex.chat.socket.Net.Interface;

import com.braredex.chat.socket.Net.NetParamsReg;

/**
 * 网络请求的过程回调
 */
public interface onProcessEventListener {

	void onStart(NetParamsReg params);

	/**
	 * 上传进度
	 *
	 * @param current 已上传的字节数
	 * @param len 本次上传的字节数
	 * @param total 总字节数
	 */
	void upBufferd(NetParamsReg params, long current, long len, long total);

	/**
	 * 下载进度
	 *
	 * @param current 已下载的字节数
	 * @param len 本次下载的字节数
	 * @param total 总字节数
	 */
	void downBufferd(NetParamsReg params, long current, long len, long total);

	void onComplished(NetParamsReg params, Object response);

	void onFailed(NetParamsReg params, Exception exception);

	void onCancel(NetParamsReg params);
}
