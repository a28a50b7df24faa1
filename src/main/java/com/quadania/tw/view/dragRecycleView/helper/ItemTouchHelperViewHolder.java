/*
 * Holder callbacks that mark the start and end of a drag on that item.
 */
package com.quadania.tw.view.dragRecycleView.helper;

/**
 * 可拖动条目的 ViewHolder：拖动开始时 onItemSelected，放下后 onItemClear
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
