/*
 * Gives Java access to the native library loaded in the static block, which does RC5 block
 * encryption and decryption, login password derivation, MD5, and DES with counters kept on the
 * native side. Each public wrapper checks its input first, and if the check fails it returns that
 * input as given. Exceptions from native calls are logged rather than thrown. The DES calls and
 * setDesKey are synchronized on the class, so a key change and a block encryption never
 * interleave.
 */
package com.braredex.chat.socket.Util.stream.encrypt;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.ZTSocketManager;

public class NDKUtil
{
	static
	{
		// Runs on first use of the class; if the library cannot be loaded, class initialization
		// fails and none of these methods can be used.
		System.loadLibrary("ztas-encrypt-jni");
	}

	public static byte[] encryptFullByRC5(byte[] data)
	{
		int round = 0;
		// Null input, or input that is not a multiple of 8 bytes (for example 12 bytes), is
		// returned as is.
		if (data == null || data.length % 8 != 0)
		{ // 8字节倍数,才能进行分解

		}
		else
		{
			round = data.length / 8;
			byte[] tmp = null;
			// Empty input yields a new empty array, because round is 0.
			byte[] result = new byte[data.length];
			for (int i = 0; i < round; i++)
			{
				try
				{
					// Each block is encrypted on its own and copied into its slot; if the native
					// call or the copy throws, the error is logged and that slot stays
					// zero-filled.
					tmp = rc5_encrypt(StreamUtils.subBytes(data, i * 8, 8));
					System.arraycopy(tmp, 0, result, i * 8, 8);
				}
				catch (Exception e)
				{
					LogUtil.exception(e);
				}
			}
			data = result;
		}
		return data;
	}

	private static native byte[] rc5_encrypt(byte[] data);

	public static byte[] decryptFullByRC5(byte[] data)
	{
		int round = 0;
		// Follows the same block rules as encryptFullByRC5, using rc5_decrypt.
		if (data == null || data.length % 8 != 0)
		{

		}
		else
		{
			round = data.length / 8;

			byte[] tmp = null;
			byte[] result = new byte[data.length];
			for (int i = 0; i < round; i++)
			{
				try
				{
					tmp = rc5_decrypt(StreamUtils.subBytes(data, i * 8, 8));
					System.arraycopy(tmp, 0, result, i * 8, 8);
				}
				catch (Exception e)
				{
					LogUtil.exception(e);
				}
			}
			data = result;
		}
		return data;
	}

	private static native byte[] rc5_decrypt(byte[] data);

	private static native byte[] GetLoginPassword(byte[] name, byte[] passwd);

	public static byte[] getLoginPassword(byte[] name, byte[] passwd)
	{
		// Starts as name, so an empty name, a password that is not exactly 16 bytes, or a failing
		// native call all return name unchanged.
		byte[] result = name;
		if (name == null || name.length <= 0)
		{

		}
		else if (passwd == null || passwd.length != 16)
		{

		}
		else
		{
			try
			{
				result = GetLoginPassword(name, passwd);
			}
			catch (Exception e)
			{
				LogUtil.exception(e);
			}
		}
		return result;
	}

	private static native void des_reset_encrypt_info();

	public static void resetDesEncryptInfo()
	{
		try
		{
			des_reset_encrypt_info();
		}
		catch (Exception e)
		{
			LogUtil.exception(e);
		}
	}

	private static synchronized native byte[] des_encrypt(byte[] data, byte[] key, boolean is_receive);

	/**
	 * Returns data unchanged when the key or data fail their checks or when the native call
	 * throws.
	 */
	public static synchronized byte[] encryptFullByDES(byte[] data, byte[] key, boolean is_receive)
	{
		if (key == null || key.length == 0 || key.length % 8 != 0)
		{
			// key无效时强制重启socket
			ZTSocketManager.getInst().forceRestart();
		}
		else if (data == null || data.length <= 0 || data.length % 8 != 0)
		{

		}
		else
		{
			try
			{
				// is_receive is passed through unchanged to the native call.
				data = des_encrypt(data, key, is_receive);
			}
			catch (Exception e)
			{
				LogUtil.exception(e);
			}
		}
		return data;
	}

	private static native byte[] getMD5(byte[] data);

	public static byte[] md5String(String str)
	{
		byte[] md5 = null;
		try
		{
			// Uses the platform default charset, so the digest of non-ASCII text depends on it; a
			// null str or a failing native call gives null.
			md5 = getMD5(str.getBytes());
		}
		catch (Exception e)
		{
			LogUtil.exception(e);
		}
		return md5;
	}

	public static synchronized native void setDesKey(byte[] key);

}
