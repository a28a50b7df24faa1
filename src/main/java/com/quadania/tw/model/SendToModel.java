/*
 * Describes one item to forward. When sendMessage is true it carries an existing ChatMessageModel;
 * otherwise it carries the content, file name and content type for a new message. The two
 * factories build the second kind from local or collected files, and the Parcelable pair moves
 * either kind between components.
 */
package com.quadania.tw.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.util.ArrayList;

/**
 * 转发内容：一条已有的消息(sendMessage为true)，或按内容、文件名和类型新发一条消息
 */
public class SendToModel implements Parcelable {

    private boolean sendMessage;
    private ChatMessageModel messageModel;
    private String messageContent;
    private String fileName;
    private int messageContentType;

    public SendToModel() {
    }

    /**
     * 本地文件转发：以文件路径为内容和文件名，按文件传输消息(类型6)发送
     */
    public static ArrayList<SendToModel> generateSendToModelFromMyFileModel(ArrayList<MyFileModel> files) {
        // A null list gives an empty list, not null. Each file's path fills both messageContent
        // and fileName, so the name is the full path, and messageModel stays null.
        ArrayList<SendToModel> list = new ArrayList<SendToModel>();
        if (files != null) {
            for (MyFileModel file : files) {
                SendToModel model = new SendToModel();
                model.sendMessage = false;
                model.messageContent = file.getFilePath();
                model.fileName = file.getFilePath();
                model.messageContentType = 6;
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 收藏的本地文件转发：内容为文件地址，按文件传输消息(类型6)发送
     */
    public static SendToModel generateSendToModelFromCollect(CollectModel collect, Context context) {
        SendToModel model = new SendToModel();
        model.sendMessage = false;
        // The collect's image url becomes the content, and its own file name becomes the name. The
        // list factory, by contrast, uses the path for both.
        model.messageContent = collect.getImageUrl();
        model.fileName = collect.getFileName();
        model.messageContentType = 6;
        return model;
    }

    protected SendToModel(Parcel in) {
        // The boolean travels as one byte, 1 or 0. messageModel goes through writeValue and
        // readValue, so a null message round-trips, and the class loader lets the parcel rebuild a
        // ChatMessageModel. The read order must match writeToParcel field by field.
        sendMessage = in.readByte() != 0;
        messageModel = (ChatMessageModel) in.readValue(SendToModel.class.getClassLoader());
        messageContent = in.readString();
        fileName = in.readString();
        messageContentType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sendMessage ? 1 : 0));
        dest.writeValue(messageModel);
        dest.writeString(messageContent);
        dest.writeString(fileName);
        dest.writeInt(messageContentType);
    }

    public static final Creator<SendToModel> CREATOR = new Creator<SendToModel>() {
        @Override
        public SendToModel createFromParcel(Parcel in) {
            return new SendToModel(in);
        }

        @Override
        public SendToModel[] newArray(int size) {
            return new SendToModel[size];
        }
    };

    public boolean isSendMessage() {
        return sendMessage;
    }

    public ChatMessageModel getMessageModel() {
        return messageModel;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getFileName() {
        return fileName;
    }

    public int getMessageContentType() {
        return messageContentType;
    }
}
