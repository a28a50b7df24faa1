package com.aliyun.struct.common;

/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.common.VideoQuality (not served).
 */
public enum VideoQuality {
    HD
}
