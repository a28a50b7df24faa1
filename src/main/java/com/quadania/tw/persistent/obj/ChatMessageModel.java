/*
 * Chat message record that adds per-message content, media, sender, push and revoke fields to the
 * shared message base, and can be written into an Android Parcel and rebuilt through CREATOR.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * carries no field names. getSendPriority maps the base class's MSG_TYPE_* content codes to the
 * WORK_MSG_PRIORITY_* ranks. generateSessionKey combines the inherited type and messageId with
 * sessionId. The copy constructor and copyFrom assign the same subset of fields, so both give the
 * same state from a given source.
 */
package com.quadania.tw.persistent.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.tw.model.MSessionKey;

/**
 * 聊天消息模型
 */
@SuppressWarnings("unused")
public class ChatMessageModel extends MessageBase implements Parcelable {

    /**
     * Result codes for revokeType; the field is 0 when never set, which matches neither code.
     */
    public static final int REVOKE_SUCCESS = 1;
    public static final int REVOKE_FAILURE = 2;

    //消息已读状态
    public static final int MSG_STATE_NONE = -1;
    /**
     * Read states for read and contentRead; they share the numbers -1, 0 and 1 with the send
     * states below, so an int on its own does not show which set it belongs to.
     */
    public static final int MSG_STATE_ARRIVE = 0;
    public static final int MSG_STATE_READ = 1;
    //消息发送状态
    public static final int MSG_SEND_FAILURE = -1;
    public static final int MSG_SEND_DOING = 0;
    public static final int MSG_SEND_SUCCESS = 1;
    //发送优先级
    public static final int WORK_MSG_PRIORITY_CUSTOM = 0;
    /**
     * TEXT and CUSTOM both rank 0, which is also what getSendPriority returns for any content type
     * it has no case for.
     */
    public static final int WORK_MSG_PRIORITY_TEXT = 0;
    public static final int WORK_MSG_PRIORITY_IMG = 1;
    public static final int WORK_MSG_PRIORITY_AUDIO = 2;
    public static final int WORK_MSG_PRIORITY_FILE = 3;
    public static final int WORK_MSG_PRIORITY_VEDIO = 4;
    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel hands off to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ChatMessageModel> CREATOR = new Parcelable.Creator<ChatMessageModel>() {
        @Override
        public ChatMessageModel createFromParcel(Parcel source) {
            return new ChatMessageModel(source);
        }

        @Override
        public ChatMessageModel[] newArray(int size) {
            return new ChatMessageModel[size];
        }

    };
    private String sessionId;   //会话ID
    private String content;   //消息内容
    private String ccd;
    private String senderId;   //消息发送方ID
    private String senderName;   //消息发送方名字
    /**
     * Holds MSG_STATE_* values; the no-arg constructor starts it at MSG_STATE_READ.
     */
    private int contentRead; //内容阅读状态
    /**
     * Drives getSendPriority; values come from MessageBase's MSG_TYPE_* constants.
     */
    private int contentType; //内容类型，具体类型见MSG_TYPE_*
    private int sizeInfo;   //文件大小
    private int imgWidth;  //图片宽
    private int imgHeight;   //图片高
    private String videoThumbUrl;  //视频图片
    private String remarkBuf;
    private String localFileName;  //本地存储名字
    private long sendTime;  //发送时间

    private int atMe; //@我标记
    private int sendSuccess;
    private int sendState;
    private int imgOri;
    private String pushContent;   //推送消息
    private String pushTitle;   //推送消息标题

    private int forcedReadFlag;
    private String forcedReadObject;

    /**
     * Written to the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean hintNewFlag;
    private int revokeType;


    /**
     * Reads fields in exactly the order writeToParcel writes them; reading one value out of step
     * would shift every later value. Only this class's own fields are restored. The inherited id,
     * messageId, type, timeStamp and read are not in the Parcel, so they keep their defaults of
     * null or 0.
     */
    protected ChatMessageModel(Parcel in) {
        sessionId = in.readString();
        content = in.readString();
        ccd = in.readString();
        senderId = in.readString();
        senderName = in.readString();
        contentRead = in.readInt();
        contentType = in.readInt();
        sizeInfo = in.readInt();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        videoThumbUrl = in.readString();
        remarkBuf = in.readString();
        localFileName = in.readString();
        atMe = in.readInt();
        sendSuccess = in.readInt();
        sendState = in.readInt();
        sendTime = in.readLong();
        imgOri = in.readInt();
        pushContent = in.readString();
        pushTitle = in.readString();
        forcedReadFlag = in.readInt();
        forcedReadObject = in.readString();
        hintNewFlag = in.readByte() != 0;
        revokeType = in.readInt();
    }

    /**
     * This order is the format the Parcel constructor depends on. sendTime sits between sendState
     * and imgOri rather than in declaration order, and any new field has to be added at the same
     * position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(content);
        dest.writeString(ccd);
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeInt(contentRead);
        dest.writeInt(contentType);
        dest.writeInt(sizeInfo);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeString(videoThumbUrl);
        dest.writeString(remarkBuf);
        dest.writeString(localFileName);
        dest.writeInt(atMe);
        dest.writeInt(sendSuccess);
        dest.writeInt(sendState);
        dest.writeLong(sendTime);
        dest.writeInt(imgOri);
        dest.writeString(pushContent);
        dest.writeString(pushTitle);
        dest.writeInt(forcedReadFlag);
        dest.writeString(forcedReadObject);
        dest.writeByte((byte) (hintNewFlag ? 1 : 0));
        dest.writeInt(revokeType);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 按消息内容类型返回发送优先级
     */
    public int getSendPriority() {
        // Starts at the text rank, so any type without a case, such as MSG_TYPE_TXT,
        // MSG_TYPE_CUSTOM or MSG_TYPE_RED_BAG, yields 0. Example: contentType 4 (MSG_TYPE_VIDEO)
        // gives WORK_MSG_PRIORITY_VEDIO, which is 4; contentType 6 (MSG_TYPE_FILETRANSFER) gives
        // 3.
        int priority = WORK_MSG_PRIORITY_TEXT;
        switch (contentType) {
            case MSG_TYPE_IMG:
                priority = WORK_MSG_PRIORITY_IMG;
                break;
            case MSG_TYPE_AUDIO:
                priority = WORK_MSG_PRIORITY_AUDIO;
                break;
            case MSG_TYPE_VIDEO:
                priority = WORK_MSG_PRIORITY_VEDIO;
                break;
            case MSG_TYPE_FILETRANSFER:
                priority = WORK_MSG_PRIORITY_FILE;
                break;
        }
        return priority;
    }

    @Override
    public String toString() {
        // Debug text built from messageId plus this class's fields; senderName, sendTime,
        // hintNewFlag and revokeType are not included.
        return "ChatMessageModel{" +
                "messageId='" + messageId + '\'' +
                "sessionId='" + sessionId + '\'' +
                ", content='" + content + '\'' +
                ", ccd='" + ccd + '\'' +
                ", senderId='" + senderId + '\'' +
                ", contentRead=" + contentRead +
                ", contentType=" + contentType +
                ", sizeInfo=" + sizeInfo +
                ", imgWidth=" + imgWidth +
                ", imgHeight=" + imgHeight +
                ", videoThumbUrl='" + videoThumbUrl + '\'' +
                ", remarkBuf='" + remarkBuf + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", atMe=" + atMe +
                ", sendSuccess=" + sendSuccess +
                ", sendState=" + sendState +
                ", imgOri=" + imgOri +
                ", pushContent='" + pushContent + '\'' +
                ", pushTitle='" + pushTitle + '\'' +
                ", forcedReadFlag='" + forcedReadFlag + '\'' +
                ", forcedReadObject='" + forcedReadObject + '\'' +
                '}';
    }

    /**
     * 构造方法
     */
    public ChatMessageModel(ChatMessageModel msg) {
        // Assigns the inherited base fields directly instead of calling MessageBase's copy
        // constructor. sendTime, pushContent, pushTitle, forcedReadFlag, forcedReadObject and
        // revokeType are not copied, so the new object keeps 0 or null for them. String fields
        // share the source's references, and a null msg throws NullPointerException at the first
        // getter.
        this.id = msg.getId();
        this.messageId = msg.getMessageId();
        this.sessionId = msg.getSessionId();
        this.senderId = msg.getSenderId();
        this.senderName = msg.getSenderName();
        this.content = msg.getContent();
        // ccd is taken from msg.getCcd(), so after the copy it holds the source's own ccd value.
        this.ccd = msg.getCcd();
        this.timeStamp = msg.getTimeStamp();
        this.read = msg.getRead();
        this.contentRead = msg.getContentRead();
        this.type = msg.getType();
        this.sendSuccess = msg.getSendSuccess();
        this.sendState = msg.getSendState();
        this.contentType = msg.getContentType();
        this.sizeInfo = msg.getSizeInfo();
        this.imgWidth = msg.getImgWidth();
        this.imgHeight = msg.getImgHeight();
        this.remarkBuf = msg.getRemarkBuf();
        this.localFileName = msg.getLocalFileName();
        this.atMe = msg.getAtMe();
        this.imgOri = msg.getImgOri();
        this.videoThumbUrl = msg.getVideoThumbUrl();
        this.hintNewFlag = msg.isHintNewFlag();
    }

    /**
     * 拷贝方法
     */
    public void copyFrom(ChatMessageModel msg) {
        // Overwrites the same fields the copy constructor sets, in the same order. The six fields
        // it skips keep whatever this object already held; they are not reset.
        this.id = msg.getId();
        this.messageId = msg.getMessageId();
        this.sessionId = msg.getSessionId();
        this.senderId = msg.getSenderId();
        this.senderName = msg.getSenderName();
        this.content = msg.getContent();
        this.ccd = msg.getCcd();
        this.timeStamp = msg.getTimeStamp();
        this.read = msg.getRead();
        this.contentRead = msg.getContentRead();
        this.type = msg.getType();
        this.sendSuccess = msg.getSendSuccess();
        this.sendState = msg.getSendState();
        this.contentType = msg.getContentType();
        this.sizeInfo = msg.getSizeInfo();
        this.imgWidth = msg.getImgWidth();
        this.imgHeight = msg.getImgHeight();
        this.remarkBuf = msg.getRemarkBuf();
        this.localFileName = msg.getLocalFileName();
        this.atMe = msg.getAtMe();
        this.imgOri = msg.getImgOri();
        this.videoThumbUrl = msg.getVideoThumbUrl();
        this.hintNewFlag = msg.isHintNewFlag();
    }

    /**
     * 默认构造器1
     */
    public ChatMessageModel() {
        // A new message starts read, with its content read, sendSuccess at MSG_SEND_SUCCESS and
        // sendState at MSG_SEND_FAILURE. The Parcel and copy constructors do not run this
        // constructor and take these values from their source instead.
        this.sendSuccess = MSG_SEND_SUCCESS;
        this.sendState = MSG_SEND_FAILURE;
        this.read = MSG_STATE_READ;
        this.contentRead = MSG_STATE_READ;
    }

    /**
     * 构造器2
     */
    public ChatMessageModel(String msgId) {
        // Runs the no-arg defaults first, so a message built from an id alone gets the same read
        // and send states.
        this();
        this.messageId = msgId;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isHintNewFlag() {
        return hintNewFlag;
    }

    public void setHintNewFlag(boolean hintNewFlag) {
        this.hintNewFlag = hintNewFlag;
    }


    public int getAtMe() {
        return atMe;
    }

    public void setAtMe(int atMe) {
        this.atMe = atMe;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCcd() {
        return ccd;
    }

    public void setCcd(String ccd) {
        this.ccd = ccd;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public int getContentRead() {
        return contentRead;
    }

    public void setContentRead(int contentRead) {
        this.contentRead = contentRead;
    }

    /**
     * Holds REVOKE_SUCCESS or REVOKE_FAILURE once set; it is carried through the Parcel but is not
     * copied by copyFrom or the copy constructor.
     */
    public int getRevokeType() {
        return revokeType;
    }

    public void setRevokeType(int revokeType) {
        this.revokeType = revokeType;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getSizeInfo() {
        return sizeInfo;
    }

    public void setSizeInfo(int sizeInfo) {
        this.sizeInfo = sizeInfo;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getRemarkBuf() {
        return remarkBuf;
    }

    public void setRemarkBuf(String remarkBuf) {
        this.remarkBuf = remarkBuf;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    @Override
    public int getSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(int sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    @Override
    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getImgOri() {
        return imgOri;
    }

    public void setImgOri(int imgOri) {
        this.imgOri = imgOri;
    }

    public String getForcedReadObject() {
        return forcedReadObject;
    }

    public void setForcedReadObject(String forcedReadObject) {
        this.forcedReadObject = forcedReadObject;
    }

    public int getForcedReadFlag() {
        return forcedReadFlag;
    }

    public void setForcedReadFlag(int forcedReadFlag) {
        this.forcedReadFlag = forcedReadFlag;
    }

    @Override
    public MSessionKey generateSessionKey() {
        return new MSessionKey(type, sessionId, messageId);
    }
}
