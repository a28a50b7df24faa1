/*
 * A Serializable holder for an audio file's url, size and names, set through setters.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * A recorded audio file added to a document.
 */
public class AudioModel implements Serializable {

    private String url;
    /**
     * Size as a long, so files over 2 GB do not overflow.
     */
    private long fileSize;
    private String fileName;
    /**
     * Kept separate from fileName, which may differ from the name the file was chosen under.
     */
    private String originalFileName;
    private String mediaType;

    public AudioModel() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileName() {
        return fileName;
    }
}
