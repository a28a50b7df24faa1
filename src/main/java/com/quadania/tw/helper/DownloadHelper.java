/*
 * Downloads an update APK through the system DownloadManager and installs it when done. The id of
 * the active download is saved in default SharedPreferences under download_id, and its presence is
 * what marks a download as already queued. init must run before doDown to set the URL and file
 * name. onRegister and onUnRegister bracket the completion receiver, which re-checks status using
 * the stored id.
 */
package com.quadania.tw.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import com.yixia.R;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.utils.LogUtils;

import java.io.File;

public class DownloadHelper {

    private static final String DOWNLOAD_DIR_TYPE = Environment.DIRECTORY_DOWNLOADS;
    /**
     * Key for the queued download id; reads default to 0 when it is absent.
     */
    private static final String APP_DOWNLOAD_ID = "download_id";

    DownloadManager mManager;
    Context mContext;
    SharedPreferences mPrefs;
    String mDownloadFileName;
    String mUrl;

    public DownloadHelper(Context context) {
        mContext = context;
        mManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void init(String downLoadUrl, String versionName) {
        // Example: package a.b and version 1.2 give a.b.v1.2.apk in the public Downloads
        // directory.
        mDownloadFileName = mContext.getPackageName() + ".v" + versionName + ".apk";

        mUrl = downLoadUrl;
    }

    public void doDown() {
        // With no stored id a new download is enqueued; otherwise the existing one is checked,
        // which may install, clean up or re-enqueue it.
        if (!mPrefs.contains(APP_DOWNLOAD_ID)) {
            Uri res = Uri.parse(mUrl);
            DownloadManager.Request request = new DownloadManager.Request(res);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);

            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mUrl));
            request.setMimeType(mimeString);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            request.allowScanningByMediaScanner();
            request.setDestinationInExternalPublicDir(DOWNLOAD_DIR_TYPE, mDownloadFileName);
            request.setTitle(mContext.getString(R.string.app_name));
            long id = mManager.enqueue(request);
            // commit writes synchronously, so a later queryDownloadStatus reads this id.
            mPrefs.edit().putLong(APP_DOWNLOAD_ID, id).commit();
        } else {
            queryDownloadStatus();
        }

        // Sent on every call, whether a download was enqueued or an existing one checked.
        mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_LOGOUT));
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
            // The id in the broadcast is only logged; the status check uses the stored id, so any
            // completed download triggers a check of this one.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,
                    0);
            LogUtils.d("down", "" + downloadApkId);
            queryDownloadStatus();
        }
    };

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        long downloadId = mPrefs.getLong(APP_DOWNLOAD_ID, 0);
        query.setFilterById(downloadId);

        Cursor c = mManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            // PAUSED and PENDING have no break and fall through to RUNNING, so a paused download
            // logs all three states; none of them changes anything.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.d("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    LogUtils.d("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    LogUtils.d("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    LogUtils.d("down", "下载完成");

                    int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    String fileName = c.getString(fileNameIdx);

                    File file = new File(fileName);
                    // A missing local file means the download is redone: the record is removed and
                    // the id cleared, so doDown enqueues anew because the key is gone.
                    if (file.exists()) {
                        doInstall(file);
                        mPrefs.edit().remove(APP_DOWNLOAD_ID).commit();
                    } else {
                        mManager.remove(downloadId);
                        mPrefs.edit().remove(APP_DOWNLOAD_ID).commit();
                        doDown();
                    }

                    break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容
                    LogUtils.d("down", "STATUS_FAILED");
                    // Failed downloads are removed and their id forgotten, so the next doDown
                    // starts fresh.
                    mManager.remove(mPrefs.getLong(APP_DOWNLOAD_ID, 0));
                    mPrefs.edit().remove(APP_DOWNLOAD_ID).commit();
                    break;
            }
        } else {
            // No row for the stored id, such as 0 when nothing was saved, also clears the key.
            mPrefs.edit().remove(APP_DOWNLOAD_ID).commit();
        }
        c.close();
    }

    public void doInstall(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the package installer on a file Uri; NEW_TASK is needed because mContext need not
        // be an Activity.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
