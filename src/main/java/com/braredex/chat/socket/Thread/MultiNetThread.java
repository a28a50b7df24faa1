/*
 * Runs queued HTTP requests one at a time on a background worker thread. The loop pulls
 * NetParamsReg entries from the listener's queue and sleeps on blockLock while the queue is empty,
 * until process() wakes it. For each entry it opens a connection through NetHttpClient and reads a
 * status-200 body into memory while reporting progress. Start, progress, success and failure all
 * go back through the same onNcProcessEventListener. start() must run before process(), because
 * init() creates the lock object; an uncaught exception in the loop reports a failure and launches
 * a fresh worker thread.
 */
package com.braredex.chat.socket.Thread;

import android.os.Process;

import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Interface.onNcProcessEventListener;
import com.braredex.chat.socket.Net.NetHttpClient;
import com.braredex.chat.socket.Net.NetParamsReg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.ClientProtocolException;

public class MultiNetThread implements Runnable{
	protected final String TAG = this.getClass().getName();
	private NetHttpClient ncHttpClient;
	private Thread background = null;
	private boolean running = true;
	private NetParamsReg nowRp;
	protected boolean cancel = false;
	/**
	 * Monitor shared by the worker's wait and process(). A zero-length array serves only as a lock
	 * object, and init() replaces it on every start().
	 */
	private byte[] blockLock = null;
	protected onNcProcessEventListener ncProcessListener;
	
	/**
	 * Call after adding work to the listener's queue so that a worker sleeping in execute() picks
	 * it up.
	 */
	public void process(){
		synchronized (blockLock) {
			blockLock.notify();
		}
	}
	
	@Override
	public void run() {
		execute();
	}
	
	public MultiNetThread(onNcProcessEventListener listener,NetHttpClient client){
		ncHttpClient = client;
		ncProcessListener = listener;
	}
	
	private final void execute() {
		try {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while (running) {
				nowRp = ncProcessListener.onPopDataFromQueue();
				if(nowRp==null){
					// The queue is polled again while holding the lock, so an item added and
					// signalled between the first poll and wait() is not missed. This holds only
					// if producers enqueue before calling process().
					synchronized (blockLock) {
						nowRp = ncProcessListener.onPopDataFromQueue();
						if(nowRp==null){
							blockLock.wait();
						}
					}
				}
				// After a wake-up nowRp may still be null, in which case the loop just polls
				// again.
				if (nowRp != null && !cancel) {
					BnLog.d(TAG, "first stemp : "+System.currentTimeMillis());
					makeRequestEntry(nowRp);
				}
			}
		} catch (Exception e) {
			// Any exception, including an interrupt during wait(), reports the current request as
			// failed (nowRp may be null here). It then replaces this worker through start(), which
			// also resets cancel and the lock.
			ncProcessListener.onFailed(nowRp,e);
			BnLog.e(TAG, "uncatch exception"+e.getMessage() + "\n exception class name" + e + "\n\t restart Task...");
			start();
		}
	}
	
	/**
	 * Resets the flags and the lock, interrupts any previous worker, and launches a new thread
	 * that runs execute().
	 */
	public final void start(){
		init();
		if(background!=null){
			background.interrupt();
		}
		background = new Thread(this);
		background.start();
	}
	
	private void init(){
		running = true;
		cancel = false;
		blockLock = new byte[0];
	}
	
	private void makeRequestEntry(final NetParamsReg rp) {
		if (!cancel) {
			makeRequest2Net(rp);
		}
	}
	
	/**
	 * Connection errors are only printed and leave hr null, so the request ends in failed() with
	 * an empty Exception. A Content-Compress response header, when present, is stored on the
	 * request before the body is read.
	 */
	protected  void makeRequest2Net(final NetParamsReg rp){
		if(cancel && Thread.currentThread().isInterrupted())
			return;
		if(ncProcessListener!=null){
			rp.setIOListener(ncProcessListener);
		}
		ncProcessListener.onStart(rp);
		HttpURLConnection hr = null;
		try {
			
			hr = ncHttpClient.getHttpURLConnection(rp);
			
			BnLog.d(TAG, "end step : "+System.currentTimeMillis());
			String he = hr.getHeaderField("Content-Compress");
			if(he!=null){
				rp.setRequestHeader(he);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if(hr!=null){
			processResponse(hr,rp);
		}else{
			failed(rp, new Exception());
		}
		
	}
	/**
	 * Copies the stream into memory in 1 KB chunks. After each chunk it reports the running total,
	 * the chunk size and the available() value taken once at the start. For example, a 2500-byte
	 * body read in full chunks gives totals 1024, 2048 and 2500. A read error becomes a
	 * RuntimeException, which processResponse turns into a failure; the stream is closed in every
	 * case.
	 */
	private ByteArrayOutputStream getByteArrayInputStream(NetParamsReg rp,
			InputStream entity) throws InterruptedException {
		ByteArrayOutputStream os = null;
		if (entity == null) {
			return os;
		}
		InputStream instream = entity;
		long length = 0;
		try {
			length = entity.available();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		long cur = 0;
		if (instream == null) {
			os = null;
		} else {
			os = new ByteArrayOutputStream();
			try {
				byte[] tmp = new byte[1024];
				int l = -1;
				while ((l = instream.read(tmp)) != -1) {
					os.write(tmp, 0, l);
					cur+= l;
					if (ncProcessListener != null && !cancel && !Thread.currentThread().isInterrupted()) {
						ncProcessListener.downBufferd(rp, cur, l, length);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return os;
	}
	
	/**
	 * Only status 200 counts as success. Any other code, including 0 when getResponseCode threw,
	 * reports a network error. Callbacks are skipped once the request is cancelled or the thread
	 * is interrupted.
	 */
	private void processResponse(HttpURLConnection response,
			final NetParamsReg rp) {
		ByteArrayOutputStream responseBody = null;
		int code = 0;
		try {
			code = response.getResponseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (code == 200) {
			try {
				InputStream entity = response.getInputStream();
				if (entity != null && entity != null) {
					responseBody = getByteArrayInputStream(rp, entity);
				}
				finishOutLog(rp);
				BnLog.d(TAG, "http response string[" + responseBody + "]");
			} catch (Exception e) {
				failed(rp, e);
				return;
			}
		} else {
			if (ncProcessListener != null && !cancel && !Thread.currentThread().isInterrupted()) {
				ncProcessListener.onFailed(rp, new Exception("网络连接错误"));
			}
			return;
		}
		if (ncProcessListener != null && !cancel && !Thread.currentThread().isInterrupted()) {
			ncProcessListener.onComplished(rp, responseBody);
		}
	}
	
	/**
	 * Results of a cancelled request, or of one on an interrupted thread, are dropped without a
	 * callback.
	 */
	protected void failed(NetParamsReg rp,Exception e) {
		if(ncProcessListener!=null && !cancel && !Thread.currentThread().isInterrupted()){
			ncProcessListener.onFailed(rp, e);
		}
	}
	
	protected void finishOutLog(NetParamsReg params) {
		BnLog.d(TAG, "[url: " + params.getUrl() + "]");
		BnLog.d(TAG, "[request params: " + params.outRequestParams() + "]");
		BnLog.d(TAG, "[original params: " + params.getOutRequestContent() + "]");
	}
}
