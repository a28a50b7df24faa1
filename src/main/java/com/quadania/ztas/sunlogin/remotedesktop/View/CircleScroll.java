/*
 * Draws a rounded vertical bar centred on centerX and centerY, with a dot at the finger's height.
 * setCenterY fixes the bar's vertical centre, moveScoller updates x and the finger's y and shows
 * the view, and onDraw reads all three.
 */
package com.quadania.ztas.sunlogin.remotedesktop.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivatia.sunlogin.util.UIUtils;

/**
 * 虚拟鼠标滚轮滑动时显示的滚动条：以鼠标中心为轴的竖条，手指位置画一个圆点
 */
public class CircleScroll extends View {
	private static final int HALF_LENGTH = 60; // 滚动条半长 dp
	private static final int HALF_WIDTH = 12; // 滚动条半宽 dp

	private float centerX;
	private float centerY;
	private float fingerY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF bar = new RectF();

	public CircleScroll(Context context) {
		super(context);
	}

	public CircleScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动条中心的纵坐标（屏幕坐标）
	 */
	public void setCenterY(float y) {
		centerY = y;
	}

	/**
	 * 手指在滚轮上滑动：x 是滚动条所在的横坐标，y 是手指的纵坐标
	 */
	public void moveScoller(float x, float y, MotionEvent event) {
		centerX = x;
		fingerY = y;
		// In effect this always leaves the view visible, so a hidden bar reappears on any move,
		// not only on a down event.
		if (event.getAction() == MotionEvent.ACTION_DOWN || getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int halfLength = UIUtils.dp2px(HALF_LENGTH, getContext());
		int halfWidth = UIUtils.dp2px(HALF_WIDTH, getContext());
		bar.set(centerX - halfWidth, centerY - halfLength, centerX + halfWidth, centerY + halfLength);
		paint.setColor(0x66000000);
		canvas.drawRoundRect(bar, halfWidth, halfWidth, paint);
		// 圆点不超出滚动条
		float y = Math.max(bar.top + halfWidth, Math.min(bar.bottom - halfWidth, fingerY));
		paint.setColor(0xCCFFFFFF);
		// The dot's centre was clamped to one half-width inside each end; e.g. at density 2 with
		// centerY 500, the bar spans 380 to 620, so fingerY 700 draws the dot at 596.
		canvas.drawCircle(centerX, y, halfWidth * 0.8f, paint);
	}
}
