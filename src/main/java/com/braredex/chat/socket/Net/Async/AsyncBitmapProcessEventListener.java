/*
 * Turns a raw downloaded byte buffer into a decoded Android Bitmap before the base listener
 * delivers it, so subclasses receive the bitmap typed as T.
 */
package com.braredex.chat.socket.Net.Async;

import android.graphics.BitmapFactory;

import com.braredex.chat.socket.Net.NetParamsReg;

import java.io.ByteArrayOutputStream;

/**
 * 结果为图片的请求回调，在主线程回调
 */
public abstract class AsyncBitmapProcessEventListener<T> extends AsyncProcessEventListener<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T onComplishBefore(NetParamsReg params, Object response) {
		// Any other response type, including null, gives null.
		if (response instanceof ByteArrayOutputStream) {
			byte[] data = ((ByteArrayOutputStream) response).toByteArray();
			return (T) BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return null;
	}
}
