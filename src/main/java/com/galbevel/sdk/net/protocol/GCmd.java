/*
 * Defines the upload protocol's packet layout and how a command moves between objects and bytes.
 * pack writes the command number, then the body size from bodySize, then whatever writeBody adds.
 * unpack checks the command number and hands the body to readBody. Subclasses override only the
 * hooks they need; the defaults describe an empty body.
 */
package com.galbevel.sdk.net.protocol;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 上传服务器协议命令的基类。
 * <p>
 * 一个包 = 命令号(uint16) + 包体长度(uint32) + 包体，全部小端字节序（与服务器的C结构体一致）。
 * 请求命令实现 bodySize/writeBody，返回命令实现 readBody。
 */
public abstract class GCmd {

	/**
	 * 2 bytes for the command number plus 4 for the body length.
	 */
	public static final int HEAD_SIZE = 6;

	public static final short CMD_REQ_SERVER_TIME = 1;
	public static final short CMD_RTN_SERVER_TIME = 2;
	public static final short CMD_REQ_SERVER_VERIFY = 3;
	public static final short CMD_RTN_SERVER_VERIFY = 4;
	public static final short CMD_REQ_SERVER_UPLOAD = 5;
	public static final short CMD_RTN_SERVER_UPLOAD = 6;

	protected final short cmd;

	protected GCmd(short cmd) {
		this.cmd = cmd;
	}

	public short getCmd() {
		return cmd;
	}

	protected int bodySize() {
		return 0;
	}

	protected void writeBody(ByteBuffer buffer) {
	}

	protected void readBody(ByteBuffer buffer) {
	}

	/** 打包成要发送的字节 */
	public byte[] pack() {
		int size = bodySize();
		// A body of 10 bytes gives a 16-byte array. writeBody must put exactly bodySize bytes;
		// fewer leave trailing zeros, and more throw BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocate(HEAD_SIZE + size).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(cmd);
		buffer.putInt(size);
		writeBody(buffer);
		return buffer.array();
	}

	/** 解析收到的包体，命令号不符或包体太短时抛出IOException */
	public void unpack(short rtnCmd, byte[] body) throws IOException {
		// The caller passes the expected command object, so a reply of another type is rejected
		// before parsing.
		if (rtnCmd != cmd) {
			throw new IOException("命令号不符，期望" + cmd + "，收到" + rtnCmd);
		}
		try {
			readBody(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
		} catch (RuntimeException e) {
			throw new IOException("包体解析失败，命令号" + cmd, e);
		}
	}

	/** 写定长字符数组，多余的截掉，不足补0 */
	protected static void putChars(ByteBuffer buffer, char[] chars, int size) {
		for (int i = 0; i < size; i++) {
			// Writes exactly size bytes and keeps only the low 8 bits of each char. For example,
			// size 4 with "ab" writes 'a', 'b', 0, 0, and a null array writes four zeros.
			buffer.put(chars != null && i < chars.length ? (byte) chars[i] : 0);
		}
	}
}
