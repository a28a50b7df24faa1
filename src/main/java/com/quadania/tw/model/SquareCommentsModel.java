/*
 * Carries one comment's author and ids through plain getters and setters with no checks. Any value
 * passes through unchanged, including null.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A comment on a square item.
 */
public class SquareCommentsModel implements Serializable {

    /**
     * username is the display name, kept apart from userId. Changing one does not update the
     * other.
     */
    private String username;
    private String id;
    private String userId;

    public SquareCommentsModel() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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
}
