/*
 * Describes one uploaded report photo by its local file path and file uuid, with a media id that
 * can only be written, as no getter is declared.
 */
package com.quadania.tw.model.attendance;

import java.io.Serializable;

/**
 * One photo of a report as uploaded.
 */
public class ImageReportUploadModel implements Serializable {

    private String filePath;
    private String fileUuid;
    private String mediaId;

    public ImageReportUploadModel() {
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
