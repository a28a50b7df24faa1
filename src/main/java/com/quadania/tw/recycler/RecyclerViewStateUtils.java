/*
 * Reads and sets the LoadingFooter state of a RecyclerView whose adapter is an
 * HFRecyclerViewAdapter; only the adapter's first footer view is checked.
 */
package com.quadania.tw.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部加载状态的读写：适配器须为 HFRecyclerViewAdapter，尾部第一次设置状态时加上
 */
public class RecyclerViewStateUtils {

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HFRecyclerViewAdapter) {
            View footer = ((HFRecyclerViewAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return ((LoadingFooter) footer).getState();
            }
        }
        // Having no HFRecyclerViewAdapter, or a first footer that is not a LoadingFooter, counts
        // as Normal.
        return LoadingFooter.State.Normal;
    }

    /**
     * 网络错误时点击尾部执行 errorListener（重试）
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A null or finishing activity, or any other adapter, makes the call do nothing.
        if (activity == null || activity.isFinishing() || !(adapter instanceof HFRecyclerViewAdapter)) {
            return;
        }
        HFRecyclerViewAdapter hfAdapter = (HFRecyclerViewAdapter) adapter;
        LoadingFooter footer;
        if (hfAdapter.getFooterView() instanceof LoadingFooter) {
            footer = (LoadingFooter) hfAdapter.getFooterView();
        } else {
            footer = new LoadingFooter(activity);
            hfAdapter.addFooterView(footer);
        }
        footer.setState(state);
        // The retry listener is attached only in NetWorkError and cleared in every other state, so
        // taps do nothing while loading.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last position, which is the footer, so the new state comes into view.
        recyclerView.scrollToPosition(hfAdapter.getItemCount() - 1);
    }
}
