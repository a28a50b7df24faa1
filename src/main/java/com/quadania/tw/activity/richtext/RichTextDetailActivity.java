/*
 * Base for detail screens that need a WebView body: a subclass passes its own container and an id,
 * and the view is created hidden and added to that container once.
 */
package com.quadania.tw.activity.richtext;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quadania.tw.activity.base.BaseActionBarActivity;

/**
 * 富文本详情基类：子类调用 setRichContentView 把正文视图 llMyWebView 放进自己的布局
 */
public class RichTextDetailActivity extends BaseActionBarActivity {

    /** 正文视图，加入容器后由子类决定是否显示 */
    protected WebView llMyWebView;
    /** 正文所属的动态编号 */
    protected String mRichId;

    /**
     * 在 container 中放入正文视图（先隐藏）
     */
    protected void setRichContentView(ViewGroup container, String richId) {
        mRichId = richId;
        // The WebView is created and added only on the first call; later calls just replace
        // mRichId, and the view stays in the first container even if another one is passed.
        if (llMyWebView == null) {
            llMyWebView = new WebView(this);
            // The view is added as GONE so it takes no space until a subclass makes it visible.
            llMyWebView.setVisibility(ViewGroup.GONE);
            container.addView(llMyWebView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
