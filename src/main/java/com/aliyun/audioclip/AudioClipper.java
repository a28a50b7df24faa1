/*
 * Cuts a time range out of an audio file into a new file using one native transcoder that lives as
 * long as the clipper, and blocks the caller until the transcode finishes. clipAudio configures
 * the transcoder, registers a callback that is given this instance, starts it, then waits on a
 * latch; release disposes the transcoder.
 */
package com.aliyun.audioclip;

import android.os.Handler;
import android.os.Looper;

import com.codec.CodecParams;
import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;

import java.util.concurrent.CountDownLatch;

/**
 * 音频裁剪器
 */

public class AudioClipper {
    NativeTranscode transcoder = new NativeTranscode();

    /**
     * Read once at construction and passed to init together with the destination path on every
     * clip.
     */
    private String tempDir = FileUtils.getTempDirectoryPath();
    Handler mainHandler;
    CountDownLatch finishLatch;



    public AudioClipper() {
        // Bound to the main looper, whichever thread builds the clipper.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 从音频文件中截取音频片段输出到目标文件
     *
     * @param src 待裁剪的音频文件
     * @param dest 目标文件
     * @param begin 裁剪的起点
     * @param duration 裁剪的时长
     * @return 成功则返回true，否则返回false
     */
    public boolean clipAudio(String src, String dest, long begin, long duration){

        // A latch cannot be reset after reaching zero, so each call creates a fresh one, reachable
        // from the callback built with this instance.
        finishLatch = new CountDownLatch(1);

        transcoder.setExtraParam(CodecParams.Keys.AudioCodecIdKey.getValue(), CodecParams.Values.HardwareAAC.getValue());
        // Start and end are begin and begin + duration, each multiplied by 1000; for example begin
        // 2 and duration 3 give 2000 and 5000.
        transcoder.setElementParam(src, begin*1000, (begin+duration)*1000, 0L,0,0,0,0, 0);

        transcoder.init(0, 1, 0, 0, dest, tempDir);

        transcoder.setCallback(new TranscodeCallback(this));

        // A negative start result returns at once, so the latch is never awaited in that case.
        if(transcoder.start() < 0){
            return false;
        }

        // 阻塞直到回调通知转码结束
        try {
            // If interrupted, the stack trace is printed and the method still returns true.
            finishLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    public void release(){
        // Disposes the transcoder that every clipAudio call on this instance reuses.
        transcoder.dispose();
    }
}
