package com.aliyun.struct.recorder;

/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.recorder.FlashType (not served).
 */
public enum FlashType {
    ON
}
