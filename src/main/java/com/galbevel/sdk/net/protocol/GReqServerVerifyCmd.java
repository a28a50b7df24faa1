/*
 * Builds the upload verification command, which carries the ids, the file extension, the file
 * length and a code. Each char field gets its size minus one chars through putChars and then a 0
 * byte, so both fields always end with zero.
 */
package com.galbevel.sdk.net.protocol;

import java.nio.ByteBuffer;

/**
 * 向上传服务器认证。包体：UID(int64) + GID(int32) + ZID(int32) + 文件扩展名(char[16])
 * + 文件长度(int32) + 口令(char[33])。
 */
public class GReqServerVerifyCmd extends GCmd {

	public static final int EXT_SIZE = 16;
	public static final int VERIFY_CODE_SIZE = 33;

	private final long uid;
	private final int gid;
	private final int zid;
	private final char[] fileExt;
	private final int length;
	private final char[] verifyCode;

	public GReqServerVerifyCmd(long uid, int gid, int zid, char[] fileExt, int length, char[] verifyCode) {
		super(CMD_REQ_SERVER_VERIFY);
		this.uid = uid;
		this.gid = gid;
		this.zid = zid;
		this.fileExt = fileExt;
		this.length = length;
		this.verifyCode = verifyCode;
	}

	@Override
	protected int bodySize() {
		// The total is 69 bytes, and it matches what writeBody puts only if putChars writes
		// exactly the count it is given: 15 + 1 for the extension and 32 + 1 for the code.
		return 8 + 4 + 4 + EXT_SIZE + 4 + VERIFY_CODE_SIZE;
	}

	@Override
	protected void writeBody(ByteBuffer buffer) {
		buffer.putLong(uid);
		buffer.putInt(gid);
		buffer.putInt(zid);
		// 留一个字节给结尾的0
		putChars(buffer, fileExt, EXT_SIZE - 1);
		buffer.put((byte) 0);
		buffer.putInt(length);
		putChars(buffer, verifyCode, VERIFY_CODE_SIZE - 1);
		buffer.put((byte) 0);
	}
}
