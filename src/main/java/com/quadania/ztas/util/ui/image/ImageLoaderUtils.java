/*
 * Loads an image URI into an ImageView through the shared ImageLoader, always with the one options
 * object from ImageOptHelper.
 */
package com.quadania.ztas.util.ui.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示图片
 */
public class ImageLoaderUtils {

    public static void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, ImageOptHelper.getImgOptions());
    }
}
