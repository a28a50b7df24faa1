/*
 * Sets up the camera SDK when the application starts. It chooses a cache directory under the
 * public DCIM folder, turns on debug logging, and only then initializes the SDK with this
 * application.
 */
package com.quadania.component.test;

import android.app.Application;
import android.os.Environment;

import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import java.io.File;

public class TextApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        File videoCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // When DeviceUtils.isZte() holds and DCIM is missing, "/sdcard" in the path becomes
        // "/sdcard-ext".
        if (DeviceUtils.isZte()) {
            if (videoCacheDir.exists()) {
                VCamera.setVideoCachePath(videoCacheDir + "/gaZxx");
            } else {
                VCamera.setVideoCachePath(videoCacheDir.getPath().replace("/sdcard", "/sdcard-ext") + "/gaZxx");
            }
        } else {
            VCamera.setVideoCachePath(videoCacheDir + "/gaZxx");
        }
        // 开启log输出
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK
        VCamera.initialize(this);
    }
}
