/*
 * ImageView that draws a one-pixel light grey outline over the image after the image is drawn.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带一像素浅灰边框的图片
 */
public class MyBorderImageView extends ImageView {

    private final Paint mPaint = new Paint();

    public MyBorderImageView(Context context) {
        this(context, null);
    }

    public MyBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 1 px stroke is centred on its line, so the far edges sit at width - 1 and height - 1
        // to stay inside the view.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mPaint);
    }
}
