/*
 * Parses the server-time reply. readBody fills result and then serverTime, in the order of the
 * body layout.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;

/**
 * 上传服务器时间的返回。包体：结果(int32，0为成功) + 服务器时间(int64，秒)。
 */
public class GRtnServerTimeCmd extends GCmd {

	/**
	 * The -1 keeps isSuccess false until readBody has run.
	 */
	private int result = -1;
	private long serverTime;

	public GRtnServerTimeCmd() {
		super(CMD_RTN_SERVER_TIME);
	}

	@Override
	protected void readBody(ByteBuffer buffer) {
		result = buffer.getInt();
		serverTime = buffer.getLong();
	}

	public boolean isSuccess() {
		return result == 0;
	}

	public long getServerTime() {
		return serverTime;
	}
}
