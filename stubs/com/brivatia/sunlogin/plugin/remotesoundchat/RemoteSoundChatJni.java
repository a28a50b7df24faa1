package com.brivatia.sunlogin.plugin.remotesoundchat;

import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * Stand-in for the remote-control host plug-in's sound plug-in (the host itself is not part of this
 * tree). It plays and captures no sound: it connects through {@link JavaPlugin} and logs each
 * capture command under the tag "RemoteSoundChatJni".
 */
public class RemoteSoundChatJni extends JavaPlugin {

    private static final String TAG = "RemoteSoundChatJni";

    public boolean addRemoteSoundChatListener(IRemoteSoundChatListener listener) {
        return addConnectorListener(listener);
    }

    public boolean removeRemoteSoundChatListener(IRemoteSoundChatListener listener) {
        return removeConnectorListener(listener);
    }

    public void startCapture() {
        Log.d(TAG, "startCapture");
    }

    public void stopCapture() {
        Log.d(TAG, "stopCapture");
    }
}
