/*
 * Serializes an online game-time command by appending dwUserTempID and then qwGameTime after
 * NullCmd's header.
 */
package com.braredex.chat.socket.data.cmd;

import com.braredex.chat.socket.data.message.CmdMessage;

/**
 * 游戏指令——在线游戏时间
 */
public class UserGameTimeTimerUserCmd extends NullCmd
{
    public static final int USERGAMETIME_TIMER_USERCMD_PARA = 3;

    public int dwUserTempID;
    public long qwGameTime;

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        builder.append(dwUserTempID).append(qwGameTime);
        return builder;
    }
}
