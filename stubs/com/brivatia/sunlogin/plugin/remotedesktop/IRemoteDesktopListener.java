package com.brivatia.sunlogin.plugin.remotedesktop;

/**
 * Stand-in for the remote-control host plug-in's remote desktop listener (the host itself is not part
 * of this tree): frames, screens, display size and session events of a remote desktop.
 */
public interface IRemoteDesktopListener {

    void onNewFrame(int frameIndex);

    void onEnumScreen(int screenCount);

    int onDisplayChanged(int width, int height, int bpp);

    int onSwitchScreenEvent(int screenIndex);

    void OnScreenResolutionListReceived();

    void onKickUser(int session);
}
