/*
 * Holds one system notification's data: its own fields plus the MessageBase fields messageId,
 * type, id, timeStamp and read. It can be built empty, by id, from another instance or from a
 * Parcel, and it is written back to a Parcel in one fixed field order. Gson fills it from JSON,
 * and three fields take different JSON keys through @SerializedName. The type code drives both
 * generateSessionKey and getSessionId, while getMassModel decodes the embedded mass-message JSON
 * each time it is called.
 */
package com.quadania.tw.persistent.obj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MassMessageModel;
import com.quadania.tw.utils.ImageUtils;

/**
 * System message model, parcelable for passing between components. The fields declared here and
 * the MessageBase fields messageId, type, id, timeStamp and read are parcelled.
 */
public class SysMessageModel extends MessageBase implements Parcelable {

    /**
     * Public string codes for task events; no member of this class refers to them, so their
     * meaning is set by callers.
     */
    public static final String TASK_CREATE = "CREATE";
    public static final String TASK_EDIT = "EDIT";
    public static final String TASK_COMMENT = "COMMENT";
    public static final String TASK_COMMIT = "COMMIT";
    public static final String TASK_RESTART = "RESTART";
    public static final String TASK_DELETE = "deleteTask";
    public static final String TASK_DELETE_MSG = "DELETE";

    private String content;
    private String title;
    private String senderName;
    private String senderId;
    private String senderAvatar;
    private String optId;
    /**
     * Filled from the JSON key massMsg and kept as a raw JSON string; getMassModel parses it on
     * each call.
     */
    @SerializedName("massMsg")
    private String massJson;
    private String homePage;
    /**
     * Filled from the JSON key avatarUrl; getTaskThumbAvatar passes this value to
     * ImageUtils.thumUrl.
     */
    @SerializedName("avatarUrl")
    private String taskAvatar;
    private int counts;
    /**
     * The inline note calls this the system push id; getSessionId uses it for types "9" and "6",
     * and generateSessionKey uses it for type "9".
     */
    private String systemId;     //系统推送id
    private String massId;
    private String appId;
    private String taskId;
    private int verifyType;
    private String verifyId;

    /**
     * Filled from the JSON key notifyUuid.
     */
    @SerializedName("notifyUuid")
    private String uuid;
    private String remark;

    private String remindType;
    /**
     * 任务操作类型
     */
    private String operateType;
    /**
     * 关联评论id
     */
    private String commentId;
    /**
     * 关联回复id
     */
    private String replyId;

    /**
     * New instances start with read set to 1. The Parcel constructor does not chain here, so a
     * parcelled instance takes read from the parcel instead.
     */
    public SysMessageModel() {
        read = 1;
    }

    /**
     * Chains to this() first, so read is already 1 before messageId is set.
     */
    public SysMessageModel(String msgId) {
        this();
        this.messageId = msgId;
    }

    /**
     * Parcel values are positional, so this reads fields in exactly the order writeToParcel writes
     * them, replyId before commentId included. Adding, removing or reordering a field on one side
     * only shifts every later value.
     */
    protected SysMessageModel(Parcel in) {
        content = in.readString();
        title = in.readString();
        senderName = in.readString();
        senderId = in.readString();
        senderAvatar = in.readString();
        optId = in.readString();
        massJson = in.readString();
        homePage = in.readString();
        taskAvatar = in.readString();
        counts = in.readInt();
        systemId = in.readString();
        massId = in.readString();
        appId = in.readString();
        taskId = in.readString();
        verifyType = in.readInt();
        verifyId = in.readString();
        remark = in.readString();
        uuid = in.readString();
        remindType = in.readString();
        operateType = in.readString();
        replyId = in.readString();
        commentId = in.readString();
        // The MessageBase fields come after this class's own fields, in the same order as in
        // writeToParcel.
        messageId = in.readString();
        type = in.readString();
        id = in.readString();
        timeStamp = in.readLong();
        read = in.readInt();
    }

    /**
     * Passes model to the MessageBase constructor, then copies every field declared here through
     * its getter. The String fields share references, which is harmless because Strings are
     * immutable.
     */
    public SysMessageModel(SysMessageModel model) {
        super(model);
        this.content = model.getContent();
        this.title = model.getTitle();
        this.senderName = model.getSenderName();
        this.senderId = model.getSenderId();
        this.senderAvatar = model.getSenderAvatar();
        this.optId = model.getOptId();
        this.massJson = model.getMassJson();
        this.homePage = model.getHomePage();
        this.taskAvatar = model.getTaskAvatar();
        this.counts = model.getCounts();
        this.systemId = model.getSystemId();
        this.massId = model.getMassId();
        this.appId = model.getAppId();
        this.taskId = model.getTaskId();
        this.verifyType = model.getVerifyType();
        this.verifyId = model.getVerifyId();
        this.remark = model.getRemark();
        this.uuid = model.getUuid();
        this.remindType = model.getRemindType();
        this.operateType = model.getOperateType();
        this.replyId = model.getReplyId();
        this.commentId = model.getCommentId();
    }

    /**
     * Writes own fields first and then messageId, type, id, timeStamp and read. Any change here
     * must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
        dest.writeString(senderName);
        dest.writeString(senderId);
        dest.writeString(senderAvatar);
        dest.writeString(optId);
        dest.writeString(massJson);
        dest.writeString(homePage);
        dest.writeString(taskAvatar);
        dest.writeInt(counts);
        dest.writeString(systemId);
        dest.writeString(massId);
        dest.writeString(appId);
        dest.writeString(taskId);
        dest.writeInt(verifyType);
        dest.writeString(verifyId);
        dest.writeString(remark);
        dest.writeString(uuid);
        dest.writeString(remindType);
        dest.writeString(operateType);
        dest.writeString(replyId);
        dest.writeString(commentId);
        dest.writeString(messageId);
        dest.writeString(type);
        dest.writeString(id);
        dest.writeLong(timeStamp);
        dest.writeInt(read);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and primitives are written, with no file descriptors.
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Creator<SysMessageModel> CREATOR = new Creator<SysMessageModel>() {
        @Override
        public SysMessageModel createFromParcel(Parcel in) {
            return new SysMessageModel(in);
        }

        @Override
        public SysMessageModel[] newArray(int size) {
            return new SysMessageModel[size];
        }
    };

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getContentType() {
        // Returns the constant 1 whatever the field values.
        return 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public String getMassJson() {
        return massJson;
    }

    public void setMassJson(String massJson) {
        this.massJson = massJson;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getTaskAvatar() {
        return taskAvatar;
    }

    public String getTaskThumbAvatar() {
        // Recomputed on each call from the current taskAvatar.
        return ImageUtils.thumUrl(taskAvatar);
    }

    public void setTaskAvatar(String taskAvatar) {
        this.taskAvatar = taskAvatar;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getMassId() {
        return massId;
    }

    public void setMassId(String massId) {
        this.massId = massId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public MSessionKey generateSessionKey() {
        MSessionKey key = null;
        if ("5".equals(type)) {
            key = new MSessionKey("5", null, messageId);
        } else if ("9".equals(type)) {
            key = new MSessionKey("9", systemId, messageId);
        } else if ("14".equals(type)) {
            key = new MSessionKey("14", appId, messageId);
        } else if ("6".equals(type)) {
            key = new MSessionKey("6", null, messageId);
        } else if ("10".equals(type)) {
            key = new MSessionKey("10", null, messageId);
        } else if ("50".equals(type)) {
            key = new MSessionKey("50", null, messageId);
        }
        return key;
    }

    /**
     * Returns null when massJson is null or empty. On a JsonSyntaxException it prints the trace
     * and returns an empty MassMessageModel, so a non-null result does not prove the JSON parsed.
     * A new Gson and a new object are made on each call, and nothing is cached.
     */
    public MassMessageModel getMassModel() {
        if (!TextUtils.isEmpty(massJson)) {
            Gson gson = new Gson();
            MassMessageModel massMessageModel = null;
            try {
                massMessageModel = gson.fromJson(massJson, MassMessageModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                massMessageModel = new MassMessageModel();
            }

            return massMessageModel;
        }
        return null;
    }

    @Override
    public String getSessionId() {
        // Type "5" gives taskId, "9" and "6" give systemId, and "14" gives appId. Every other
        // type, including "10", "50" and null, gives the empty string. Note that here "5" uses
        // taskId, whereas generateSessionKey passes null for "5".
        return "5".equals(type) ? taskId :
                "9".equals(type) ? systemId :
                        "14".equals(type) ? appId :
                                "6".equals(type) ? systemId : "";
    }

    @Override
    public String getAvatar() {
        // Returns the sender's avatar, not taskAvatar.
        return senderAvatar;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class; the MessageBase fields are left out.
        return "SysMessageModel{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderId='" + senderId + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", optId='" + optId + '\'' +
                ", massJson='" + massJson + '\'' +
                ", homePage='" + homePage + '\'' +
                ", taskAvatar='" + taskAvatar + '\'' +
                ", counts=" + counts +
                ", systemId='" + systemId + '\'' +
                ", massId='" + massId + '\'' +
                ", appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", verifyType=" + verifyType +
                ", verifyId='" + verifyId + '\'' +
                ", remark='" + remark + '\'' +
                ", uuid='" + uuid + '\'' +
                ", remindType='" + remindType + '\'' +
                ", operateType='" + operateType + '\'' +
                ", replyId='" + replyId + '\'' +
                ", commentId='" + commentId + '\'' +
                '}';
    }
}
