/**
 * Stand-in for the Aliyun short-video demo's com.aliyun.demo.recorder.AliyunVideoRecorder (not
 * served): the SDK's recording screen. This machine has no camera and no recording engine, so no
 * screen opens and no result comes back; the request is only logged.
 */
package com.aliyun.demo.recorder;

import android.app.Activity;
import android.util.Log;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

public final class AliyunVideoRecorder {

    private static final String TAG = "AliyunVideoRecorder";

    private AliyunVideoRecorder() {
    }

    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        Log.w(TAG, "no camera or recording engine on this machine; request " + requestCode + " not started");
    }
}
