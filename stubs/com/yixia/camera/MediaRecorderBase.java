/**
 * Stand-in for the yixia VCamera SDK's com.yixia.camera.MediaRecorderBase (not served): the camera
 * recorder. This machine has no camera, so prepare() reports that through the OnErrorListener
 * (onVideoError(ERROR_NO_CAMERA, 0), on the main thread) and never reports onPrepared; nothing
 * records: startRecord gives null, focus gives false, the rest does nothing.
 */
package com.yixia.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

import java.util.List;

public abstract class MediaRecorderBase {

    /** what of onVideoError: there is no camera to open. */
    public static final int ERROR_NO_CAMERA = 1;

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnErrorListener mOnErrorListener;
    private OnEncodeListener mOnEncodeListener;
    private OnPreparedListener mOnPreparedListener;
    private SurfaceHolder mSurfaceHolder;

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        mOnEncodeListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    /**
     * The listener is read when prepare() runs, so one set afterwards gets no error; each call
     * posts a fresh error.
     */
    public void prepare() {
        final OnErrorListener listener = mOnErrorListener;
        if (listener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoError(ERROR_NO_CAMERA, 0);
                }
            });
        }
    }

    /**
     * The listeners stay set, so a prepare() after release reports the missing camera again.
     */
    public void release() {
        mSurfaceHolder = null;
    }

    /** The camera's preview size; null, as there is no camera. */
    public Camera.Size getPreviewSize() {
        return null;
    }

    /** @return false: there is no camera to focus */
    public boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> focusAreas) {
        return false;
    }

    public void handleZoom(int scale) {
    }

    public void switchZoom() {
    }

    /** @return the recording started, or null when none could start (always, here) */
    public MediaObject startRecord(String key, String directory) {
        return null;
    }

    public void stopRecord() {
    }

    public void cancelRecord() {
    }
}
