/*
 * Downloads an update of this same app to one fixed file in the public Downloads folder. It opens
 * the installer once that file proves to be this package at no lower version code than required. A
 * start intent supplies the URL and the required code. doUpdate reuses a valid existing file;
 * otherwise doDown replaces any earlier recorded download and stores the new id in preferences.
 * Two listeners registered in onCreate share that stored id. A completion receiver checks and
 * installs the finished file, and a content observer on the downloads provider broadcasts progress
 * as a fraction. A successful check stops the service.
 */
package com.quadania.tw.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.yixia.R;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.ToastUtils;

import java.io.File;

public class UpdateDownloadLocalService extends Service{
	
	private static final String TAG = "down";
	Context mContext;
	/**
	 * Preferences key for the id of the last enqueued update download; the read default 0 means
	 * none is recorded.
	 */
	private static final String APP_DOWNLOAD_ID = "download_id";
	private static final String DOWNLOAD_DIR_TYPE = Environment.DIRECTORY_DOWNLOADS;
	DownloadManager mManager;
	SharedPreferences mPrefs;
	private String mUrl;
	/**
	 * Minimum acceptable versionCode. It is 0 when the intent has no "code" extra, so then any
	 * archive of this package with versionCode 0 or more passes.
	 */
	private int mCode;
	private String versionName;
	String mDownloadFileName;
	DownloadChangeObserver downloadObserver;
	
	/**
	 * Watched with descendants included, so a change to any of this app's downloads triggers a
	 * status query for the stored id.
	 */
	private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			mUrl = intent.getStringExtra("url");
			versionName = intent.getStringExtra("version");
			mCode = intent.getIntExtra("code", 0);
			// Every update uses this one name, so doUpdate, the receiver and the download
			// destination all refer to the same path.
			mDownloadFileName = "zt2as_install.apk";
			// With an empty or missing URL nothing is checked or downloaded, and the service stays
			// started.
			if(!TextUtils.isEmpty(mUrl)){
				doUpdate();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mManager = null;
		mPrefs = null;
		onUnRegister();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mContext = getApplicationContext();
		mManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Built with no Handler, so onChange is called directly on the thread that delivers the
		// change rather than through a Handler.
		downloadObserver = new DownloadChangeObserver(null);
		onRegister();
	}
	
	private String getDownloadFileName() {
		File f = Environment.getExternalStoragePublicDirectory(DOWNLOAD_DIR_TYPE);
		if(!f.exists()){
			f.mkdirs();
		}
		return f.getAbsolutePath()+File.separator+mDownloadFileName;
	}
	
	public void doDown(){
		LogUtils.d(TAG, "doDown ...");
		if(!TextUtils.isEmpty(mUrl)){
			long downloadId = mPrefs.getLong(APP_DOWNLOAD_ID, 0);
			if(downloadId != 0) {
				LogUtils.d(TAG, "reset downLoadId :" + downloadId);
				reset(downloadId);
			}
			
			Uri res = Uri.parse(mUrl);
			DownloadManager.Request request = new DownloadManager.Request(res);
			// 允许在WIFI和移动网络下下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			// 禁止在漫游状态下更新
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
					.getFileExtensionFromUrl(mUrl));
			request.setMimeType(mimeString);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		    request.setVisibleInDownloadsUi(true);
		    request.allowScanningByMediaScanner();
			
			// 下载之后的路径sdcard/Download/xxx.apk
			request.setDestinationInExternalPublicDir(DOWNLOAD_DIR_TYPE, mDownloadFileName);
			
			// 设置更新文件的title
			String title = mContext.getString(R.string.app_name);
			request.setTitle(title);
			
			try {
				// The id is stored only when enqueue returns. On IllegalArgumentException a hint
				// toast appears, and no id is saved for the receiver or observer to match.
				long id = mManager.enqueue(request);
				mPrefs.edit().putLong(APP_DOWNLOAD_ID, id).commit();
			} catch (IllegalArgumentException e) {
				ToastUtils.show(mContext, com.quadania.zgas.R.string.download_disabled_hint, Toast.LENGTH_SHORT);
			}
		}
	}

	private void doUpdate(){
		// An existing file that passes doCheckFile is installed and no download starts. One that
		// fails has already been deleted by doCheckFile, and a fresh download follows.
		String file = getDownloadFileName();
		if(FileUtils.isFileExit(file)){
			if(doCheckFile(new File(file))){
				return;
			}
		}
		doDown();
	}

	public void onRegister() {
		mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		getContentResolver().registerContentObserver(
				CONTENT_URI, true, downloadObserver);
	}
	
	public void onUnRegister() {
		mContext.unregisterReceiver(receiver);
		getContentResolver().unregisterContentObserver(downloadObserver);
	}
	
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d(TAG, "receiver downLoadId : " + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			
			// The -1 default differs from the stored default 0, so a broadcast without an id never
			// matches even when no download is recorded.
			long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long localId = mPrefs.getLong(APP_DOWNLOAD_ID, 0);
			if(downLoadId == localId){
				String file = getDownloadFileName();
				if(FileUtils.isFileExit(file)){
					// A file that fails the check is deleted here, and no new download is started
					// from this path.
					doCheckFile(new File(file));
				}
			}
		}
	};
	
	/**
	 * Example: an unreadable archive gives null piNew and is deleted. With mCode 15, a file of
	 * this package with versionCode 12 is deleted and returns false. With versionCode 15, the file
	 * is installed, the service stops and the method returns true.
	 */
	private boolean doCheckFile(File file){
		boolean result = false;
		LogUtils.d(TAG, "doCheckFile :" + file.getAbsolutePath());
		PackageManager pm = mContext.getPackageManager();
		String packageName = mContext.getPackageName();
		PackageInfo piNew = pm.getPackageArchiveInfo(file.getPath(), 0);
		if(piNew != null && piNew.packageName.equals(packageName)){//包名一样
			if((piNew.versionCode >= mCode)){//版本号不低于要求的版本
				doInstall(file);
				this.stopSelf();
				result = true;
			}
		}
		
		if(!result){
			LogUtils.d(TAG, "doDelete :" + file.getAbsolutePath());
			file.delete();
		}
		return result;
	}
	
	private void reset(long downLoadId) {
		if(mManager != null) {
			mManager.remove(downLoadId);
		}
		mPrefs.edit().remove(APP_DOWNLOAD_ID).commit();
	}
	
	public void doInstall(File file){
		LogUtils.d(TAG, "install ...");
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), 
				"application/vnd.android.package-archive"); 
		mContext.startActivity(intent);
	}
	
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}

	private void queryDownloadStatus() {
		long lastDownloadId = mPrefs.getLong(APP_DOWNLOAD_ID, 0);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);

        Cursor c = null;
        try {
            c = mManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                String title = c.getString(titleIdx);
                int fileSize = c.getInt(fileSizeIdx);
                int bytesDL = c.getInt(bytesDLIdx);

                c.getInt(reasonIdx);

                // Display the status
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
                Log.d("tag", sb.toString());

                // 根据下载状态输出日志
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        Log.v("tag", "STATUS_PAUSED");
                    case DownloadManager.STATUS_PENDING:
                        Log.v("tag", "STATUS_PENDING");
                    case DownloadManager.STATUS_RUNNING:
                        //正在下载，不做任何事情
                        Log.v("tag", "STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //完成
                        Log.v("tag", "下载完成");
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log.v("tag", "STATUS_FAILED");
                        break;
                }
                
                Intent intent=new Intent();
                intent.setAction(MyBroadcastIntent.BROADCAST_UPDATE_LOADING);
                // The fraction runs from 0 to 1; for example 512 of 2048 bytes gives 0.25. With
                // fileSize 0 the double division yields NaN or Infinity rather than throwing.
                intent.putExtra("percent",(double)bytesDL/(double)fileSize);
                sendBroadcast(intent);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
	}
}
