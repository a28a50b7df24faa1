/*
 * Converts dp to pixels at the system display density, rounding to the nearest pixel: 10.3 dp at
 * density 2 gives 21.
 */
package com.quadania.ztas.util.ui;

import android.content.res.Resources;

/**
 * dp 与 px 的换算，按系统的屏幕密度
 */
public class PixelUtil {

    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
