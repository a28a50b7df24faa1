/*
 * Holds one download's state (name, url, status, byte counts, percent and ranges) as an ORMLite
 * row, and converts it to and from a JSON string. toJsonString and fromJson work as a pair. In
 * that JSON, ranges travels as a nested JSON object encoded into a string, and status travels as
 * its enum name. reset clears progress and deletes the partly written file under the configured
 * download path.
 */
package com.galbevel.sdk.gcloud.download.entity;

import com.galbevel.sdk.gcloud.download.GDownloadConfig;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url is the id column, so the table holds at most one row per url.
 */
@DatabaseTable(tableName = "downloadentry")
public class DownloadEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum DownloadStatus {
		idle,
		waiting,
		connecting,
		downloading,
		pause,
		resume,
		cancel,
		done,
		error,
	}

	@DatabaseField
	public String name;// 资源名称

	@DatabaseField(id = true)
	public String url;// 资源路径

	@DatabaseField
	public DownloadStatus status = DownloadStatus.idle;// 状态

	/**
	 * Persisted as a single serialized blob; null when absent, and reset sets it back to null.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public HashMap<Integer, Integer> ranges;

	@DatabaseField
	public int currentLength;// 下载进度

	@DatabaseField
	public int totalLength;// 总进度

	public int code;

	public String errorMsg;

	@DatabaseField
	public boolean isSupportRange;// 服务器是否支持分线程下载

	@DatabaseField
	public int percent// 进度百分比

	;

	public DownloadEntry() {
	}

	public DownloadEntry(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return name + " is " + status.name() + " with " + currentLength + "/" + totalLength + " " + percent + "%";
	}

	@Override
	public boolean equals(Object o) {
		// Equality is decided by hash code alone, which hashCode takes from url, so url must be
		// non-null on both entries.
		return o.hashCode() == hashCode();
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	/**
	 * Clears progress and ranges so the next download starts from zero; status and totalLength are
	 * left as they are.
	 */
	public void reset() {
		currentLength = 0;
		percent = 0;
		ranges = null;
		// The path is plain concatenation, so the configured download path must end with a
		// separator to name a file inside that directory.
		String path = GDownloadConfig.getInstance().getDownload_path() + name;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/*
	 * 返回json格式字符串
	 */
	public String toJsonString() {
		// All puts share one try block, so a JSONException stops the remaining puts and the string
		// built so far is returned.
		JSONObject object = new JSONObject();
		try {
			object.put("url", url);
			object.put("name", name);
			object.put("currentLength", currentLength);
			object.put("totalLength", totalLength);
			object.put("status", status);
			object.put("isSupportRange", isSupportRange);
			// With ranges null no ranges key is written; otherwise e.g. {0=0, 1=512} becomes the
			// string {"0":0,"1":512}, key order not fixed.
			JSONObject rangesObject = map2JsonObject(ranges);
			if (rangesObject != null) {
				object.put("ranges", rangesObject.toString());
			}
			object.put("percent", percent);
			object.put("code", code);
			object.put("errorMsg", errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	
	
	/*
	 * Json格式字符串转换为DownloadEntry
	 */
	public static DownloadEntry fromJson(String Json){
		// Absent keys keep their defaults, such as status idle; malformed JSON is printed and the
		// entry filled so far is returned instead of throwing.
		DownloadEntry entry = new DownloadEntry();
		try {
			JSONObject object = new JSONObject(Json);
			if(object.has("url")){
				entry.url = object.getString("url");
			}
			if(object.has("name")){
				entry.name = object.getString("name");
			}
			if(object.has("errorMsg")){
				entry.errorMsg = object.getString("errorMsg");
			}
			if(object.has("currentLength")){
				entry.currentLength = object.getInt("currentLength");
			}
			if(object.has("totalLength")){
				entry.totalLength = object.getInt("totalLength");
			}
			if(object.has("code")){
				entry.code = object.getInt("code");
			}
			if(object.has("percent")){
				entry.percent = object.getInt("percent");
			}
			if(object.has("isSupportRange")){
				entry.isSupportRange = object.getBoolean("isSupportRange");
			}
			if(object.has("ranges")){
				JSONObject ranges = new JSONObject(object.getString("ranges"));
				entry.ranges = JsonObject2Map(ranges);
			}
			if(object.has("status")){
				String status = object.getString("status");
				// An unrecognized or missing-name status yields null, replacing the idle default.
				entry.status = str2DownloadStatus(status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return entry;
	}

	/**
	 * Returns null for null input so toJsonString can skip the key; each Integer key becomes its
	 * decimal string.
	 */
	private JSONObject map2JsonObject(HashMap<Integer, Integer> ranges) {
		JSONObject jsonObject = null;
		if (ranges == null) {
			return jsonObject;
		}
		jsonObject = new JSONObject();
		Set<Integer> keys = ranges.keySet();
		Iterator<Integer> iterator = keys.iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			try {
				jsonObject.put(key.toString(), ranges.get(key).intValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
	/**
	 * A non-integer key or non-int value is printed and skipped; an empty object gives an empty
	 * map, not null.
	 */
	private static HashMap<Integer, Integer> JsonObject2Map(JSONObject rangesObject){
		HashMap<Integer, Integer> ranges = new HashMap<Integer, Integer>();
		Iterator<String> keysIterator = rangesObject.keys();
		while(keysIterator.hasNext()){
			String key = keysIterator.next();
			try {
				int key_int = Integer.parseInt(key);
				int value = rangesObject.getInt(key);
				ranges.put(key_int, value);
			} catch (NumberFormatException | JSONException  e) {
				e.printStackTrace();
			}
		}
		return ranges;
	}
	
	/**
	 * Matches the exact, case-sensitive enum name; null or any other string returns null.
	 */
	private static DownloadStatus str2DownloadStatus(String status){
		DownloadStatus status_1 = null;
		if(status != null){
			if(DownloadStatus.idle.name().equals(status)){
				status_1 = DownloadStatus.idle;
			}else if(DownloadStatus.idle.name().equals(status)){
				status_1 = DownloadStatus.idle;
			}else if(DownloadStatus.waiting.name().equals(status)){
				status_1 = DownloadStatus.waiting;
			}else if(DownloadStatus.connecting.name().equals(status)){
				status_1 = DownloadStatus.connecting;
			}else if(DownloadStatus.downloading.name().equals(status)){
				status_1 = DownloadStatus.downloading;
			}else if(DownloadStatus.pause.name().equals(status)){
				status_1 = DownloadStatus.pause;
			}else if(DownloadStatus.resume.name().equals(status)){
				status_1 = DownloadStatus.resume;
			}else if(DownloadStatus.cancel.name().equals(status)){
				status_1 = DownloadStatus.cancel;
			}else if(DownloadStatus.done.name().equals(status)){
				status_1 = DownloadStatus.done;
			}else if(DownloadStatus.error.name().equals(status)){
				status_1 = DownloadStatus.error;
			}
		}
		return status_1;
	}
}
