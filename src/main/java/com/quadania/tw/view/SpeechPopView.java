/*
 * Builds, in code, a square popup with a horizontal volume bar above a hint line, shown centred on
 * a parent view while recording. The caller switches the hint with setFingerHint as the finger
 * leaves or re-enters the button, and feeds levels to setSpeechVolume. showAtLocation resets both
 * before showing, and dismiss hides the popup.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 *	录音时屏幕中间的提示框：显示音量，手指在按钮内提示上滑取消，移出按钮提示松开取消
 */
public class SpeechPopView {

    /** 音量最大级别（录音库给 0~6） */
    private static final int MAX_LEVEL = 6;

    private final Context mContext;
    private final PopupWindow mPopWindow;
    private final ProgressBar mVolume;
    private final TextView mHint;

    public SpeechPopView(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xAA000000);

        // Horizontal style with max MAX_LEVEL, so each level fills one sixth of the bar.
        mVolume = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mVolume.setMax(MAX_LEVEL);
        root.addView(mVolume, new LinearLayout.LayoutParams((int) (120 * density), (int) (8 * density)));

        mHint = new TextView(context);
        mHint.setTextColor(Color.WHITE);
        mHint.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        root.addView(mHint, lp);

        int size = (int) (160 * density);
        // Width and height are both 160 dp. The false argument keeps the popup from taking focus.
        mPopWindow = new PopupWindow(root, size, size, false);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFingerHint(true);
    }

    /**
     * @param inside 手指是否还在按钮上：是则提示上滑取消，否则提示松开取消
     */
    public void setFingerHint(boolean inside) {
        mHint.setText(inside ? R.string.speech_slide_up_to_cancel : R.string.speech_release_to_cancel);
        // Outside the button, the hint gets an opaque background colour to mark that releasing
        // will cancel. Inside, the background is cleared again.
        mHint.setBackgroundColor(inside ? Color.TRANSPARENT : 0xFFD0453A);
    }

    public void setSpeechVolume(int level) {
        // Clamps to 0..6: level 9 shows 6 and -1 shows 0.
        mVolume.setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void showAtLocation(View parent) {
        // Resets first, so a popup reopened after a cancel doesn't show the previous session's
        // hint or volume.
        setFingerHint(true);
        setSpeechVolume(0);
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopWindow.dismiss();
    }
}
