/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.VCamera (not served): holds the folder the
 * recordings go to. The SDK's native recorder is not here (see MediaRecorderBase).
 */
package com.yixia.camera;

import android.content.Context;

public final class VCamera {

    private static volatile String sVideoCachePath;

    private VCamera() {
    }

    public static void initialize(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }
}
