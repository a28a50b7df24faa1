/*
 * Builds an outgoing account-and-password login request. It appends name, password, game, zone,
 * passpod bytes and data1, in that order, after the base builder's content.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.data.cmd.NullCmd;
import com.braredex.chat.socket.data.message.CmdMessage;

/**
 * 平台指令——账号密码登录
 */
public class UserRequestLoginCmd extends NullCmd
{
    public static final int USER_REQUEST_LOGIN_PARA = 2;

    public static final int MAX_NAMESIZE = 48;
    public static final int MAX_PASSWORD = 16;
    public static final int MAX_PASSPOD = 8;

    /**
     * The byte fields start zero-filled at 48, 16 and 8 bytes. Bytes a caller does not set stay 0,
     * which also ends a shorter text.
     */
    public byte[] name = new byte[MAX_NAMESIZE];
    public byte[] password = new byte[MAX_PASSWORD];
    public short game;
    public short zone;
    public byte[] passpodPwd = new byte[MAX_PASSPOD];
    /**
     * 登录方式，2为SDK登录
     */
    public int data1;

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        // The server reads the fields by position, so this order must not change.
        builder.append(name).append(password).append(game).append(zone).append(passpodPwd).append(data1);
        return builder;
    }
}
