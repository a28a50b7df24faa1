/*
 * Plays chat voice clips through AudioFactory. playAudio resolves a clip name to a Uri under the
 * app's audio directory. When MediaManager returns a local file URL, it reads the file into memory
 * and plays it in the format chosen from its extension. Otherwise it only calls
 * MediaManager.getIMSpxFileName and plays nothing here.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.Component.Audio.Interface.onPlayerAudioEventLisenter;
import com.quadania.component.media.MediaManager;
import com.quadania.tw.utils.FileUtils;

import java.io.File;

/**
 * 音频帮助类
 */
public class AudioHelper {

    public static void playAudio(Context context, String audioPath, onPlayerAudioEventLisenter onPlayerAudioEventLisenter, String userId) {

        String path = FileUtils.getAudioPath() + File.separator;
        Uri itemPath = MediaManager.getInstance().getFileUri(path, audioPath,
                "." + FileUtils.getFileExtension(audioPath));    //音频路径
        // Only file URLs are played directly; the extension of audioPath picks SPX or M4A.
        if (URLUtil.isFileUrl(itemPath.toString())) {    //如果本地有的情况下直接读本地
            palyAudioSpxFile(AudioHelper.getAudioEnviroment(FileUtils
                    .getFileExtension(audioPath)), context, itemPath
                    .getPath(), onPlayerAudioEventLisenter, userId);
        } else {
            MediaManager.getInstance()
                    .getIMSpxFileName(path, audioPath);
        }
    }

    public static void stopPlayAudio(Context context) {
        // Stops whatever the AudioFactory instance for this context is playing.
        AudioFactory
                .newInstance(context).stopPlayerAudio();
    }

    /**
     * 开启播放声音
     */
    public static void palyAudioSpxFile(final AudioFactory.AudioEnviroment audioEnviroment, Context context,
                                        String path, onPlayerAudioEventLisenter onPlayerAudioEventLisenter, String userId) {
        // A null format skips playback; the whole file is loaded into one byte array before
        // playing starts.
        if (audioEnviroment != null) {
            byte[] datas = FileUtils.getBytes(path);
            AudioFactory.newInstance(context).startPlayerAudio(audioEnviroment, datas, onPlayerAudioEventLisenter, userId);
        }
    }

    /**
     * 根据后缀名返回音频格式，默认 SPX
     *
     * @param fix
     * @return
     */
    public static AudioFactory.AudioEnviroment getAudioEnviroment(String fix) {
        // Matching is exact and case-sensitive, so M4A or any other extension maps to SPX; a null
        // extension throws.
        if (fix.equals("spx")) {
            return AudioFactory.AudioEnviroment.SPX;
        } else if (fix.equals("m4a")) {
            return AudioFactory.AudioEnviroment.M4A;
        }
        return AudioFactory.AudioEnviroment.SPX;
    }
}
