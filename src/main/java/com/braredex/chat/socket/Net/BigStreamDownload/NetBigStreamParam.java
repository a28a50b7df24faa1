/*
 * Describes one resumable download and its bookkeeping on disk. The five-argument constructor
 * hashes the identifying fields into fileMd5, prefixes that hash onto fileName, names a "_temp"
 * file for the partial data, and takes the base URL from NetIPInfo. file_offset and total_bytes
 * are written to a record named by fileMd5 under a parent directory and read back later, so a new
 * attempt can resume. When the download finishes, modifyFileName moves the temp file to the final
 * name. Callers should check isValid before use.
 */
package com.braredex.chat.socket.Net.BigStreamDownload;

import android.text.TextUtils;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Net.Interface.onBigStreamProcessEventLisnter;
import com.braredex.chat.socket.Secure.Java.Md5Util;
import com.braredex.chat.socket.Util.CommonHelpUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class NetBigStreamParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private static String ENCODING = "UTF-8";
	
	public String url;
	public String fileName;
	public String tag;
	public String file_localPath;
	
	public HashMap<String, String> params;
	public long total_bytes;
	public long file_offset; //已经下载的文件的下载偏移
	public NetIPInfo ipInfo;
	
	private onBigStreamProcessEventLisnter bigStreamListener;
	
	public boolean isCancel = false;
	public String user_name;
	public String file_id;
	public String file_sign;
	public String fileMd5;
	public String temp_user_name;
	
	public NetBigStreamParam() {
		
	}
	
	/**
	 * Example: with fileName "a.txt", fileName becomes "<md5>_a.txt" and temp_user_name becomes
	 * "<md5>_a.txt_temp", where <md5> is the hash computed below.
	 */
	public NetBigStreamParam(String file_id, String user_name, String file_sign, String fileName, String tag) {
		this.fileName = fileName;
		this.file_id = file_id;
		this.user_name = user_name;
		this.file_sign = file_sign;
		this.tag = tag;
		StringBuffer strB = new StringBuffer();
		strB.append(file_id).append(user_name).append(file_sign).append(tag);
		// The four fields are joined with no separator, so the same file_id, user_name, file_sign
		// and tag always give the same hash, and therefore the same file and record names.
		this.fileMd5 = Md5Util.strMD5(strB.toString());
		String temp_username = fileMd5+"_"+fileName;
		this.fileName = temp_username;
		temp_user_name = this.fileName + "_" + "temp";
		ipInfo = NetIPInfo.newInstance();
		url = ipInfo.getDownloadStreamURL();
	}
	
	public void setOnBigStreamProcessEventLisnter(onBigStreamProcessEventLisnter item) {
		this.bigStreamListener = item;
	}

	
	public onBigStreamProcessEventLisnter getOnBigStreamProcessEventLisnter() {
		return bigStreamListener;
	}
	
	private boolean isLisenter() {
		boolean tag = false;
		if (bigStreamListener != null){
			tag = true;
		}
		return tag;
	}
	
	private boolean isUrl() {
		boolean tag = false;
		if (!TextUtils.isEmpty(url)){
			tag = true;
		}
		return tag;
	}
	
	private boolean isFileName() {
		boolean tag = false;
		if (!TextUtils.isEmpty(fileName)){
			tag = true;
		}
		return tag;
	}
	
	private boolean isTag() {
		boolean temp = false;
		if (!TextUtils.isEmpty(tag)){
			temp = true;
		}
		return temp;
	}
	
	private boolean isFile_id() {
		boolean tag = false;
		if (!TextUtils.isEmpty(file_id)){
			tag = true;
		}
		return tag;
	}
	
	private boolean isUser_name() {
		boolean tag = false;
		if (!TextUtils.isEmpty(user_name)){
			tag = true;
		}
		return tag;
	}
	
	private boolean isFile_sign() {
		boolean tag = false;
		if (!TextUtils.isEmpty(file_sign)){
			tag = true;
		}
		return tag;
	}
	
	private boolean isFileMd5() {
		boolean tag = false;
		if (!TextUtils.isEmpty(fileMd5)){
			tag = true;
		}
		return tag;
	}
	
	public boolean isValid() {
		// Every listed field must be non-empty and a listener must be set. file_sign is not part
		// of this check.
		return isUrl() && isFileName() && isTag() && isFile_id() && isUser_name() && isFileMd5() && isLisenter();
	}
	
	/**
	 * Despite its name, this returns a GET request for the URL from getUrlWithQueryString.
	 */
	public HttpGet getHttpPost() {
		HttpGet tempPost =new HttpGet(getUrlWithQueryString());
		return tempPost;
	}
	

	/**
	 * Rebuilds the map from the current fields, so the file_offset it holds is whatever value was
	 * set when getUrlWithQueryString last ran.
	 */
	private void initParam() {
		params = new HashMap<String, String>();
		params.put("file_id", file_id);
		params.put("file_sign", file_sign);
		params.put("user_name", user_name);
		params.put("file_offset", ""+file_offset);
		params.put("compress", "0");
	}
	

	/**
	 * Entries are ordered by key, ignoring case, so the pair list comes out in the same order
	 * whatever order the HashMap uses.
	 */
	private List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
		if (params != null && !params.isEmpty()) {
			List<Map.Entry<String, String>> list = new LinkedList<Map.Entry< String,String >>();  
	        for(Map.Entry<String, String> entry : params.entrySet()) {  
	            list.add(entry);  
	        }  
	        Collections.sort(list, new Comparator<Map.Entry<String,String>>() {  
	            @Override  
	            public int compare(Map.Entry<String, String> arg0, Map.Entry<String, String> arg1) {  
	                return arg0.getKey().compareToIgnoreCase(arg1.getKey());  
	            }  
	        });  
	        for(Map.Entry<String,String> entry : list) {  
	            lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));  
	        }
		}
		return lparams;
	}
	
	public String getUrlWithQueryString() {
		initParam();
		// The returned URL is just the base url followed by file_id; the params map built above
		// does not become part of this string.
		return url+file_id;
	}

	/**
	 * Copies only the offset and total from the saved record; if the path is empty or no record is
	 * read, the current values stay as they are.
	 */
	public void loadLocalConfiguerationInfo(String parentPath) {
		if (TextUtils.isEmpty(parentPath)) {
			return;
		}
		Class<NetBigStreamParam> c = NetBigStreamParam.class;
		String temp_path = parentPath+File.separatorChar + fileMd5;
		NetBigStreamParam tempCell = CommonHelpUtil.getObject(c, temp_path);
		if (tempCell != null) {
			this.file_offset = tempCell.file_offset;
			this.total_bytes = tempCell.total_bytes;
		}
	}
	
	public void uploadObjectInfo2Local(String parentPath) {
		if (TextUtils.isEmpty(fileMd5)) {
			return;
		}
		// Copies values into a fresh instance, so the saved record leaves the listener, ipInfo and
		// url null.
		NetBigStreamParam tempCell = new NetBigStreamParam();
		tempCell.file_offset = this.file_offset;
		tempCell.file_id = this.file_id;
		tempCell.file_sign = this.file_sign;
		tempCell.fileMd5 = this.fileMd5;
		tempCell.fileName = this.fileName;
		tempCell.total_bytes = this.total_bytes;
		tempCell.user_name = this.user_name;
		// An empty parentPath writes nothing, even though the copy was already built.
		if (!TextUtils.isEmpty(parentPath) ) {
			String temp_path = parentPath + File.separatorChar + fileMd5;
			CommonHelpUtil.writeObject2Local(temp_path, tempCell);
		}
	}
	
	public void clearConfiguerationInfo(String parentPath) {
		if (TextUtils.isEmpty(fileMd5)) {
			return;
		}
		// parentPath is not checked here; string concatenation turns a null parentPath into the
		// text "null".
		String temp_path = parentPath +File.separatorChar+ fileMd5;
		File file = new File(temp_path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}
	
	public File getFile(String parentPath) {
		// Sets file_localPath to the temp file as a side effect, so it points at the partial data
		// while the download runs.
		file_localPath = parentPath +File.separatorChar+ temp_user_name;
		return new File(file_localPath);
		
	}
	
	public void modifyFileName(String parentPath) {
		file_localPath = parentPath+File.separatorChar+temp_user_name;
		File file = new File(file_localPath);
		if (file.exists() && file.isFile()) {
			String temp_file_localPath = parentPath+File.separatorChar+fileName;
			// The result of renameTo is ignored. The delete that follows removes the temp file
			// only if the rename left it in place, and file_localPath is set to the final name
			// either way.
			file.renameTo(new File(temp_file_localPath));
			file.delete();
			file_localPath = parentPath+File.separatorChar+fileName;
		}
	}
	
	/**
	 * Returns true only when the final-named file already exists; in that case file_localPath is
	 * also pointed at it.
	 */
	public boolean isDownloadFile(String parentPath) {
		boolean z = false;
		String path = parentPath+File.separatorChar+fileName;
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file_localPath = parentPath+File.separatorChar+fileName;
			z = true;
		}
		return z;
	}
	
}
