/*
 * Records error entries as one text line each, appended to a write file under the configured error
 * directory, and later uploads them through a separate submit file. The singleton needs
 * setContext, setConfigueDownLoadInfo, optionally setAppidAndUid, and then init, since init fills
 * the device fields and netIPInfo that the write path reads. Every file step runs on an AsyncTask
 * background thread while holding obj, so appends, the write-to-submit move and the upload never
 * interleave. The upload zlib-compresses and Base64-encodes the whole submit file and POSTs it. It
 * deletes the file only when the JSON reply has code 0; otherwise the file stays, and the next
 * submit appends new entries to it.
 */
package com.braredex.chat.socket.Error;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.ZLibToolUtil;
import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherErrorLog {
    private static GatherErrorLog instance;
    private static final String TAG = "GatherErrorLog";
    private static final String writeLogPath = "SHT_Write_Log";
    private static final String submitLogPath = "SHT_Submit_Log";
    /**
     * 1 MiB scratch buffer for reading the submit file and the HTTP reply; it is only touched
     * inside submitStream2Net, which runs while holding obj.
     */
    private static final byte[] Buffer = new byte[1024*1024*1];
    /**
     * 80,000 ms, that is 80 seconds each for connecting and for reading the reply; the lock is
     * held for that whole time.
     */
    private static final int CONNECT_TIME_OUT = 1000*80;
    private static final int READ_TIME_OUT = 1000*80;
    private Context context;
    /**
     * Lock shared by the append task and the submit task, so a log line is never written while the
     * write file is being moved or uploaded.
     */
    private Object obj = new Object();
    private ConfigueDownLoadInfo configue;
    private String original_path = "";
    private String phoneModel = "";
    private String phoneVersion = "";
    private NetIPInfo netIPInfo;
    private String uid = "";
    private String appid = "";

    private GatherErrorLog() {
    }

    /**
     * Does nothing while context is null, which leaves netIPInfo null;
     * writeErrorLog2Local(ErrorLogInfo) then throws on it, and the exception is caught by the
     * three-argument overload's catch.
     */
    public void init(){
        if (context != null){
            phoneModel = Build.MODEL;
            phoneVersion = Build.VERSION.RELEASE;
            netIPInfo = NetIPInfo.newInstance(context);
        }
    }

    public void setContext(Context item) {
        this.context = item;
    }

    public void setAppidAndUid(String appid,String uid){
        this.appid = appid;
        this.uid = uid;
    }

    /**
     * original_path stays empty until a non-null config is given, and an empty path makes both the
     * write and the submit path return without doing anything.
     */
    public void setConfigueDownLoadInfo(ConfigueDownLoadInfo item) {
        configue = item;
        if (configue != null){
            original_path = configue.getErrorPath();
        }
    }

    public static synchronized GatherErrorLog newInstance() {
        if (instance == null) {
            instance = new GatherErrorLog();
        }
        return instance;
    }

    private String getWriteLogPathFile() {
        StringBuilder tempStr = new StringBuilder();
        tempStr.append(original_path).append(File.separator).append(writeLogPath);
        return tempStr.toString();
    }

    private String getSubmitLogPathFile() {
        StringBuilder tempStr = new StringBuilder();
        tempStr.append(original_path).append(File.separator).append(submitLogPath);
        return tempStr.toString();
    }

    /**
     * Uses the first message type and the second connect type, and formats the content as "TAG : x
     * Content : y".
     */
    public void d(String tag,String failContent){
        StringBuffer tempSB = new StringBuffer();
        tempSB.append("TAG : ").append(tag).append("  Content : ").append(failContent);
        writeErrorLog2Local(tempSB.toString(), ErrorLogInfo.FailMsgType[0],ErrorLogInfo.FailConnectType[1]);
    }

    /**
     * type must be a valid index into ErrorLogInfo.FailMsgType; the lookup happens here, before
     * any try, so a bad index throws to the caller.
     */
    public void d(String reason,int type){
        StringBuffer tempSB = new StringBuffer();
        tempSB.append("  reason : ").append(reason);
        String failContent = tempSB.toString();
        writeErrorLog2Local(failContent,ErrorLogInfo.FailMsgType[type],ErrorLogInfo.FailConnectType[1]);
    }

    private void writeErrorLog2Local(String failContent,String failMsgType,String failConnectType){
        try {
            ErrorLogInfo temp = new ErrorLogInfo();
            temp.failAppId = appid;
            temp.failConnectType = failConnectType;
            temp.failContent = failContent;
            temp.failModel = phoneModel;
            temp.failMsgType  = failMsgType;
            temp.failNetType = CommonHelpUtil.getCurrentNetType(context);
            temp.failOS = phoneVersion;
            temp.failVersion = "Android_3.4.5";
            temp.failUid = uid;

            // Timestamp in the device's default time zone with second precision, built fresh on
            // each call.
            SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = dataformat.format(System.currentTimeMillis());
            temp.failTime = dateString;

            writeErrorLog2Local(temp);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void writeErrorLog2Local(ErrorLogInfo info) {
        // Nothing is recorded locally when the upload URL is empty, so entries are dropped rather
        // than queued until a URL exists.
        if (info == null || TextUtils.isEmpty(original_path) || TextUtils.isEmpty(netIPInfo.getLogSubmitStreamURL())){
            return;
        }

        final String tempStr = info.getErrorLogInfoString();
        if (!TextUtils.isEmpty(tempStr)){
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    synchronized (obj) {
                        try {
                            // Append mode, with one newLine per entry, so the merge step in
                            // submitErrorLog2Net can copy entries line by line.
                            FileWriter fileWriter = new FileWriter(new File(getWriteLogPathFile()),true);
                            BufferedWriter buffer = new BufferedWriter(fileWriter);
                            buffer.write(tempStr);
                            buffer.newLine();
                            buffer.flush();
                            fileWriter.close();
                            buffer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return null;
                    }
                }
            };
            task.execute();
        }
    }

    public void submitErrorLog2Net(){
        File writeFile = new File(getWriteLogPathFile());
        File submitFile = new File(getSubmitLogPathFile());

        boolean isTempWrite = false;
        boolean isTempSubmit = false;
        // Both flags are sampled here on the caller's thread only to decide whether to start a
        // task; the task checks both files again while holding the lock.
        if (writeFile.exists() && writeFile.isFile()) {
            isTempWrite = true;
        }
        if (submitFile.exists() && submitFile.isFile()) {
            isTempSubmit = true;
        }
        final boolean isWriteFile = isTempWrite;
        final boolean isSubFile = isTempSubmit;
        // && binds tighter than ||, so this returns when neither file exists or when no path is
        // configured.
        if (!isWriteFile && !isSubFile || TextUtils.isEmpty(original_path)) {
            return;
        }

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                synchronized (obj) {
                    // A submit file that already exists means an earlier upload did not get code
                    // 0. The new lines are appended to it and the write file is deleted, so old
                    // and new entries go up together.
                    if (submitFile.exists() && submitFile.isFile()) {
                        if (writeFile.exists() && writeFile.isFile()) {
                            try {
                                BufferedReader reader = new BufferedReader(new FileReader(writeFile));
                                BufferedWriter writer = new BufferedWriter(new FileWriter(submitFile, true));
                                while (reader.ready()) {
                                    String tempWrite = reader.readLine();
                                    writer.write(tempWrite);
                                    writer.newLine();
                                }
                                reader.close();
                                writer.close();
                                deleteFile(getWriteLogPathFile());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // With no pending submit file, a rename moves the entries in one step
                        // instead of copying them.
                        if (writeFile.exists() && writeFile.isFile()) {
                            writeFile.renameTo(submitFile);
                        }
                    }
                    // Runs whether or not a merge or rename happened, and still inside the lock,
                    // so new appends wait for the network call to finish.
                    submitStream2Net();
                }
                return null;
            }
        };
        task.execute();
    }

    private void submitStream2Net(){
        File submitFile = new File(getSubmitLogPathFile());
        if (submitFile.exists() && submitFile.isFile() && !TextUtils.isEmpty(netIPInfo.getLogSubmitStreamURL())) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(netIPInfo.getLogSubmitStreamURL()).openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(CONNECT_TIME_OUT);
                conn.setReadTimeout(READ_TIME_OUT);
                // The connection is opened before the file is read, so an empty submit file still
                // connects, then returns below without sending anything.
                conn.connect();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(submitFile);
                int i;
                // Reads the whole file into memory before compressing. Any read count above zero
                // is copied; -1 ends the loop.
                while ((i = fis.read(Buffer)) > 0) {
                    bos.write(Buffer, 0, i);
                }
                bos.flush();
                fis.close();
                byte[] zlibData = null,backData = null;
                zlibData = bos.toByteArray();
                bos.close();
                // Compression is skipped for an empty file. zlibData is then empty, submitData
                // stays null and the method returns, leaving the file in place.
                if (zlibData != null && zlibData.length > 0) {
                    zlibData = ZLibToolUtil.zlibCompress(zlibData);
                }
                String submitData = null;
                if (zlibData != null && zlibData.length > 0) {
                    // Base64.DEFAULT inserts line breaks into the output, and those breaks are
                    // part of the posted body.
                    submitData = Base64.encodeToString(zlibData, Base64.DEFAULT);
                }
                if (TextUtils.isEmpty(submitData)) {
                    return;
                }

                OutputStream outStrm = conn.getOutputStream();
                outStrm.write(submitData.getBytes());
                outStrm.flush();
                // HttpURLConnection throws IOException here for an error status. That is caught
                // below and the submit file is kept.
                InputStream inStrm = conn.getInputStream();
                while ((i = inStrm.read(Buffer)) > 0) {
                    bos2.write(Buffer, 0, i);
                }
                bos2.flush();
                backData = bos2.toByteArray();
                bos2.close();
                inStrm.close();
                String str = new String(backData);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // This local obj is the parsed reply, not the lock field; the lock is still held
                // by the caller.
                JSONObject obj = new JSONObject(str);
                if (!obj.has("code")) {
                    return;
                }
                int code = obj.getInt("code");
                // Only code 0 clears the pending file. Any other code, or a reply without code,
                // keeps it for the next submitErrorLog2Net.
                if (code == 0) {
                    deleteFile(getSubmitLogPathFile());
                } else {
                    String errorContent;
                    if (obj.has("error")) {
                        errorContent = obj.getString("error");
                        BnLog.d(TAG, "errorcontent : " + errorContent);
                    }
                    return;
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Deletes only a regular file and ignores the result of delete.
     */
    private void deleteFile(String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()){
            file.delete();
        }
    }

}
