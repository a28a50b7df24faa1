/*
 * Decodes a game-time command. NullCmd reads its header from bytes 0–5, and then an 8-byte game
 * time is taken from offset 6 and converted with StreamUtils.byteToLong.
 */
package com.braredex.chat.socket.data.cmd;

import com.braredex.chat.socket.Util.stream.StreamUtils;

public class GameTimeTimerUserCmd extends NullCmd
{
    public static final int GAMETIME_TIMER_USERCMD_PARA = 1;

    public long qwGameTime;

    public GameTimeTimerUserCmd(byte[] buffer)
    {
        setBytes(buffer);
    }

    @Override
    public void setBytes(byte[] buffer)
    {
        super.setBytes(buffer);
        // Bytes 6 to 13, directly after the cmd, param and timestamp header.
        byte[] timestamp = StreamUtils.subBytes(buffer, 6, 8);
        qwGameTime = StreamUtils.byteToLong(timestamp);

    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("GameTimeTimerUserCmd").append("{");
        sb.append("qwGameTime=").append(qwGameTime);
        sb.append("}");
        return sb.toString();
    }
}
