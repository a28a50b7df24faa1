package com.quadania.tw.richtext.http;

/**
 * 音频、图片上传的监听（上传本身在 HttpManager 中为空）
 */
public interface OnUploadMediaListener {
}
