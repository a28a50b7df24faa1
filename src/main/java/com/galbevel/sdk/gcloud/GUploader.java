/*
 * Uploads one file or byte array to an upload server over a GSocketClient and reports the outcome
 * to an IUploaderListener on the UI thread. The caller sets the source, listener and socket
 * client, then runs the object, usually on a worker thread. upload() connects, asks for the server
 * time, derives an MD5 verify code from it, sends a verify request with the data length, streams
 * the data in fixed-size chunks, and then reads a single reply holding the URL. Failures are
 * reported from inside upload(); success is reported by run(). The socket is always closed when
 * upload() finishes.
 */
package com.galbevel.sdk.gcloud;

import android.app.Activity;
import android.content.Context;

import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.model.GExceptionCode;
import com.galbevel.sdk.net.GSocketClient;
import com.galbevel.sdk.net.protocol.GReqServerTimeCmd;
import com.galbevel.sdk.net.protocol.GReqServerUploadCmd;
import com.galbevel.sdk.net.protocol.GReqServerVerifyCmd;
import com.galbevel.sdk.net.protocol.GRtnServerTimeCmd;
import com.galbevel.sdk.net.protocol.GRtnServerUploadCmd;
import com.galbevel.sdk.net.protocol.GRtnServerVerifyCmd;
import com.galbevel.sdk.utils.GByteUtils;
import com.galbevel.sdk.utils.GFileUtils;
import com.galbevel.sdk.utils.GMD5Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * 上传
 */
public class GUploader implements Runnable {
    /**
     * Largest payload of one upload chunk, in bytes; also the size of the reusable read buffer.
     */
    private static final int eVMP_Max = 8192;
    private File file = null;
    /**
     * In-memory source, used only when uploadFileName is null or empty.
     */
    private byte[] bytes;
    /**
     * Stream over whichever source was chosen; opened only after verification succeeds and closed
     * either on success or in the finally block.
     */
    private InputStream inputStream = null;
    /** 上传文件路径 */
    protected String uploadFileName;
    /**
     * UID, GID and ZID go into the verify request, and UID and ZID also go into the verify code.
     */
    protected long UID = 0;
    protected int GID = 0;
    protected int ZID = 0;
    protected String fileExt;
    protected IUploaderListener listener = null;
    protected GSocketClient socketClient = null;
    protected String urlFileName;
    /**
     * Filled from the server's upload reply and handed to onSuccess by run().
     */
    protected String url;
    protected Context context;
    
    /**
     * Number of chunks for the current upload, computed from the data length.
     */
    private int nChunkCount;

    /**
     * The context must be an Activity, because every listener callback casts it to one in order to
     * post to the UI thread.
     */
    public GUploader(Context con, long userID, int gameID, int zoneID) {
        this.context = con;
        this.UID = userID;
        this.GID = gameID;
        this.ZID = zoneID;
    }

    /** 设置上传文件路径 */
    public void setUploadFile(String _file) {
        // Choosing a file clears any byte source, so the two sources never both stay set through
        // these setters.
        this.uploadFileName = _file;
        // The extension is taken from the path and later sent as characters in the verify request.
        this.fileExt = GFileUtils.getFileExtension(_file);
        resetUploadBytes();
    }

    private void resetUploadFile() {
        this.uploadFileName = null;
    }

    private void resetUploadBytes() {
        bytes = null;
    }

    public void setUploadBytes(byte[] bytes, String fileExt) {
        // Choosing bytes clears the file path, so upload() falls through to this array.
        this.bytes = bytes;
        this.fileExt = fileExt;
        resetUploadFile();
    }

    public void setListener(IUploaderListener listener) {
        this.listener = listener;
    }

    /** 设置socketClient对象 */
    public void setSocketClient(GSocketClient client) {
        this.socketClient = client;
    }

    /** 上传成功 */
    protected void onSuccess(final String file, final String url) {

        // The listener is read once into a local, so the posted runnable uses the listener that
        // was set when the event happened.
        final IUploaderListener _listener = this.listener;
        // A null listener means the event is dropped with nothing posted.
        if (_listener != null) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _listener.onSuccess(file, url);
                }
            });
        }
    }

    /** 上传失败 */
    protected void onFailed(final String file, final int code, final String msg) {
        final IUploaderListener _listener = this.listener;
        if (_listener != null) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _listener.onFailed(file, code, msg);
                }
            });
        }
    }

    /** 进度，current/total */
    protected void onProgress(final String file, final int current, final int total) {
        final IUploaderListener _listener = this.listener;
        if (_listener != null) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When current is 0 the fraction stays 0 without dividing; otherwise, for
                    // example, 2 of 4 gives 0.5.
                    float persent = 0f;
                    if(current > 0) {
                        persent = (float) current / total;
                    }
                    _listener.onProgress(file, persent);
                }
            });
        }
    }

    /**
     * 上传<br>
     *
     * @return 成功标志
     */
    protected boolean upload() {
        // A socket client must be set before running; without one, upload() returns false and no
        // listener callback fires.
        if (this.socketClient == null) {
            GCloudLog.e("socketClient is null");
            return false;
        }
        GCloudLog.d("---------------------连接上传服务器---------------------");
        try {
            // read and send
            if (this.socketClient.connect()) {
                //请求上传服务器时间
                GReqServerTimeCmd reqServerTimeCmd = new GReqServerTimeCmd(20160531);
                // Each step first sends a request and then blocks until the matching reply has
                // been read.
                socketClient.sendCmd(reqServerTimeCmd);
                GRtnServerTimeCmd rtnServerTimeCmd = new GRtnServerTimeCmd();
                socketClient.receiveCmd(rtnServerTimeCmd);
                if (rtnServerTimeCmd.isSuccess()) {
                    // The verify code is the MD5 of the server time divided by 30, then UID, then
                    // ZID, then the same quotient again; for example a server time of 900 with UID
                    // 7 and ZID 2 gives "307230" before hashing.
                    long nServerTime = rtnServerTimeCmd.getServerTime() / 30L;
                    String pszVerifyCode = "" + nServerTime + UID
                            + ZID + nServerTime;
                    pszVerifyCode = GMD5Utils.stringToMD5(pszVerifyCode);

                    //向上传服务器认证
                    int voiceLength = 0;
                    // A non-empty path wins over the byte array; the length announced to the
                    // server is the file size or the array length, and it stays 0 if neither is
                    // set.
                    if(uploadFileName != null && !uploadFileName.isEmpty()) {
                        file = new File(uploadFileName);
                        voiceLength = (int) file.length();
                    }else if(bytes != null) {
                        voiceLength = bytes.length;
                    }
                    // fileExt must be set, through either setter, because toCharArray() is called
                    // on it here.
                    GReqServerVerifyCmd reqServerVerifyCmd = new GReqServerVerifyCmd(UID, GID, ZID,
                            fileExt.toCharArray(), voiceLength,
                            pszVerifyCode.toCharArray());
                    socketClient.sendCmd(reqServerVerifyCmd);
                    GRtnServerVerifyCmd rtnServerVerifyCmd = new GRtnServerVerifyCmd();
                    socketClient.receiveCmd(rtnServerVerifyCmd);
                    if (rtnServerVerifyCmd.isSuccess()) {
                        GCloudLog.d("---------------------服务器连接成功---------------------");
                        GCloudLog.d("---------------------开始发送录音---------------------");

                        //启动上传文件程序，把原始数据分包发送到上传服务器
                        if(uploadFileName != null && !uploadFileName.isEmpty()) {
                            // The file object created while measuring the length is reused here,
                            // so the stream reads the same file that was announced.
                            inputStream = new FileInputStream(file);
                        }else if(bytes != null) {
                            inputStream =  new ByteArrayInputStream(bytes);
                        }

                        GCloudLog.d("voiceLength = " + voiceLength);
                        //按照8K切割包
                        if (voiceLength > 0) {
                            // Whole chunks first: 20000 bytes gives 20000 / 8192 = 2.
                            nChunkCount = voiceLength / eVMP_Max;
                        }

                        // Any remainder adds one partial chunk: 20000 % 8192 = 3616, so there are
                        // 3 chunks.
                        if (voiceLength % eVMP_Max != 0) {
                            nChunkCount += 1;
                        }

                        // One buffer is shared by every chunk; each chunk's bytes are copied out
                        // of it into a fresh array of the exact size.
                        byte[] tempData = new byte[eVMP_Max];
                        for (int i = 0; i < nChunkCount; i++) {
                            byte[] data;
                            int nSize = 0;
                            // Only the last chunk can be short: 20000 - 2 * 8192 = 3616 bytes.
                            if (i + 1 == nChunkCount) {
                                nSize = voiceLength - (nChunkCount - 1) * eVMP_Max;
                            } else {
                                nSize = eVMP_Max;
                            }

                            data = new byte[nSize];
                            int nPos = 0;
                            // A single read may return fewer bytes than asked, so reading repeats,
                            // moving nPos forward, until the chunk is full.
                            while (nSize > 0) {
                                try {
                                    int ret = inputStream.read(tempData, nPos, nSize);
                                    nPos += ret;
                                    nSize -= ret;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    int status = GExceptionCode.StatusCode_Upload_Error.getCode();
                                    String err = "上传，读取文件失败," + this.socketClient.toString();
                                    onFailed(uploadFileName, status, err);
                                    return false;
                                }
                            }
                            // Only the filled prefix of the shared buffer is copied, so a short
                            // last chunk carries no leftover bytes.
                            System.arraycopy(tempData, 0, data, 0, data.length);
                            GCloudLog.i("第" + (i + 1) + "次上传，本次上传的数据长度为" + data.length);
                            // Chunk flags: 3 marks a lone chunk, 1 the first of several, 2 the
                            // last, and 0 any chunk in between; with 2 chunks the flags are 1 and
                            // then 2.
                            byte flag = 0;  //后续中间数据包
                            if (1 == nChunkCount) {
                                GCloudLog.i("只发一个数据包");
                                flag = 3; //一次上传完成
                            } else {
                                if (i + 1 == nChunkCount) {
                                    GCloudLog.i("最后一个数据包");
                                    flag = 2;
                                } else {
                                    if (i == 0) {
                                        GCloudLog.i("第一个数据包");
                                        flag = 1;
                                    } else {
                                        GCloudLog.i("中间数据包");
                                    }
                                }
                            }

                            // send cmd
                            GReqServerUploadCmd reqServerUploadCmd = new GReqServerUploadCmd(
                                    (short) data.length, flag,
                                    GByteUtils.bytesToChars(data));
                            // Chunks go out back to back with no reply between them, and progress
                            // is reported after each send.
                            socketClient.sendCmd(reqServerUploadCmd);
                            //报告进度
                            onProgress(uploadFileName, i, nChunkCount);
                        }

                        GCloudLog.d("数据传输完毕，准备接收返回数据");
                        //数据传输完毕后，启动接收返回数据程序
                        // recv
                        GRtnServerUploadCmd rtnServerUploadCmd = new GRtnServerUploadCmd();
                        // One reply is read only after every chunk has been sent; its status
                        // decides between success and failure.
                        socketClient.receiveCmd(rtnServerUploadCmd);
                        if (rtnServerUploadCmd.isSuccess()) {
                            GCloudLog.d("数据传输完毕,返回成功");
                            //保存服务器返回的url
                            this.url = rtnServerUploadCmd.getUrl();
                            GCloudLog.d("服务器返回的url：" + this.url);

                            // 上传成功
                            if (this.inputStream != null) {
                                // The stream is closed and nulled here, so the finally block skips
                                // it on success.
                                this.inputStream.close();
                                this.inputStream = null;
                            }
                            this.file = null;
                            GCloudLog.d("---------------------上传成功---------------------");
                            return true;
                        } else {
                            // A failed reply is reported as a network error, together with the
                            // client's description.
                            int status =  GExceptionCode.StatusCode_Network_Error.getCode();
                            String err = "上传失败，服务器返回错误";
                            onFailed(uploadFileName, status, err + "," + this.socketClient.toString());
                            GCloudLog.e("---------------------上传服务器上传文件返回失败---------------------");
                        }
                    } else {
                        int status = GExceptionCode
                                .StatusCode_Server_Verify_Failed.getCode();
                        String err = "上传失败，上传服务器验证失败";
                        onFailed(uploadFileName, status, err + ","
                                + this.socketClient.toString());
                        GCloudLog.e("---------------------上传服务器验证失败---------------------");
                    }

                } else {
                    int status = GExceptionCode
                            .StatusCode_Req_Server_Time_Failed.getCode();
                    String err = "上传失败，上传服务器获取服务器时间失败";
                    onFailed(uploadFileName, status, err + "," + this.socketClient.toString());
                    GCloudLog.e("---------------------上传服务器获取服务器时间失败---------------------");
                }
            } else {
                int status = GExceptionCode
                        .StatusCode_Connect_Server_Failed.getCode();
                String err = "上传失败，连接服务器失败";
                onFailed(uploadFileName, status, err + "," + this.socketClient.toString());
            }
        } catch (SocketTimeoutException e) {
            // A timeout anywhere in the connect, send or receive steps is reported with its own
            // status code; any other exception is reported as an upload error.
            int status = GExceptionCode
                    .StatusCode_Socket_Timeout.getCode();
            String err = "上传失败，上传服务器SocketTimeoutException";
            onFailed(uploadFileName, status, err + "," + this.socketClient.toString());
            GCloudLog.e("GCloudUpload SocketTimeoutException", e);
        } catch (Exception e) {
            int status = GExceptionCode
                    .StatusCode_Upload_Error.getCode();
            String err = "上传失败，上传服务器GCloudUpload Exception";
            onFailed(uploadFileName, status, err + "," + this.socketClient.toString());
            GCloudLog.e("GCloudUpload Exception", e);
        } finally {
            // Runs on every exit, including the early return after a read error, so the stream is
            // never left open.
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                    this.inputStream = null;
                }
            } catch (IOException e) {
                GCloudLog.e("GCloudUpload" + "文件读取流关闭异常！");
            }

            if (this.socketClient != null) {

                try {
                    // The socket is closed even after success, so every upload needs a connection
                    // of its own.
                    this.socketClient.close();
                } catch (IOException e) {
                    GCloudLog.e("GCloudUpload" + " socketClient close关闭异常！");
                }
            }
        }

        // Reached after any failure, each of which has already been reported through onFailed.
        return false;
    }

    @Override
    public void run() {
        // Success is reported here, not inside upload(), so onSuccess fires only when upload()
        // returns true and gets the URL it stored.
        if (upload()) {
            onSuccess(uploadFileName, url);
        }
    }
}
