/*
 * Holds one stored find-page entry as a plain Serializable bean: an id, a group id, a content
 * string and three long timestamps for creation, last use and expiry, each reached only through
 * its getter and setter.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One cached item of the find page, with when it was made, used and expires.
 */
public class FindTableModel implements Serializable {

    private String id;
    /**
     * The three timestamps are plain longs with no checks here. An unset one reads as 0, and
     * nothing in this class keeps creation before use before expiry.
     */
    private long createDatetime;
    private long useDatetime;
    private long overDatetime;
    private String groupId;
    private String content;

    public FindTableModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public long getUseDatetime() {
        return useDatetime;
    }

    public void setUseDatetime(long useDatetime) {
        this.useDatetime = useDatetime;
    }

    public long getOverDatetime() {
        return overDatetime;
    }

    public void setOverDatetime(long overDatetime) {
        this.overDatetime = overDatetime;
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
