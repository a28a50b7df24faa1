/*
 * Static-only helper: init hands the Application to UIUtils, and one ObjectMap created at class
 * load is shared by every caller for the life of the process.
 */
package com.quadania.ztas.sunlogin;

import android.app.Application;

import com.brivatia.sunlogin.util.UIUtils;
import com.quadania.ztas.sunlogin.remotedesktop.utils.ObjectMap;

/**
 * 远程控制插件的初始化，以及界面之间传递插件对象的存储
 */
public class SunLoginUtil {

    private static final ObjectMap sObjectMap = new ObjectMap();

    private SunLoginUtil() {
    }

    /**
     * 应用启动时调用，插件的界面工具需要应用的 Context
     */
    public static void init(Application application) {
        UIUtils.init(application);
    }

    /**
     * 界面之间传递的对象，如已连接的远程桌面插件 "remoteDesktopJNI"
     */
    public static ObjectMap getObjectMap() {
        return sObjectMap;
    }
}
