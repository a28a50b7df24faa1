/*
 * Parses the login-success reply into a user id, a temporary login id, a gateway address, a port,
 * a key and an account state. setBytes reads these as fixed-width fields in order, starting at
 * offset 6. getCmdMessageBuilder appends the same fields in the same order. getIP turns the
 * zero-terminated address bytes into a String, and getKey hands out the parsed key.
 */
package com.braredex.chat.socket.data.cmd.platform;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.cmd.NullCmd;
import com.braredex.chat.socket.data.message.CmdMessage;

/**
 * 平台指令——登录成功，带回网关的地址、端口和 DES 密钥
 */
public class ServerReturnLoginSuccessCmd extends NullCmd
{
    public static final int SERVER_RETURN_LOGIN_SUCCESS_PARA = 4;

    public static final int MAX_IP_LENGTH = 16;
    public static final int KEY_LENGTH = 8;

    public int userID;
    public int loginTempID;
    /**
     * 网关地址，以0结尾的字符串
     */
    public byte[] pstrIP = new byte[MAX_IP_LENGTH];
    public short port;
    public byte[] key = new byte[KEY_LENGTH];
    /**
     * 账号状态，0x0020 资料修改期，0x0040 密保解绑期
     */
    public int state;

    public ServerReturnLoginSuccessCmd(byte[] buffer)
    {
        setBytes(buffer);
    }

    public String getIP()
    {
        int len = 0;
        while (len < pstrIP.length && pstrIP[len] != 0)
        {
            len++;
        }
        return new String(pstrIP, 0, len);
    }

    public byte[] getKey()
    {
        // Returns the internal array itself, so a caller that changes it also changes this
        // command's key.
        return key;
    }

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        // The append order matches the read order in setBytes: userID, loginTempID, the 16 address
        // bytes, port, the 8 key bytes, then state.
        builder.append(userID).append(loginTempID).append(pstrIP).append(port).append(key).append(state);
        return builder;
    }

    @Override
    public void setBytes(byte[] buffer)
    {
        super.setBytes(buffer);
        // The minimum is 6 + 4 + 4 + 16 + 2 + 8 + 4 = 44 bytes. A null or shorter buffer leaves
        // every field at its default, with pstrIP and key as zero-filled arrays.
        if (buffer == null || buffer.length < 6 + 4 + 4 + MAX_IP_LENGTH + 2 + KEY_LENGTH + 4)
        {
            return;
        }
        int offset = 6;
        userID = StreamUtils.bytesToInt(StreamUtils.subBytes(buffer, offset, 4));
        offset += 4;
        loginTempID = StreamUtils.bytesToInt(StreamUtils.subBytes(buffer, offset, 4));
        offset += 4;
        pstrIP = StreamUtils.subBytes(buffer, offset, MAX_IP_LENGTH);
        offset += MAX_IP_LENGTH;
        // The port is held as a signed short; toString shows it through getUnsignedShort, so a
        // port above 32767 is still printed correctly.
        port = StreamUtils.byteToShort(StreamUtils.subBytes(buffer, offset, 2));
        offset += 2;
        key = StreamUtils.subBytes(buffer, offset, KEY_LENGTH);
        offset += KEY_LENGTH;
        state = StreamUtils.bytesToInt(StreamUtils.subBytes(buffer, offset, 4));
    }

    @Override
    public String toString()
    {
        // the key is not printed
        return "ServerReturnLoginSuccessCmd{userID=" + userID + ", loginTempID=" + loginTempID + ", ip=" + getIP()
                + ", port=" + StreamUtils.getUnsignedShort(port) + ", state=" + state + "}";
    }
}
