/*
 * Base command that holds cmd, param and timestamp. Subclasses override getCmdMessageBuilder to
 * append their own fields after these, and setBytes to read them. Because toByteArray builds from
 * that builder chain, overriding only the builder is enough for a subclass to serialize.
 */
package com.braredex.chat.socket.data.cmd;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.data.message.CmdMessage;

import java.io.Serializable;

/**
 * 游戏指令——空
 */
public class NullCmd implements Serializable
{
	/**
	 * 游戏指令大类型
	 */
	public byte cmd;

	/**
	 * 游戏指令子类型
	 */
	public byte param;
	public int timestamp;


	public CmdMessage.Builder getCmdMessageBuilder()
	{
		CmdMessage.Builder builder = new CmdMessage.Builder();
		builder.append(cmd).append(param);
		builder.append(timestamp);
		return builder;
	}

	public byte[] toByteArray()
	{
		CmdMessage.Builder builder = getCmdMessageBuilder();
		CmdMessage message = builder.build();
		return message.toByteArray();
	}

	public void setBytes(byte[] buffer)
	{
		// With fewer than 6 bytes, every field keeps its old value. The layout is cmd at 0, param
		// at 1 and timestamp at 2–5.
		if (buffer == null || buffer.length < 6)
		{
			return;
		}
		cmd = buffer[0];
		param = buffer[1];
		byte[] bytes = StreamUtils.subBytes(buffer, 2, 4);
		timestamp = StreamUtils.bytesToInt(bytes);
	}
}
