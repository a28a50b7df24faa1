/*
 * Reads a socket input stream on a background thread, decrypts the bytes and splits them into
 * length-prefixed packets. Each packet is decompressed and passed to the listener as a MessageBag.
 * Raw bytes are held back until a multiple of 8 is available, so only whole 8-byte blocks reach
 * decryption; any remainder waits in mOriginBuffer for the next read. Decrypted bytes collect in
 * mBytes, and parseData cuts off every complete packet. The thread sleeps on blockLock while no
 * stream is set, and setInputStream followed by process() resumes it. End of stream or a
 * SocketException is reported through onHandlerFail.
 */
package com.braredex.chat.socket.Thread;

import android.os.Process;

import com.braredex.chat.socket.Bean.MessageBag;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.UMessage;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.Util.stream.encrypt.NDKUtil;
import com.braredex.chat.socket.ZTSocketManager;

import java.io.InputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ReadThread implements Runnable {
	private static final String TAG = "ReadThread";
	private InputStream mReadIS;
	private byte[] blockLock = new byte[1];
	/**
	 * Buffer for the getListBytes path; start and end mark its unread region.
	 */
	private byte[] mBuffer = new byte[1024*1024];
	/**
	 * Receives each raw read, up to 512 KB at a time.
	 */
	private byte[] mTempBuffer = new byte[1024*512];
	private boolean isLoop = true;
	private onReadThreadLisenter readListener;
	/**
	 * Encrypted bytes left over after trimming to a multiple of 8; they are joined to the front of
	 * the next read.
	 */
	private byte[] mOriginBuffer = null;

	/**
	 * Decrypted bytes not yet cut into complete packets.
	 */
	private byte[] mBytes = null;
	
	@Override
	public void run() {
		BnLog.d(TAG,"ReadThread run");
		try{
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			BnLog.d(TAG,"on read thread init");
			while (isLoop) {
				// With no stream, the thread waits for process(). stop() clears isLoop first, so
				// the loop then exits instead of waiting again.
				if(mReadIS ==null){
					blockThread();
					if(!isLoop)break;
					continue;
				}
				try {
					int i = -1;
					i = mReadIS.read(mTempBuffer);
					if (i > 0) {
						BnLog.d(TAG,"read msg length : "+i);
						appendDataToBytes(StreamUtils.subBytes(mTempBuffer, 0, i));
					} else if (i < 0) {
						if (mReadIS != null) {
							mReadIS.close();
							mReadIS = null;
						}
						if (readListener != null)
							readListener.onHandlerFail();
					}
				} catch (Exception e) {
					throw e;
				}
			}
		} catch (Exception e ){
			// A SocketException counts as a connection failure. Unless the reader was stopped or
			// interrupted, a new thread is started and this one ends.
			if(e instanceof SocketException){
				if(readListener!=null)
				readListener.onHandlerFail();
			}
			if(e!=null)
				BnLog.d(TAG,"Read Run exception : "+e.getMessage());
			BnLog.d(TAG,"Read Run exception : "+e.getClass().getName());
			if(isLoop && !(e instanceof InterruptedException))
			start();
			BnLog.d(TAG,"on read thread end");
		}
		 
		BnLog.d(TAG,"on Read end");
		
	}
	private void printfBuffer(byte buffer[],int t){
		StringBuffer bf = new StringBuffer();
		for(int i = 0;i < t; i++){
			bf.append((buffer[i]&0xff)).append("|");
		}
		BnLog.d(TAG,"read msg content : "+bf.toString());
	}
	
	public static interface onReadThreadLisenter{
		void onReadMsg(MessageBag bag);
		void onHandlerFail();
	}
	
	public void breakReadInputStream(){
		if(mReadIS!=null){
			try {
				mReadIS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mReadIS = null;
	}
	
	public void setonReadThreadLisenter(onReadThreadLisenter lisenter){
		readListener = lisenter;
	}
	/**
	 * For example, with 3 leftover bytes and a 20-byte read, 23 bytes are joined: 16 are decrypted
	 * and appended to mBytes, and 7 stay in mOriginBuffer. RC5 decryption is used when no DES key
	 * is set; otherwise the DES routine is called with true. The method is synchronized so
	 * setInputStream can reset both buffers without racing a read in progress.
	 */
	private synchronized void appendDataToBytes(byte[] b) {
		mOriginBuffer = appendBytes(mOriginBuffer, b);
		int number = mOriginBuffer.length % 8;
		byte[] result = StreamUtils.subBytes(mOriginBuffer, 0,
				mOriginBuffer.length - number);
		if (result != null && result.length > 0) {
			mOriginBuffer = StreamUtils.subBytes(mOriginBuffer,
					mOriginBuffer.length - number, number);
			if (ZTSocketManager.getInst().getDesKey() == null) {
				result = NDKUtil.decryptFullByRC5(result);
			} else {
				result = NDKUtil.encryptFullByDES(result,
						ZTSocketManager.getInst().getDesKey(),
						true);
			}
			mBytes = appendBytes(mBytes, result);
		}
		parseData();
	}

	/**
	 * Returns the other argument itself when one side is null or empty, so the result may be the
	 * same array as an input; otherwise it returns a new concatenated array.
	 */
	private byte[] appendBytes(byte[] begin, byte[] end) {
		if (begin == null || begin.length == 0) {
			return end;
		}
		if (end == null || end.length == 0) {
			return begin;
		}
		byte[] result = new byte[begin.length + end.length];
		System.arraycopy(begin, 0, result, 0, begin.length);
		System.arraycopy(end, 0, result, begin.length, end.length);
		return result;
	}

	/**
	 * Needs at least 8 decrypted bytes before the header is read. The first two bytes hold an
	 * unsigned 16-bit length, and a packet spans that length plus 4. For example, a length of 100
	 * needs 104 bytes: those 104 go to onHanderData, and the rest is parsed again recursively
	 * until no complete packet remains.
	 */
	private void parseData() {
		if (mBytes == null || mBytes.length < 8) {
			return;
		}
		byte[] head = StreamUtils.subBytes(mBytes, 0, 8);
		int packageLen = StreamUtils.getUnsignedShort(StreamUtils
				.byteToShort(StreamUtils
						.subBytes(head, 0, 2)));
		if (mBytes.length >= (packageLen + 4)) {
			byte[] data = StreamUtils.subBytes(mBytes, 0,
					packageLen + 4);
			onHanderData(data);
			mBytes = StreamUtils.subBytes(mBytes, packageLen + 4,
					mBytes.length - (packageLen + 4));
			parseData();
		}
	}

	
	/**
	 * Read and write positions in mBuffer; setInputStream resets both to 0.
	 */
	private int start = 0;
	private int end = 0;

	/**
	 * Appends len bytes at end, first moving the unread region to the front when they would not
	 * fit. For example, with start 900000, end 1000000 and len 100000, the 100000 unread bytes
	 * move to 0 and end becomes 200000. If end is before start, the buffer is cleared and an empty
	 * list is returned.
	 */
	private List<byte[]> getListBytes(byte temp[],int len){
		List<byte[]> d = new LinkedList<byte[]>();
		if(start == end){//初始状态
			start = 0;
			end = 0;
			System.arraycopy(temp, 0, mBuffer,end,len);
			end+=len;
			d = getListBytes();
		} else if(end>start){//start在最前端
			int total = end+len;
			if(total<= mBuffer.length){//端部空间足够
				System.arraycopy(temp, 0, mBuffer,end,len);
				end = total;
				d = getListBytes();
			} else {//end部分空间不足，重组数组
				System.arraycopy(mBuffer, start, mBuffer, 0, end-start);
				System.arraycopy(temp, 0, mBuffer,end-start,len);
				end = end-start+len;
				start = 0;
				d = getListBytes();
			}
		}else if(end<start){//end在最前端
			BnLog.d(TAG,"end < start error");
			start = 0;
			end = 0;
			Arrays.fill(mBuffer,(byte)0);
		}
		return d;
	}
	
	/**
	 * Keeps cutting segments from start while more than 4 unread bytes remain, moving start past
	 * each one. It stops at the first incomplete segment.
	 */
	private List<byte[]> getListBytes() {
		List<byte[]> d = new LinkedList<byte[]>();
		int len = 0;
		while(true){
			byte[] segment = getSegmentBytes(start, mBuffer);
			if(segment==null) return d;
			d.add(segment);
			start = start+ segment.length;
			len = end - start;
			if(len > 4){
				continue;
			}else{
				break;
			}
		}
		return d;
	
	}
	
	/**
	 * Decrypts an 8-byte copy of the header at start to read the length. A segment of length+4
	 * raw, still-encrypted bytes is returned only if it is fully buffered. A length of 0 or above
	 * 1024*513 is treated as corrupt: mBuffer is zeroed and end is set to 0.
	 */
	private byte[] getSegmentBytes(int start,byte[] buffer){
		BnLog.d(TAG,"segment start : "+start);
		byte[] re=null;
		if (buffer.length < 8) {
			return re;
		}
		 
		byte[] head = StreamUtils.subBytes(buffer, start, 8);
		if(ZTSocketManager.getInst().getDesKey()==null){
			head = NDKUtil.decryptFullByRC5(head);
		}else{
			head = NDKUtil.encryptFullByDES(head, ZTSocketManager.getInst().getDesKey(), true);
		}
		LogUtil.d("ReadThread", "head = "+StreamUtils.printfBuffer(head,false));
		int length = StreamUtils.getUnsignedShort(StreamUtils.byteToShort(StreamUtils.subBytes(head, 0, 2)));
		BnLog.d(TAG,"segment length : "+length);
		if(length>0 && length<=(1024*513)){
			if(length<=end-start-4){
				re = StreamUtils.subBytes(buffer, start, length+4);
			} else if(length > end-start-4){
				BnLog.d(TAG,"length > end");
				return re;
			}
		} else {
			BnLog.d(TAG,"segment length is invalid : "+length);
			end = 0;
			Arrays.fill(mBuffer,(byte)0);
			return re;
		}
		return re;
	}


	/**
	 * Passes the whole decrypted packet, header included, to UMessage.deCompress. The listener is
	 * called on this reader thread.
	 */
	private void onHanderData(byte[] buffer){
		MessageBag bag = new MessageBag();
		bag.data = UMessage.deCompress(buffer);
		if(readListener!=null){
    		readListener.onReadMsg(bag);
		}
	}
	
	public void process(){
		synchronized (blockLock) {
			blockLock.notify();
		}
	}
	private void blockThread() throws InterruptedException{
		synchronized (blockLock) {
			// 在锁内再判断一次，避免错过判断之后、等待之前发出的 process 通知
			if (mReadIS == null)
			blockLock.wait();
		}
	}
	
	
	/**
	 * Closes any previous stream and clears all buffered state, so bytes from an old connection
	 * never join the new one. Call process() afterwards to wake a waiting reader.
	 */
	public void setInputStream(InputStream is){
		if(mReadIS!=null){
			try {
				mReadIS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		start = 0;
		end = 0;
		synchronized (this) {
			mBytes = null;
			mOriginBuffer = null;
		}
		mReadIS = is;
	}
	private Thread mReadTh;
	
	/**
	 * The new thread shares every field with the interrupted one.
	 */
	public void start(){
		if(mReadTh!=null){
			mReadTh.interrupt();
		}
		mReadTh = new Thread(this);
		mReadTh.start();
		
	}

	
	/**
	 * Setting isLoop to false before process() makes the woken thread leave its loop rather than
	 * wait again.
	 */
	public void stop(){
		isLoop = false;
		if(mReadIS!=null){
			try {
				mReadIS.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mReadIS = null;
		}
		process();
		BnLog.d(TAG,"ReadThread break");
	}
	
}
