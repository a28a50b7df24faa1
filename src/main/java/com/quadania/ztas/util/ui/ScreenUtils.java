/*
 * Captures an activity's window as a bitmap by drawing its decor view into a full-size bitmap and
 * then cutting off the top rows that the status bar covers.
 */
package com.quadania.ztas.util.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏
 */
public class ScreenUtils {

    /**
     * 当前窗口去掉状态栏后的截图
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int width = view.getWidth();
        int height = view.getHeight();
        // Returns null when the view has not been laid out or when nothing lies below the status
        // bar.
        if (width <= 0 || height <= statusBarHeight) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Bitmap bitmap = Bitmap.createBitmap(full, 0, statusBarHeight, width, height - statusBarHeight);
        // The full bitmap is recycled only when the cut is a separate bitmap; the caller owns the
        // result.
        if (bitmap != full) {
            full.recycle();
        }
        return bitmap;
    }
}
