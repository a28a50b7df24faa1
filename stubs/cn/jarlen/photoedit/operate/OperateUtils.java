/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.operate.OperateUtils (not served): fits a picture to
 * the space it is shown in and makes text stamps.
 */
package cn.jarlen.photoedit.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jarlen.photoedit.scrawl.DrawingBoardView;

public class OperateUtils {

    private final Activity mActivity;

    public OperateUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * The bitmap scaled, aspect kept, to fit inside the view (the screen while the view has no
     * size yet).
     */
    public Bitmap compressionFiller(Bitmap bitmap, View container) {
        int width = container.getWidth();
        int height = container.getHeight();
        if (width <= 0 || height <= 0) {
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * A text stamp for the board, its top left at (x, y), with padding pixels around the text;
     * null for empty text.
     */
    public TextObject getTextObject(String text, DrawingBoardView board, int padding, int x, int y) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return new TextObject(board.getContext(), text, padding, x, y);
    }
}
