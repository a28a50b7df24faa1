/*
 * Reads a bundled JSON asset that lists the default remote keys and parses it with Gson into a
 * list of RemoteKey objects. It returns null when the asset cannot be opened, read or parsed.
 */
package com.quadania.ztas.sunlogin.zt2.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;

import java.io.InputStream;
import java.util.List;

public class AssetsUtil {
    private static final String DEFAULT_KEYBOARD = "config/default_key_list.json";

    private AssetsUtil() {

    }

    public static List<RemoteKey> getDefaultKeyboard(Context ctx) {
        List<RemoteKey> list = null;
        try {
            InputStream in = ctx.getAssets().open(DEFAULT_KEYBOARD);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            String result = new String(buffer, "utf8");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<RemoteKey> type, so Gson
            // builds RemoteKey elements.
            list = gson.fromJson(result, new TypeToken<List<RemoteKey>>() {
            }.getType());
        } catch (Exception e) {
            // A failure is only printed, and null is returned, so callers must handle a null list.
            e.printStackTrace();
        }

        return list;
    }
}
