/*
 * Vertical index strip that draws 29 labels in equal slices of the view height. A touch's Y is
 * mapped to a slice. On down or move, the listener receives that slice's label once per change of
 * slice. Up or cancel clears the highlight and calls onTouchAssortUP. Touch handling and drawing
 * share mSelectIndex, which marks the label shown in black.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 *	右边的字母检索条：手指按住或滑过时回调所在的字母，抬起时回调 onTouchAssortUP
 */
public class SortIndexView extends View {

    public interface OnTouchAssortListener {
        public void onTouchAssortListener(String str);

        public void onTouchAssortUP();
    }

    private static final String[] ASSORT = { "↑", "★", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#" };

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener onTouchAssortListener;
    /**
     * -1 means no label is highlighted. It is set back to -1 on up or cancel.
     */
    private int mSelectIndex = -1;

    public SortIndexView(Context context) {
        this(context, null);
    }

    public SortIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        this.onTouchAssortListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height, e.g. 580 px / 29 = 20 px.
        float itemHeight = (float) getHeight() / ASSORT.length;
        for (int i = 0; i < ASSORT.length; i++) {
            mPaint.setColor(i == mSelectIndex ? Color.BLACK : Color.GRAY);
            // Centres the glyphs vertically in the slice, rather than putting the baseline at its
            // middle.
            float y = itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(ASSORT[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with height 580 and Y 105, 105 / 580 × 29 = 5.25, which truncates to 5, giving
        // "D". A Y slightly above the top truncates toward zero and becomes 0. A Y past the bottom
        // gives 29 or more, which the range check below drops.
        int index = (int) (event.getY() / getHeight() * ASSORT.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Staying in the same slice during a move fires nothing, so the listener sees each
                // label once each time the finger enters it.
                if (index >= 0 && index < ASSORT.length && index != mSelectIndex) {
                    mSelectIndex = index;
                    if (onTouchAssortListener != null) {
                        onTouchAssortListener.onTouchAssortListener(ASSORT[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the following moves coming to this view, even after
                // the finger leaves the strip.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                if (onTouchAssortListener != null) {
                    onTouchAssortListener.onTouchAssortUP();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
