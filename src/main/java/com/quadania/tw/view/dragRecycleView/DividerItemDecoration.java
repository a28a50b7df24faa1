/*
 * Reserves space after each item in getItemOffsets and fills that same space in onDraw, so the gap
 * and the line always have the same thickness. Both methods ask hasDivider per item, which keeps
 * the reserved space and the drawing in step.
 */
package com.quadania.tw.view.dragRecycleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的分隔线：orientation 为 0 时在条目下方画横线，其余在条目右侧画竖线；height 为线的粗细（像素），
 * color 为颜色，showLast 决定最后一项后面是否也画
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mHeight;
    private final boolean mShowLast;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int height, int color, boolean showLast) {
        mOrientation = orientation;
        mHeight = height;
        mShowLast = showLast;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with showLast false and 5 items, positions 0 to 3 get a line and position 4
        // does not.
        return mShowLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == 0) {
            // Bottom gap of mHeight pixels. The matching line in onDraw spans the parent's width
            // inside its left and right padding.
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (mOrientation == 0) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mHeight, mPaint);
            } else {
                // The vertical line spans the child's own top to bottom, directly to its right.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            }
        }
    }
}
