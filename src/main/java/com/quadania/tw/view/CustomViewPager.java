/*
 * ViewPager whose swiping can be switched off and that tells a listener about a long rightward
 * swipe made on the first page. Both touch methods record where the finger went down, because a
 * drag that starts on a child reaches onTouchEvent only after the pager intercepts it, without its
 * down event.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *	可关掉左右滑动的 ViewPager；在第一页继续向右滑时通知（用来关闭页面）
 */
public class CustomViewPager extends ViewPager {

    public interface OnCustomFlingListener {
        public void onFling();
    }

    private boolean mCanScroll = true;
    private OnCustomFlingListener onCustomFlingListener;
    private float mDownX;
    private float mDownY;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    public void setOnCustomFlingListener(OnCustomFlingListener listener) {
        this.onCustomFlingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // With scrolling off nothing is intercepted, so children receive all touches.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mCanScroll) {
            // Returning false for the down event also means the pager gets no later events of that
            // gesture.
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onCustomFlingListener != null
                && getCurrentItem() == 0) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            // 第一页上向右滑过三分之一宽度
            if (dx > getWidth() / 3f && Math.abs(dx) > Math.abs(dy)) {
                onCustomFlingListener.onFling();
            }
        }
        // The pager still handles the up event after the listener runs.
        return super.onTouchEvent(ev);
    }
}
