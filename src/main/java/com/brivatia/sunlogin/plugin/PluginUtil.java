/*
 * Static Android graphics helpers with jni-prefixed names. They draw bitmaps through a matrix or
 * into a rect, build scale-to-fit matrices and allocate bitmaps. jniGetMatrix reuses one shared
 * Matrix and two scratch rects on every call, so each call overwrites the matrix returned by the
 * call before it.
 */
package com.brivatia.sunlogin.plugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brivatia.sunlogin.util.UIUtils;

public final class PluginUtil
{
    /**
     * Scratch objects shared by all jniGetMatrix calls.
     */
    private static Matrix mMatrix = new Matrix();
    private static RectF mTempRect1 = new RectF();
    private static RectF mTempRect2 = new RectF();

    private PluginUtil()
    {

    }

    private static void jniDrawBitmap(Canvas canvas, Bitmap bmp, Matrix m,
                                      Paint paint)
    {
        canvas.drawBitmap(bmp, m, paint);
    }

    private static void jniDrawBitmap(Canvas canvas, Bitmap bmp, Rect rect)
    {
        // A null source rect draws the whole bitmap scaled into rect, with default paint.
        canvas.drawBitmap(bmp, null, rect, null);
    }

    private static Matrix jniGetMatrix(Rect src, Rect dst, int flag)
    {
        Matrix.ScaleToFit stf;
        // Flags 1 to 4 select CENTER, END, FILL and START; any other value falls back to START.
        switch (flag)
        {
            case 1:
                stf = Matrix.ScaleToFit.CENTER;
                break;
            case 2:
                stf = Matrix.ScaleToFit.END;
                break;
            case 3:
                stf = Matrix.ScaleToFit.FILL;
                break;
            case 4:
                stf = Matrix.ScaleToFit.START;
                break;
            default:
                stf = Matrix.ScaleToFit.START;
        }
        mMatrix.reset();
        // setRectToRect takes float rects, so the int rects are copied first. For src 0,0,100,50
        // and dst 0,0,200,200, FILL scales x by 2 and y by 4, while CENTER scales both by 2 and
        // shifts y down by 50.
        mTempRect1.set(src.left, src.top, src.right, src.bottom);
        mTempRect2.set(dst.left, dst.top, dst.right, dst.bottom);
        mMatrix.setRectToRect(mTempRect1, mTempRect2, stf);
        return mMatrix;
    }

    private static android.graphics.Bitmap jniCreateEmptyBitmap(int width, int height, String config)
    {
        // Fails for an unknown config name before any size check.
        Bitmap.Config cfg = Bitmap.Config.valueOf(config);
        // A zero width or height makes both sides fall back to the screen size, or to 720 by 1280
        // when no context is available.
        if (width == 0 || height == 0) {
            try {
                if (UIUtils.getContext() != null ) {
                    width = UIUtils.getScreenWidth(UIUtils.getContext());
                    height = UIUtils.getScreenHeight(UIUtils.getContext());
                } else {
                    width = 720;
                    height = 1280;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (UIUtils.getContext() != null ) {
                    // When reading the screen size throws, 720 by 1280 is converted through dp2px
                    // instead.
                    width = UIUtils.dp2px(720, UIUtils.getContext());
                    height = UIUtils.dp2px(1280, UIUtils.getContext());
                } else {
                    width = 720;
                    height = 1280;
                }
            }

        }
        return Bitmap.createBitmap(width, height, cfg);
    }
}
