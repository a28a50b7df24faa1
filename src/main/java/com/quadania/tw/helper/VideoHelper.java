/*
 * Looks up cached .mp4 files for video URLs in the VCamera cache directory through MediaManager;
 * postDownLoadVideo reports through the listener only when the file is already cached.
 */
package com.quadania.tw.helper;

import android.content.Context;

import com.yixia.camera.VCamera;
import com.quadania.component.media.MediaManager;

public class VideoHelper {

    public static void postDownLoadVideo(Context context,String url, String id,OnVideoDownLoadListener listener) {
        String filePath = VCamera.getVideoCachePath();
        MediaManager manage = MediaManager.getInstance();
        // If the file is not cached, only getFileName is called and the listener is not notified;
        // on a hit, the url rather than a local path is passed as the path argument.
        if (manage.isMediaFileExist(filePath, url, ".mp4")) {
            if(listener!=null){
                listener.onFinish(id, url);
            }
        } else {
            manage.getFileName(filePath, url, ".mp4");
        }

    }
    /**
     * 检测本地视频是否有效
     */
    public static boolean checkVideoValid(String url){
        MediaManager manage = MediaManager.getInstance();
        return manage.isMediaFileExist(VCamera.getVideoCachePath(), url, ".mp4");
    }

    public static String getLocalVideoFile(String url){
        MediaManager manage = MediaManager.getInstance();
       return  manage.getFileName(VCamera.getVideoCachePath(), url, ".mp4");
    }

    public interface  OnVideoDownLoadListener{
        void onFinish(String id,String path);
    }
}
