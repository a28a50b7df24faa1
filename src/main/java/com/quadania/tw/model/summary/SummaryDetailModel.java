/*
 * Serializable value object for one summary entry: user name, creation time, digest text and
 * attachment count. Only getters exist, and the shown code never assigns the fields.
 */
package com.quadania.tw.model.summary;

import java.io.Serializable;

/**
 * The detail of a work summary.
 */
public class SummaryDetailModel implements Serializable {

    private String userName;
    private long createTime;
    private String digest;
    private int attachmentNumber;

    public SummaryDetailModel() {
    }

    public String getUserName() {
        return userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDigest() {
        return digest;
    }

    public int getAttachmentNumber() {
        return attachmentNumber;
    }
}
