/*
 * Holds one friend request with its sender details, message, time and accept state. Requests sort
 * newest first through compareTo, and toJsonString serializes the whole object with Gson.
 */
package com.quadania.tw.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A friend request; requests sort newest first.
 */
public class RequestMemberModel implements Serializable, Comparable<RequestMemberModel> {

    private String id;
    private String contactUuid;
    private String avatar;
    private String name;
    private String message;
    private long timeStamp;
    private String stateDesc;
    private int acceptFlag;
    private int gender;
    private int isSender;

    public RequestMemberModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactUuid() {
        return contactUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public int getAcceptFlag() {
        return acceptFlag;
    }

    public void setAcceptFlag(int acceptFlag) {
        this.acceptFlag = acceptFlag;
    }

    public int getGender() {
        return gender;
    }

    public void setIsSender(int isSender) {
        this.isSender = isSender;
    }

    /**
     * 存入SharedPreferences的json
     */
    public String toJsonString() {
        // Gson writes every non-transient field, so a field added here changes the stored JSON.
        // Under Gson's default settings, null fields are left out.
        return new Gson().toJson(this);
    }

    /**
     * 按时间倒序，新的请求在前
     */
    @Override
    public int compareTo(RequestMemberModel another) {
        // Compares explicitly instead of subtracting, because the difference of two longs could
        // overflow an int. Example: 200 against 100 gives -1, so the request at 200 sorts first.
        // Equal times give 0.
        return timeStamp == another.timeStamp ? 0 : (timeStamp > another.timeStamp ? -1 : 1);
    }
}
