/*
 * Holds a join request's result type, user id and group id. All three are read-only, and
 * resultType reads 0 when nothing fills it.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A request to join a group, or its result.
 */
public class RequestGroupModel implements Serializable {

    private int resultType;
    private String userId;
    private String groupId;

    public RequestGroupModel() {
    }

    public int getResultType() {
        return resultType;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }
}
