/*
 * Exposes LogUtil's members under this package; the private constructor prevents instances.
 */
package com.quadania.tw.utils;

import com.braredex.chat.socket.Util.common.LogUtil;

public class LogUtils extends LogUtil {
	private LogUtils() {
	}
}
