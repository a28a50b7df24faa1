package com.quadania.ztas.data.event;

import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;

import java.util.List;

/**
 * EventBus event: the custom keys of the remote-control keyboard were configured.
 */
public class ConfigKeyboardEvent {
    public List<RemoteKey> data;
}
