/*
 * One row of a menu group, inflated from find_sub_item. XML sets its title, its icon and a level
 * limit. FindMenuItemGroup reads the limit through getLimitLevel and keeps this row hidden for
 * users whose level is below it. Click listeners are attached to the inner menu view rather than
 * to this layout. The one-argument constructor skips initAttrs, so the limit stays 0 and the
 * layout's own text and icon remain.
 */
package com.quadania.ztas.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.util.ui.PixelUtil;

public class FindMenuSubItem extends LinearLayout {
    private View mContentView;
    private View mMenuView;
    private ImageView mIvLogo;
    private TextView mTvTitle;
    public TextView mTvSubTitle;
    public TextView mTvMap;
    public TextView mTvSettings;//设置
    public TextView mTvStart;//启动
    /**
     * Minimum user level at which FindMenuItemGroup allows this row to be shown; it defaults to 0.
     */
    private int mLimitLevel;

    public FindMenuSubItem(Context context) {
        super(context);

        init(context);
    }

    public FindMenuSubItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
        initAttrs(context, attrs);
    }

    public FindMenuSubItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initAttrs(context, attrs);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setDividerDrawable(getResources().getDrawable(R.drawable.linear_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);

        findView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FindMenuSubItem);

        String title = ta.getString(2);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        // An id of 0 means no icon attribute, and the logo then keeps whatever the inflated layout
        // defines.
        int iconId = ta.getResourceId(0, 0);
        if (iconId != 0) {
            mIvLogo.setImageResource(iconId);
        }
        mLimitLevel = ta.getInteger(1,0);

        ta.recycle();

        initListener();
        initData();
    }

    public FindMenuSubItem title(String title) {
        mTvTitle.setText(title);
        return this;
    }

    private void initListener() {
    }

    private void initData() { }

    private void findView() {
        // Inflated without a parent; the row's height is fixed at 54dp by the params set next.
        mContentView = View.inflate(getContext(), R.layout.find_sub_item, null);
        mContentView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(54)));

        mMenuView = mContentView.findViewById(R.id.rlMenuView);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tvTitle);
        mTvSubTitle = (TextView) mContentView.findViewById(R.id.tvSubTitle);
        mTvMap = (TextView) mContentView.findViewById(R.id.tvMap);
        mTvSettings = (TextView) mContentView.findViewById(R.id.tv_settings);
        mTvStart = (TextView) mContentView.findViewById(R.id.tv_start);
        mIvLogo = (ImageView) mContentView.findViewById(R.id.ivLogo);

        addView(mContentView);
    }

    /**
     * Routes the listener to the inner menu view, so onClick receives that inner view rather than
     * this FindMenuSubItem.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mMenuView.setOnClickListener(l);
    }

    public int getLimitLevel() {
        return mLimitLevel;
    }
}
