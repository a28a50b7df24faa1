/*
 * Abstract base for list and chat messages. It holds the local row id, the server message id, a
 * string type code, a timestamp and a read state, and bases equality, ordering and hashing on
 * messageId alone. Subclasses supply session, sender, content and key data through the abstract
 * IMessage methods, while the other IMessage getters return null or 0 unless a subclass overrides
 * them.
 */
package com.quadania.tw.persistent.obj;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadania.tw.model.MSessionKey;

/**
 * 会话列表模型
 */
public abstract class MessageBase implements Comparable<MessageBase>, IMessage {

    /**
     * Conversation type codes held as decimal strings so they match the String field type.
     */
    public static final String TYPE_TASK = "5";  // 任务
    public static final String TYPE_GROUP = "8";  // 群聊
    public static final String TYPE_FLOW = "9"; // 流程
    public static final String TYPE_PRIVATE = "7"; // 私聊
    public static final String TYPE_MASS = "6";  // 群发
    public static final String TYPE_VERIFY = "10"; // 验证通知
    public static final String TYPE_VERIFY_GROUP = "16"; // 群验证通知
    public static final String TYPE_OPEN_APP = "14"; // 打开应用通知
    public static final String TYPE_INVITE_JOIN_TEAM = "50"; // 加入/申请加入企业
    public static final String TYPE_NEWS = "51"; // 新闻/好活动

    public static final int VERIFY_TYPE_PRIVATE = 1;
    public static final int VERIFY_TYPE_GROUP = 2; // 群验证
    public static final int VERIFY_TYPE_JOIN_TEAM = 3; // 加入/申请加入企业

    /**
     * Content type codes returned by subclasses' getContentType; MSG_TYPE_REVOCATION and
     * MSG_TYPE_NONSUPPORT lie outside the run from 1 to 10.
     */
    public static final int MSG_TYPE_TXT = 1;   //文本消息
    public static final int MSG_TYPE_IMG = 2;  //图片消息
    public static final int MSG_TYPE_AUDIO = 3;  //音频消息
    public static final int MSG_TYPE_VIDEO = 4;  //视频消息
    public static final int MSG_TYPE_CUSTOM = 5; //自定义消息
    public static final int MSG_TYPE_FILETRANSFER = 6;       //文件传输消息
    public static final int MSG_TYPE_EMPTY = 7;   //无消息传输
    public static final int MSG_TYPE_NOT_FOUND = 8; // 消息未找到
    public static final int MSG_TYPE_RED_BAG = 9; // 红包类型
    public static final int MSG_TYPE_REVOCATION = 999; //撤回消息类型
    public static final int MSG_TYPE_SEPT_ANSWER_QUESTION = 10; //一问多答
    public static final int MSG_TYPE_NONSUPPORT = -1;

    /**
     * Local database row id, kept apart from messageId, which plays no part in equality.
     */
    protected String id;   //本地数据库表的id
    /**
     * Gson reads and writes this field under the JSON key chat_id. It is the only input to equals,
     * hashCode and compareTo.
     */
    @SerializedName("chat_id") protected String messageId; //消息ID
    protected String type;
    protected long timeStamp;
    protected int read;  //已读状态

    public MessageBase() {
    }

    /**
     * Copies the five base fields from mb; a null mb throws NullPointerException.
     */
    public MessageBase(MessageBase mb) {
        this.id = mb.getId();
        this.messageId = mb.getMessageId();
        this.type = mb.getType();
        this.timeStamp = mb.getTimeStamp();
        this.read = mb.getRead();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "MessageBase{" +
                "id='" + id + '\'' +
                ", messageId='" + messageId + '\'' +
                ", type='" + type + '\'' +
                ", timeStamp=" + timeStamp +
                ", read=" + read +
                '}';
    }

    @Override
    public int compareTo(MessageBase another) {
        // A null or empty own messageId returns -1 before another is checked. Otherwise a null
        // another, or one without a messageId, returns 1. Two non-empty ids compare as strings, so
        // "10" sorts before "9".
        if (TextUtils.isEmpty(messageId)) {
            return -1;
        }
        if (another == null || TextUtils.isEmpty(another.getMessageId())) {
            return 1;
        }
        return messageId.compareTo(another.getMessageId());
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof MessageBase) {
            MessageBase mb = (MessageBase) that;

            // Returns true only when both ids are non-empty and equal; a null or empty id on
            // either side gives false.
            if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(mb.getMessageId())) {
                return messageId.equals(((MessageBase) that).getMessageId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only messageId, in step with equals, and gives 0 when it is null or empty.
        return TextUtils.isEmpty(messageId) ? 0 : messageId.hashCode();
    }

    @Override
    public abstract MSessionKey generateSessionKey();

    @Override
    public abstract String getSessionId();

    @Override
    public abstract int getContentType();

    @Override
    public abstract String getSenderId();

    @Override
    public abstract String getSenderName();

    @Override
    public abstract String getContent();

    /**
     * Default for optional IMessage data. ChatMessageModel overrides getSendSuccess, getSendState
     * and getSendTime with its stored values; title, avatar and verify type stay at these defaults
     * unless a subclass overrides them.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public int getSendSuccess() {
        return 0;
    }

    @Override
    public int getVerifyType() {
        return 0;
    }

    @Override
    public int getSendState() {
        return 0;
    }

    @Override
    public long getSendTime() {
        return 0;
    }
}
