/*
 * Horizontal bar built from a list of ServeMenu entries, with one centred single-line TextView per
 * entry. Clicking a cell clears the selection on every cell, selects the clicked one and passes
 * its menu to the listener. As a result, at most one cell is ever selected.
 */
package com.quadania.tw.view.chatmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.tw.model.ServeMenu;

import java.util.List;

/**
 * 服务号聊天的底部菜单栏：每个菜单一格，平分宽度，点选时回调 OnMenuItemSelectListener
 */
public class ChatMenuGroup extends LinearLayout {

    private OnMenuItemSelectListener mListener;

    public ChatMenuGroup(Context context) {
        this(context, null);
    }

    public ChatMenuGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuItemSelectListener(OnMenuItemSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * 按菜单列表重建各格
     */
    public void initMenu(List<ServeMenu> menus) {
        // Clears the old cells, so calling this again replaces the menu instead of appending to
        // it. menus must not be null, because the for-each loop would throw.
        removeAllViews();
        for (final ServeMenu menu : menus) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(menu.getMenuContent());
            item.setSingleLine(true);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing before selecting is what keeps the selection to a single cell.
                    resetAction();
                    v.setSelected(true);
                    if (mListener != null) {
                        mListener.onSelect(menu);
                    }
                }
            });
            // Zero width with weight 1 shares the bar's width equally, e.g. three menus each take
            // a third.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 取消各格的选中状态
     */
    public void resetAction() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }
}
