/*
 * Header bar made of a left back label, a centre title and a right-hand container for text menus,
 * inflated from one layout. Its setters return the header itself, so calls chain. It falls back to
 * a default background and, unless its height is given exactly, to a fixed 48dp height.
 */
package com.quadania.ztas.ui.widget.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.ztas.R;

/**
 * 页面顶部的标题栏：左侧返回，中间标题，右侧菜单。
 * 各方法返回自身，可以链式调用：mHeader.title(...).autoCancel(this)
 */
public class HeaderLayout extends RelativeLayout {

    /**
     * Public, so callers can reach the title and middle container directly as well as through the
     * setters.
     */
    public TextView mTvTitle;
    public LinearLayout mLayoutMiddleContainer;
    private TextView mTvLeft;
    private LinearLayout mLayoutRightContainer;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view, so the child lookups below find its views.
        LayoutInflater.from(context).inflate(R.layout.view_header_layout, this, true);
        mTvLeft = (TextView) findViewById(R.id.header_left);
        mTvTitle = (TextView) findViewById(R.id.header_title);
        mLayoutMiddleContainer = (LinearLayout) findViewById(R.id.header_middle_container);
        mLayoutRightContainer = (LinearLayout) findViewById(R.id.header_right_container);
        // 没有在布局中指定背景时使用标题栏的默认颜色
        if (getBackground() == null) {
            // A background set in XML is already applied by the super constructor, so only a
            // header without one gets the default colour.
            setBackgroundResource(R.color.header_bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度为 wrap_content 时取标题栏的标准高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 48dp converted with the display density. For example, at density 2.0 this is 96
            // pixels.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            // The header always measures to this fixed height unless the parent gives an exact
            // one. wrap_content and unspecified heights are both replaced.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HeaderLayout title(int resId) {
        return title(getContext().getString(resId));
    }

    public HeaderLayout title(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        // Setting a title also shows the whole header, in case it was hidden.
        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 显示返回按钮，点击关闭当前页面
     */
    public HeaderLayout autoCancel(final Activity activity) {
        mTvLeft.setVisibility(View.VISIBLE);
        // The listener keeps a reference to the activity for as long as the header lives.
        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping back only finishes the given activity and does nothing else.
                activity.finish();
            }
        });
        return this;
    }

    /**
     * 背景色，参数为颜色资源 id
     */
    public HeaderLayout backgroundColor(int colorResId) {
        // This takes a colour resource id, not a colour value.
        setBackgroundResource(colorResId);
        return this;
    }

    /**
     * 透明背景，标题栏浮在内容之上
     */
    public HeaderLayout transparent() {
        // This replaces the background, including the default colour from the constructor.
        setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * 右侧加一个文字菜单，返回该菜单以便之后修改文字
     */
    public TextView addRightText(String text, OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.header_text));
        // The text size is 16sp, so it follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // 12dp of horizontal padding on each side, converted to pixels with the display density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, 0, padding, 0);
        tv.setOnClickListener(listener);
        // Each call adds one more menu after the earlier ones. Each menu is as wide as its text
        // and fills the height of the container.
        mLayoutRightContainer.addView(tv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The TextView is returned so the caller can change its text or visibility later.
        return tv;
    }
}
