/*
 * Handler that forwards messages to a weakly held listener, so pending messages don't keep it
 * alive; once it is collected, messages are dropped, and its exceptions are logged.
 */
package com.quadania.ztas.util.common;

import android.os.Handler;
import android.os.Message;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.lang.ref.WeakReference;

public class MyHandler extends Handler {

    private final WeakReference<IHandleListener> mListener;

    public MyHandler(IHandleListener listener) {
        mListener = new WeakReference<IHandleListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mListener.get() != null) {
            try {
                mListener.get().handleMessage(msg);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
    }
}
