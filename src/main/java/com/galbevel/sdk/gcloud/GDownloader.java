/*
 * Downloads one URL to a local file on a background thread and reports the outcome to a listener
 * on the UI thread. Before run(), the caller supplies a GWebClient and a target directory. run()
 * calls download(), which opens the client's stream and copies it into downloadDir plus the file
 * name taken from the URL, then closes the client in a finally block. Failures are reported
 * through onFailed inside download(), while run() reports success only when download() returns
 * true.
 */
package com.galbevel.sdk.gcloud;

import android.app.Activity;
import android.content.Context;

import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.model.GExceptionCode;
import com.galbevel.sdk.net.GWebClient;
import com.galbevel.sdk.utils.GFileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GDownloader implements Runnable{
    protected String url;
	/**
	 * Must be an Activity, because each callback is posted with runOnUiThread after casting this
	 * field.
	 */
	protected Context context;
	
    protected IDownloaderListener listener = null;
    
    protected GWebClient  webClient  = null;
    //下载目录
    protected String downloadDir = null;
    //当前下载文件
    protected String  downloadFile = null;
    
    public GDownloader(Context con,String url) {
	    context = con;
	    this.url = url;
    }
    
	public void setListener(IDownloaderListener listener) { 
		this.listener = listener;  
	}
	public void setWebClient(GWebClient wc){
		webClient = wc;
	}
	
	public void setDownloadDir(String dir) {
		downloadDir = dir;
	}
	
	protected void onSuccess(final String url,final String file) {
		// The listener is read once into a final local, so the posted Runnable calls the listener
		// that was set when the event happened, even if setListener replaces it before the UI
		// thread runs.
		final IDownloaderListener flistener = listener;
		if (flistener != null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onSuccess(url, file);
				}
			});
		}
	}

	protected void onFailed(final String url,final int code,final String reason) {
		final IDownloaderListener flistener = listener;
		if (flistener != null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onFailed(url, code, reason);
				}
			});
		}
	}
	
	protected void onDownloading(final String url,final int progress,final int total) {
		final IDownloaderListener flistener = listener;
		if (flistener != null) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 进度不回调给监听者
				}
			});
		}
	}
	
	protected boolean download(){
        GCloudLog.d("---------------------连接下载服务器2---------------------");
		
		try{
			GCloudLog.d(url);
			InputStream  input = webClient.openStream();
			if(null != input)
			{
				String filename = GFileUtils.getFileName(url);
				// The directory and file name are joined by plain concatenation, so downloadDir
				// needs a trailing path separator.
				downloadFile = downloadDir + filename;
				
			    GCloudLog.d("下载地址："+url+",文件名："+filename);
				//写入文件
				int voiceLength= webClient.getContentLength();
				// An unknown length (negative) becomes 0, so the chunk count below stays at 0.
				voiceLength = voiceLength < 0?0:voiceLength;
				int nChunkSize = 1024;
				int nChunkCount = 0;
				int nStep = 0;
				boolean isSuccess = true;

				if (voiceLength > 0 ) nChunkCount = voiceLength/nChunkSize;
				// Worked example: a length of 2500 gives 2500/1024 = 2 full chunks, plus 1 for the
				// 452-byte remainder, so nChunkCount is 3. A length of 0 leaves it at 0.
				if (voiceLength % nChunkSize != 0) nChunkCount++;
				String filePath = downloadFile;

				FileOutputStream fos = null;

				try {
					fos = new FileOutputStream(filePath);
					byte[] bytes = new byte[nChunkSize];
					int n;

					do {
						n = input.read(bytes);
						if (n != -1) {
							fos.write(bytes, 0, n);
							// nStep counts read calls, and each read can return fewer than 1024
							// bytes. It is therefore the number of reads, not of full 1024-byte
							// chunks.
							nStep++;
							onDownloading(url, nStep, nChunkCount);
						} else {
							break;
						}
					} while (true);

					fos.flush();
				} catch (FileNotFoundException e) {
					// These RuntimeExceptions are caught by the outer catch, so a file or stream
					// error is reported with StatusCode_Download_Error.
					throw new RuntimeException("FileNotFoundException occurred. ", e);
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (input != null) {
							input.close();
						}
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}

				if(isSuccess){
					GCloudLog.d("下载成功");
					return true;
				}
				else{
			        //非正常退出
					int code = GExceptionCode.StatusCode_Io_Error.getCode();
			        String reason ="下载文件，读写异常 :";
			        GCloudLog.e("下载文件"+url+"写入文件失败！");
			        onFailed(url, code, reason + ": "+ url);
				}
			}
			else{
		        //非正常退出
				GCloudLog.e("下载打开"+url+"失败！");
				int code = GExceptionCode.StatusCode_Network_Error.getCode();
		        String reason ="打开下载地址异常";
		        onFailed(url, code, reason + ": "+ url);
			}
		}catch(Exception ex){
		    GCloudLog.e("下载文件"+url+"异常！:"+ex.toString());
		    ex.printStackTrace();
	        //非正常退出
			int code = GExceptionCode.StatusCode_Download_Error.getCode();
	        String reason ="下载异常，网络错误";
	        onFailed(url, code, reason + " :" +url+ " "+ ex.toString());
		}
		finally {
			try {

				// Runs on every exit from the outer try, including after a successful return, so
				// the network connection is released. A close failure is only logged.
				if (webClient != null) {
					webClient.close();//---关闭网络连接
				}
			}catch (Exception e2){
				GCloudLog.e("webClient close exception:url="+url+"！:"+e2.toString());
			}

		}

		// Reached after any failure path, each of which has already called onFailed, so run()
		// sends no success callback.
		return false;
	}

	@Override
	public void run() {
		// onSuccess receives the path set by download(): downloadDir plus the URL's file name.
		if(download())
			onSuccess(url, downloadFile);
	}
}
