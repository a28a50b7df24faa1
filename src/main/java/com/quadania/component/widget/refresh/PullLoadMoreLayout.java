/*
 * Pull-down frame whose header is only a centred spinner, used to load more content above the
 * current items. The spinner is created hidden. A UI handler registered on the same frame toggles
 * it: it is shown once a refresh is prepared or begins, and hidden again on completion or reset.
 */
package com.quadania.component.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.quadania.component.utils.PxUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉加载更多（如聊天的历史消息）：头部只有一个转圈，加载时显示
 */
public class PullLoadMoreLayout extends PtrFrameLayout {

    public PullLoadMoreLayout(Context context) {
        this(context, null);
    }

    public PullLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLoadMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FrameLayout header = new FrameLayout(context);
        // 8dp of top and bottom padding keeps the 24dp spinner off the header's edges.
        int padding = PxUtils.dip2px(context, 8);
        header.setPadding(0, padding, 0, padding);
        final ProgressBar progress = new ProgressBar(context);
        int size = PxUtils.dip2px(context, 24);
        header.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Starts hidden; only the handler callbacks below change its visibility afterwards.
        progress.setVisibility(INVISIBLE);
        setHeaderView(header);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                progress.setVisibility(INVISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                progress.setVisibility(VISIBLE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                progress.setVisibility(VISIBLE);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                progress.setVisibility(INVISIBLE);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }
}
