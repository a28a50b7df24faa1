/*
 * Builds one upload chunk whose body is a 2-byte length, a 1-byte flag and that many data chars.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;

/**
 * 上传一个数据包（最多8K）。包体：数据长度(int16) + 标志(int8) + 数据。
 * 标志：0 中间包，1 第一个包，2 最后一个包，3 只有一个包。
 */
public class GReqServerUploadCmd extends GCmd {

	private final short size;
	private final byte flag;
	private final char[] data;

	public GReqServerUploadCmd(short size, byte flag, char[] data) {
		super(CMD_REQ_SERVER_UPLOAD);
		this.size = size;
		this.flag = flag;
		this.data = data;
	}

	@Override
	protected int bodySize() {
		// size is read as unsigned, so 8192 gives 2 + 1 + 8192 = 8195 bytes, the same count that
		// writeBody later hands to putChars.
		return 2 + 1 + (size & 0xffff);
	}

	@Override
	protected void writeBody(ByteBuffer buffer) {
		buffer.putShort(size);
		buffer.put(flag);
		putChars(buffer, data, size & 0xffff);
	}
}
