package com.quadania.ztas.sunlogin.zt2.ui;

/**
 * Implemented by adapters that reorder their data when an item is dragged.
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当Item移动的时候调用(并不一定会发生移动)
     * @param fromPosition 起始位置
     * @param toPosition 目的位置
     */
    void onItemMove(int fromPosition, int toPosition);

}
