/*
 * ListView that calls its listener whenever its height changes after the first sizing, for example
 * when the keyboard shrinks the window, so the owner can scroll back to the newest message.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *	聊天消息列表：高度变化（如弹出键盘）时通知，以便滚到底部
 */
public class CueListView extends ListView {

    public interface OnPositionChangeListener {
        public void onChange();
    }

    private OnPositionChangeListener onPositionChangeListener;

    public CueListView(Context context) {
        super(context);
    }

    public CueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CueListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.onPositionChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first sizing, so that call is skipped; changes of width alone are
        // ignored too.
        if (oldh != 0 && h != oldh && onPositionChangeListener != null) {
            onPositionChangeListener.onChange();
        }
    }
}
