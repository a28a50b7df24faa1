/*
 * Reports an error message to a remote endpoint with a Volley GET request that carries platform,
 * device and a timestamped message as query parameters. The lazily created singleton must get a
 * Context through init before uploadToServer sends anything.
 */
package com.galbevel.sdk.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galbevel.sdk.utils.GSystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GUploadErrorTool {
	
	 private RequestQueue mQueue;
	 private String tag = "Android";
	 private String urlOfUploadErrorMsg = "http://203.0.113.10:10001/error";
	 private Context context ;
	
	private static GUploadErrorTool instance;
	 private GUploadErrorTool(){
	}
	
	public static GUploadErrorTool getInstance(){
		if(instance == null){
			instance = new GUploadErrorTool();
		}
		return instance;
	}
	
	public void init(Context context){
		this.context = context;
	}
	
	public void uploadToServer(String errorMsg){
		// Without init the report is dropped without any log.
		if(context == null){
			return;
		}
	        if (null == mQueue) {
	            // One request queue is created on first use and reused for later reports.
	            mQueue = Volley.newRequestQueue(context);
	        }
	        

	        Response.Listener<String> successListener = new Response.Listener<String>() {
	            @Override
	            public void onResponse(String response) {
	            	System.out.println("1234");
	            	Log.i("TAG", response);
	            }
	        };
	        Response.ErrorListener errorListener = new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	            	Log.i("TAG", error.getMessage(), error);
	            }
	        };
	        
	        String platform = tag;
	        try {
				// URLEncoder turns spaces into '+' and escapes '&' and '=', so each value stays a
				// single query parameter.
				platform = new String(URLEncoder.encode(platform, "utf-8").getBytes());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
	        String device = GSystemUtils.getDeviceBrand() + "-" + GSystemUtils.getDeviceModel() + "-" + GSystemUtils.getDeviceVersion();
	        try{
	        	device = new String(URLEncoder.encode(device, "utf-8").getBytes());
	        }catch(UnsupportedEncodingException e){
	        	e.printStackTrace();
	        }
	        String currentTime = getCurrentTime();
	        // The message gets the local time as a prefix, e.g. "timeout" becomes
	        // "<time>-----timeout" before encoding.
	        String msg = currentTime + "-----" + errorMsg;
	        try{
	        	msg = new String(URLEncoder.encode(msg, "utf-8").getBytes());
	        }catch(UnsupportedEncodingException e){
	        	e.printStackTrace();
	        }
	        String params = "platform=" + platform + "&" 
	        				+"device=" + device + "&" 
	        				+"msg=" + msg;
	        // 系统属性 gcloud.error.url 可把地址指向别处（本机的替身服务器）
	        String url = System.getProperty("gcloud.error.url", urlOfUploadErrorMsg) +"?"+params;
	        // The parameters are already encoded and hold no spaces, so this only affects spaces
	        // in the base URL.
	        url = url.replaceAll(" ", "%20");
	        Log.i("TAG",url);
	        StringRequest stringRequest = null;
	        stringRequest = new StringRequest(Request.Method.GET, url,
	                	successListener, errorListener);
	        // The request runs asynchronously, and both listeners only log the outcome.
	        mQueue.add(stringRequest);
	}
	
	 /**
	  * get current time.
	  * @return
	  */
	 private String getCurrentTime() { 
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());   
        String date = sDateFormat.format(new Date());
        return date;
    }
	
}
