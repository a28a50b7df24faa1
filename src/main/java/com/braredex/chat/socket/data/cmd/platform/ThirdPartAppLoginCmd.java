/*
 * Builds an outgoing third-party login request by appending game, zone and the token bytes after
 * whatever the base builder writes.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.data.cmd.NullCmd;
import com.braredex.chat.socket.data.message.CmdMessage;

/**
 * 平台指令——第三方授权登录
 */
public class ThirdPartAppLoginCmd extends NullCmd
{
    public static final int THIRD_PART_APP_LOGIN_PARA = 24;

    public static final int MAX_TOKENSIZE = 128;

    public short game;
    public short zone;
    /**
     * Starts as 128 zero bytes; a caller fills it in place, and whatever array the field holds at
     * build time is appended as it stands.
     */
    public byte[] authtoken = new byte[MAX_TOKENSIZE];

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        builder.append(game).append(zone).append(authtoken);
        return builder;
    }
}
