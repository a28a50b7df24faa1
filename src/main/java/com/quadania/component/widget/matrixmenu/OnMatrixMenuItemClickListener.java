/*
 * Callback that receives the view of a tapped matrix-menu item.
 */
package com.quadania.component.widget.matrixmenu;

import android.view.View;

/**
 * 矩阵菜单的菜单项点击
 */
public interface OnMatrixMenuItemClickListener {
    void onItemClick(View view);
}
