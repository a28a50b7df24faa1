package com.quadania.component.media;

/**
 * 录音结果的回调
 */
public interface OnMediaRecordListener {

    /**
     * 录音完成
     *
     * @param path 录音文件的路径
     */
    void onFinish(String path);
}
