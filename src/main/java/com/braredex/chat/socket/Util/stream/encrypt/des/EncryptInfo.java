/*
 * Holds a send counter and a receive counter, each wrapping from 31 back to 0, plus a 32-bit mask.
 * IsNeedEncrypt tests the mask against 0x80000000 shifted right by the current counter. Because >>
 * sign-extends, counter n covers the top n+1 bits of the mask.
 */
package com.braredex.chat.socket.Util.stream.encrypt.des;

public class EncryptInfo
{
	public int m_iLenSended; // 相当于sequence
	public int m_iLenRecved; // 相当于sequence
	public int m_dwEncryptMask; // 相当于encryptkey

	public EncryptInfo()
	{
		m_dwEncryptMask = 0xFFFF0000; // 1111 1111 1111 1111 0000 0000 0000 0000
										// ->1000 0000 0000 0000 0000 0000 0000
										// 0000
										// 不断右移，为负数时移动位数不断增加，符号位保持一致
		Reset();
	}

	public void Reset()
	{
		m_iLenSended = 0;
		m_iLenRecved = 0;
	}

	public enum USAGE
	{
		eSend, eRecv,
	}

	public void IncrementSendData()
	{
		m_iLenSended++;
		// Keeps the counter within 0..31, the shift range used in IsNeedEncrypt.
		if (m_iLenSended >= 32)
		{
			m_iLenSended = 0;
		}
	}

	public void IncrementRecvData()
	{
		m_iLenRecved++;
		if (m_iLenRecved >= 32)
		{
			m_iLenRecved = 0;
		}
	}

	public boolean IsNeedEncrypt(USAGE eWhich)
	{
		int iData = (eWhich == USAGE.eSend) ? m_iLenSended : m_iLenRecved;
		// For example, a counter of 2 tests against 0xE0000000, so the result is true if any of
		// the top three mask bits is set.
		return (m_dwEncryptMask & (0x80000000 >> iData)) != 0;
	}

	public void SetKey(int dwKey)
	{
		m_dwEncryptMask = dwKey;
	}
}
