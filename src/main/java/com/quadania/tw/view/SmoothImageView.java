/*
 * Animates an image between a thumbnail's screen rectangle and its own laid-out bounds by scaling
 * around the top-left corner and translating. Callers give the thumbnail geometry with
 * setOriginalInfo, then call transformIn or transformOut. Each runs a 300 ms ValueAnimator whose
 * values feed apply, and the listener is told the end mode. mState records which animation was
 * last started.
 */
package com.quadania.tw.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 从缩略图的位置放大到全屏（transformIn），关闭时缩回缩略图的位置（transformOut）。
 * getState() 为 0 时没有动画在进行；放大结束回调 onTransformComplete(0)，缩回结束回调
 * onTransformComplete(2)
 */
public class SmoothImageView extends ImageView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    /**
     * Size and screen position of the thumbnail. While either size is 0, apply does nothing.
     */
    private int mOriginalWidth, mOriginalHeight, mOriginalLocationX, mOriginalLocationY;
    private int mState = STATE_NORMAL;
    private boolean mInitTransform;
    private TransformListener mTransformListener;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 缩略图在屏幕上的大小和位置 */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    /** true：一开始就是放大后的样子，不再做放大动画 */
    public void setInitmTransform(boolean init) {
        mInitTransform = init;
    }

    public void setOnTransformListener(TransformListener listener) {
        mTransformListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void transformIn() {
        // Skipping the animation still reports completion with mode 0, synchronously, so the
        // caller's flow is the same either way.
        if (mInitTransform) {
            mState = STATE_NORMAL;
            notifyComplete(STATE_NORMAL);
            return;
        }
        mState = STATE_TRANSFORM_IN;
        // Posted so the animation starts after layout, because apply returns early while getWidth
        // or getHeight is still 0.
        post(new Runnable() {
            @Override
            public void run() {
                animate(0f, 1f, STATE_NORMAL);
            }
        });
    }

    public void transformOut() {
        mState = STATE_TRANSFORM_OUT;
        animate(1f, 0f, STATE_TRANSFORM_OUT);
    }

    /** progress 0 为缩略图的位置，1 为全屏 */
    private void animate(float from, float to, final int endMode) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the enlarge resets the state. After a shrink, mState stays at 2.
                if (endMode == STATE_NORMAL) {
                    mState = STATE_NORMAL;
                }
                notifyComplete(endMode);
            }
        });
        animator.start();
    }

    private void apply(float progress) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || mOriginalWidth == 0 || mOriginalHeight == 0) {
            return;
        }
        // Example: a view width of 1080 and a thumbnail width of 270 give sx 0.25. At progress 0.5
        // the scale is 0.25 + 0.75 × 0.5 = 0.625, and the X translation is half the thumbnail's X.
        float sx = mOriginalWidth / (float) w, sy = mOriginalHeight / (float) h;
        // The pivot sits at the top-left so that the scaled view's corner lands exactly on the
        // translation, matching the thumbnail's position at progress 0.
        setPivotX(0);
        setPivotY(0);
        setScaleX(sx + (1 - sx) * progress);
        setScaleY(sy + (1 - sy) * progress);
        setTranslationX(mOriginalLocationX * (1 - progress));
        setTranslationY(mOriginalLocationY * (1 - progress));
    }

    private void notifyComplete(int mode) {
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(mode);
        }
    }
}
