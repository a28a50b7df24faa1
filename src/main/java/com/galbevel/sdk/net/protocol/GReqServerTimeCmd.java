/*
 * Builds the server-time request. The constructor tags it with CMD_REQ_SERVER_TIME, and writeBody
 * fills the 4 bytes that bodySize reports with the version.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;

/**
 * 请求上传服务器时间。包体：协议版本(int32)。
 */
public class GReqServerTimeCmd extends GCmd {

	private final int version;

	public GReqServerTimeCmd(int version) {
		super(CMD_REQ_SERVER_TIME);
		this.version = version;
	}

	@Override
	protected int bodySize() {
		return 4;
	}

	@Override
	protected void writeBody(ByteBuffer buffer) {
		buffer.putInt(version);
	}
}
