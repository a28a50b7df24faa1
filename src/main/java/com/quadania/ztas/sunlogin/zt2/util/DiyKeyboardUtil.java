/*
 * Stores a user-edited key list in Hawk under one fixed key and reads it back. When nothing usable
 * is stored, it falls back to the default list from the bundled asset.
 */
package com.quadania.ztas.sunlogin.zt2.util;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;

import java.util.List;

public class DiyKeyboardUtil {
    private static final String KEY_KEYBOARD = "keyboard";

    /**
     * Returns true only when Hawk.put finished without throwing.
     */
    public static boolean saveKeyboard(List<RemoteKey> list) {
        boolean result = false;
        try {
            Hawk.put(KEY_KEYBOARD, list);
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static List<RemoteKey> getKeyboard(Context context) {
        List<RemoteKey> list = null;

        try {
            list = Hawk.get(KEY_KEYBOARD);
        } catch (Exception e) {
            list = null;
        }

        // A failed read, a missing list or a list with fewer than 12 keys is replaced by the asset
        // default, which can itself be null.
        if (list == null || list.size() < 12) {
            list = AssetsUtil.getDefaultKeyboard(context);
        }

        return list;
    }
}
