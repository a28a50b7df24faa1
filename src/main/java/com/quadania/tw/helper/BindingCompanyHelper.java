/*
 * Gives access to the private binding_company preferences file and wipes it with one synchronous
 * commit.
 */
package com.quadania.tw.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类说明 ： 绑定企业信息的存储
 */
public class BindingCompanyHelper {
    private static final String SP_NAME = "binding_company";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 切换账号时清空
     */
    public static void clear(Context context) {
        // commit writes synchronously and removes every key in this file.
        getPreference(context).edit().clear().commit();
    }
}
