/*
 * Downloads one of two known installer packages into the public Downloads folder with the system
 * DownloadManager and opens the package installer for it. The installer opens at once when the
 * file already exists, or later when the completion broadcast arrives. The file name in each start
 * intent picks which preferences key stores that package's download id, so onStartCommand must set
 * APK_DOWNLOAD_ID before doDown or reset read it. The receiver registered in onCreate matches a
 * finished id against both stored ids and installs that file. It stops the service once the other
 * download is no longer queued, running or paused.
 */
package com.quadania.tw.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.yixia.R;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载apk 服务
 */
public class DownLoadApkService extends Service {

	private Context mContext;
	private static final String DOWNLOAD_DIR_TYPE = Environment.DIRECTORY_DOWNLOADS;
	
	private DownloadManager mManager;
	private SharedPreferences mPrefs;
	
	private String downloadApkUrl;
	private String downloadFileName;
	/**
	 * Preferences key for the current command's download id. It is static, so every instance
	 * shares it, and a file name matching neither known package leaves it as the previous command
	 * set it.
	 */
	private static String APK_DOWNLOAD_ID;
	private String wpsApkName = "wps_office.apk";
	private String qqApkName = "qq_browser.apk";
	private final String WPS_APK_DOWNLOAD_ID="wps_apk_downloadId";
	private final String QQ_APK_DOWNLOAD_ID="qq_apk_downloadId";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mContext = getApplicationContext();
		mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		onRegister();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mManager = null;
		mPrefs = null;
		onUnRegister();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null){
			return super.onStartCommand(intent, flags, startId);
		}else {
			downloadApkUrl=intent.getStringExtra("url");
			String fileName=intent.getStringExtra("fileName");
			// Names that would resolve outside the Downloads folder itself are dropped before they
			// are stored or used to build a path.
			if(!isInDownloadDir(fileName)){
				return super.onStartCommand(intent, flags, startId);
			}
			downloadFileName=fileName;
			if(wpsApkName.equals(downloadFileName)){
				APK_DOWNLOAD_ID=WPS_APK_DOWNLOAD_ID;
			}else if(qqApkName.equals(downloadFileName)){
				APK_DOWNLOAD_ID=QQ_APK_DOWNLOAD_ID;
			}
			String filePath = getDownloadFileName();
			File file = new File(filePath);
			if(!file.exists()){			//文件不存在,下载
				doDown();
				if(wpsApkName.equals(downloadFileName)){
					mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_DOWNLOAD_WPS));
				}else if(qqApkName.equals(downloadFileName)){
					mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_DOWNLOAD_QQ));
				}
			}else{//文件已存在,安装
				doInstall(file);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void doDown(){
		// 0 is the read default and means no earlier download is recorded. Any other id is removed
		// from DownloadManager, and its key cleared, before the new request is built.
		long downloadId = mPrefs.getLong(APK_DOWNLOAD_ID, 0);
		if(downloadId != 0) {
			reset(downloadId);
		}
		Uri res = Uri.parse(downloadApkUrl);
		DownloadManager.Request request = new DownloadManager.Request(res);
		// 允许在WIFI和移动网络下下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		// 禁止在漫游状态下更新
		request.setAllowedOverRoaming(false);
		// The MIME type follows the URL's extension, so a URL ending in .apk gives the
		// package-archive type; an unrecognized extension gives null.
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(downloadApkUrl));
		request.setMimeType(mimeString);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
	    request.setVisibleInDownloadsUi(true);
	    request.allowScanningByMediaScanner();
		// 下载之后的路径sdcard/Download/xxx.apk
		request.setDestinationInExternalPublicDir(DOWNLOAD_DIR_TYPE, downloadFileName);
		
		// 设置更新文件的title
		String title = mContext.getString(R.string.app_name);
		request.setTitle(title);
		
		request.setTitle(downloadFileName);
		try {
			// The id is saved under the current key only when enqueue returns. If enqueue throws
			// IllegalArgumentException, a hint toast is shown and no id is stored, so the receiver
			// will never match that download.
			long id = mManager.enqueue(request);
			mPrefs.edit().putLong(APK_DOWNLOAD_ID, id).commit();
		} catch (IllegalArgumentException e) {
			ToastUtils.show(mContext, com.quadania.zgas.R.string.download_disabled_hint, Toast.LENGTH_SHORT);
		}
	}
	
	private void reset(long downLoadId) {
		if(mManager != null) {
			mManager.remove(downLoadId);
		}
		mPrefs.edit().remove(APK_DOWNLOAD_ID).commit();
	}
	
	/**
	 * Accepts a name only when its canonical parent is exactly the canonical Downloads folder.
	 * "wps_office.apk" passes; "sub/x.apk" fails because its parent is Downloads/sub; "../x.apk"
	 * fails because its parent lies above Downloads. Null or empty names, and any IOException from
	 * canonicalization, also return false.
	 */
	private boolean isInDownloadDir(String name) {
		if(name == null || name.length() == 0){
			return false;
		}
		File dir = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR_TYPE);
		try {
			File parent = new File(dir, name).getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
	
	private String getDownloadFileName() {
		File f = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR_TYPE);
		if(!f.exists()){
			f.mkdirs();
		}
		return f.getAbsolutePath()+File.separator+downloadFileName;
	}
	
	public void doInstall(File file){
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), 
				"application/vnd.android.package-archive"); 
		mContext.startActivity(intent);
	}
	
	/**
	 * The statuses are bit flags OR-ed into one filter, so any queued, running or paused state
	 * matches. Id 0 (nothing stored) and a null cursor both count as not pending, and the cursor
	 * is closed on every path.
	 */
	private boolean isPending(long id) {
		if(id == 0){
			return false;
		}
		Cursor c = mManager.query(new DownloadManager.Query().setFilterById(id).setFilterByStatus(
				DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED));
		if(c == null){
			return false;
		}
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}
	
	public void onRegister() {
		mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	public void onUnRegister() {
		mContext.unregisterReceiver(receiver);
	}
	
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra gives -1, which matches neither stored id; ids of unrelated
			// downloads are ignored the same way.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			String name;
			long otherId;
			if(id == mPrefs.getLong(WPS_APK_DOWNLOAD_ID, 0)){
				name = wpsApkName;
				otherId = mPrefs.getLong(QQ_APK_DOWNLOAD_ID, 0);
			}else if(id == mPrefs.getLong(QQ_APK_DOWNLOAD_ID, 0)){
				name = qqApkName;
				otherId = mPrefs.getLong(WPS_APK_DOWNLOAD_ID, 0);
			}else{
				return;
			}
			String file = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR_TYPE).getAbsolutePath()+File.separator+name;
			// Example: the WPS download finishes while the QQ one is still running. WPS is
			// installed, but isPending on the QQ id is true, so the service keeps running. When
			// the QQ completion arrives, the finished WPS id no longer counts as pending, and
			// stopSelf runs.
			if(FileUtils.isFileExit(file)){
				doInstall(new File(file));
				if(!isPending(otherId)){
					DownLoadApkService.this.stopSelf();
				}
			}
			
		}
	};
	
}
