/*
 * Reads the platform's reply with the client IP, keeping the 16 bytes that follow the leading six
 * as raw bytes.
 */
package com.braredex.chat.socket.data.cmd.response;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.cmd.NullCmd;

/**
 * 平台回复——客户端的IP，16个字节，登录时用作密码的key
 */
public class ReturnClientIP extends NullCmd
{
    public static final int RETURN_CLIENT_IP_PARA = 16;

    public static final int MAX_IP_LENGTH = 16;

    public byte[] strIP;

    public ReturnClientIP(byte[] buffer)
    {
        setBytes(buffer);
    }

    @Override
    public void setBytes(byte[] buffer)
    {
        super.setBytes(buffer);
        // Needs at least 6 + 16 = 22 bytes. Otherwise strIP stays null, so readers of strIP must
        // be ready for null.
        if (buffer != null && buffer.length >= 6 + MAX_IP_LENGTH)
        {
            strIP = StreamUtils.subBytes(buffer, 6, MAX_IP_LENGTH);
        }
    }
}
