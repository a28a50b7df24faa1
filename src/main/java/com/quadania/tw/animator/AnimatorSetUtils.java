/*
 * Static helpers for property animations. addScaleAnimation swaps the image and starts a pop right
 * away. The other two build translation or alpha animators and return them unstarted, so the
 * caller can start or combine them.
 */
package com.quadania.tw.animator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * 常用属性动画
 */
public class AnimatorSetUtils {

	private static final long SCALE_DURATION = 200;

	/**
	 * 换上图片并做一次先放大再还原的弹跳
	 */
	public static void addScaleAnimation(ImageView view, int resId) {
		view.setImageResource(resId);
		AnimatorSet set = new AnimatorSet();
		// Both axes run the same 1.0, 1.2, 1.0 keyframes together, so the image grows evenly by a
		// fifth and returns to its normal size within the 200 ms.
		set.play(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.0f))
				.with(ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.0f));
		set.setDuration(SCALE_DURATION);
		set.start();
	}

	public static ObjectAnimator getTranslationYAnimator(View view, float startY, float endY, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startY, endY);
		animator.setDuration(duration);
		// Returned unstarted, so the caller decides when it runs or adds it to a set.
		return animator;
	}

	public static ObjectAnimator getAlphaAnimator(View view, float startAlpha, float endAlpha, long duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha);
		animator.setDuration(duration);
		return animator;
	}
}
