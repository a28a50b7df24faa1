/*
 * Five int levels, one per message source; a new instance has every level at 0 until values are
 * loaded from JSON.
 */
package com.quadania.ztas.data.model.zs;

/**
 * Notification settings per message source, kept as JSON in shared preferences. Each value is a
 * notification level chosen on the settings screen.
 */
public class MsgNotifySettings {
    public int global;
    public int sept;
    public int union;
    public int team;
    public int private_chat;
}
