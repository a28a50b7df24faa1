/**
 * Stand-in for Umeng Share's com.umeng.socialize.media.UMImage (not served): the image a share
 * carries, given as a URL, a resource id or a bitmap.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Every constructor drops its image.
 */
public final class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
