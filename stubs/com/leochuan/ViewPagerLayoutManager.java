/**
 * Stand-in for ViewPagerLayoutManager's com.leochuan.ViewPagerLayoutManager (not served): a
 * RecyclerView layout manager that lays the items out in one horizontal row like pages, the
 * current page centred, itemSpace pixels between neighbours. With setInfinite(true) the row wraps
 * around both ways. The page listener hears the scroll state, and onPageSelected when the row
 * comes to rest on, or is scrolled to, a page other than the last one reported.
 */
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final int itemSpace;
    protected int mItemWidth;
    protected int mItemHeight;
    /** How far the row is scrolled: page p is centred when mOffset == p * interval. */
    private float mOffset;
    private boolean mInfinite;
    private OnPageChangeListener mOnPageChangeListener;
    private int mLastSelected = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    public void setInfinite(boolean infinite) {
        if (mInfinite != infinite) {
            mInfinite = infinite;
            requestLayout();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** The adapter position of the page nearest the centre. */
    public int getCurrentPosition() {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        int page = currentPage();
        return mInfinite ? Math.floorMod(page, count) : Math.max(0, Math.min(count - 1, page));
    }

    /** The distance between the centres of neighbouring pages. */
    protected float getInterval() {
        return mItemWidth + itemSpace;
    }

    /** Sets how an item looks at pageOffset pages from the centre (0 is the centred page). */
    protected void setItemViewProperty(View itemView, float pageOffset) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Always horizontal in this stub; the library's manager can also be vertical and then
        // scrolls that way.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // the row stays on its page when the cards' size (and so the interval) becomes known
        float pages = mOffset / interval();
        View first = recycler.getViewForPosition(0);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(first);
        mItemHeight = getDecoratedMeasuredHeight(first);
        recycler.recycleView(first);
        mOffset = pages * interval();
        if (!mInfinite) {
            mOffset = Math.max(0, Math.min(maxOffset(), mOffset));
        }
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || interval() <= 0) {
            return 0;
        }
        int consumed = dx;
        if (!mInfinite) {
            float target = Math.max(0, Math.min(maxOffset(), mOffset + dx));
            consumed = Math.round(target - mOffset);
        }
        mOffset += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int count = getItemCount();
        if (position < 0 || position >= count) {
            return;
        }
        mOffset = offsetOf(position);
        requestLayout();
        dispatchSelected();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        recyclerView.smoothScrollBy(Math.round(offsetOf(position) - mOffset), 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected();
        }
    }

    /** Pixels to scroll so the nearest page is centred. */
    int getOffsetToCenter() {
        return Math.round(currentPage() * interval() - mOffset);
    }

    /** Pixels to scroll to the next page in direction (1 forward, -1 back) from where the row is. */
    int getOffsetToNextPage(int direction) {
        int page = (int) Math.floor(mOffset / interval()) + (direction > 0 ? 1 : 0);
        if (!mInfinite) {
            page = Math.max(0, Math.min(getItemCount() - 1, page));
        }
        return Math.round(page * interval() - mOffset);
    }

    private float interval() {
        return Math.max(1f, getInterval());
    }

    private int currentPage() {
        return Math.round(mOffset / interval());
    }

    private float maxOffset() {
        return Math.max(0, getItemCount() - 1) * interval();
    }

    /** The offset that centres position, the nearest way round when the row is infinite. */
    private float offsetOf(int position) {
        if (!mInfinite) {
            return position * interval();
        }
        int count = getItemCount();
        int page = currentPage();
        int delta = position - Math.floorMod(page, count);
        if (delta > count / 2) {
            delta -= count;
        } else if (delta < -count / 2) {
            delta += count;
        }
        return (page + delta) * interval();
    }

    private void dispatchSelected() {
        if (getItemCount() == 0) {
            return;
        }
        int position = getCurrentPosition();
        if (position != mLastSelected) {
            mLastSelected = position;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        }
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float interval = interval();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int centre = currentPage();
        int reach = (int) Math.ceil((width / 2f + mItemWidth) / interval);
        for (int page = centre - reach; page <= centre + reach; page++) {
            int position = mInfinite ? Math.floorMod(page, count) : page;
            if (position < 0 || position >= count) {
                continue;
            }
            float distance = page * interval - mOffset;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = Math.round(getPaddingLeft() + (width - mItemWidth) / 2f + distance);
            int top = getPaddingTop() + (height - mItemHeight) / 2;
            layoutDecoratedWithMargins(view, left, top, left + mItemWidth, top + mItemHeight);
            setItemViewProperty(view, distance / interval);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }
}
