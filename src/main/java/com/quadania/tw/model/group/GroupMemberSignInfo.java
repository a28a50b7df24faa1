/*
 * Holds one member's row in a group sign-in request: the member's id, name and avatar, who created
 * the entry, the sign distance, an effective flag and the update time, all read-only.
 */
package com.quadania.tw.model.group;

import java.io.Serializable;

/**
 * One member's row in a group sign-in request.
 */
public class GroupMemberSignInfo implements Serializable {

    private String createUserName;
    private String signDistance;
    /**
     * effectiveFlag is an int, and this class puts no bound on its values; updateTime is a long.
     */
    private int effectiveFlag;
    private long updateTime;
    private String userName;
    private String userId;
    private String thumbAvatar;
    private String createUserId;

    public GroupMemberSignInfo() {
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getSignDistance() {
        return signDistance;
    }

    public int getEffectiveFlag() {
        return effectiveFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getThumbAvatar() {
        return thumbAvatar;
    }

    public String getCreateUserId() {
        return createUserId;
    }
}
