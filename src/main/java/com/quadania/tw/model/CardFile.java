/*
 * A Parcelable chat card for a file. It holds a title, id, content and image url, and can be
 * turned into a CollectModel.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file card shared in chat.
 */
public class CardFile implements Parcelable {

    private String title;
    private String id;
    private String content;
    private String imgUrl;

    public CardFile() {
    }

    /**
     * Reads in write order: title, id, content, imgUrl.
     */
    protected CardFile(Parcel in) {
        title = in.readString();
        id = in.readString();
        content = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imgUrl);
    }

    /**
     * Parcelable factory that goes through the protected constructor.
     */
    public static final Creator<CardFile> CREATOR = new Creator<CardFile>() {
        @Override
        public CardFile createFromParcel(Parcel in) {
            return new CardFile(in);
        }

        @Override
        public CardFile[] newArray(int size) {
            return new CardFile[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 文件卡片转成收藏对象，用于文件预览；senderId为分享者
     */
    public CollectModel genCollectModel(String senderId) {
        // Maps the title to fileName and imgUrl to imageUrl, and the sharer to uId. content is not
        // copied.
        CollectModel collectModel = new CollectModel();
        collectModel.setuId(senderId);
        collectModel.setId(id);
        collectModel.setFileName(title);
        collectModel.setImageUrl(imgUrl);
        return collectModel;
    }
}
