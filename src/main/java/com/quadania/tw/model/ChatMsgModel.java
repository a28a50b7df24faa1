/*
 * Holds one chat message that Gson builds from JSON keys such as msg_type, sender, text and
 * timestamp. Each @Override accessor replaces a ChatMessageModel accessor, so code working through
 * the base type reads and writes these Gson-filled fields. The Parcelable members only route
 * through CREATOR to the Parcel constructor.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.persistent.obj.ChatMessageModel;

public class ChatMsgModel extends ChatMessageModel implements Parcelable{

	/**
	 * The JSON key msg_wide fills the image width and msg_len fills the image height; both reach
	 * callers through getImgWidth and getImgHeight, which override the base class accessors.
	 */
	@SerializedName("msg_wide")
	private int imgWidth;
	@SerializedName("msg_type")
	private int contentType;
	@SerializedName("sender")
	private String senderId;
	@SerializedName("text")
	private String content;
	@SerializedName("timestamp")
	private long timeStamp;
	/**
	 * Gson fills this from the nested file_attr object; it stays null when the message JSON has no
	 * such key.
	 */
	@SerializedName("file_attr")
	private FileAttr fileAttr;
	@SerializedName("abort_flag")
	private int abortFlag;
	@SerializedName("notify_text")
	private String notifyText;
	@SerializedName("msg_len")
	private int imgHeight;
	
	/**
	 * The JSON key remark is read as the video thumbnail URL, returned by getVideoThumbUrl.
	 */
	@SerializedName("remark")
	private String videoThumbUrl;
	
	@Override
	public int getContentType() {
		return contentType;
	}
	@Override
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	@Override
	public String getSenderId() {
		return senderId;
	}
	@Override
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	@Override
	public String getContent() {
		return content;
	}
	@Override
	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public long getTimeStamp() {
		return timeStamp;
	}
	
	public FileAttr getFileAttr() {
		return fileAttr;
	}
	public void setFileAttr(FileAttr fileAttr) {
		this.fileAttr = fileAttr;
	}
	@Override
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public ChatMsgModel() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
 
	}
	/**
	 * Rebuilds each message through the Parcel constructor; newArray only allocates an array of
	 * the given size whose slots are all null.
	 */
	public static final Parcelable.Creator<ChatMsgModel> CREATOR
			= new Parcelable.Creator<ChatMsgModel>() {
		public ChatMsgModel createFromParcel(Parcel in) {
			return new ChatMsgModel(in);
		}

		public ChatMsgModel[] newArray(int size) {
			return new ChatMsgModel[size];
		}
	};
 
	public ChatMsgModel(Parcel in) {
		
	}
	
	public int getAbortFlag() {
		return abortFlag;
	}
	public void setAbortFlag(int abortFlag) {
		this.abortFlag = abortFlag;
	}
	public String getNotifyText() {
		return notifyText;
	}
	public void setNotifyText(String notifyText) {
		this.notifyText = notifyText;
	}
	@Override
	public int getImgHeight() {
		return imgHeight;
	}
	@Override
	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	
	@Override
	public String getVideoThumbUrl() {
		return videoThumbUrl;
	}
	@Override
	public void setVideoThumbUrl(String videoThumbUrl) {
		this.videoThumbUrl = videoThumbUrl;
	}
	@Override
	public int getImgWidth() {
		return imgWidth;
	}
	@Override
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}
	/**
	 * Base class fields are appended after the closing brace through super.toString();
	 * videoThumbUrl is not part of this text.
	 */
	@Override
	public String toString() {
		return "ChatMsgModel{" +
				"imgWidth=" + imgWidth +
				", contentType=" + contentType +
				", senderId='" + senderId + '\'' +
				", content='" + content + '\'' +
				", timeStamp=" + timeStamp +
				", fileAttr=" + fileAttr +
				", abortFlag=" + abortFlag +
				", notifyText='" + notifyText + '\'' +
				", imgHeight=" + imgHeight +
				"} " + super.toString();
	}
	/**
	 * A non-static inner class, so every FileAttr belongs to an enclosing ChatMsgModel instance;
	 * Gson reads only the file_name key of file_attr into it.
	 */
	public class FileAttr{
		@SerializedName("file_name")
		public String fileName;//文件名
	}
}
