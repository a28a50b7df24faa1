/*
 * Spaces the key buttons of a grid RecyclerView and can paint one vertical divider line; both
 * methods assume a GridLayoutManager. getItemOffsets gives every item a left and top gap, and adds
 * a trailing gap to items in the last span line and to items on the far edge of each line, so the
 * grid is padded on all sides. onDraw draws the divider only in divider mode and only when more
 * than two span lines of children are laid out.
 */
package com.quadania.ztas.sunlogin.zt2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadania.ztas.R;

public class KeyboardDecoration extends RecyclerView.ItemDecoration {

    private int mVSpanSize;
    private int mHSpanSize;

    private boolean mShowDivider;
    private int mDividerWidth;
    private Drawable mDivider;

    public KeyboardDecoration(Context context) {
        this(context, false);
    }

    public KeyboardDecoration(Context context, boolean showDivider) {
        // The horizontal gap is 10dp and the vertical gap is half of it; at densityDpi 480 that is
        // 30px and 15px.
        mHSpanSize = dp2px(10, context);
        mVSpanSize = mHSpanSize / 2;
        mShowDivider = showDivider;
        if (showDivider) {
            mDivider = new ColorDrawable(context.getResources().getColor(R.color.remote_base_color));
            mDividerWidth = dp2px(2, context);
        }
    }

    /**
     * Scales by densityDpi/160 and rounds to nearest: 10dp at 480dpi gives 10*3+0.5 = 30.5, cast
     * to 30.
     */
    private int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dpValue * (scale / 160) + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalCount = gridLayoutManager.getItemCount();
        // Finds the final, possibly partial, span line: with 10 items and 6 spans surplus is 4, so
        // positions above 10-4-1=5, that is 6 to 9, are last; with 12 items surplus is 0 and
        // positions 6 to 11 are last.
        int surplusCount = totalCount % gridLayoutManager.getSpanCount();
        int childPosition = parent.getChildAdapterPosition(view);
        if (gridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (surplusCount == 0
                    && childPosition > totalCount - gridLayoutManager.getSpanCount() - 1) {// 后面几项
                outRect.bottom = mVSpanSize;
            } else if (surplusCount != 0 && childPosition > totalCount - surplusCount - 1) {
                outRect.bottom = mVSpanSize;
            }
            if ((childPosition + 1) % gridLayoutManager.getSpanCount() == 0){// 右边缘
                outRect.right = mHSpanSize;
            }
            outRect.top = mVSpanSize;
            outRect.left = mHSpanSize;
        } else {
            // In a horizontal grid the spans run down a column, so the last column gets the right
            // gap and every spanCount-th item sits on the bottom edge.
            if (surplusCount == 0 && childPosition > totalCount - gridLayoutManager.getSpanCount() - 1) {// 后面几项
                outRect.right = mHSpanSize;
            } else if (surplusCount != 0 && childPosition > totalCount - surplusCount - 1) {
                outRect.right = mHSpanSize;
            }
            if ((childPosition + 1) % gridLayoutManager.getSpanCount() == 0){// 下边缘
                outRect.bottom = mVSpanSize;
            }
            outRect.top = mVSpanSize;
            outRect.left = mHSpanSize;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        int spanCount = gridLayoutManager.getSpanCount();
        if (mShowDivider && parent.getChildCount() > spanCount * 2) {
            // The child index shifts with the first visible position; when no child exists at that
            // index getChildAt gives null and nothing is drawn.
            View childAt = parent.getChildAt(spanCount - firstVisiblePosition);
            if (childAt != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                // Centers a line mDividerWidth wide at mVSpanSize past the child's right edge and
                // margin, running the full height inside the padding.
                int left = childAt.getRight() + layoutParams.rightMargin + mVSpanSize - mDividerWidth / 2;
                int right = left + mDividerWidth;
                if (mDivider != null) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
}
