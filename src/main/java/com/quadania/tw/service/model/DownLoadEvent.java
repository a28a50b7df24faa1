/*
 * Parcelable download task holding a local path, a download URL and a key, set once in the
 * constructor and only read afterwards.
 */
package com.quadania.tw.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交给 CommonDownLoadService 的下载任务：保存位置、下载地址和任务的 key
 */
public class DownLoadEvent implements Parcelable {

    private String localPath;
    private String url;
    private String key;

    public DownLoadEvent(String localPath, String url, String key) {
        this.localPath = localPath;
        this.url = url;
        this.key = key;
    }

    /**
     * Reads the strings in the order writeToParcel writes them (localPath, url, key), so the two
     * must change together. Null fields survive the trip, since Parcel strings may be null.
     */
    protected DownLoadEvent(Parcel in) {
        localPath = in.readString();
        url = in.readString();
        key = in.readString();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<DownLoadEvent> CREATOR = new Creator<DownLoadEvent>() {
        @Override
        public DownLoadEvent createFromParcel(Parcel in) {
            return new DownLoadEvent(in);
        }

        @Override
        public DownLoadEvent[] newArray(int size) {
            return new DownLoadEvent[size];
        }
    };
}
