/*
 * Keeps one Toast built on the application context and reuses it, so a new text replaces the one
 * on screen; getTextOfErrorCode maps login failure codes to messages.
 */
package com.quadania.ztas.util.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quadania.tw.MyApplication;

/**
 * 全局 Toast，任何线程都可以调用，在主线程显示
 */
public class ToastUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(final CharSequence text) {
        // On the main thread it shows at once; otherwise it posts to sHandler, which runs on the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    public static void show(int resId) {
        // The text is resolved on the calling thread, before any posting.
        show(getContext().getText(resId));
    }

    private static void showNow(CharSequence text) {
        if (sToast == null) {
            sToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
        }
        sToast.show();
    }

    private static Context getContext() {
        return MyApplication.getAppInstance().getApplication();
    }

    /**
     * 登录失败的提示
     *
     * @param code 登录失败时服务器返回的原因
     */
    public static String getTextOfErrorCode(int code) {
        switch (code) {
            case 3:
                return "登录已失效，请重新登录";
            case 4:
                return "账号或密码错误";
            default:
                // Other codes keep their number, e.g. 7 gives "登录失败(7)".
                return "登录失败(" + code + ")";
        }
    }
}
