/*
 * Pull-to-refresh frame that installs the library's classic header in code, so layouts only
 * declare the content view.
 */
package com.quadania.component.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局：内容视图写在布局里，头部是带箭头和文字的默认刷新头
 */
public class PullRefreshLayout extends PtrFrameLayout {

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is also registered as the UI handler so it receives pull and refresh state
        // changes and updates itself.
        addPtrUIHandler(header);
    }
}
