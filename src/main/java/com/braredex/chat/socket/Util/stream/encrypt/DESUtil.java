/*
 * Encrypts outgoing or decrypts incoming data in 8-byte DES blocks, using one static EncryptInfo
 * whose per-direction block counters persist across calls until reset() and decide which blocks
 * are transformed.
 */
package com.braredex.chat.socket.Util.stream.encrypt;

import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.des.DES;
import com.braredex.chat.socket.Util.stream.encrypt.des.EncryptInfo;

public class DESUtil
{
	private static EncryptInfo sEncryptInfo = new EncryptInfo();

	public static void reset()
	{
		sEncryptInfo.Reset();
	}

	public static byte[] desData(byte[] data, byte[] key, boolean is_receive)
	{
		// Key and data must be non-empty multiples of 8 bytes; otherwise data is returned
		// unchanged.
		if (key != null && key.length != 0 && key.length % 8 == 0)
		{
			if (data != null && data.length != 0 && data.length % 8 == 0)
			{
				sEncryptInfo.SetKey(key[2]); // 相当于encryptkey
				int round = data.length / 8;
				byte[] result = null;
				for (int i = 0; i < round; i++)
				{
					if (is_receive)
					{
						sEncryptInfo.IncrementRecvData();
					}
					else
					{
						sEncryptInfo.IncrementSendData();
					}
					// The counter advances before this check, so each block's position in the
					// stream decides whether it is transformed; other blocks are copied as is.
					boolean bEncrypt = sEncryptInfo.IsNeedEncrypt(is_receive ? EncryptInfo.USAGE.eRecv : EncryptInfo.USAGE.eSend);


					byte[] tmp = StreamUtils.subBytes(data, i * 8, 8);
					if (bEncrypt)
					{
						if (is_receive)
						{
							tmp = DES.decrypt(tmp, key);
						}
						else
						{
							tmp = DES.encrypt(tmp, key);
						}
					}
					result = StreamUtils.appendBytes(result, tmp);
				}

				data = result;
			}
		}
		return data;
	}
}
