/*
 * Runs a background loop that calls doHttpSubmitTask every two minutes while a network is
 * available, and stops the loop through shared static flags. initSignInHelper stores the context
 * and user id, resets close and submiting, and starts a thread only when mOpenCounter is zero.
 * That thread raises the counter while it runs. Calling close(), or doHttpSubmitAgain (which sets
 * submiting), makes the loop exit after its current sleep.
 */
package com.quadania.tw.signin;

import android.content.Context;

import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SignInHelper {

	static private Context mContext;
	
	private static String userId;
	
	private static boolean submiting;
	
	// 是否循环终止标志
	private static boolean close = false;
	
	public static void initSignInHelper(Context context, String userId, int preference){
		 LogUtils.d("initSignInHelper");
		SignInHelper.userId = userId;
		SignInHelper.submiting = false;
		SignInHelper.close = false;
		SignInHelper.mContext = context;
		if (mOpenCounter.get() == 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mOpenCounter.incrementAndGet();
					android.os.Process
							.setThreadPriority(1);
					while (!close && !submiting) {
						if(NetworkUtils.isNetworkAvailable(mContext)){
							doHttpSubmitTask(mContext, preference);
						} 
						try {
							Thread.sleep(2 * 60 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mOpenCounter.decrementAndGet();
				}
			}).start();
		}
	}

	/**
	 * 程序停止时，循环线程不在执行后续任务
	 */
	public static void close() {
		SignInHelper.close  = true;
	}
   
	/**
	 * Leaves close and submiting both false, so the polling loop keeps running.
	 */
	public static void doHttpSubmitTask(Context context, int preference){
		submiting = true;
		close = false;
		submiting = false;
	}
	
	public static void doHttpSubmitAgain(Context context,String localClientId){
		submiting = true;
	}
	
	private static final AtomicInteger mOpenCounter = new AtomicInteger();
	
}
