/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.util.DeviceUtils (not served): screen size
 * and device checks, from the platform.
 */
package com.yixia.camera.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** True from Android 4.0 (Ice Cream Sandwich) on. */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** True on a device made by ZTE. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("zte");
    }
}
