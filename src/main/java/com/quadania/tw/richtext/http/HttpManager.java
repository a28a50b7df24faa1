package com.quadania.tw.richtext.http;

import android.content.Context;

import com.quadania.tw.utils.StringUtils;

import java.util.ArrayList;

/**
 * 负责音频和图片的上传管理
 */
public class HttpManager {

    /**
     * 上传一个音频
     * @param context 上下文
     * @param userId 用户ID
     * @param insertFlag 插入标识
     * @param fileName 音频的路径
     * @param listener 上传监听
     */
    public static void doSubmitRecord(Context context,
                                      String userId, boolean insertFlag,
                                      final String fileName,
                                      final OnUploadMediaListener listener) {

    }

    /**
     * 上传一个图片
     * @param context 上下文
     * @param userId 用户ID
     * @param insertFlag 插入标识
     * @param fileName 图片的路径
     * @param listener 图片上传监听
     */
    public static void doSubmitImage(Context context,
                                     String userId, int insertFlag,
                                     String fileName,
                                     OnUploadMediaListener listener) {

        // Empty or null paths are ignored without calling the listener; otherwise the single path
        // is wrapped in a list and passed to the multi-image overload.
        if (!StringUtils.isEmptyAndNull(fileName)) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(fileName);
            doSubmitImage(context, userId, insertFlag, list, listener);
        }
    }

    /**
     * 上传多个图片
     * @param context 上下文
     * @param userId 用户ID
     * @param insertFlag 插入标识
     * @param list 图片路径的List
     * @param listener 图片上传监听
     */
    public static void doSubmitImage(Context context,
                                     String userId, int insertFlag,
                                     ArrayList<String> list,
                                     OnUploadMediaListener listener) {

    }
}
