package com.brivatia.sunlogin.plugin.remotesoundchat;

import com.brivatia.sunlogin.plugin.JavaPlugin;

/**
 * Stand-in for the remote-control host plug-in's sound listener (the host itself is not part of this
 * tree): it is told of the sound plug-in's connection status.
 */
public interface IRemoteSoundChatListener extends JavaPlugin.IConnectorListener {
}
