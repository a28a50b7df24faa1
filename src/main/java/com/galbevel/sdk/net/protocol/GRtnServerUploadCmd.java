/*
 * Parses the upload-finished reply. readBody reads the result and then a length-prefixed UTF-8
 * url.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * 上传完成的返回。包体：结果(int32，0为成功) + url长度(uint16) + url(UTF-8)。
 */
public class GRtnServerUploadCmd extends GCmd {

	/**
	 * Stays null until readBody runs.
	 */
	private int result = -1;
	private String url;

	public GRtnServerUploadCmd() {
		super(CMD_RTN_SERVER_UPLOAD);
	}

	@Override
	protected void readBody(ByteBuffer buffer) {
		result = buffer.getInt();
		// The length is read as unsigned, so a prefix of 0xFFFF means 65535 bytes; get throws
		// BufferUnderflowException if fewer bytes remain.
		byte[] bytes = new byte[buffer.getShort() & 0xffff];
		buffer.get(bytes);
		url = new String(bytes, Charset.forName("UTF-8"));
	}

	public boolean isSuccess() {
		return result == 0;
	}

	/** 服务器返回的文件url，即文件id */
	public String getUrl() {
		return url;
	}
}
