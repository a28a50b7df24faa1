/**
 * Stand-in for ViewPagerLayoutManager's com.leochuan.CenterSnapHelper (not served): for a
 * RecyclerView laid out by a ViewPagerLayoutManager, a fling moves one page in its direction and a
 * scroll that comes to rest between pages settles on the nearest one, centred.
 */
package com.leochuan;

import android.support.v7.widget.RecyclerView;

public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ViewPagerLayoutManager layoutManager = layoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                int dx = layoutManager.getOffsetToCenter();
                if (dx != 0) {
                    recyclerView.smoothScrollBy(dx, 0);
                }
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(this);
            recyclerView.addOnScrollListener(mScrollListener);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = layoutManager();
        if (layoutManager == null || Math.abs(velocityX) < mRecyclerView.getMinFlingVelocity()) {
            return false;
        }
        // One page per fling here; the library's helper projects the fling's distance, so a fast
        // fling can pass several pages.
        int dx = layoutManager.getOffsetToNextPage(velocityX > 0 ? 1 : -1);
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
        return true;
    }

    private ViewPagerLayoutManager layoutManager() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
            return (ViewPagerLayoutManager) mRecyclerView.getLayoutManager();
        }
        return null;
    }
}
