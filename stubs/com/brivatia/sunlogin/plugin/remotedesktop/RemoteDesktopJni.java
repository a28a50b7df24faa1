package com.brivatia.sunlogin.plugin.remotedesktop;

import android.util.Log;

import com.brivatia.sunlogin.plugin.JavaPlugin;

import java.util.ArrayList;

/**
 * Stand-in for the remote-control host plug-in's remote desktop (the host itself is not part of this
 * tree). It connects to no real machine: the connection goes through {@link JavaPlugin} and its
 * stand-in native side, the remote desktop is a 1280x720 placeholder with one screen and two user
 * sessions (the console and one terminal) (a phone's address gives a 720x1280 one), and every input or command meant for the remote machine
 * is written to the log under the tag "RemoteDesktopJni".
 */
public class RemoteDesktopJni extends JavaPlugin {

    private static final String TAG = "RemoteDesktopJni";

    private final ArrayList<IRemoteDesktopListener> mListeners = new ArrayList<IRemoteDesktopListener>();
    private int mWidth = 1280;
    private int mHeight = 720;
    private int mScreenIndex;
    private boolean mControl;

    public boolean addRemoteDesktopListener(IRemoteDesktopListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            return mListeners.add(listener);
        }
        return false;
    }

    public boolean removeRemoteDesktopListener(IRemoteDesktopListener listener) {
        return mListeners.remove(listener);
    }

    /**
     * An address the session server gave for a phone ("phone-...") is a remote phone: its display
     * is portrait, 720x1280.
     */
    @Override
    protected int onConnectPlugin(String address, String session) {
        if (address != null && address.startsWith("phone-")) {
            mWidth = 720;
            mHeight = 1280;
        }
        return super.onConnectPlugin(address, session);
    }

    /**
     * Once connected the remote side tells its screens and display size.
     */
    @Override
    protected void onConnected() {
        for (int i = mListeners.size() - 1; 0 <= i; i--) {
            mListeners.get(i).onEnumScreen(GetScreenCount());
            mListeners.get(i).onDisplayChanged(mWidth, mHeight, 32);
        }
    }

    public void EnableControl(boolean enable) {
        mControl = enable;
        command("EnableControl " + enable);
    }

    public void CancelPlugin() {
        mListeners.clear();
        command("CancelPlugin");
    }

    public int GetDisplaySizeWidth() {
        return mWidth;
    }

    public int GetDisplaySizeHeight() {
        return mHeight;
    }

    public int GetScreenCount() {
        return 1;
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    public void SwitchScreen(int index) {
        mScreenIndex = index;
        command("SwitchScreen " + index);
        for (int i = mListeners.size() - 1; 0 <= i; i--) {
            mListeners.get(i).onSwitchScreenEvent(index);
        }
    }

    public UserItem[] EnumUsers() {
        return new UserItem[]{new UserItem(1, 1), new UserItem(2, 2)};
    }

    public void SwitchUser(String user, int userId) {
        command("SwitchUser " + userId);
    }

    /**
     * The remote phone turns its screen: width and height swap and the listeners are told.
     */
    public void rotateClientScreen() {
        command("rotateClientScreen");
        int w = mWidth;
        mWidth = mHeight;
        mHeight = w;
        for (int i = mListeners.size() - 1; 0 <= i; i--) {
            mListeners.get(i).onDisplayChanged(mWidth, mHeight, 32);
        }
    }

    public void RestartRemote() {
        command("RestartRemote");
    }

    public void ShutdownRemote() {
        command("ShutdownRemote");
    }

    public void SendWinL() {
        command("SendWinL");
    }

    public void SendKeyDown(String key, int flags) {
        input("SendKeyDown " + key);
    }

    public void SendKeyUp(String key, int flags) {
        input("SendKeyUp " + key);
    }

    public void SendHotKeyMessage(String key, String metastate) {
        input("SendHotKeyMessage " + metastate + "+" + key);
    }

    public void SendMouseMove(String button, int x, int y, boolean absolute) {
        input("SendMouseMove " + button + " " + x + "," + y);
    }

    public void SendMouseHover(String button, int x, int y, boolean absolute) {
        input("SendMouseHover " + x + "," + y);
    }

    public void SendMouseWheel(String button, int x, int y, int delta, boolean absolute) {
        input("SendMouseWheel " + delta + " " + x + "," + y);
    }

    public void SendMouseLBDown(String button, int x, int y, boolean absolute) {
        input("SendMouseLBDown " + x + "," + y);
    }

    public void SendMouseLBUp(String button, int x, int y, boolean absolute) {
        input("SendMouseLBUp " + x + "," + y);
    }

    public void SendMouseRBDown(String button, int x, int y, boolean absolute) {
        input("SendMouseRBDown " + x + "," + y);
    }

    public void SendMouseRBUp(String button, int x, int y, boolean absolute) {
        input("SendMouseRBUp " + x + "," + y);
    }

    private void input(String what) {
        // a remote machine takes input only while it is under control
        command(mControl ? what : "ignored " + what);
    }

    private void command(String what) {
        Log.d(TAG, what);
    }
}
