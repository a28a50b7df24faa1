/*
 * Uploads chat media messages with at most three uploads running at once, holding any extra
 * message in a FIFO list until a slot frees. Each admitted message's stream is read fully on an
 * AsyncTask and zlib-compressed to compute a signature. The compressed bytes go to a temp file
 * whose stream is uploaded, and the raw bytes are kept in the small-stream folder; with no usable
 * file, the raw bytes are sent from memory. The request posts through the shared NetCore, and its
 * completion or failure callback renames or deletes the kept copy, removes the temp file, reports
 * state to the listener and starts the next queued message. One instance is shared through
 * newInstance, and setConfigueDownLoadInfo must be called before any file is written.
 */
package com.braredex.chat.socket.Component.Upload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galbevel.sdk.gcloud.GCloud;
import com.braredex.chat.socket.Bean.BaseInfo;
import com.braredex.chat.socket.Bean.Interface.onUploadStreamEventLisenter;
import com.braredex.chat.socket.Bean.Json.UploadImgJson;
import com.braredex.chat.socket.Bean.MessageChat;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Bean.UserInfo;
import com.braredex.chat.socket.ConfigueDownLoadInfo;
import com.braredex.chat.socket.Error.GatherErrorLog;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Net.Async.AsyncStringProcessEventListener;
import com.braredex.chat.socket.Net.NetCore;
import com.braredex.chat.socket.Net.NetParamsReg;
import com.braredex.chat.socket.Secure.Java.Md5Util;
import com.braredex.chat.socket.Util.CommonHelpUtil;
import com.braredex.chat.socket.Util.SharePrefrenceUtil;
import com.braredex.chat.socket.Util.ZLibToolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传工具
 */

public class SmallStreamUpload {

    /**
     * Receives the final outcome of each upload: state 0 on success, -1 on any failure, along with
     * the MessageChat, whose msgContent holds the server file id after a success.
     */
    public interface onSmallStreamUploadEventLisenter {
        void onCallbackStateEventLisenter(int state, MessageChat message);
    }

    /**
     * newInstance creates this on its first call and returns the same object on every later call.
     */
    private static SmallStreamUpload imageUpload;
    private static final String TAG = SmallStreamUpload.class.getName();
    private NetIPInfo netIPInfo;
    private Context context;
    /**
     * Scratch array that getParamByteArray reads into, at most 1024 bytes per read.
     */
    private byte[] buffer = new byte[1024];
    private GatherErrorLog gatherErrorLog;
    /**
     * Incremented in sendPicture2Net just before a post and decremented in handlerMsgFromQueue;
     * dealwithSmallStream queues new work while it is 3 or more.
     */
    private int currentNumber = 0;// 当前正在上传的数量

    private ConfigueDownLoadInfo configueInfo;

    /**
     * Messages waiting for a free upload slot; handlerMsgFromQueue takes them from the head, so
     * they start in arrival order.
     */
    private LinkedList<SmallStreamMessage> msgCache;// 存储消息队列

    private onSmallStreamUploadEventLisenter listener;

    /**
     * All uploads post through this SMALLSTREAM NetCore; the constructor starts its service before
     * any doPost can run.
     */
    private NetCore netCore = NetCore.newInstance(NetCore.STREAM.SMALLSTREAM);

    /**
     * Private so that newInstance is the only way to obtain an instance; it also starts the
     * network service and fetches the address and error-log helpers once.
     */
    private SmallStreamUpload() {
        msgCache = new LinkedList<>();
        netCore.startService();
        netIPInfo = NetIPInfo.newInstance();
        gatherErrorLog = GatherErrorLog.newInstance();
    }

    public void setOnSmallStreamUploadEventLisenter(onSmallStreamUploadEventLisenter item) {
        this.listener = item;
    }

    /**
     * 获取本类单例
     *
     * @return 返回
     */
    public static SmallStreamUpload newInstance(Context context) {
        if (imageUpload == null)
            imageUpload = new SmallStreamUpload();
        // Every call replaces the stored context, so getParamUserName reads preferences through
        // the most recent caller's Context.
        imageUpload.setContext(context);
        return imageUpload;
    }

    /**
     * 确認配置信息
     *
     * @param item
     */
    public void setConfigueDownLoadInfo(ConfigueDownLoadInfo item) {
        // Supplies the temp and small-stream folders; while this is null or its temp path is
        // empty, no file is written, renamed or deleted, and uploads use in-memory streams.
        this.configueInfo = item;
    }

    /**
     * 设置上下文引用
     *
     * @param context
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 上传图片
     * 
     * @param message
     *            传输过来的信息体
     */
    public void uploadPicture2Net(MessageChat message, GCloud temp) {
        // Direct path that bypasses the queue and the counter: a valid message passes its
        // msgContent to the given GCloud's uploadFile, and an invalid one is reported as -1 with
        // its stream closed.
        if (message.isValid()) {
            temp.uploadFile(message.msgContent);
        } else {
            callBack2ShtManager(-1, message, "No_InputStream");
        }
    }

    /**
     * 上传音频
     *
     * @param message
     *            传输过来的信息体
     */
    public void uploadAudio2Net(MessageChat message, GCloud temp) {
        // Same flow as uploadPicture2Net, used for audio messages.
        if (message.isValid()) {
            temp.uploadFile(message.msgContent);
        } else {
            callBack2ShtManager(-1, message, "No_InputStream");
        }
    }

    /**
     * 上传视频
     *
     * @param message
     *            传输过来的信息体
     */
    public void uploadVideo2Net(MessageChat message, GCloud temp) {
        if (message.isValid()) {
            temp.uploadFile(message.msgContent);
        } else {
            callBack2ShtManager(-1, message, "No_InputStream");
        }
    }

    /**
     * 处理文件
     *
     * @param msg
     */
    private void dealwithSmallStream(SmallStreamMessage msg) {
        BnLog.d(TAG, "queue number is : " + msgCache.size());
        BnLog.d(TAG, "Valve value is : " + currentNumber);
        // Example: with three uploads in flight (currentNumber 3), a fourth message is appended to
        // msgCache and starts only after one of the three finishes.
        if (currentNumber >= 3) {
            msgCache.add(msg);
            BnLog.d(TAG, "msg add in queue");
        } else
            handlerSmallStream(msg);
    }

    /**
     * 操作文件
     *
     * @param msg
     */
    private void handlerSmallStream(SmallStreamMessage msg) {
        // File I/O and compression run in doInBackground; onPostExecute runs on the main thread,
        // so the post and the counter update happen there.
        AsyncTask<Void, Void, InputStream> temp = new AsyncTask<Void, Void, InputStream>() {
            // Set in doInBackground and read in onPostExecute; it stays null when compression
            // returns null.
            private String md5;

            @Override
            protected InputStream doInBackground(Void... params) {
                InputStream tempStream = null;
                String fileName = msg.msg.serialNumber;// 获取序列号
                String user_name = msg.msg.senderId;
                // Reads and closes the message's stream; the result is null if there is no stream
                // or reading fails.
                byte[] source = getParamByteArray(msg.msg.inputSM);

                // Compression runs even for isNoZLib messages because the signature is taken over
                // the compressed bytes; if it returns null, the task returns null and the message
                // fails with "No_InputStream".
                byte[] dest = ZLibToolUtil.zlibCompress(source);
                if (dest != null) {
                    md5 = getParamMd5Secure(user_name, dest);

                    // These messages upload the original bytes but still carry the md5 of the
                    // compressed form.
                    if (msg.isNoZLib) {
                        tempStream = new ByteArrayInputStream(source);
                    } else {
                        if (configueInfo != null
                                && !TextUtils.isEmpty(configueInfo.getTempPath())) {
                            FileOutputStream fos = null;
                            FileOutputStream tempFos = null;
                            try {
                                // The temp file is named by the serial number and holds the
                                // compressed bytes that get uploaded; it is deleted once the
                                // request completes or fails.
                                tempFos = new FileOutputStream(new File(
                                        configueInfo.getTempPath() + File.separator + fileName));
                                tempFos.write(dest);
                                tempFos.flush();
                                tempStream = new FileInputStream(new File(
                                        configueInfo.getTempPath() + File.separator + fileName));

                                // The uncompressed original is kept under the serial number; a
                                // successful upload renames it, and a rejected or unparseable
                                // response deletes it.
                                fos = new FileOutputStream(new File(
                                        configueInfo.getSmallStreamPath() + File.separator
                                                + fileName));
                                fos.write(source);
                                fos.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Closing the writer leaves tempStream open, because tempStream is
                                // a separate reader opened on the same file after the flush.
                                if (tempFos != null) {
                                    try {
                                        tempFos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }

                            // Fallback to the in-memory raw bytes if the file could not be opened,
                            // is empty, or available() throws. Example: a missing temp folder
                            // throws FileNotFoundException, leaves tempStream null, and sends
                            // ByteArrayInputStream(source) instead.
                            if (tempStream != null) {
                                try {
                                    if (tempStream.available() <= 0)
                                        tempStream = new ByteArrayInputStream(source);
                                } catch (Exception e) {
                                    tempStream = new ByteArrayInputStream(source);
                                }
                            } else {
                                tempStream = new ByteArrayInputStream(source);
                            }

                        } else {
                            tempStream = new ByteArrayInputStream(source);
                        }

                    }
                }

                return tempStream;
            }

            @Override
            protected void onPostExecute(InputStream result) {
                // Hands the stream, which may be null, and the signature to dealWithPicStream on
                // the main thread.
                dealWithPicStream(msg, result, md5);
                super.onPostExecute(result);
            }
        };
        temp.execute();
    }

    /**
     * 操作文件流
     *
     * @param msg
     *            msg信息
     * @param inputStream
     *            文件
     * @param md5
     *            md5值
     */
    private void dealWithPicStream(SmallStreamMessage msg, InputStream inputStream, String md5) {
        // With no stream, the message is reported as failed, handlerMsgFromQueue starts the next
        // waiting message, and any temp file is removed.
        if (inputStream == null) {
            MessageChat message = msg.msg;
            callBack2ShtManager(-1, message, "No_InputStream");
            handlerMsgFromQueue();

            BnLog.d(TAG, "onAsyncFailed queue number is : " + msgCache.size());
            BnLog.d(TAG, "onAsyncFailed Valve value is : " + currentNumber);
            deleteFileFromTemp(message.serialNumber);
        } else {
            MessageChat message = msg.msg;
            // Replaces the message's original stream with the prepared one, so the post sends it
            // and callBack2ShtManager later closes it.
            message.inputSM = inputStream;
            String user_name = msg.msg.senderId;
            Map<String, String> params = new HashMap<>();

            params.put("user_name", user_name);
            params.put("file_sign", md5);
            // A fresh serial number from CommonHelpUtil is sent as "temp" with every request.
            params.put("temp", CommonHelpUtil.getSerialNumber());
            String fileExt = msg.streamType;
            params.put("file_ext", fileExt);

            // Only pictures get a file_name, made of the millisecond clock value followed by "."
            // and the extension, e.g. a timestamp plus ".png".
            if (message.type == MessageChat.MessageType.Picture)
                params.put("file_name", System.currentTimeMillis() + "." + fileExt);

            sendPicture2Net(params, message);
        }
    }

    /**
     * 回调信息
     *
     * @param state
     * @param message
     */
    private void callBack2ShtManager(int state, MessageChat message, String status) {
        // The stream is closed before the listener runs, so listeners must not read inputSM. The
        // listener receives only state and message, never the status text.
        if (message != null && message.inputSM != null) {
            try {
                message.inputSM.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (this.listener != null) {
            this.listener.onCallbackStateEventLisenter(state, message);
        }
    }

    /**
     * 设置网络返回值 以JSON形式存储
     *
     * @param failKey
     * @param failAction
     * @param failWhy
     * @return
     */
    private String getFailContent(String failKey, String failAction, String failWhy) {
        // Builds a JSON object with the three given values; a JSONException leaves only the keys
        // put before it.
        JSONObject obj = new JSONObject();

        try {
            obj.put("failKey", failKey);
            obj.put("failAction", failAction);
            obj.put("failWhy", failWhy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * 传输数据到云端
     * 
     * @param params
     *            传送的参数
     * @param message
     *            传送的对象
     */
    private void sendPicture2Net(Map<String, String> params, MessageChat message) {
        // Posts to the upload address from NetIPInfo, and the message is stored as the tag so
        // every callback can recover it.
        NetParamsReg item = NetParamsReg.build(netIPInfo.getUploadStreamUrl(), params);
        item.put("file", message.inputSM);
        item.setTag(message);
        // The count goes up before doPost; both the completion and failure callbacks call
        // handlerMsgFromQueue, which brings it back down.
        currentNumber++;
        netCore.doPost(item, new AsyncStringProcessEventListener<String>() {

            @Override
            public void onAsyncStart(NetParamsReg item) {
                // Forwards the start event to the listener attached to the message itself, if
                // there is one.
                MessageChat temp = (MessageChat) item.getTag();
                if (temp != null) {
                    onUploadStreamEventLisenter info = temp.getOnUploadStreamEventLisenter();
                    if (info != null)
                        info.onStart(temp);
                }
            }

            @Override
            public void onAsyncUpBufferd(NetParamsReg item, long progrss, long len,
                    long total) {
                MessageChat temp = (MessageChat) item.getTag();
                if (temp != null) {
                    onUploadStreamEventLisenter info = temp.getOnUploadStreamEventLisenter();
                    if (info != null) {
                        // 上传完成前进度最多显示到 98%
                        if (progrss > (double) total * 0.98) {
                            progrss = (long) ((double) progrss * 0.98);
                            if (progrss < total)
                                progrss = progrss + 1;
                        }
                        info.upBufferd(temp, progrss, len, total);
                    }
                }
            }

            @Override
            public void onAsyncComplished(NetParamsReg item, String result) {
                MessageChat temp = (MessageChat) item.getTag();
                // The raw response is logged against the message's serial number before it is
                // parsed.
                gatherErrorLog.d(temp.serialNumber, "Message Picure complish, back result : "
                        + result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        UploadImgJson image = new UploadImgJson(jobj);
                        // Success requires both isSuccess and a non-empty file_id; any other
                        // parsed response deletes the kept original and reports -1.
                        if (image != null && image.isSuccess()) {
                            if (!TextUtils.isEmpty(image.file_id)) {
                                temp.msgContent = image.file_id;
                                // remarkTag takes videoFirstFrameImage from the response,
                                // alongside the file id in msgContent.
                                temp.remarkTag = image.videoFirstFrameImage;
                                // The kept original is renamed from the serial number to
                                // md5(senderId + "#" + file_id).
                                String str = Md5Util.strMD5(temp.senderId + "#" + image.file_id);
                                modifyName(temp.serialNumber, str);
                                BnLog.d(TAG, "upload : " + temp.senderId + "#" + image.file_id);
                                BnLog.d(TAG, "upload md5 : " + str);
                                callBack2ShtManager(0, temp, "Pic_Success");
                            } else {
                                callBack2ShtManager(-1, temp,
                                        "Error_Back_Info");
                                deleteFileFromSmallStream(temp.serialNumber);
                            }

                        } else {
                            callBack2ShtManager(-1, temp, "Error_Back_Info");
                            deleteFileFromSmallStream(temp.serialNumber);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack2ShtManager(-1, temp, "Error_JSON");
                        deleteFileFromSmallStream(temp.serialNumber);
                    }
                } else {
                    callBack2ShtManager(-1, temp, "Return_Null");
                    deleteFileFromSmallStream(temp.serialNumber);
                }
                // Runs for every response outcome: the temp file is removed, the slot is released,
                // and the next queued message is started.
                deleteFileFromTemp(temp.serialNumber);
                handlerMsgFromQueue();
                BnLog.d(TAG, "onAsyncComplished queue number is : " + msgCache.size());
                BnLog.d(TAG, "onAsyncComplished Valve value is : " + currentNumber);
            }

            @Override
            public void onAsyncFailed(NetParamsReg item, Exception e) {
                BnLog.d(TAG, "upload error");
                MessageChat temp = (MessageChat) item.getTag();
                // The status carries the exception message, or nothing if e is null; unlike a
                // rejected response, this path does not delete the small-stream copy.
                callBack2ShtManager(-1, temp, "Net_Fail:" + (e != null ? e
                        .getMessage() : ""));
                handlerMsgFromQueue();
                BnLog.d(TAG, "onAsyncFailed queue number is : " + msgCache.size());
                BnLog.d(TAG, "onAsyncFailed Valve value is : " + currentNumber);
                deleteFileFromTemp(temp.serialNumber);
            }
        });
    }

    /**
     * 文件名称改变,临时文件名称改变为上传后的原始ID 文件MD5值
     *
     * @param first
     *            临时随机命名的文件名
     * @param second
     *            上传后返回的文件命名
     */
    private void modifyName(String first, String second) {

        // Does nothing without a configuration or temp path; a file that is missing or is not a
        // regular file is left alone.
        if (configueInfo != null && !TextUtils.isEmpty(configueInfo.getTempPath())) {
            File temp = new File(configueInfo.getSmallStreamPath() + File.separator + first);
            if (temp.exists() && temp.isFile()) {
                temp.renameTo(new File(configueInfo.getSmallStreamPath() + File.separator + second));
            }
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteFileFromTemp(String strs) {

        // Removes the compressed temp copy named by the serial number, if a regular file by that
        // name exists.
        if (configueInfo != null && !TextUtils.isEmpty(configueInfo.getTempPath())) {
            File temp = new File(configueInfo.getTempPath() + File.separator + strs);
            if (temp.exists() && temp.isFile()) {
                temp.delete();
            }
        }
    }

    /**
     * 删除本地文件
     */
    private void deleteFileFromSmallStream(String strs) {

        // Removes the kept uncompressed copy, still named by the serial number, if a regular file
        // by that name exists.
        if (configueInfo != null && !TextUtils.isEmpty(configueInfo.getTempPath())) {
            File temp = new File(configueInfo.getSmallStreamPath() + File.separator + strs);
            if (temp.exists() && temp.isFile()) {
                temp.delete();
            }
        }
    }

    /**
     * 从队列中提取消息并处理
     */
    private void handlerMsgFromQueue() {
        // Called once per finished upload, so it frees one slot and starts at most one queued
        // message; a polled message is started only if it is valid.
        currentNumber--;
        if (!msgCache.isEmpty()) {
            SmallStreamMessage tempMsg = msgCache.poll();
            BnLog.d(TAG, "msg from queue");
            if (tempMsg != null && tempMsg.isValid()) {
                handlerSmallStream(tempMsg);
            }
        }
    }

    /**
     * 获取MD5加密值
     *
     * @param user_name
     *            用户唯一识别ID
     */
    private String getParamMd5Secure(String user_name, byte[] buffer) {

        // The signature is md5("test001" + user_name + md5(compressed bytes)); the inner hash is
        // over the compressed buffer passed in, not the raw bytes.
        String part3 = Md5Util.strMD5(buffer);
        BnLog.d(TAG, "content part3 MD5 : " + part3);

        String part1 = "test001";
        String part2 = user_name;

        StringBuilder builder = new StringBuilder();
        // part1 + part2 + part3
        builder.append(part1);
        builder.append(part2);
        builder.append(part3);

        String back = Md5Util.strMD5(builder.toString());
        return back;
    }

    /**
     * 获取用户名称
     * 
     * @return
     */
    private String getParamUserName() {
        // Reads the stored BaseInfo through the context from newInstance and casts it to UserInfo;
        // it returns an empty string when nothing is stored.
        BaseInfo info = SharePrefrenceUtil.getBaseInfo(context);
        String value = "";
        if (info != null) {
            UserInfo temp = (UserInfo) info;
            value = temp.user_name;
        }
        BnLog.d(TAG, "name value is : " + value);
        return value;
    }

    /**
     * 把输入流转换为字节数组
     * 
     * @param sm
     * @return
     */
    private byte[] getParamByteArray(InputStream sm) {
        byte[] dest = null;
        if (sm != null) {
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            int count = 0;
            try {
                // Reads until read returns -1. The finally block closes the stream whether or not
                // reading succeeded, and an IOException leaves the result null.
                while ((count = sm.read(buffer)) >= 0) {
                    temp.write(buffer, 0, count);
                }
                dest = temp.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (sm != null) {
                    try {
                        sm.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return dest;
    }

    /**
     * 此方法暂不使用, 返回 null
     *
     * @return
     */
    private String getParamFileBuffer() {
        return null;
    }
}
