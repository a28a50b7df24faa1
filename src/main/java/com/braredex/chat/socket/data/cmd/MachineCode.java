/*
 * Wraps a byte array as a machine code by keeping the reference, so toByteArray returns the same
 * array that was passed in.
 */
package com.braredex.chat.socket.data.cmd;

public class MachineCode
{

    public static final int MACHINE_CODE_SIZE = 16;

    public static final int MACHINE_CODE_STRSIZE = MACHINE_CODE_SIZE * 2;

    public byte[] data;

    public MachineCode(byte[] data)
    {
        this.data = data;
    }

    public byte[] toByteArray()
    {
        return this.data;
    }
}
