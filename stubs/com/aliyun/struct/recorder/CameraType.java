package com.aliyun.struct.recorder;

/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.recorder.CameraType (not served).
 */
public enum CameraType {
    FRONT
}
