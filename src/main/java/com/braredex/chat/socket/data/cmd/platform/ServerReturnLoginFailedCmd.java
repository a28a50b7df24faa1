/*
 * Reads the platform's login-failure reply and keeps the single reason byte that follows the
 * leading six bytes.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.data.cmd.NullCmd;

/**
 * 平台指令——登录失败，returnCode 为失败原因
 */
public class ServerReturnLoginFailedCmd extends NullCmd
{
    public static final int SERVER_RETURN_LOGIN_FAILED_PARA = 3;

    public byte returnCode;

    public ServerReturnLoginFailedCmd(byte[] buffer)
    {
        setBytes(buffer);
    }

    @Override
    public void setBytes(byte[] buffer)
    {
        super.setBytes(buffer);
        // Offset 6 is where the payload starts, as in the other platform replies; a null or
        // shorter buffer leaves returnCode at 0.
        if (buffer != null && buffer.length > 6)
        {
            returnCode = buffer[6];
        }
    }

    @Override
    public String toString()
    {
        // Masking prints the byte as 0 to 255, so a raw -1 shows as 255.
        return "ServerReturnLoginFailedCmd{returnCode=" + (returnCode & 0xFF) + "}";
    }
}
