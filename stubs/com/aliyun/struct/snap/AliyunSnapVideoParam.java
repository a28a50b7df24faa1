/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.snap.AliyunSnapVideoParam (not
 * served): the settings of one recording, made with its Builder.
 */
package com.aliyun.struct.snap;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

public final class AliyunSnapVideoParam {

    private int resolutionMode;
    private int ratioMode;
    private int recordMode;
    private String[] filterList;
    private int beautyLevel;
    private boolean beautyStatus;
    private CameraType cameraType;
    private FlashType flashType;
    private boolean needClip;
    private int maxDuration;
    private int minDuration;
    private VideoQuality videoQuality;
    private int gop;
    private int minVideoDuration;
    private int maxVideoDuration;
    private int minCropDuration;
    private int frameRate;
    private ScaleMode cropMode;
    private int sortMode;

    private AliyunSnapVideoParam() {
    }

    public static final class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int mode) {
            param.resolutionMode = mode;
            return this;
        }

        public Builder setRatioMode(int mode) {
            param.ratioMode = mode;
            return this;
        }

        public Builder setRecordMode(int mode) {
            param.recordMode = mode;
            return this;
        }

        public Builder setFilterList(String[] filters) {
            param.filterList = filters;
            return this;
        }

        public Builder setBeautyLevel(int level) {
            param.beautyLevel = level;
            return this;
        }

        public Builder setBeautyStatus(boolean on) {
            param.beautyStatus = on;
            return this;
        }

        public Builder setCameraType(CameraType type) {
            param.cameraType = type;
            return this;
        }

        public Builder setFlashType(FlashType type) {
            param.flashType = type;
            return this;
        }

        public Builder setNeedClip(boolean needClip) {
            param.needClip = needClip;
            return this;
        }

        public Builder setMaxDuration(int millis) {
            param.maxDuration = millis;
            return this;
        }

        public Builder setMinDuration(int millis) {
            param.minDuration = millis;
            return this;
        }

        public Builder setVideoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setMinVideoDuration(int millis) {
            param.minVideoDuration = millis;
            return this;
        }

        public Builder setMaxVideoDuration(int millis) {
            param.maxVideoDuration = millis;
            return this;
        }

        public Builder setMinCropDuration(int millis) {
            param.minCropDuration = millis;
            return this;
        }

        public Builder setFrameRate(int fps) {
            param.frameRate = fps;
            return this;
        }

        public Builder setCropMode(ScaleMode mode) {
            param.cropMode = mode;
            return this;
        }

        public Builder setSortMode(int mode) {
            param.sortMode = mode;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
