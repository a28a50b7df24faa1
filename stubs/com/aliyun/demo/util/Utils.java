/**
 * Stand-in for the Aliyun short-video demo's com.aliyun.demo.util.Utils (not served): copyAll copies
 * the recorder's resources from the app's assets folder "AliyunDemo" (filters and the like) into
 * the same folder under StorageUtils.getCacheDirectory(context); with no such assets it copies
 * nothing.
 */
package com.aliyun.demo.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    private static final String ASSET_DIR = "AliyunDemo";

    private Utils() {
    }

    public static void copyAll(Context context) {
        File dest = new File(StorageUtils.getCacheDirectory(context), ASSET_DIR);
        try {
            copy(context.getAssets(), ASSET_DIR, dest);
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy " + ASSET_DIR + " to " + dest, e);
        }
    }

    private static void copy(AssetManager assets, String path, File dest) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("cannot create " + dest);
            }
            for (String child : children) {
                copy(assets, path + "/" + child, new File(dest, child));
            }
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException notAFile) {
            return; // an empty or missing folder
        }
        try (InputStream src = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = src.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
