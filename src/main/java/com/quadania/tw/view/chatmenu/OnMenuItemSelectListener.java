/*
 * Callback that receives the menu entry whose cell the user clicked.
 */
package com.quadania.tw.view.chatmenu;

import com.quadania.tw.model.ServeMenuBase;

/**
 * 服务号聊天菜单的点选回调
 */
public interface OnMenuItemSelectListener {
    void onSelect(ServeMenuBase menu);
}
