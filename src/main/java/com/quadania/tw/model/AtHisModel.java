/*
 * Adapts a history @ record to its parent GroupAtModel. genData copies the content and sender, and
 * puts the generic card id into the id field that matches the card type.
 */
package com.quadania.tw.model;

/**
 * 历史@记录，字段与socket推送的@消息相同，由{@link #genData()}转成{@link GroupAtModel}的字段
 */
public class AtHisModel extends GroupAtModel {

    private int cardType; // 卡片类型 2任务 3广场 10群汇报 11群签到
    private String id; // 卡片对象id
    private String atContent; // @内容
    private String userId; // 发送者id
    private String userName; // 发送者名字

    /**
     * Must be called after the fields are filled, since it only copies what is already set.
     */
    public void genData() {
        setContent(atContent);
        setSenderId(userId);
        setSenderName(userName);
        // Only the task, square, report and sign types receive the id. For any other cardType the
        // id is not copied.
        switch (cardType) {
            case TYPE_TASK:
                setTaskId(id);
                break;
            case TYPE_SQUARE:
                setSquareId(id);
                break;
            case TYPE_REPORT:
                setGroupReportRequestId(id);
                break;
            case TYPE_SIGN:
                setGroupSignRequestId(id);
                break;
            default:
                break;
        }
        // Runs last, so it sees the content, sender and id that were just set.
        analyzeType();
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
