/*
 * ViewPager whose touch handling catches IllegalArgumentException from the superclass. It prints
 * the exception and treats that event as neither handled nor intercepted, so one bad multi-touch
 * event does not end the app.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：页里的图片缩放时多指事件可能让 ViewPager 抛出 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉这一次事件
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Reached only after the exception. false means this event is neither consumed nor
        // intercepted.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
