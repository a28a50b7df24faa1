/*
 * Builds a download descriptor for one file: the query map, the full URL and a local name. Only
 * the static factory creates instances; it reads the download endpoint from NetIPInfo and appends
 * the query to it.
 */
package com.braredex.chat.socket.Bean;

import android.content.Context;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Secure.Java.Md5Util;
import com.braredex.chat.socket.Util.CommonHelpUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 说明 ：下载链接
 */
public class IMDownLoadData implements Serializable {

	private static final long serialVersionUID = 1L;
	public HashMap<String, String> params = new HashMap<String, String>();
	public String url = "";
	public String name = "";

	private IMDownLoadData() {
	}
	
	public static IMDownLoadData getIMDownLoadData(Context context,
			String user_name, String file_sign, String file_id){
		NetIPInfo netIPInfo = NetIPInfo.newInstance(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_name", user_name);
		params.put("file_sign", file_sign);
		params.put("file_id", file_id);
		params.put("compress", "1");
		// The query always includes a fixed compress value of 1 alongside the user, sign and file
		// id.
		String url = CommonHelpUtil.getUrlWithQueryString(params,
				netIPInfo.getDownloadStreamURL());
		IMDownLoadData temp = new IMDownLoadData();
		temp.params = params;
		temp.url = url;
		// Hashes user_name and file_id joined by '#', so user "alice" with file "42" hashes
		// "alice#42"; equal inputs always give the same name.
		String name = Md5Util.strMD5(user_name + "#" + file_id);
		temp.name = name;
		return temp;
	}
}
