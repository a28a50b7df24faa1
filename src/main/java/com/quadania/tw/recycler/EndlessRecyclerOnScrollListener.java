/*
 * Scroll listener that triggers paging. onScrolled records the last visible position, and when
 * scrolling settles with that position at the last item, onScrollStateChanged calls
 * onLoadNextPage, which subclasses override.
 */
package com.quadania.tw.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 滚动停在最后一项时调用 onLoadNextPage（加载下一页）；布局须为 LinearLayoutManager
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int mLastVisibleItemPosition;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Only a LinearLayoutManager updates the position; with other layouts the old value
            // stays.
            mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked only when scrolling stops. With 20 items and last visible position 19, 19 >= 19
        // fires a load, and a list with no children never does.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                && layoutManager.getChildCount() > 0
                && mLastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
