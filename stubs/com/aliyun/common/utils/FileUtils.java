/**
 * Stand-in for the Aliyun short-video SDK's com.aliyun.common.utils.FileUtils (not served): where
 * the SDK's temporary files go.
 */
package com.aliyun.common.utils;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getTempDirectoryPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
