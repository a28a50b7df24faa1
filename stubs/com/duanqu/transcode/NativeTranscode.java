/**
 * Stand-in for the Duanqu/Aliyun native transcoder com.duanqu.transcode.NativeTranscode (not
 * served; its engine is a native library built for Android devices). It takes the same set-up, but
 * this machine has no codec: start() checks the job, then reports on a worker thread, through the
 * callback, that nothing was transcoded (Callback.ERROR_NO_CODEC), or Callback.ERROR_NO_SOURCE when
 * the source file is missing. start() is negative when the job was never set up.
 */
package com.duanqu.transcode;

import java.io.File;

public class NativeTranscode {

    /** What the transcoder reports while and after it runs. */
    public interface Callback {
        int ERROR_NO_SOURCE = -2;
        int ERROR_NO_CODEC = -3;

        void onProgress(int percent);

        void onError(int code);

        void onComplete();
    }

    private String mSource;
    private long mStartUs;
    private long mEndUs;
    private String mOutput;
    private Callback mCallback;

    public void setExtraParam(String key, String value) {
        // no codec here to pass it to
    }

    /** The source and the part of it to take; the other settings mean nothing without a codec. */
    public void setElementParam(String path, long startUs, long endUs, long durationUs,
                                int setting1, int setting2, int setting3, int setting4, int setting5) {
        mSource = path;
        mStartUs = startUs;
        mEndUs = endUs;
    }

    /** Where the result goes; the other settings mean nothing without a codec. */
    public void init(int setting1, int setting2, int setting3, int setting4, String output, String tempDir) {
        mOutput = output;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int start() {
        if (mSource == null || mOutput == null || mCallback == null || mEndUs < mStartUs) {
            return -1;
        }
        final Callback callback = mCallback;
        final boolean sourceThere = new File(mSource).isFile();
        new Thread("NativeTranscode") {
            @Override
            public void run() {
                callback.onError(sourceThere ? Callback.ERROR_NO_CODEC : Callback.ERROR_NO_SOURCE);
            }
        }.start();
        return 0;
    }

    public void dispose() {
        mCallback = null;
    }
}
