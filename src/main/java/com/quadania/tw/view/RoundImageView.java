/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view when a positive
 * radius is set; with a radius of zero or less it draws as a plain ImageView.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：setRectAdius 设置圆角半径（像素）
 */
public class RoundImageView extends ImageView {

    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectAdius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            // The path is rebuilt from the current size on every draw, so it follows resizes; the
            // clip covers only what onDraw paints, while the background is drawn before onDraw and
            // stays square.
            mRect.set(0, 0, getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
