/*
 * Builds the image display options once, on the first call, and hands the same object to every
 * later caller.
 */
package com.quadania.ztas.util.ui.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader 的显示选项
 */
public class ImageOptHelper {

    private static DisplayImageOptions sImgOptions;

    /**
     * 缓存在内存和磁盘，RGB_565 解码
     */
    public static DisplayImageOptions getImgOptions() {
        // The EXIF flag means rotation data in the image file is applied when decoding.
        if (sImgOptions == null) {
            sImgOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sImgOptions;
    }
}
