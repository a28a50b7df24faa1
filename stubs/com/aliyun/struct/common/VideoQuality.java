/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.common.VideoQuality (not served).
 */
package com.aliyun.struct.common;

public enum VideoQuality {
    HD
}
