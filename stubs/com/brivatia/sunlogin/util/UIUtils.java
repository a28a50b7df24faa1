package com.brivatia.sunlogin.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brivatia.sunlogin.entity.SDCardEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the remote-control host plug-in's UI helper (the host itself is not part of this
 * tree): screen size and dp, one reused toast, and where screenshots go.
 */
public class UIUtils {

    private static Context sContext;
    private static Toast sToast;

    /**
     * Keeps the application context for {@link #getContext()}.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int dp2px(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Shows the text in one toast, replacing the one still on screen.
     */
    public static void showSingleToast(int resId, Context context) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(resId);
        }
        sToast.show();
    }

    /**
     * The folder for screenshots and recordings on external storage.
     */
    public static SDCardEntity getSdCardPath() {
        SDCardEntity entity = new SDCardEntity();
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            entity.sdPath = new File(root, "remote").getAbsolutePath();
            entity.isOutSD = Environment.isExternalStorageRemovable();
        }
        return entity;
    }

    /**
     * @return true when the folder exists (or can be made) and can be written
     */
    public static boolean isAvaileble(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * Draws the view into a PNG file named after the tag in the screenshot folder.
     */
    public static void screenShot(View view, String tag, Activity activity) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(getSdCardPath().sdPath, tag + "_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(tag, "screenShot", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
    }
}
