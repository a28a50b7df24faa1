/*
 * Maps a media url to a cache file path in a given folder, named by the MD5 hex of the url plus a
 * suffix, and picks either that local file or the url as the playback Uri. One shared instance is
 * created on first use under the class lock.
 */
package com.quadania.component.media;

import android.net.Uri;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 媒体文件的本地缓存：网络地址对应的本地文件名为 地址的MD5 + 后缀
 */
public class MediaManager {

    //AAC 音频以 m4a 保存
    private static final String AAC_SUFFIX = ".m4a";
    private static final String SPX_SUFFIX = ".spx";

    private static MediaManager instance;

    private MediaManager() {
    }

    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * @return url 在 dir 目录下对应的本地文件路径
     */
    public String getFileName(String dir, String url, String suffix) {
        // The name is 32 hex chars plus the suffix, so the same url and suffix always give the
        // same path.
        return new File(dir, md5(url) + suffix).getAbsolutePath();
    }

    /**
     * url 在 dir 目录下是否已有缓存文件
     */
    public boolean isMediaFileExist(String dir, String url, String suffix) {
        File file = new File(getFileName(dir, url, suffix));
        // A zero-length file counts as missing, so an empty download falls back to the url.
        return file.exists() && file.length() > 0;
    }

    /**
     * 有缓存时返回本地文件的 Uri，否则返回网络地址
     */
    public Uri getFileUri(String dir, String url, String suffix) {
        if (isMediaFileExist(dir, url, suffix)) {
            return Uri.fromFile(new File(getFileName(dir, url, suffix)));
        }
        return Uri.parse(url);
    }

    public Uri getAacUri(String dir, String url) {
        return getFileUri(dir, url, AAC_SUFFIX);
    }

    /**
     * @return 聊天语音（spx）在 dir 目录下对应的本地文件路径
     */
    public String getIMSpxFileName(String dir, String url) {
        return getFileName(dir, url, SPX_SUFFIX);
    }

    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps the leading zero, so byte 0x05 becomes "05" and every digest gives 32
                // chars.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The exception is wrapped as unchecked, so callers of getFileName need no try block.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
