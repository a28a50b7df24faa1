/*
 * Describes a comment on a work summary: author id, name and avatar url, storey name, content, a
 * deleted flag, a timestamp and an id, all read-only, plus a derived thumbnail url.
 */
package com.quadania.tw.model.summary;

import com.quadania.tw.utils.ImageUtils;

import java.io.Serializable;

/**
 * A comment on a work summary; the thumbnail url is made from the user's avatar url.
 */
public class SummaryCommentModel implements Serializable {

    private int isDeleted;
    private String username;
    private String storeyName;
    private String content;
    private String userId;
    private int dtstamp;
    private String userAvatarUrl;
    private String id;

    public SummaryCommentModel() {
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public String getUsername() {
        return username;
    }

    public String getStoreyName() {
        return storeyName;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public int getDtstamp() {
        return dtstamp;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    /**
     * Computed on each call from userAvatarUrl by ImageUtils.thumUrl and never stored, so it
     * always follows the current avatar url.
     */
    public String getThumbUserAvatarUrl() {
        return ImageUtils.thumUrl(userAvatarUrl);
    }

    public String getId() {
        return id;
    }
}
