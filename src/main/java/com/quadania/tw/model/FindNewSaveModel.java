/*
 * A Serializable draft of a new square document, with a getter and setter for every field. The
 * images, attached items and labels are each held as a single string (imageUrls, commonAddModels,
 * myLabels). Whatever encoding callers use to pack and unpack them is not checked here.
 * usingUnread and openUnreadResult are ints that default to 0 until set.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A draft of a new square document.
 */
public class FindNewSaveModel implements Serializable {

    private String title;
    private String content;
    private String imageUrls;
    /**
     * commonAddModels is a String, not a list of CommonAddModel, so the draft keeps those items in
     * whatever text form the caller writes.
     */
    private String commonAddModels;
    private String arrangeName;
    private String arrangeId;
    private String myLabels;
    /**
     * visibleType is a String, unlike the int fields below, and defaults to null.
     */
    private String visibleType;
    private int usingUnread;
    private int openUnreadResult;

    public FindNewSaveModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getCommonAddModels() {
        return commonAddModels;
    }

    public void setCommonAddModels(String commonAddModels) {
        this.commonAddModels = commonAddModels;
    }

    public String getArrangeName() {
        return arrangeName;
    }

    public void setArrangeName(String arrangeName) {
        this.arrangeName = arrangeName;
    }

    public String getArrangeId() {
        return arrangeId;
    }

    public void setArrangeId(String arrangeId) {
        this.arrangeId = arrangeId;
    }

    public String getMyLabels() {
        return myLabels;
    }

    public void setMyLabels(String myLabels) {
        this.myLabels = myLabels;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    public int getUsingUnread() {
        return usingUnread;
    }

    public void setUsingUnread(int usingUnread) {
        this.usingUnread = usingUnread;
    }

    public int getOpenUnreadResult() {
        return openUnreadResult;
    }

    public void setOpenUnreadResult(int openUnreadResult) {
        this.openUnreadResult = openUnreadResult;
    }
}
