/*
 * GridView that measures to the height of all its rows instead of scrolling, can pass taps on
 * empty space outside every cell to a listener, and can be told to ignore touches so the enclosing
 * row receives them.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 *	展开成全部行高度的网格；点在没有格子的地方时可通知；可设为不接收触摸（交给外层列表行）
 */
public class ExpandableHeightGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent 触摸动作
         * @return 是否已处理
         */
        public boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;
    private boolean mTWFocusable = true;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.onTouchInvalidPositionListener = listener;
    }

    /**
     * false 时网格不处理触摸，点击交给外层
     */
    public void setTWFocusable(boolean focusable) {
        this.mTWFocusable = focusable;
        setFocusable(focusable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold lets the grid take all the height
        // its rows need; the value is shifted right by two because the top two bits of a spec
        // carry the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With a listener set, every event landing outside all cells is handled here regardless of
        // the focusable flag: down and move events are consumed so the up still arrives, and the
        // up returns the listener's answer.
        if (onTouchInvalidPositionListener != null
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                return onTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
            }
            return true;
        }
        if (!mTWFocusable) {
            // Returning false leaves the event to the parent.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
