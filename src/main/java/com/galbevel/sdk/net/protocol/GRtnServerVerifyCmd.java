/*
 * Parses the verification reply: readBody stores the 4-byte result, and isSuccess reports whether
 * it was 0.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;

/**
 * 认证的返回。包体：结果(int32，0为成功)。
 */
public class GRtnServerVerifyCmd extends GCmd {

	/**
	 * Reads as failure until a reply has been read.
	 */
	private int result = -1;

	public GRtnServerVerifyCmd() {
		super(CMD_RTN_SERVER_VERIFY);
	}

	@Override
	protected void readBody(ByteBuffer buffer) {
		result = buffer.getInt();
	}

	public boolean isSuccess() {
		return result == 0;
	}
}
