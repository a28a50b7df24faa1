/*
 * ListView that measures its height with an AT_MOST spec of the largest size a MeasureSpec can
 * encode, so it takes the height of every row and leaves scrolling to an outer ScrollView.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 中的 ListView，高度按全部条目展开
 */
public class MyEditListView extends ListView {

    public MyEditListView(Context context) {
        super(context);
    }

    public MyEditListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
