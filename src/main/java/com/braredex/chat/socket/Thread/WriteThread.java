/*
 * Sends MessageBag objects over a socket output stream from a background thread. Callers enqueue
 * with sendMessageBag and then call process(). The loop takes one bag at a time and compresses and
 * encrypts bag.src, with RC5 when encrypt is 1 and DES otherwise. It then writes and flushes the
 * bytes and reports 0 or -1 through onWriteReceipt. mLock guards the queue, while blockLock is
 * only the monitor the writer sleeps on while there is no stream or nothing to send.
 */
package com.braredex.chat.socket.Thread;

import android.os.Process;

import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Util.common.UMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class WriteThread  implements Runnable{
	private static final String TAG = "WriteThread";
	private OutputStream mWriteOS;
	private byte[] blockLock = new byte[1];
	private byte[] mBuffer = new byte[1024*1024];
	private boolean isLoop = true;
	private OnWriteSocketEventLisenter writeListener;
	private LinkedList<MessageBag> queue = new LinkedList<MessageBag>();
	private ReentrantLock  mLock = new ReentrantLock();
	
	/**
	 * Removes the oldest bag under mLock, or returns null when the queue is empty.
	 */
	private MessageBag getMessageFrom(){
		MessageBag bag = null;
		try{
			mLock.lock();
			bag = queue.poll();
		}finally{
			mLock.unlock();
		}
		return bag;
	}
	
	public void breakWriteOutputStream(){
		if(mWriteOS!=null){
			try {
				mWriteOS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mWriteOS = null;
	}
	public void setOutputStream(OutputStream os){
		if(mWriteOS!=null){
			try {
				mWriteOS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mWriteOS = os;
	}
	public static interface OnWriteSocketEventLisenter{
		void onWriteReceipt(int code,MessageBag bag);
		void onHandlerFail();
	}

	public void setOnWriteSocketEventLisenter(OnWriteSocketEventLisenter listen){
		writeListener = listen;
	}
	
	@Override
	public void run() {
		BnLog.d(TAG,"WriteThread run");
		try{
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			BnLog.d(TAG,"on write thread init");
			while (isLoop) {
				 MessageBag bag = getMessageFrom();
				if (mWriteOS==null || bag==null) {
					// Sleeps until process() when there is no stream or no bag to send, and exits
					// if stop() cleared isLoop meanwhile.
					blockThread();
					if(!isLoop)break;
					continue;
				}
				try {
					byte[] sendData = null;
					if(bag.encrypt ==1){
						sendData = new UMessage(null).setBytes(bag.src).compressAndEncryptRC5().getBytes();
					}else{
						sendData = new UMessage(null).setBytes(bag.src).compressAndEncryptDES().getBytes();
					}
					// The encrypted bytes are kept in bag.data so the receipt listener and the
					// error log can see what was sent.
					bag.data = sendData;
					if(mWriteOS!=null){
						mWriteOS.write(sendData);
					}
					if(mWriteOS!=null){
							mWriteOS.flush();
						BnLog.d(TAG,"write message Length:"+sendData.length);
						if(writeListener!=null){
							writeListener.onWriteReceipt(0, bag);
						}
					}
				} catch (IOException e) {
					// A failed write reports -1 for that bag, and a SocketException also reports a
					// connection failure. The loop then carries on with the next bag.
					BnLog.exception(TAG, e);
	                if(writeListener!=null){
						writeListener.onWriteReceipt(-1, bag);
						if(e instanceof SocketException){
							writeListener.onHandlerFail();
						}
						BnLog.d(TAG,"send error data : "+((bag.data!=null)?bag.data.length:-1));
		            }
				}
			}
		}catch(Exception e){
			BnLog.d(TAG,"Run exception : "+e.getMessage());
			// Any other exception restarts the writer on a new thread unless it was stopped or
			// interrupted.
			if(isLoop && !(e instanceof InterruptedException))
			start();
			BnLog.d(TAG,"on write end init");
		}
		
		BnLog.d(TAG,"on write end");
	}
	
	
	private void printfBuffer(byte buffer[]){
		StringBuffer bf = new StringBuffer();
		for(int i = 0;i < buffer.length; i++){
			bf.append((buffer[i]&0xff)).append("|");
		}
		BnLog.d(TAG,"write msg content : "+bf.toString());
	}
	private void blockThread() throws InterruptedException{
		synchronized (blockLock) {
			// 在锁内再判断一次，避免错过判断之后、等待之前发出的 process 通知
			if (mWriteOS == null || queue.isEmpty())
			blockLock.wait();
		}
	}
	private Thread writeTH;
	/**
	 * Queued bags are discarded on every start, including the automatic restart after an
	 * exception.
	 */
	public void start(){
		if(writeTH!=null){
			writeTH.interrupt();
		}
		writeTH = new Thread(this);
		writeTH.start();
		queue.clear();
	}
	
	
	/**
	 * Only enqueues; the writer is not woken until process() is called.
	 */
	public void sendMessageBag(MessageBag bar){
		try{
			mLock.lock();
			queue.offer(bar);
		}finally{
			mLock.unlock();
		}
	}
	
	public void process(){
		synchronized (blockLock) {
			blockLock.notify();
		}
	}
	public void stop(){
		// isLoop is cleared before the wake-up so the writer exits instead of waiting again. The
		// queue is cleared only when a stream is set.
		isLoop = false;
		if(mWriteOS!=null){
			try {
				queue.clear();
				mWriteOS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWriteOS = null;
		}
		process();
		BnLog.d(TAG,"WriteThread break");
	}
}
