/*
 * Builds a login command by appending loginTempID, userId, name and password, in that order, after
 * NullCmd's header. It adds no decoding of its own.
 */
package com.braredex.chat.socket.data.cmd;

import com.braredex.chat.socket.data.message.CmdMessage;

public class PasswdLogonUserCmd extends NullCmd
{
    public int loginTempID;
    public int userId;
    public byte[] name;
    public byte[] password;

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        builder.append(loginTempID);
        builder.append(userId);
        builder.append(name);
        builder.append(password);
        return builder;
    }
}
