/*
 * Describes one @-mention or group request shown in a group: who sent it, in which group, and the
 * ids that link it to a task, square item, comment, reply, report request or sign request. type is
 * derived by analyzeType from whichever of those ids is set, and the chat-message constructor
 * calls it at once. The setters never recompute it, so code that fills ids through setters must
 * call analyzeType afterwards or set type directly.
 */
package com.quadania.tw.model;

import android.text.TextUtils;

import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.io.Serializable;

/**
 * 群里的@提醒：聊天中的@、任务/广场评论中的@、群汇报/群签到请求、群公告。
 * type follows the card type of the socket message (2 task, 3 square, 10 report request, 11 sign
 * request); a group notice is 6 and a plain chat @ is 1.
 */
public class GroupAtModel implements Serializable {

    /**
     * These constants keep the card-type numbers listed in the class comment. This class assigns
     * no other values, so 4, 5, 7, 8 and 9 never come out of analyzeType.
     */
    public static final int TYPE_CHAT = 1; // 聊天@
    public static final int TYPE_TASK = 2; // 任务评论@
    public static final int TYPE_SQUARE = 3; // 广场评论@
    public static final int TYPE_NOTICE = 6; // 群公告
    public static final int TYPE_REPORT = 10; // 群汇报请求
    public static final int TYPE_SIGN = 11; // 群签到请求

    private String messageId;
    private String groupId;
    private String senderAvatar;
    private String senderName;
    private String senderId;
    private String squareId;
    private String commentId;
    private String taskId;
    private String content;
    private String replyId;
    private String groupSignRequestId;
    private String groupReportRequestId;
    private int type;
    private String sysType;

    public GroupAtModel() {
    }

    /**
     * 聊天消息中的@，会话id即群id
     */
    public GroupAtModel(ChatMessageModel model) {
        this.messageId = model.getMessageId();
        this.groupId = model.getSessionId();
        this.senderId = model.getSenderId();
        this.senderName = model.getSenderName();
        this.content = model.getContent();
        // Every other id field is still null on a new object, so this call always sets TYPE_CHAT.
        analyzeType();
    }

    /**
     * 根据已设置的id判断类型
     */
    public void analyzeType() {
        // Checks run in a fixed priority: sysType, then taskId, squareId, the report request id,
        // then the sign request id, and the first non-empty one wins. TextUtils.isEmpty treats
        // both null and "" as unset. Example: taskId "t1" together with squareId "s1" gives
        // TYPE_TASK, and any non-empty sysType gives TYPE_NOTICE whatever else is set.
        if (!TextUtils.isEmpty(sysType)) {
            type = TYPE_NOTICE;
        } else if (!TextUtils.isEmpty(taskId)) {
            type = TYPE_TASK;
        } else if (!TextUtils.isEmpty(squareId)) {
            type = TYPE_SQUARE;
        } else if (!TextUtils.isEmpty(groupReportRequestId)) {
            type = TYPE_REPORT;
        } else if (!TextUtils.isEmpty(groupSignRequestId)) {
            type = TYPE_SIGN;
        } else {
            // Reached when all five fields are null or empty, including on a bare object from the
            // no-argument constructor.
            type = TYPE_CHAT;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSquareId() {
        return squareId;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getGroupSignRequestId() {
        return groupSignRequestId;
    }

    public void setGroupSignRequestId(String groupSignRequestId) {
        this.groupSignRequestId = groupSignRequestId;
    }

    public String getGroupReportRequestId() {
        return groupReportRequestId;
    }

    public void setGroupReportRequestId(String groupReportRequestId) {
        this.groupReportRequestId = groupReportRequestId;
    }

    public int getType() {
        return type;
    }

    /**
     * setType bypasses analyzeType, so the stored type can disagree with the ids until analyzeType
     * runs again.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }
}
