/*
 * Builds a drop-down menu of five entries from a layout. Every entry shares one click handler,
 * which forwards the clicked view to the caller's listener and then closes the window, so the
 * caller tells entries apart by view id.
 */
package com.quadania.ztas.ui.widget.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadania.ztas.R;

public class HomePopWindow extends PopupWindow {
    private Activity mActivity;
    private View.OnClickListener mSubListener;

    /**
     * The caller's listener runs before dismiss, while the window is still showing; a null
     * listener just closes the window.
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

    public HomePopWindow(Activity activity, View.OnClickListener subListener) {
        mActivity = activity;
        mSubListener = subListener;

        View view = View.inflate(mActivity, R.layout.pop_menu_frag_msg, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus, outside touch and a non-null background together let a touch outside the menu or
        // the back key close it.
        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_style);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.tv_create_new_group).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_share).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_add_friend).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_msg_read).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_msg_scan).setOnClickListener(mOnClickListener);
    }
}
