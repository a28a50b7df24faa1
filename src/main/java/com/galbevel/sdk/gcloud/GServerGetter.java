/*
 * Fetches a server list from a configuration URL, picks one entry at random and hands its ip and
 * port to a listener. run() performs a blocking read through GWebClient and calls the listeners on
 * whatever thread runs it. Network errors and an empty server list go to listener, while a JSON
 * parse error goes to perListener instead.
 */
package com.galbevel.sdk.gcloud;

import com.galbevel.sdk.gcloud.listener.IServerGetterListener;
import com.galbevel.sdk.net.GWebClient;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GServerGetter implements Runnable{

	String httpServer = "http://voiceconf.example/voiceWeb/getconf.php";//配置服务器ip
	JSONArray serverJsonArray;
	/**
	 * Stays -1 until run() selects a server from serverJsonArray.
	 */
	int curServerIndex = -1;
	IServerGetterListener listener = null;
	IServerGetterListener perListener = null;
	String appName;
	String appVer;

	public GServerGetter(String httpsrv,String clientName,String clientVer ){
		appName  = clientName;
		appVer  = clientVer;
		// Replaces the default address given in the field initializer.
		httpServer = httpsrv;
	}
	
	public IServerGetterListener getPerListener() {
		return perListener;
	}
	
	public void setPerListener(IServerGetterListener perlistener) {
		this.perListener = perlistener;
	}

	public void setListener(IServerGetterListener listener) {
		this.listener = listener;
	}

	/**
	 * Only logs; it does not touch any connection held by run().
	 */
	public void disconnect(){
        GCloudLog.d("---------------------强制关闭之前的连接---------------------");
	}
	@Override
	public void run() {
		
		//请求服务器地址，获取返回的json
        String serverlist="";
        GCloudLog.d("---------------------获取服务器地址---------------------");

		GWebClient wc=null;
		
        try {
        	// The id parameter is the current time in milliseconds, so each request URL differs
        	// from the previous one.
        	String url = httpServer + "?clientSys="+appName+"&clientResVer="+appVer+"&id="+System.currentTimeMillis();
        	GCloudLog.d(url);
    		wc = new GWebClient(url);  		
    		wc.openStream();
            String s="";            
            while ((s = wc.readLine()) != null) 
            {
            	// Lines are joined without line breaks, and the result is parsed as one JSON
            	// object below.
            	serverlist+=s;                
            }             
            wc.close();   
            // Clearing wc after closing it stops the finally block from closing it a second time.
            wc = null;
            GCloudLog.d("服务器配置："+serverlist);
            GCloudLog.d("---------------------获取服务器地址成功，开始解析---------------------");
        }catch (Exception e) {
			if (listener != null)
				listener.onError("获取json服务器地址列表异常");
	           e.printStackTrace();
	           GCloudLog.e("---------------------获取json服务器地址列表异常---------------------");
	           // Returns early, so no parsing is attempted after a failed fetch.
	           return;
		}       
		finally {
			if (wc != null) {//----//关闭连接
				try{
					wc.close();
				}catch(Exception e2){
					GCloudLog.e("---------------------配置服务器据数流关闭异常---------------------");
				}
			}
		}
		
		
        //对返回内容进行json解析---------------
        JSONObject jsonObject;
 
		try {
			jsonObject = new JSONObject(serverlist);
	        serverJsonArray = jsonObject.getJSONArray("servers");
	        Random rand=new Random(System.currentTimeMillis());
	        
	        GCloudLog.d("serverJsonArray length:"+serverJsonArray.length());
	        if (serverJsonArray.length()> 0){
	        	// Worked example: with 3 servers, nextInt(1000) returning 742 gives 742 % 3 = 1,
	        	// so the second entry is used.
	        	int index = rand.nextInt(1000) % serverJsonArray.length();
				curServerIndex = index;
				GCloudLog.d("curServerIndex is:"+curServerIndex);
	            JSONObject curServer = serverJsonArray.getJSONObject(curServerIndex);
	            // A missing ip or port key throws JSONException, which is handled by the catch
	            // below.
	            String strIP = curServer.getString("ip");
	            int port = curServer.getInt("port");
	            
				if (listener != null)
					listener.onSuccess(strIP, port);
	            GCloudLog.d("---------------------服务器地址解析成功:ip="+strIP+" port="+port+ "---------------------");
	        }
	        else{
	            GCloudLog.d("---------------------服务器地址解析失败,没有获取到任何临时服务器地址---------------------");
				if (listener != null)
					listener.onError("服务器地址解析失败,没有获取到任何临时服务器地址");
	        }
	        return;
        } catch (JSONException e) {
            GCloudLog.d("---------------------服务器地址解析失败,请检查服务器配置文件---------------------");
			// Parse errors are reported to perListener, not listener, so a caller that set only
			// listener gets no callback here.
			if (perListener != null)
				perListener.onError("服务器地址解析失败,请检查服务器配置文件");
			e.printStackTrace();            
        }     
	}
}
