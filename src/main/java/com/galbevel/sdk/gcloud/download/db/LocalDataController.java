/*
 * Stores download entries as one JSON array in a text file under the app cache directory, behind a
 * single shared instance. Each public operation reads the whole file through queryAll and parses
 * it into a list. Operations that change data then edit that list in memory and write the whole
 * list back. The synchronized methods serialize threads that use this instance. readFromLocalFile
 * and writeToLocalFile also take an exclusive file lock around each access, retrying every 10 ms.
 */
package com.galbevel.sdk.gcloud.download.db;

import android.content.Context;
import android.util.Log;

import com.galbevel.sdk.gcloud.download.entity.DownloadEntry;
import com.galbevel.sdk.gcloud.download.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataController implements IBaseDBController {
	private String Tag = LocalDataController.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call with that call's Context; later calls return it and
	 * ignore their Context argument.
	 */
	private static LocalDataController mInstance;
	private Context context;
	private final String fileName = "downloadData.txt";
	
	private LocalDataController(Context context){
		this.context = context;
	}
	
	public static LocalDataController getInstance(Context context){
		if (mInstance == null){
			mInstance = new LocalDataController(context);
		}
		return mInstance;
	}

	/**
	 * Replaces by removing the first entry whose URL matches and appending the new one, so an
	 * updated entry moves to the end: [a, b, c] updated with b2 becomes [a, c, b2]. Nothing is
	 * written when the file can't be read and queryAll returns null.
	 */
	@Override
	public synchronized void newOrUpdate(DownloadEntry de) {
		if (de == null || de.url == null) {
			return;
		}

		checkFile();
		
		ArrayList<DownloadEntry> all = queryAll();
		if (all == null) {
			return;
		}

		DownloadEntry temp = null;
		DownloadEntry tar = null;

		for (int i = 0; i < all.size(); i++) {
			temp = all.get(i);
			if (de.url.equals(temp.url)) {
				tar = temp;
				break;
			}
		}

		if (tar != null) {
			all.remove(tar);
		}

		all.add(de);
		
		writeToLocalFile(all);
		
	}

	/**
	 * Returns null only when the file couldn't be read. An empty file, as checkFile creates, fails
	 * JSON parsing, so the catch leaves an empty list. If a later element fails to parse, the
	 * entries parsed before it are returned.
	 */
	@Override
	public synchronized ArrayList<DownloadEntry> queryAll() {
		checkFile();
		
		ArrayList<DownloadEntry> all = null;
		String jsonArrayStr = readFromLocalFile();
		if (jsonArrayStr == null){
			return all;
		}
		
		all = new ArrayList<DownloadEntry>();
		
		try {
			JSONArray allJson = new JSONArray(jsonArrayStr);
			for (int i = 0; i < allJson.length(); i++) {
				JSONObject jObject = allJson.getJSONObject(i);
				DownloadEntry de = DownloadEntry.fromJson(jObject.toString());
				all.add(de);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return all;
	}

	/**
	 * Returns the first entry whose URL equals url, or null for a null url, an unreadable file or
	 * no match.
	 */
	@Override
	public synchronized DownloadEntry queryByUrl(String url) {
		DownloadEntry entry = null;
		if (url == null) {
			return entry;
		}

		ArrayList<DownloadEntry> allEntry = queryAll();
		if (allEntry == null) {
			return entry;
		}

		for (int i = 0; i < allEntry.size(); i++) {
			DownloadEntry temp = allEntry.get(i);
			if (url.equals(temp.url)) {
				entry = temp;
				break;
			}
		}

		return entry;
	}

	/**
	 * The list is written back even when no entry matched.
	 */
	@Override
	public synchronized void deleteByUrl(String url) {
		if (url == null) {
			return;
		}

		ArrayList<DownloadEntry> all = queryAll();
		if (all == null) {
			return;
		}

		DownloadEntry entry = null;
		DownloadEntry temp = null;
		for (int i = 0; i < all.size(); i++) {
			temp = all.get(i);
			if (url.equals(temp.url)) {
				entry = temp;
				break;
			}
		}

		if (entry != null) {
			all.remove(entry);
		}
		
		writeToLocalFile(all);
	}
	
	/**
	 * Creates the data file empty if it is missing; a creation failure is only printed.
	 */
	private void checkFile(){
		String path = getLocalFilePath();
		File checkFile = new File(path);
		if (!checkFile.exists()) {
			try {
				checkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String getLocalFilePath() {
		String rootPath = FileUtils.getCacheDirectory(context, null).getPath();
		String targetPath = rootPath + "/" + fileName;
		return targetPath;
	}

	private void writeToLocalFile(ArrayList<DownloadEntry> all) {
		if (all == null) {
			return;
		}

		// Builds the JSON array text by joining each entry's toJsonString with commas: two entries
		// give "[e1,e2]", and an empty list gives "[]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < all.size(); i++) {
			DownloadEntry temp = all.get(i);
			String tjs = temp.toJsonString();
			sb.append(tjs);
			if (i < all.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");

		String path = getLocalFilePath();
		File file = new File(path);

		try {
			// Mode "rw" writes from offset 0 without truncating, so the file is cut to the new
			// length after writing.
			RandomAccessFile fos = new RandomAccessFile(file, "rw");
			FileChannel fcout = fos.getChannel();
			FileLock flout = null;
			// retry every 10 ms until the file lock can be taken
			while (true) {
				boolean writeSuccess = true;

				// tryLock returns null without throwing when another process holds the lock, so
				// a null lock is turned into an exception to cause a retry here.
				try {
					// tryLock takes an exclusive lock. If this JVM already holds an overlapping
					// lock, it throws instead of returning null, and the catch below treats that
					// the same way.
					flout = fcout.tryLock();
					if (flout == null) {
						throw new IOException("file locked");
					}
				} catch (Exception e) {
					writeSuccess = false;
					Log.d(Tag, " 有其他线程正在操作该文件，当前线程休眠10毫秒");
					try {
						Thread.sleep(10);
					} catch (InterruptedException ee) {
						ee.printStackTrace();
					}
				}

				if (writeSuccess) {
					String content = sb.toString();
					// getBytes uses the platform default charset, the same one new String(buf)
					// uses when the file is read back.
					fos.write(content.getBytes());
					fos.setLength(fos.getFilePointer());
					flout.release();
					fcout.close();
					fos.close();
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String readFromLocalFile() {
		String content = null;

		String path = getLocalFilePath();
		File file = new File(path);

		try {
			// Opened in "rw" even for reading, because the exclusive lock from tryLock needs a
			// channel that is open for writing.
			RandomAccessFile fis = new RandomAccessFile(file, "rw");
			FileChannel fcin = fis.getChannel();
			FileLock flin = null;
			// retry every 10 ms until the file lock can be taken
			while (true) {
				boolean readSuccess = true;

				try {
					flin = fcin.tryLock();
					if (flin == null) {
						throw new IOException("file locked");
					}
				} catch (Exception e) {
					readSuccess = false;
					Log.d(Tag, " 有其他线程正在操作该文件，当前线程休眠10毫秒");
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}

				if (readSuccess) {
					// The whole file is read into one buffer and decoded at once.
					byte[] buf = new byte[(int) fis.length()];
					StringBuffer sb = new StringBuffer();
					fis.readFully(buf);
					sb.append(new String(buf));
					flin.release();
					fcin.close();
					fis.close();
					content = sb.toString();
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return content;
	}
}
