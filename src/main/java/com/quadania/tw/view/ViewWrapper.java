/*
 * Exposes a view's layout height as getHeight and setHeight, so an ObjectAnimator on "height" can
 * change it. With no target, reads return 0 and writes do nothing.
 */
package com.quadania.tw.view;

import android.view.View;

/**
 *	包一个视图，让属性动画可以改它的高度（"height" 属性）
 */
public class ViewWrapper {

    private View mTarget;

    public View getViewTarget() {
        return mTarget;
    }

    public void setViewTarget(View target) {
        this.mTarget = target;
    }

    public int getHeight() {
        return mTarget == null ? 0 : mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        if (mTarget != null) {
            mTarget.getLayoutParams().height = height;
            mTarget.requestLayout();
        }
    }
}
