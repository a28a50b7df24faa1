/*
 * Downloads and installs a newer APK of the running app, showing progress in a notification.
 * doUpdate first looks for a cached file named from the package and version name. A cached copy
 * whose version code reaches the target and whose signatures match the installed app is installed
 * at once; a parsed copy that fails is deleted. In every other case MyAsyncTask downloads the URL
 * into that file, pushes percentages to the notification, and on success cancels the notification
 * and installs. The listener hears onStart when a download begins and onFinish when it ends or a
 * cached copy is used.
 */
package com.quadania.tw.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.quadania.zgas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AppUpdate {
    public interface OnGetVersionListener {
        void onStart();

        void onFinish();
    }

    OnGetVersionListener onGetVersionListener;
    private static final String APK_PATH = "apkCache";
    String downLoadName;
    int version;
    Activity activity;
    String url;
    boolean isUpdating;
    /**
     * count is the number of bytes read so far and length is the server's content length; both
     * stay -1 until the download starts, and HttpURLConnection also reports -1 when no length is
     * sent.
     */
    int count = -1, length = -1;
    File file = null;

    public AppUpdate(Activity activity, int version, String versionName, String url) {
        this.activity = activity;
        this.url = url;
        this.version = version;
        // The cache name joins the package name with the version name, e.g. version name 2.1 gives
        // "<package>.v2.1.apk", so each release gets its own file.
        downLoadName = activity.getPackageName() + ".v" + versionName + ".apk";
        initNotifi();
    }

    public OnGetVersionListener getOnGetVersionListener() {
        return onGetVersionListener;
    }

    public void setOnGetVersionListener(OnGetVersionListener onGetVersionListener) {
        this.onGetVersionListener = onGetVersionListener;
    }

    NotificationManager notificationManager;
    Notification notification;
    /**
     * One fixed ID lets each progress update replace the same notification and lets a successful
     * download cancel it.
     */
    static final int NOTIFIY_ID = 1111;

    @SuppressWarnings("deprecation")
    void initNotifi() {
        notificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher, activity
                .getResources().getString(R.string.begin_down),
                System.currentTimeMillis());
        notification.icon = R.drawable.ic_launcher;
        notification.contentView = new RemoteViews(activity.getPackageName(),
                R.layout.view_app_update_notification);
        notification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        notification.contentView.setTextViewText(com.aliyun.snap.R.id.text,
                activity.getResources().getString(R.string.down_zero));
        notification.contentIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, getClass()), 0);
    }

    File getDownloadFile(String fileName) throws Exception {
        File folder = StorageUtils.getIndividualCacheDirectory(activity, APK_PATH);
        return new File(folder, fileName);
    }

    public void doUpdate() {
        try {
            file = getDownloadFile(downLoadName);
            if (file.exists()) {
                PackageManager pm = activity.getPackageManager();
                PackageInfo piNew = pm.getPackageArchiveInfo(file.getPath(),
                        0);
                if (piNew != null) {
                    // Both checks must pass: a version code at least the requested one (e.g. 12
                    // against 11) and a signature set equal to the installed app's.
                    if (piNew.versionCode >= version && hasSameSignature(file)) {
                        if (onGetVersionListener != null) {
                            onGetVersionListener.onFinish();
                        }
                        isUpdating = false;
                        doInstall();
                        return;
                    }
                    else {
                        // An archive the package manager cannot parse is not deleted here and is
                        // overwritten by the download instead.
                        file.delete();
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure while checking the cache falls through to a fresh download.
            e.printStackTrace();
        }


        MyAsyncTask task = new MyAsyncTask();
        task.execute();

    }

    public boolean isUpdating() {
        return isUpdating;
    }

    /**
     * Returns true only when the archive names this app's package and its full signature set
     * equals the installed one; missing info, an empty signature list or an unknown package give
     * false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null
                    || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            if (!activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Comparing sets ignores signature order and duplicates.
            Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doInstall() {
        // Signatures are checked again right before install; a file that fails is deleted and no
        // installer is launched.
        if (file == null || !file.exists() || !hasSameSignature(file)) {
            if (file != null && file.exists()) {
                file.delete();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Runs the download off the main thread; AsyncTask runs onPreExecute, onProgressUpdate and
     * onPostExecute on the main thread.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            if (onGetVersionListener != null) {
                onGetVersionListener.onStart();
            }
            // Set here and cleared in onPostExecute, so callers can poll isUpdating() while a
            // download is running.
            isUpdating = true;

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(AppUpdate.this.url);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                fos = new FileOutputStream(file);
                is = conn.getInputStream();
                length = conn.getContentLength();
                if (conn.getResponseCode() == 404) {
                    return false;
                }

                byte[] buffer = new byte[1024];
                int len = -1;
                count = 0;
                int index = 0;
                publishProgress(0);
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len); // 写入输出流
                    count += len;
                    index++;
                    if (index % 100 == 0) {
                        // Progress is published every 100 reads of up to 1024 bytes; e.g. 512000
                        // of 1024000 bytes gives (int)(0.5 * 100) = 50.
                        int progress = (int) (count * 1.0 / length * 100);
                        publishProgress(progress);
                    }
                }

                conn.disconnect();
                // A completed stream always ends at 100%, whatever the last periodic update was.
                publishProgress(100);

            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            finally {
                // Both streams are closed on every path, early returns included.
                if (is != null) {
                    IoUtils.closeSilently(is);
                }
                if (fos != null) {
                    IoUtils.closeSilently(fos);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onFinish and the cleared flag happen whether or not the download succeeded.
            if (onGetVersionListener != null) {
                onGetVersionListener.onFinish();
            }
            isUpdating = false;
            // A false result, which happens on a 404 or an I/O error, skips the install and leaves
            // the notification in place.
            if (result) {
                notificationManager.cancel(NOTIFIY_ID);
                doInstall();
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Each update rewrites the bar and the downloaded-percent text, then reposts the
            // notification under the same ID.
            if (values.length > 0) {
                notification.contentView.setProgressBar(R.id.progressBar, 100,
                        values[0], false);
                notification.contentView.setTextViewText(com.aliyun.snap.R.id.text, activity
                        .getResources().getString(R.string.already_down)
                        + values[0] + "%");
                notificationManager.notify(NOTIFIY_ID, notification);
            }
        }
    }
}
