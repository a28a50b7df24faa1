/*
 * Moves network progress callbacks onto the thread that built the listener. Each
 * onProcessEventListener callback packs its arguments into an Object array and posts a Message
 * whose what code names the event. handleMessage, running on the handler's Looper thread, unpacks
 * that array and calls the matching onAsync method. onComplished first runs onComplishBefore on
 * the caller's thread, so a subclass can turn the raw response into T before delivery. The
 * listener must be built on a thread with a Looper, or no handler exists and every event is
 * dropped.
 */
package com.braredex.chat.socket.Net.Async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Interface.onProcessEventListener;
import com.braredex.chat.socket.Net.NetParamsReg;

@SuppressWarnings("rawtypes")
public abstract class AsyncProcessEventListener<T> implements onProcessEventListener, Handler.Callback {
	private static final String TAG = AsyncBitmapProcessEventListener.class.getName();
	
	/**
	 * Message codes for the events; each must be distinct because handleMessage chooses the
	 * callback by switching on msg.what.
	 */
	private final static  int ASYNC_DOWNBUFFERD = 1;
	private final static  int ASYNC_UPBUFFERD = 2;
	private final static  int ASYNC_ONSTART = 0;
	private final static  int ASYNC_ONCOMPPLISHED = 3;
	private final static  int ASYNC_ONFAILED = 4;
	private final static  int ASYNC_ONCANCEL = 5;
	
	private  Handler handler;
		
	public AsyncProcessEventListener() {
		init();
	}
	
	private void init() {
		// Handler(Callback) binds to the current thread's Looper, so the onAsync methods later run
		// on this thread; without a Looper the handler stays null.
		if (Looper.myLooper() != null){
			handler = new Handler( this);
		}
	}

	@Override
	public void downBufferd(NetParamsReg paramRequestParameter, long current,
			long len, long total) {
		Object[] obj = new Object[] {paramRequestParameter, current, len, total};
		send2Handler(ASYNC_DOWNBUFFERD, obj);
	}

	@Override
	public void upBufferd(NetParamsReg paramRequestParameter, long current,
			long len, long total) {
		Object[] obj = new Object[] {paramRequestParameter, current, len, total};
		send2Handler(ASYNC_UPBUFFERD, obj);
	}

	@Override
	public void onStart(NetParamsReg params) {
		Object[] obj = new Object[] {params};
		send2Handler(ASYNC_ONSTART, obj);
	}

	@Override
	public void onComplished(NetParamsReg params, Object response) {
		// Runs on the thread that reported completion, before posting, so any conversion work here
		// does not happen on the handler's thread.
		@SuppressWarnings("unchecked")
		T t = onComplishBefore(params, response);
		Object[] obj = new Object[] {params, t};
		send2Handler(ASYNC_ONCOMPPLISHED, obj);
	}

	@Override
	public void onFailed(NetParamsReg params, Exception paramException) {
		Object[] obj = new Object[] {params, paramException};
		send2Handler(ASYNC_ONFAILED, obj);
	}


	@Override
	public void onCancel(NetParamsReg params) {
		Object[] obj = new Object[] {params};
		send2Handler(ASYNC_ONCANCEL, obj);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		Object tempObj = msg.obj;
		Object[] obj = (Object[]) tempObj;
		if (obj != null){
			switch (msg.what) {
			case ASYNC_DOWNBUFFERD:
				{
					// The long arguments were autoboxed to Long when packed, so these casts unbox
					// them in the same order: current, len, total.
					onAsyncDownBufferd((NetParamsReg) obj[0], (Long) obj[1], (Long) obj[2], (Long) obj[3]);
				}
				break;
			case ASYNC_ONSTART:
				{
					onAsyncStart((NetParamsReg) obj[0]);
				}
				break;
			case ASYNC_ONCOMPPLISHED:
				{
					T t = (T) obj[1];
					BnLog.d(TAG, "ASYNC_ONCOMPPLISHED");
					onAsyncComplished((NetParamsReg) obj[0], t);
				}
				break;
			case ASYNC_UPBUFFERD:
				{
					onAsyncUpBufferd((NetParamsReg) obj[0], (Long) obj[1], (Long) obj[2], (Long) obj[3]);
				}
				break;
			case ASYNC_ONFAILED:
				{
					onAsyncFailed((NetParamsReg) obj[0], (Exception) obj[1]);
				}
				break;
			case ASYNC_ONCANCEL:
				{
					onAsyncCancel((NetParamsReg) obj[0]);
				}
				break;
			default:
				break;
			}
		}
		// Returning false means the Handler then calls its own handleMessage, which by default
		// does nothing.
		return false;
	}
	
	private void send2Handler(int what, Object[] obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// With no handler, the message is discarded and no onAsync callback ever fires.
		if (handler != null){
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Optional progress and cancel hooks; they are empty unless a subclass overrides them.
	 */
	public void onAsyncDownBufferd(NetParamsReg params, long current, long len, long total) {
	}



	public void onAsyncUpBufferd(NetParamsReg params, long current, long len, long total) {

	}



	public void onAsyncCancel(NetParamsReg params) {

	}

	@SuppressWarnings("unchecked")
	public T onComplishBefore(NetParamsReg params, Object response) {
		return (T) response;
	}



	public abstract void onAsyncFailed(NetParamsReg params, Exception exception);

	public abstract void onAsyncStart(NetParamsReg params);

	public abstract void onAsyncComplished(NetParamsReg params, T result);

}
