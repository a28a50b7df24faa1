/*
 * A plain data holder for the reserver and flags bytes and a short length.
 */
package com.braredex.chat.socket.data.cmd;

public class Header
{
	public byte reserver;
	public byte flags;
	public short length;
}
