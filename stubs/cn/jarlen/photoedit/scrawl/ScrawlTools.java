/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.scrawl.ScrawlTools (not served): puts a picture on a
 * DrawingBoardView and chooses its pen. The pen's width comes from the brush bitmap's size (half its
 * smaller side, 2 to 40 pixels; 8 without a brush); the brush itself is not kept, so the caller may
 * recycle it.
 */
package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;

public class ScrawlTools {

    private final DrawingBoardView mBoard;

    public ScrawlTools(Context context, DrawingBoardView board, Bitmap picture) {
        mBoard = board;
        board.setPicture(picture);
    }

    public void creatDrawPainter(DrawAttribute.DrawStatus status, Bitmap brush, int color) {
        float width = 8f;
        if (brush != null && !brush.isRecycled()) {
            width = Math.max(2f, Math.min(40f, Math.min(brush.getWidth(), brush.getHeight()) / 2f));
        }
        // PEN_WATER: a water-colour marker, slightly see-through
        mBoard.setPen(color, width, status == DrawAttribute.DrawStatus.PEN_WATER ? 0xC0 : 0xFF);
    }
}
