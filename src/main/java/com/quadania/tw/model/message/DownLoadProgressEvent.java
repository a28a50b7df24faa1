/*
 * Carries a download's key and progress as public mutable fields, set once by the constructor.
 */
package com.quadania.tw.model.message;

/**
 * 文件下载进度事件(EventBus)，tag为下载的key
 */
public class DownLoadProgressEvent {
    public String tag; // 下载key
    public int progress; // 进度 0-100

    public DownLoadProgressEvent(String tag, int progress) {
        this.tag = tag;
        this.progress = progress;
    }
}
