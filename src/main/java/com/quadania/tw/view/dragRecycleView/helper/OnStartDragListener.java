/*
 * Lets an adapter ask the page that owns the ItemTouchHelper to begin dragging a given holder.
 */
package com.quadania.tw.view.dragRecycleView.helper;

import android.support.v7.widget.RecyclerView;

/**
 * 长按条目时由适配器调用，让持有 ItemTouchHelper 的页面开始拖动该条目
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
