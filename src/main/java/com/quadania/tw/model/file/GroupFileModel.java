/*
 * Describes one file shared in a group: its url, name, size, uploader name and upload time,
 * read-only through getters.
 */
package com.quadania.tw.model.file;

import java.io.Serializable;

/**
 * One file shared in a group.
 */
public class GroupFileModel implements Serializable {

    private String mediaEdgeUrl;
    private String fileName;
    /**
     * size is a string, so numeric use of it needs parsing; uploadTime, by contrast, is a long.
     */
    private String size;
    private String uploadUserName;
    private long uploadTime;

    public GroupFileModel() {
    }

    public String getMediaEdgeUrl() {
        return mediaEdgeUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    public String getUploadUserName() {
        return uploadUserName;
    }

    public long getUploadTime() {
        return uploadTime;
    }
}
