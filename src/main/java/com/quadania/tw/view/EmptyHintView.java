/*
 * Centred vertical hint for an empty list, inflated from its own layout; setData chooses whether
 * the picture shows and which string resource is displayed.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 * 列表没有数据时的提示：一张图和一句话
 */
public class EmptyHintView extends LinearLayout {

    private ImageView mIvHint;
    private TextView mTvHint;

    public EmptyHintView(Context context) {
        this(context, null);
    }

    public EmptyHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_empty_hint, this, true);
        mIvHint = (ImageView) findViewById(R.id.iv_empty_hint);
        mTvHint = (TextView) findViewById(R.id.tv_empty_hint);
    }

    /**
     * @param type  提示的种类，0 只有文字，其余带图
     * @param resId 提示文字
     */
    public void setData(int type, int resId) {
        // Only the picture's visibility changes; this class never sets the image, so every
        // non-zero type shows the same one.
        mIvHint.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        mTvHint.setText(resId);
    }
}
