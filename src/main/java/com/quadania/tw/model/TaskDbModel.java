/*
 * Holds one row of the local task table as plain strings: ids, a URL, start and end dates, a group
 * and content. Every field has a getter, and all except url have a setter, so url keeps whatever
 * value filled it.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A task row of the local task table.
 */
public class TaskDbModel implements Serializable {

    private String id;
    private String userId;
    private String url;
    /**
     * startDate and endDate are Strings. Nothing here parses or compares them, so an end before
     * the start is stored as given.
     */
    private String startDate;
    private String endDate;
    private String groupId;
    /**
     * content is an unstructured String. This class neither validates nor interprets it.
     */
    private String content;

    public TaskDbModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
