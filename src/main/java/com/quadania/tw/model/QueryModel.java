/*
 * Holds one search hit. It is either a person or group given by id, name and avatar, or, for chat
 * records, a nested Msg that groups the matches of one session. convert2ContactsModel turns either
 * form into a ContactsModel.
 */
package com.quadania.tw.model;

import com.quadania.tw.persistent.obj.ChatMessageModel;

import java.io.Serializable;

/**
 * 搜索结果的一项。type: 0同事 1我的群 3用户 5聊天记录({@link #msg})
 */
public class QueryModel implements Serializable {

    public static final int TYPE_COLLEAGUE = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_USER = 3;
    public static final int TYPE_MESSAGE = 5;

    private int type;
    private String id; // 成员或群id
    private String name;
    private String avatar;
    private Msg msg; // 聊天记录搜索结果

    /**
     * 一个会话里匹配的聊天记录
     */
    public static class Msg implements Serializable {
        public int msgCount; // 匹配的消息数
        public ChatMessageModel lastMsg; // 最后一条匹配的消息
        public String sessionId;
        public String sessionType; // 1私聊 2群聊
    }

    /**
     * 转成联系人：群为类型"3"，其余为成员"1"
     */
    public ContactsModel convert2ContactsModel() {
        ContactsModel cm;
        // Message hits use the session instead of id. sessionType "2" gives a group, and anything
        // else, including null, gives a member. The name comes from the last match's sender, and
        // no avatar is set. Example: type 5 with sessionType "1" and sessionId "s9" gives a member
        // contact keyed "s9".
        if (type == TYPE_MESSAGE && msg != null) {
            cm = new ContactsModel(msg.sessionId, "2".equals(msg.sessionType)
                    ? ContactsModel.TYPE_GROUP : ContactsModel.TYPE_MEMBER);
            if (msg.lastMsg != null) {
                cm.setName(msg.lastMsg.getSenderName());
            }
        } else {
            // Also reached by a message hit whose msg is null. In that case, as for TYPE_USER and
            // TYPE_COLLEAGUE, the contact is a member.
            cm = new ContactsModel(id, type == TYPE_GROUP ? ContactsModel.TYPE_GROUP
                    : ContactsModel.TYPE_MEMBER);
            cm.setName(name);
            cm.setAvatar(avatar);
        }
        return cm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }
}
