/*
 * Reads per-service-account menus stored as JSON in a private preferences file, together with
 * their update times, and wipes them all on clear.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quadania.tw.model.ServeMenu;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类说明 ： 服务号自定义菜单的存储。每个服务号一条菜单json(key为服务号id)和一个更新时间(key为"time_"+id)
 */
public class CustomMenuSharedHelper {
    private static final String CUSTOM_MENU_SP = "custom_menu";
    /**
     * Keeps the time key apart from the menu key: id 42 stores its menu under 42 and its time
     * under time_42.
     */
    private static final String KEY_TIME_PREFIX = "time_";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(CUSTOM_MENU_SP, Context.MODE_PRIVATE);
    }

    /**
     * 服务号的菜单，没有存储或json损坏时为null
     */
    public static List<ServeMenu> getServeMenusById(Context context, String id) {
        String json = getPreference(context).getString(id, null);
        if (json == null) {
            return null;
        }
        Type type = new TypeToken<List<ServeMenu>>() {
        }.getType();
        try {
            // Only JsonSyntaxException is caught; a malformed value is printed and treated as
            // absent.
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 菜单的更新时间，没有存储时为0
     */
    public static long getMenuUpdateTime(Context context, String id) {
        return getPreference(context).getLong(KEY_TIME_PREFIX + id, 0);
    }

    public static void clear(Context context) {
        // Removes the menus and times of every service account at once.
        getPreference(context).edit().clear().commit();
    }
}
