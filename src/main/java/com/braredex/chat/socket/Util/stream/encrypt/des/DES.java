/*
 * Encrypts or decrypts data as raw DES blocks in ECB mode with no padding, using only the first
 * eight bytes of the key. Both public methods pass their mode to one shared run routine.
 */
package com.braredex.chat.socket.Util.stream.encrypt.des;

import com.braredex.chat.socket.Util.common.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 8个字节一组的 DES 加解密，取 key 的前8个字节
 */
public class DES
{
	public static byte[] encrypt(byte[] data, byte[] key)
	{
		return run(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key)
	{
		return run(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] run(int mode, byte[] data, byte[] key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			// NoPadding requires the data length to be a multiple of eight, and the key must hold
			// at least eight bytes; otherwise an exception is raised and handled by the catch
			// below.
			cipher.init(mode, new SecretKeySpec(key, 0, 8, "DES"));
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			LogUtil.exception(e);
			return data;
		}
	}
}
