/*
 * Encodes and decodes a character-selection command. After NullCmd's 6-byte header come charNo,
 * x1, y1, x2 and y2 as 4-byte ints, then a 16-byte machine code, making 42 bytes in all. Encoding
 * appends the fields in that same order.
 */
package com.braredex.chat.socket.data.cmd;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.message.CmdMessage;

public class LoginSelectUserCmd extends NullCmd
{
    public static final int LOGIN_SELECT_USERCMD_PARA = 3;

    public int charNo;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public MachineCode machineCode;

    @Override
    public CmdMessage.Builder getCmdMessageBuilder()
    {
        if (machineCode == null)
        {
            // Supplies a zero-filled 16-byte default and stores it in the field, so later calls
            // reuse it.
            machineCode = new MachineCode(new byte[16]);
        }
        CmdMessage.Builder builder = super.getCmdMessageBuilder();
        builder.append(charNo).append(x1).append(y1).append(x2).append(y2).append(machineCode.toByteArray());
        return builder;
    }

    @Override
    public void setBytes(byte[] buffer)
    {
        super.setBytes(buffer);
        // Offsets step by 4 from 6: charNo at 6, x1 at 10, y1 at 14, x2 at 18, y2 at 22, and the
        // machine code at 26–41.
        byte[] bytes = StreamUtils.subBytes(buffer, 6, 4);
        charNo = StreamUtils.bytesToInt(bytes);
        bytes = StreamUtils.subBytes(buffer, 10, 4);
        x1 = StreamUtils.bytesToInt(bytes);
        bytes = StreamUtils.subBytes(buffer, 14, 4);
        y1 = StreamUtils.bytesToInt(bytes);
        bytes = StreamUtils.subBytes(buffer, 18, 4);
        x2 = StreamUtils.bytesToInt(bytes);
        bytes = StreamUtils.subBytes(buffer, 22, 4);
        y2 = StreamUtils.bytesToInt(bytes);
        bytes = StreamUtils.subBytes(buffer, 26, 16);
        machineCode = new MachineCode(bytes);
    }
}
