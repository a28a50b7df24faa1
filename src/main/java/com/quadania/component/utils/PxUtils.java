/*
 * Converts dp to px and reads the screen size from the display.
 */
package com.quadania.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;

/**
 * 像素与屏幕尺寸工具
 */
public class PxUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 10dp at density 2.75 is 27.5 + 0.5, which
        // gives 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕的宽高（px），x 为宽，y 为高
     */
    public static Point getScreenMetrics(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     * 屏幕的高宽比
     */
    public static float getScreenRate(Point point) {
        // For 1080 by 1920 this is about 1.78; a zero width gives infinity or NaN.
        return (float) point.y / (float) point.x;
    }
}
