/*
 * Reads from a URL after first resolving its redirects by hand. openConnection or openStream
 * replaces the stored path with the final target of any 301, 302, 303 or 307 chain, then opens a
 * plain URLConnection with the configured timeouts. openStream keeps the input stream and a line
 * reader over it, which read, readLine and close use, so it must come first. getContentLength
 * needs one of the open methods to have run.
 */
package com.galbevel.sdk.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class GWebClient {
	
	String urlpath;
	URL url;
	URLConnection urlConnection;
	InputStream inputStream = null;
	BufferedReader bufferReader;
	private int readTimeout = 5000;
	private int connectTimeout = 5000;
	
	//重定向次数
	private int redirectCount = 0;
	
	public GWebClient(String addr) throws Exception {
		urlpath = addr;
	}

	/***
	 * 关闭输入流和Reader
	 * 
	 * @throws IOException
	 */
	public boolean close() throws IOException {
		// Fields are nulled after closing, so a second call, including the one from finalize, does
		// nothing.
		if (bufferReader != null) {
			bufferReader.close();
			bufferReader = null;
		}

		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}

		return true;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		close();
	};

	//获取真实path
	public String redirectPath( String path ) throws MalformedURLException {
		
        URL url;
        String realURL = null;
        HttpURLConnection conn = null;
        try {
            url = new URL( path );
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // The connection follows redirects itself, and once the response code is read, getURL
            // gives the final address; an I/O error yields null, while a malformed path is
            // rethrown.
            conn.setInstanceFollowRedirects(true);
            // normally, 3xx is redirect
            conn.getResponseCode();
            realURL = conn.getURL().toString();
            
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return realURL;
    }
	
	
	/**
     * 追踪重定向链接path
     * @Param:	需要检测的path
     * @return:	重定向后的path或自身
     */
	public synchronized String recursiveTracePath(String path) {
		URL url;
		HttpURLConnection conn = null;
		String realURL = path;
		try {
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// Redirects are not followed automatically; each hop is handled below with one
			// recursive call.
			conn.setInstanceFollowRedirects(false);
			int code = conn.getResponseCode();
			
			if (needRedirect(code)) {
				//得到服务器响应的新地址
				redirectCount++;
				// After more than 10 hops the chain stops and the address reached so far is
				// returned.
				if(redirectCount > 10){
					redirectCount = 0;
				}else{
					String s = conn.getHeaderField("Location");
					if (s == null) {
						// Falls back to the lowercase header name; if neither header exists,
						// startsWith throws, the catch below logs it, and the current path is
						// returned.
						s = conn.getHeaderField("location");
					}
					if (!s.startsWith("http://") && !s.startsWith("https://")) {
						URL origionUrl = new URL(path);
						s = new URL(origionUrl, s).toString();
					}
					realURL = recursiveTracePath(s);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any failure leaves realURL at the path of this call, so the caller keeps the last
			// address that was reached.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return realURL;
	}
	
	private boolean needRedirect(int code) {
		return code == 301 || code == 302 || code == 303 || code == 307;
	}
	
	public void openConnection() throws IOException,SocketTimeoutException {
		//修改path为真实path
		urlpath = recursiveTracePath(urlpath);
		url = new URL(urlpath);
		urlConnection = url.openConnection();
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);
	}

	public InputStream openStream() throws IOException,SocketTimeoutException {
		//修改path为真实path
		urlpath = recursiveTracePath(urlpath);
		url = new URL(urlpath);
		urlConnection = url.openConnection();
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);
		inputStream =urlConnection.getInputStream();
		// The reader wraps the same stream and buffers ahead of it, so mixing readLine and read on
		// one stream can skip bytes.
		bufferReader = new BufferedReader(
				new InputStreamReader(inputStream));
		return inputStream;
	}

	public int getContentLength() {
		return urlConnection.getContentLength();
	}

	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		return inputStream.read(buffer, byteOffset, byteCount);
	}

	public String readLine() throws IOException {
		return bufferReader.readLine();
	}

	/**
	 * New timeouts apply only to connections opened after the call.
	 */
	public void setConnectTimeout(int timeoutMillis) {
		this.connectTimeout = timeoutMillis;
	}

	public void setReadTimeout(int timeoutMillis) {
		this.readTimeout = timeoutMillis;
	}
	
	public URLConnection getUrlConnection() {
		return urlConnection;
	}
	

}
