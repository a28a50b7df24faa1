package com.brivatia.sunlogin.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the remote-control host plug-in's bridge between its native objects and Java (the host
 * itself is not part of this tree). Messages posted from the native side are handed to
 * {@link #onDispatchMessage(Message)} on the main thread.
 */
public abstract class JavaCxxManager {

    private Handler mHandler;

    /**
     * Ties this object to its native side; here it only makes the main-thread handler.
     */
    protected void onWeakCxxRef() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onDispatchMessage(msg);
            }
        };
    }

    protected void postMainThread(int what, int arg1, int arg2, Object obj) {
        if (mHandler == null) {
            onWeakCxxRef();
        }
        mHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * @return true when the message was handled
     */
    protected boolean onDispatchMessage(Message msg) {
        return false;
    }

    @Override
    protected void finalize() {
        mHandler = null;
    }
}
