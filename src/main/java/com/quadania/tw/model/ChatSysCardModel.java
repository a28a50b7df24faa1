/*
 * Data for one system card in a group chat: a reminder message, a card type, the user and comment
 * or reply ids involved, an action string and a deleted flag. It also has one slot each for a
 * task, square, file, report request or sign-in request card. It is a plain Serializable holder
 * with no logic. Nothing in it ties cardType to which card slot is filled, so callers decide which
 * getter to read.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A system card in a group chat: what happened (action) to which task, file, report or sign-in request.
 */
public class ChatSysCardModel implements Serializable {

    private String remindMsg;
    /**
     * Plain int with no constants in this class; it is 0 until setCardType is called.
     */
    private int cardType;
    /**
     * Each card slot stays null until its setter is called, so readers must check for null before
     * using the slot that matches the card.
     */
    private CardTask task;
    private CardSquare square;
    private CardFile file;
    private CardReportDemand reportDemand;
    private CardSignDemand signDemand;
    private String userName;
    private String userId;
    private String commentId;
    private String replyId;
    private String action;
    /**
     * Defaults to false until setIsDeleted is called; its accessors are isDeleted and
     * setIsDeleted.
     */
    private boolean isDeleted;

    public ChatSysCardModel() {
    }

    public String getRemindMsg() {
        return remindMsg;
    }

    public void setRemindMsg(String remindMsg) {
        this.remindMsg = remindMsg;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public CardTask getTask() {
        return task;
    }

    public void setTask(CardTask task) {
        this.task = task;
    }

    public CardSquare getSquare() {
        return square;
    }

    public void setSquare(CardSquare square) {
        this.square = square;
    }

    public CardFile getFile() {
        return file;
    }

    public void setFile(CardFile file) {
        this.file = file;
    }

    public CardReportDemand getReportDemand() {
        return reportDemand;
    }

    public void setReportDemand(CardReportDemand reportDemand) {
        this.reportDemand = reportDemand;
    }

    public CardSignDemand getSignDemand() {
        return signDemand;
    }

    public void setSignDemand(CardSignDemand signDemand) {
        this.signDemand = signDemand;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDeleted() {
        return isDeleted;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
