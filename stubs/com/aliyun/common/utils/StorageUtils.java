/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.common.utils.StorageUtils (not served): the
 * app's cache directory, on external storage when it is mounted, otherwise the internal one.
 */
package com.aliyun.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
