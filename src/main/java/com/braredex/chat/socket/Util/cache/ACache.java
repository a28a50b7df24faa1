/*
 * Keeps one cache directory under the app's cache dir and stores each string value in its own
 * file, together with an absolute expiry time in milliseconds. get creates the instance on first
 * use, put writes "expiry-value", and getAsString returns the value only while the expiry has not
 * passed, deleting the file otherwise.
 */
package com.braredex.chat.socket.Util.cache;

import android.content.Context;

import com.braredex.chat.socket.Util.common.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * 带有效期的文件缓存，每个 key 一个文件，内容为"到期时间(毫秒)-值"
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ACache sInst;
    private final File mCacheDir;

    private ACache(File dir) {
        mCacheDir = dir;
    }

    /**
     * @return 缓存目录无法创建时返回 null
     */
    public static synchronized ACache get(Context context) {
        if (sInst == null) {
            // Only the first Context is used; later calls return the same instance whatever
            // context they pass.
            File dir = new File(context.getCacheDir(), "ACache");
            if (!dir.exists() && !dir.mkdirs()) {
                // sInst stays null in this case, so the next call tries to create the directory
                // again.
                return null;
            }
            sInst = new ACache(dir);
        }
        return sInst;
    }

    private File getFile(String key) {
        // The file name is the key's hashCode, so keys with equal hash codes map to the same file.
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存字符串
     *
     * @param saveTime 有效时间，单位秒
     */
    public void put(String key, String value, int saveTime) {
        // Example: saving at time 1000000 with saveTime 60 writes "1060000-value". The 1000L keeps
        // the product in long, so a large saveTime does not overflow int.
        String data = (System.currentTimeMillis() + saveTime * 1000L) + "-" + value;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(key));
            out.write(data.getBytes(UTF8));
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        }
    }

    /**
     * @return 没有保存或已过期时返回 null
     */
    public String getAsString(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[(int) file.length()];
            int len = in.read(buf);
            String data = new String(buf, 0, Math.max(len, 0), UTF8);
            // The first '-' ends the expiry, so values may themselves contain dashes.
            int index = data.indexOf('-');
            // index > 0 rejects a missing or leading dash. A non-numeric prefix throws
            // NumberFormatException, which is caught.
            if (index > 0 && System.currentTimeMillis() <= Long.parseLong(data.substring(0, index))) {
                return data.substring(index + 1);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }
        }
        // Reached when the entry is expired, malformed or unreadable; the file is removed so later
        // reads return null immediately.
        file.delete();
        return null;
    }
}
