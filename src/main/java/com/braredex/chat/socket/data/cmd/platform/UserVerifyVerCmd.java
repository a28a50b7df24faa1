/*
 * Builds the outgoing client version check, appending reserve and then version after the base
 * builder's content.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.data.cmd.NullCmd;
import com.braredex.chat.socket.data.message.CmdMessage;

/**
 * 平台指令——客户端版本验证
 */
public class UserVerifyVerCmd extends NullCmd
{
    public static final int USER_VERIFY_VER_PARA = 120;

    public int reserve;
    public int version;

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        // reserve comes before version; both are 4-byte ints.
        builder.append(reserve).append(version);
        return builder;
    }
}
