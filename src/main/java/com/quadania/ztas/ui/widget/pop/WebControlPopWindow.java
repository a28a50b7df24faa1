/*
 * Shows a small menu with two entries, share and refresh. Both route clicks through one handler,
 * which forwards the clicked view to the caller's listener and then dismisses the window.
 */
package com.quadania.ztas.ui.widget.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadania.ztas.R;

public class WebControlPopWindow extends PopupWindow {
    private Activity mActivity;
    private View.OnClickListener mSubListener;

    /**
     * The caller's listener runs first, then the window closes; a null listener just closes it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSubListener != null) {
                mSubListener.onClick(v);
            }
            dismiss();
        }
    };

    public WebControlPopWindow(Activity activity, View.OnClickListener subListener) {
        mActivity = activity;
        mSubListener = subListener;

        View view = View.inflate(mActivity, R.layout.pop_menu_web, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus, outside touch and a non-null background together let a touch outside the menu or
        // the back key dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_style);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.tv_share).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_refresh).setOnClickListener(mOnClickListener);
    }
}
