/*
 * Static helpers around the camera SDK. init sets the cache path and debug mode, then initializes
 * the SDK. setVideoPath changes the path later, and getVideoPath reads it back. captureThumbnails
 * grabs a frame through FFMpegUtils.
 */
package com.quadania.component.video;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

public class VideoManager {

    public static void init(Context context, String cachePath, boolean isDebug) {
        File videoCacheDir = new File(cachePath);
        // When DeviceUtils.isZte() holds and the directory does not exist, each "/sdcard" in the
        // path becomes "/sdcard-ext", so "/sdcard/v" turns into "/sdcard-ext/v".
        if (DeviceUtils.isZte()) {
            if (videoCacheDir.exists()) {
                VCamera.setVideoCachePath(cachePath);
            } else {
                VCamera.setVideoCachePath(cachePath.replace("/sdcard", "/sdcard-ext"));
            }
        } else {
            VCamera.setVideoCachePath(cachePath);
        }
        // 开启log输出
        VCamera.setDebugMode(isDebug);
        // 初始化拍摄SDK
        VCamera.initialize(context);
    }

    public static void setVideoPath(String videoPath) {
        File videoCacheDir = new File(videoPath);
        if (DeviceUtils.isZte()) {
            if (videoCacheDir.exists()) {
                VCamera.setVideoCachePath(videoPath);
            } else {
                VCamera.setVideoCachePath(videoPath.replace("/sdcard", "/sdcard-ext"));
            }
        } else {
            VCamera.setVideoCachePath(videoPath);
        }
    }

    public static String getVideoPath() {
        String cachePath = VCamera.getVideoCachePath();
        // A null or empty path from the SDK is taken to mean no path was ever set, so this throws
        // instead of returning it.
        if (TextUtils.isEmpty(cachePath)) {
            throw new IllegalArgumentException("the VideoManager has not init");
        }
        return cachePath;
    }

    public static String captureThumbnails(String videoPath, String thumbnailPath) {

        // Requests a 480x480 thumbnail and returns thumbnailPath on success, or null when the
        // capture reports failure.
        return FFMpegUtils.captureThumbnails(videoPath, thumbnailPath, "480x480") ? thumbnailPath : null;
    }

}
