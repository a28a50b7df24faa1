/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.common.ScaleMode (not served).
 */
package com.aliyun.struct.common;

public enum ScaleMode {
    PS
}
