/*
 * Records the resumable upload state of one file: pages, upload id, md5, finish flag and media id.
 * The MyFileModel constructor takes the uuid and media id from the file model, and hashes the file
 * at its path. isValid decides whether the record can still be used.
 */
package com.quadania.tw.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;

/**
 * The resume state of one file upload: pages sent, upload id, md5 and the media id once done.
 */
public class BreakPointModel implements Serializable {

    private String mediaId;
    private MyFileModel fileModel;
    /**
     * An int flag, 0 by default.
     */
    private int isFinish;
    private String fileMd5;
    private String fileUuid;
    private int totalPage;
    private int tranPage;
    private String uploadId;
    /**
     * Set only by the MyFileModel constructor or by setFile, so a default-constructed instance has
     * no file until setFile is called.
     */
    private File file;

    public BreakPointModel() {
    }

    /**
     * 新上传的文件：md5由文件内容算出，文件不存在或读不出时为null
     */
    public BreakPointModel(MyFileModel fileModel) {
        this.fileModel = fileModel;
        this.fileUuid = fileModel.getFileUuid();
        this.mediaId = fileModel.getMediaId();
        // Without a path, both file and fileMd5 stay null.
        if (fileModel.getFilePath() != null) {
            this.file = new File(fileModel.getFilePath());
            // Hashes the whole file on the calling thread, so large files take time here.
            this.fileMd5 = md5(file);
        }
    }

    private static String md5(File file) {
        // Directories and missing paths give null instead of throwing.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            // Reads in 8192-byte chunks, so memory use does not grow with file size.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so the 16-byte digest becomes 32 characters.
                // The & 0xff stops negative bytes from printing sign-extended.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any read or digest failure is reported as a null md5.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public MyFileModel getFileModel() {
        return fileModel;
    }

    public void setFileModel(MyFileModel fileModel) {
        this.fileModel = fileModel;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getFileUuid() {
        return fileUuid;
    }

    public void setFileUuid(String fileUuid) {
        this.fileUuid = fileUuid;
    }

    /**
     * 数据可用：已有mediaId(已上传)，或文件还在
     */
    public boolean isValid() {
        // && binds tighter than ||, so the record is valid when there is a file model and either a
        // non-empty mediaId or an existing file. For example, a mediaId of "" with a deleted file
        // is invalid.
        return fileModel != null && (mediaId != null && mediaId.length() > 0
                || file != null && file.isFile());
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTranPage() {
        return tranPage;
    }

    public void setTranPage(int tranPage) {
        this.tranPage = tranPage;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
