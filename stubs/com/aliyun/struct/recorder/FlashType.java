/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.struct.recorder.FlashType (not served).
 */
package com.aliyun.struct.recorder;

public enum FlashType {
    ON
}
