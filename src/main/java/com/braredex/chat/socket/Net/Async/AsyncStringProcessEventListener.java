/*
 * Converts the raw response into a String before the base listener delivers it. Buffered bytes are
 * decoded as UTF-8, and any other non-null object falls back to its toString().
 */
package com.braredex.chat.socket.Net.Async;

import com.braredex.chat.socket.Net.NetParamsReg;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 结果为字符串(UTF-8)的请求回调，在主线程回调
 */
public abstract class AsyncStringProcessEventListener<T> extends AsyncProcessEventListener<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T onComplishBefore(NetParamsReg params, Object response) {
		String result = null;
		if (response instanceof ByteArrayOutputStream) {
			try {
				result = ((ByteArrayOutputStream) response).toString("UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = response.toString();
			}
		} else if (response != null) {
			result = response.toString();
		}
		return (T) result;
	}
}
