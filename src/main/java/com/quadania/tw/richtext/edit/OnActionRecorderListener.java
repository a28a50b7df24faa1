package com.quadania.tw.richtext.edit;

/**
 * 录音完成的监听
 */
public interface OnActionRecorderListener {

	/**
	 * 录音完成
	 * @param uri 音频文件的 file:// 路径
	 * @param millDuration 录音时长（毫秒）
	 */
	void onFinish(String uri, long millDuration);
}
