package com.quadania.tw.view.dragRecycleView.helper;

/**
 * 拖动排序的列表适配器：条目被拖动或滑掉时由 ItemTouchHelper 的回调调用
 */
public interface ItemTouchHelperAdapter {

    /**
     * 条目从 fromPosition 拖到 toPosition
     * @return 是否已移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 条目 position 被滑掉
     */
    void onItemDismiss(int position);
}
