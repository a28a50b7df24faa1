/*
 * Carries what a video playback screen needs for one file (name, local and network addresses, file
 * id and size) and passes it between components as a Parcel. It can be built from a chat message,
 * an added item or a collected item. Each of these three constructors fills a different subset of
 * fields: only the chat-message one sets messageId, and the other two store one URL as both the
 * local and network address. The parcel writes and reads seven strings in one shared order.
 */
package com.quadania.tw.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.model.CommonAddModel;
import com.quadania.tw.persistent.obj.ChatMessageModel;

/**
 * <p>
 * 关联文件列表视频播放界面数据model类
 * </p>
 */
public class VideoFileModel implements Parcelable {

    private String messageId;
    private String fileName;//文件名
    private String url;//文件本地地址
    private String httpUrl;//网络地址
    private String fileId;//文件id
    private String mediaId;
    private String fileSize;//文件大小


    /**
     * Every value is derived from the message. Its content serves directly as fileId and is also
     * passed to MessageHelper to derive the file name. mineId is used only in the local video path
     * lookup.
     */
    public VideoFileModel(ChatMessageModel messageModel, String mineId) {
        this.messageId = messageModel.getMessageId();
        this.fileName = MessageHelper.getFileNameByFileId(messageModel.getContent());
        this.url = MessageHelper.getLocalVideoFileUrl(messageModel, mineId, true);
        this.httpUrl = MessageHelper.getMessageHttpFileUrl(messageModel);
        this.fileId = messageModel.getContent();
        // Concatenating with an empty string turns the size value into its text form.
        this.fileSize = messageModel.getSizeInfo() + "";
    }

    /**
     * url and httpUrl both receive model.getUrl(), so local and network playback see the same
     * address. fileName comes from the location-name getter, and messageId stays null.
     */
    public VideoFileModel(CommonAddModel model) {
        this.fileName = model.getLocationName();
        this.url = model.getUrl();
        this.httpUrl = model.getUrl();
        this.fileId = model.getId();
        this.fileSize = model.getFileSize();
    }
    /**
     * Follows the same pattern as the previous constructor: the image URL getter fills both
     * addresses. The collected item's media id goes into fileId.
     */
    public VideoFileModel(CollectModel model) {
        this.fileName = model.getFileName();
        this.url = model.getImageUrl();
        this.httpUrl = model.getImageUrl();
        this.fileId = model.getMediaId();
        this.fileSize = model.getSize();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the Parcel constructor must read the seven
        // strings in the same sequence.
        dest.writeString(this.messageId);
        dest.writeString(this.fileName);
        dest.writeString(this.url);
        dest.writeString(this.httpUrl);
        dest.writeString(this.fileId);
        dest.writeString(this.mediaId);
        dest.writeString(this.fileSize);
    }

    /**
     * Reads the fields back in writeToParcel's order. A reordered read would place, for example,
     * the network URL in the local address field.
     */
    protected VideoFileModel(Parcel in) {
        this.messageId = in.readString();
        this.fileName = in.readString();
        this.url = in.readString();
        this.httpUrl = in.readString();
        this.fileId = in.readString();
        this.mediaId = in.readString();
        this.fileSize = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<VideoFileModel> CREATOR = new Creator<VideoFileModel>() {
        @Override
        public VideoFileModel createFromParcel(Parcel source) {
            return new VideoFileModel(source);
        }

        @Override
        public VideoFileModel[] newArray(int size) {
            return new VideoFileModel[size];
        }
    };

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // The text includes six of the seven fields and leaves out fileSize.
        return "VideoFileModel{" +
                "messageId='" + messageId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", url='" + url + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", fileId='" + fileId + '\'' +
                ", mediaId='" + mediaId + '\'' +
                '}';
    }
}
