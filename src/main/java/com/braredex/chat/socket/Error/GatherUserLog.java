/*
 * Keeps a local user-activity log and uploads it, following the same write-file and submit-file
 * scheme as the error log but with text-named files under the user path. d always prints through
 * BnLog, and stores an entry only while the static isWriteLog is true. init must run with a
 * context: it fills the device fields and netIPInfo and starts a NetCore. submitUserLog2Net merges
 * or renames the files on a background thread under obj. Then, from onPostExecute, it passes a
 * stream of the submit file to NetCore.doPost outside the lock. A reply whose code is "SUCCESS"
 * deletes the submit file.
 */
package com.braredex.chat.socket.Error;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Async.AsyncStringProcessEventListener;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Net.NetParamsReg;
import com.braredex.chat.socket.Util.CommonHelpUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherUserLog {
    private static GatherUserLog instance;
    private static final String TAG = "GatherUserLog";
    private static final String writeLogPath = "SHT_Write_User_Log.txt";
    private static final String submitLogPath = "SHT_Submit_User_Log.txt";
    private static final byte[] Buffer = new byte[1024*1024*1];
    private static final int CONNECT_TIME_OUT = 1000*80;
    private static final int READ_TIME_OUT = 1000*80;
    private Context context;
    private Object obj = new Object();
    private ConfigueDownLoadInfo configue;
    private String original_path = "";
    private String phoneModel = "";
    private String phoneVersion = "";
    private String appid = "";
    private NetIPInfo netIPInfo;
    /**
     * Prefix of the uploaded file title, for example "mSDK_alice_1700000000000.txt".
     */
    private final String LOG_NAME = "mSDK";
    /**
     * Path appended to the user-log base URL from netIPInfo to form the POST target.
     */
    private String LOG_UPLOAD_URL = "/rest/log/upload.json";
    private NetCore netCore;
    private boolean isSubmit;
    //是否输出日志
    public static boolean isWriteLog = false;
    private GatherUserLog() {
    }

    public void init(){
        if (context != null){
            phoneModel = Build.MODEL;
            phoneVersion = Build.VERSION.RELEASE;
            netIPInfo = NetIPInfo.newInstance(context);
            initNetCore();
        }
    }

    public void setContext(Context item) {
        this.context = item;
    }

    public void setConfigueDownLoadInfo(ConfigueDownLoadInfo item) {
        configue = item;
        if (configue != null){
            original_path = configue.getUserPath();
        }
    }

    public static synchronized GatherUserLog newInstance() {
        if (instance == null) {
            instance = new GatherUserLog();
        }
        return instance;
    }

    /**
     * Creates the NetCore from NetCore.newInstance, passing SMALLSTREAM, and starts its service;
     * submitLog2Net later posts through it.
     */
    private void initNetCore(){
        netCore = NetCore.newInstance(NetCore.STREAM.SMALLSTREAM);
        netCore.startService();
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

    public void d(String content,String msgType,String userName,String userToken){
        // A non-empty token prints as ***, while an empty or null one prints as it is.
        BnLog.d(TAG,"content:"+content+" | msgType:"+msgType+" | userName:"+userName+" | userToken:"+(TextUtils.isEmpty(userToken) ? userToken : "***"));
        if (isWriteLog){
            writeUserLog2Local(content,msgType,userName,userToken);
        }
    }

    private void writeUserLog2Local(String content,String msgType,String userName,String userToken){
        UserLogInfo temp = new UserLogInfo();
        temp.appId = appid;
        temp.content = content;
        temp.phoneModel = phoneModel;
        temp.msgType = msgType;
        temp.netType = CommonHelpUtil.getCurrentNetType(context);
        temp.OS = phoneVersion;
        temp.sdkVersion = "Android_3.4.5";
        temp.userName = userName;
        temp.userToken = userToken;
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = dataformat.format(System.currentTimeMillis());
        temp.timeStamp = dateString;
        writeUserLog2Local(temp);
    }

    private void writeUserLog2Local(UserLogInfo info) {
        // Unlike the error log, this path does not require an upload URL, so entries queue locally
        // even before one is known.
        if (info == null || TextUtils.isEmpty(original_path)){
            return;
        }

        final String tempStr = info.getUserLogInfoString();
        if (!TextUtils.isEmpty(tempStr)){
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    synchronized (obj) {
                        try {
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

    public void submitUserLog2Net(final String userName){
        File writeFile = new File(getWriteLogPathFile());
        File submitFile = new File(getSubmitLogPathFile());

        boolean isTempWrite = false;
        boolean isTempSubmit = false;
        if (writeFile.exists() && writeFile.isFile()) {
            isTempWrite = true;
        }
        if (submitFile.exists() && submitFile.isFile()) {
            isTempSubmit = true;
        }
        final boolean isWriteFile = isTempWrite;
        final boolean isSubFile = isTempSubmit;
        if (!isWriteFile && !isSubFile || TextUtils.isEmpty(original_path)) {
            return;
        }

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                synchronized (obj) {
                    // Chooses merge or rename from the flags sampled on the caller's thread before
                    // the task started, without checking the files again under the lock.
                    if (isSubFile) {
                        if (isWriteFile) {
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
                        if (isWriteFile) {
                            writeFile.renameTo(submitFile);
                        }
                    }
                }
                // Always true, so onPostExecute starts an upload even when the merge threw.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null && result){
                    // onPostExecute runs on the main thread, so the submit file is opened there
                    // and the upload is started after the lock is released.
                    submitLog2Net(userName);
                }
                super.onPostExecute(result);
            }
        };
        task.execute();
    }

    private void deleteFile(String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists() && file.isFile()){
            file.delete();
        }
    }

    private void submitLog2Net(final String user_name){
        try {
            File submitFile = new File(getSubmitLogPathFile());
            // netIPInfo is null if init never ran with a context; the resulting exception is
            // caught by the outer catch.
            if (!submitFile.exists() || !submitFile.isFile() || TextUtils.isEmpty(netIPInfo.getUserLogSubmitStreamURL())){
                return;
            }

            HashMap<String,String> params = new HashMap<String,String>();
            params.put("source","ANDROID");
            params.put("os", "os");
            params.put("networkType", CommonHelpUtil.getCurrentNetType(context));
            params.put("userId",user_name);
            NetParamsReg param = NetParamsReg.build(netIPInfo.getUserLogSubmitStreamURL()+LOG_UPLOAD_URL,params);

            // The title is unique per call through the millisecond clock; for example, user
            // "alice" at 1700000000000 gives "mSDK_alice_1700000000000.txt".
            final String title = LOG_NAME +"_"+user_name + "_" + String.valueOf(System.currentTimeMillis()) + ".txt";
            BnLog.d(TAG,title);
            param.put("file1",new FileInputStream(submitFile.getAbsolutePath()),title);

            netCore.doPost(param,new AsyncStringProcessEventListener<String>() {
                @Override
                public void onAsyncStart(NetParamsReg params) {
                    BnLog.d(TAG,"开始请求网络");
                }

                @Override
                public void onAsyncComplished(NetParamsReg params, String response) {
                    BnLog.d(TAG,"NetLog response : "+response);
                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("code")) {
                                String code = obj.getString("code");

                                // Success here is the string "SUCCESS", not a number. Any other
                                // reply keeps the submit file, and the next merge appends to it.
                                if (code.equals("SUCCESS")) {
                                    deleteFile(getSubmitLogPathFile());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    isSubmit = false;

                }

                @Override
                public void onAsyncFailed(NetParamsReg params, Exception paramException) {
                    // On failure the submit file is kept, so its entries are retried by the next
                    // submitUserLog2Net.
                    BnLog.d(TAG,"NetLog response faile : "+paramException.toString());
                    isSubmit = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
