package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.common.ScaleMode (not served).
 */
public enum ScaleMode {
    PS
}
