/*
 * Holds one member's row in a group report request: name, user id, avatar thumbnail and report
 * time, the last kept as a string rather than a number.
 */
package com.quadania.tw.model.group;

import java.io.Serializable;

/**
 * One member's row in a group report request.
 */
public class GroupMemberReportInfo implements Serializable {

    private String name;
    private String reportTime;
    private String userId;
    private String thumbAvatar;

    public GroupMemberReportInfo() {
    }

    public String getName() {
        return name;
    }

    public String getReportTime() {
        return reportTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getThumbAvatar() {
        return thumbAvatar;
    }
}
