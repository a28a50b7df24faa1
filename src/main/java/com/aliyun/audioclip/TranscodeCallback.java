/*
 * Counts down the clipper's finishLatch once when the native transcode ends, on both error and
 * completion, and ignores progress reports.
 */
package com.aliyun.audioclip;

import com.duanqu.transcode.NativeTranscode;

/**
 * 转码回调：转码结束（成功或失败）时放行 AudioClipper.clipAudio 的等待
 */
public class TranscodeCallback implements NativeTranscode.Callback {

    private final AudioClipper clipper;

    public TranscodeCallback(AudioClipper clipper) {
        this.clipper = clipper;
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onError(int code) {
        clipper.finishLatch.countDown();
    }

    @Override
    public void onComplete() {
        clipper.finishLatch.countDown();
    }
}
