/*
 * Records microphone audio into a file under the root folder and keeps at most one MediaRecorder
 * open. startRecord opens it, and finishRecord or cancelRecord stops it, releases it and sets it
 * to null, so later calls return early until the next startRecord.
 */
package com.quadania.component.media;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：AAC 编码，保存在 rootPath 目录下
 */
public class AudioFunc {

    private final String mRootPath;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private OnMediaRecordListener mOnMediaRecordListener;

    public AudioFunc(String rootPath) {
        mRootPath = rootPath;
    }

    public void setOnMediaRecordListener(OnMediaRecordListener listener) {
        mOnMediaRecordListener = listener;
    }

    /**
     * 开始录音，正在录的先取消
     *
     * @param fileName 录音文件名
     */
    public void startRecord(String fileName) {
        // The call deletes any unfinished recording's file rather than keeping it, and frees the
        // old recorder.
        cancelRecord();
        File dir = new File(mRootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, fileName).getAbsolutePath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: the source, then the format, then the encoder and the
        // output file, all before prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is released and set to null, so finishRecord and
            // cancelRecord then do nothing, and the file is not deleted here.
            releaseRecorder();
        }
    }

    /**
     * 结束录音并回调 onFinish
     */
    public void finishRecord() {
        if (mRecorder == null) {
            return;
        }
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会失败，文件无效
            ok = false;
        }
        releaseRecorder();
        // A good file with no listener stays on disk; only a failed stop deletes the file.
        if (ok && mOnMediaRecordListener != null) {
            mOnMediaRecordListener.onFinish(mFilePath);
        } else if (!ok) {
            new File(mFilePath).delete();
        }
    }

    /**
     * 取消录音并删除录音文件
     */
    public void cancelRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        new File(mFilePath).delete();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
