/*
 * Serializable description of one upload, sent to UploadService as an Intent extra. It holds the
 * file path, ids and server address set at construction, plus progress, status, error and result
 * fields that UploadTask fills in while the upload runs.
 */
package com.galbevel.sdk.gcloud.upload.entity;

import java.io.Serializable;

public class UploadEntry  implements Serializable {

    public long UID = 0;
    public int GID = 0;
    public int ZID = 0;
    public String uploadIp;
    public int uploadPort;

    public int errorCode;
    public int statusCode;
    public String errorMessage;
    public String uploadUrlFromServer;
    public String filePath; // 文件路径
    public int totalLength;
    public int hasUploadLength;
    public boolean isDeleteSourceFile;

    public UploadEntry(String filePath, long UID, int GID, int ZID, String uploadIp, int uploadPort, boolean isDeleteSourceFile) {
        this.filePath = filePath;
        this.UID = UID;
        this.GID = GID;
        this.ZID = ZID;
        this.uploadIp = uploadIp;
        this.uploadPort = uploadPort;
        this.isDeleteSourceFile = isDeleteSourceFile;
    }
    

}
