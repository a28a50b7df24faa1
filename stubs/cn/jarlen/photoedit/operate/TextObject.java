/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.operate.TextObject (not served): a text stamp on a
 * DrawingBoardView, drawn at (x, y) (its top left) with padding around the text. Changes of text
 * or colour show after commit().
 */
package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

public class TextObject {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final int mPadding;
    private String mText;
    private int mColor = Color.BLACK;
    private float mX;
    private float mY;
    private String mShownText;

    TextObject(Context context, String text, int padding, float x, float y) {
        mText = text;
        mPadding = padding;
        mX = x;
        mY = y;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        commit();
    }

    public void setText(String text) {
        mText = text;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** Applies the text and colour set since the last commit. */
    public void commit() {
        mShownText = mText == null ? "" : mText;
        mPaint.setColor(mColor);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        mBounds.set(mX, mY, mX + mPaint.measureText(mShownText) + 2 * mPadding,
                mY + (fm.descent - fm.ascent) + 2 * mPadding);
    }

    public void moveBy(float dx, float dy) {
        mX += dx;
        mY += dy;
        mBounds.offset(dx, dy);
    }

    public boolean contains(float x, float y) {
        return mBounds.contains(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.drawText(mShownText, mBounds.left + mPadding, mBounds.top + mPadding - mPaint.getFontMetrics().ascent, mPaint);
    }
}
