/*
 * MyEditListView under another name, meant for a list inside a row of another list; it adds only
 * constructors and keeps the parent's full-height measuring.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 嵌在列表条目中的 ListView（如评论的回复），高度按全部条目展开
 */
public class CustomListView extends MyEditListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
