/*
 * Callbacks for one large-file download, keyed by its tag string: a start, then progress reports,
 * then one of completion, cancel or failure.
 */
package com.braredex.chat.socket.Net.Interface;

/**
 * 大文件下载的过程回调，tag 为下载的标识
 */
public interface onBigStreamProcessEventLisnter {

	void onStart(String tag);

	void onDownBufferd(String tag, long current, long len, long total);

	/**
	 * @param result 下载完成的本地文件路径
	 * @param size 文件大小
	 */
	void onComplished(String tag, String result, long size);

	void onCancel(String tag);

	void onFailed(String tag);
}
