/*
 * Builds, entirely in code, an overlay with a thin horizontal progress bar across the middle and a
 * white percentage label near the bottom edge. Callers push values through postProgress, which
 * keeps the bar and the label in step.
 */
package com.quadania.component.widget.progressimage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 视频下载时盖在预览图上的进度层：进度条加百分比
 */
public class VideoCtrLayout extends FrameLayout {

    private final ProgressBar mProgressBar;
    private final TextView mPercent;

    public VideoCtrLayout(Context context) {
        this(context, null);
    }

    public VideoCtrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCtrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes below are given in dp and converted with the screen density, e.g. 32dp becomes
        // 64px at density 2.
        float density = getResources().getDisplayMetrics().density;
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 lets the clamped percentage go to the bar unchanged.
        mProgressBar.setMax(100);
        LayoutParams barLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (4 * density), Gravity.CENTER);
        barLp.leftMargin = barLp.rightMargin = (int) (32 * density);
        addView(mProgressBar, barLp);
        mPercent = new TextView(context);
        mPercent.setTextColor(Color.WHITE);
        LayoutParams textLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textLp.bottomMargin = (int) (16 * density);
        addView(mPercent, textLp);
    }

    /** 更新进度（0~100） */
    public void postProgress(int progress) {
        // Out-of-range input is clamped first, so 130 shows 100% and -5 shows 0%.
        int p = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(p);
        mPercent.setText(p + "%");
    }
}
