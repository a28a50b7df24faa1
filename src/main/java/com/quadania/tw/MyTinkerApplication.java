/*
 * Starts the app through Tinker's TinkerLoader, which then runs the Application class named in the
 * constructor, MyApplication.
 */
package com.quadania.tw;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 入口 Application，实际的 Application 为 MyApplication。
 */
public class MyTinkerApplication extends TinkerApplication {

    public MyTinkerApplication() {
        super(7, "com.quadania.tw.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);

    }
}
