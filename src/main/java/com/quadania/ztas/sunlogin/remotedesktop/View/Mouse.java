/*
 * Turns touches on a drawn mouse into MouseListener calls. On ACTION_DOWN, hitArea picks an area
 * from the touch's distance and direction from the view centre, and that area owns the gesture
 * until UP or CANCEL. Moves within touch slop are ignored, so a tap still counts as a click. Size
 * mode changes only from outside, through toSmallMouse and toBigMouse, and affects hit testing and
 * drawing alike.
 */
package com.quadania.ztas.sunlogin.remotedesktop.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brivatia.sunlogin.util.UIUtils;

/**
 * 虚拟鼠标。视图左上角是鼠标指针的位置（用 translationX/Y 摆放），大鼠标是 156dp 的圆盘：
 * 上半部左键、右键，中间竖条是滚轮，中心圆拖动鼠标（双击变成小鼠标），下半部点击弹出快捷菜单。
 * 小鼠标是视图中心 34dp 的圆球，可拖动、贴边，点击变回大鼠标。
 */
public class Mouse extends View {
	public static final int SIZE = 156; // 视图边长 dp
	private static final int BODY_RADIUS = 56; // 圆盘半径 dp
	private static final int CENTER_RADIUS = 20; // 中心圆半径 dp
	private static final int WHEEL_HALF_WIDTH = 10; // 滚轮半宽 dp
	private static final int SMALL_RADIUS = 17; // 小鼠标半径 dp

	/**
	 * AREA_NONE also marks that no gesture is in progress.
	 */
	private static final int AREA_NONE = 0;
	private static final int AREA_LEFT = 1;
	private static final int AREA_RIGHT = 2;
	private static final int AREA_WHEEL = 3;
	private static final int AREA_CENTER = 4;
	private static final int AREA_BOTTOM = 5;
	private static final int AREA_SMALL = 6;

	private boolean small = false;
	private MouseListener mouseListener;
	private int area = AREA_NONE;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	/**
	 * Becomes true once the finger leaves the touch-slop square around the down point, and decides
	 * drag versus click on release.
	 */
	private boolean moved;
	/**
	 * Event time of the last single centre tap; it is reset to 0 after a double click so the next
	 * tap starts a new pair.
	 */
	private long lastCenterClickTime;
	private final int touchSlop;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final Path pointer = new Path();

	public Mouse(Context context) {
		this(context, null);
	}

	public Mouse(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMouseListener(MouseListener mouseListener) {
		this.mouseListener = mouseListener;
	}

	public boolean isSmall() {
		return small;
	}

	public void toSmallMouse() {
		small = true;
		invalidate();
	}

	public void toBigMouse() {
		small = false;
		invalidate();
	}

	private int dp(int dp) {
		return UIUtils.dp2px(dp, getContext());
	}

	/**
	 * 按下的点落在哪个区域
	 */
	private int hitArea(float x, float y) {
		// Checks run outward from the centre; e.g. at density 2, c is 156 px, and a touch at (156,
		// 120) has r 36, within the 40 px centre, so it counts as the centre even though it lies
		// in the upper half.
		float c = dp(SIZE) / 2f;
		float dx = x - c;
		float dy = y - c;
		double r = Math.sqrt(dx * dx + dy * dy);
		if (small) {
			return r <= dp(SMALL_RADIUS) ? AREA_SMALL : AREA_NONE;
		}
		if (r > dp(BODY_RADIUS)) {
			return AREA_NONE;
		}
		if (r <= dp(CENTER_RADIUS)) {
			return AREA_CENTER;
		}
		// The whole lower half, including the horizontal line through the centre, opens the menu.
		if (dy >= 0) {
			return AREA_BOTTOM;
		}
		if (Math.abs(dx) <= dp(WHEEL_HALF_WIDTH)) {
			return AREA_WHEEL;
		}
		return dx < 0 ? AREA_LEFT : AREA_RIGHT;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener nothing is consumed, so touches reach the views below.
		if (mouseListener == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				area = hitArea(event.getX(), event.getY());
				if (area == AREA_NONE) {
					// 圆盘外的触摸交给下面的远程桌面
					return false;
				}
				// Uses raw screen coordinates, since the view itself moves while dragging and view
				// coordinates would shift under the finger.
				downX = lastX = event.getRawX();
				downY = lastY = event.getRawY();
				moved = false;
				if (area == AREA_LEFT) {
					mouseListener.OnLeftDown();
				} else if (area == AREA_RIGHT) {
					mouseListener.OnRightDown();
				} else if (area == AREA_WHEEL) {
					mouseListener.OnScrollMove(event);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// Deltas run from the last reported point, so each call sends only the new offset.
				float dx = event.getRawX() - lastX;
				float dy = event.getRawY() - lastY;
				// Moves are swallowed until the finger first leaves the slop square; after that
				// every move counts.
				if (!moved && Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
					return true;
				}
				moved = true;
				lastX = event.getRawX();
				lastY = event.getRawY();
				if (area == AREA_CENTER) {
					mouseListener.OnMouseMove(dx, dy);
				} else if (area == AREA_SMALL) {
					mouseListener.OnSmallMouseMove(dx, dy);
				} else if (area == AREA_WHEEL) {
					mouseListener.OnScrollMove(event);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL still releases held buttons and the wheel but never counts as a click.
				boolean click = !moved && event.getAction() == MotionEvent.ACTION_UP;
				if (area == AREA_LEFT) {
					mouseListener.OnLeftUp();
				} else if (area == AREA_RIGHT) {
					mouseListener.OnRightUp();
				} else if (area == AREA_WHEEL) {
					mouseListener.OnScrollUp();
				} else if (area == AREA_CENTER) {
					if (moved) {
						mouseListener.toCenter();
					} else if (click) {
						long now = event.getEventTime();
						// e.g. with a 300 ms double-tap timeout, centre taps at times 1000 and
						// 1250 give a double click, while taps at 1000 and 1400 do not, and the
						// tap at 1400 starts a new pair.
						if (now - lastCenterClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
							lastCenterClickTime = 0;
							mouseListener.OnCenterDoubleCLick();
						} else {
							lastCenterClickTime = now;
						}
					}
				} else if (area == AREA_BOTTOM) {
					if (click) {
						mouseListener.OnBottomClick();
					}
				} else if (area == AREA_SMALL) {
					if (moved) {
						mouseListener.toSide();
					} else if (click) {
						mouseListener.OnSmallMouseClick();
					}
				}
				// Reset so the default branch stops claiming events until the next down.
				area = AREA_NONE;
				return true;
			default:
				return area != AREA_NONE;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float c = dp(SIZE) / 2f;
		if (small) {
			paint.setColor(0xCC2D8CF0);
			canvas.drawCircle(c, c, dp(SMALL_RADIUS), paint);
			return;
		}
		// 指针
		pointer.reset();
		pointer.moveTo(0, 0);
		pointer.lineTo(dp(16), dp(6));
		pointer.lineTo(dp(6), dp(16));
		pointer.close();
		paint.setColor(0xFFFFFFFF);
		canvas.drawPath(pointer, paint);
		// 圆盘
		paint.setColor(0x99000000);
		canvas.drawCircle(c, c, dp(BODY_RADIUS), paint);
		// 左右键
		oval.set(c - dp(BODY_RADIUS), c - dp(BODY_RADIUS), c + dp(BODY_RADIUS), c + dp(BODY_RADIUS));
		paint.setColor(0x66FFFFFF);
		// Arcs 180–265° and 275–360° leave a 10° gap at the top. The gap only roughly marks the
		// wheel, whose hit area is the strip of half-width WHEEL_HALF_WIDTH.
		canvas.drawArc(oval, 180, 85, true, paint);
		canvas.drawArc(oval, 275, 85, true, paint);
		// 滚轮
		paint.setColor(0xCC9B9B9B);
		canvas.drawRect(c - dp(WHEEL_HALF_WIDTH), c - dp(BODY_RADIUS) + dp(6), c + dp(WHEEL_HALF_WIDTH), c - dp(CENTER_RADIUS), paint);
		// 中心
		paint.setColor(0xFF2D8CF0);
		canvas.drawCircle(c, c, dp(CENTER_RADIUS), paint);
	}

	public interface MouseListener {
		void OnScrollMove(MotionEvent event);

		void OnRightUp();

		void OnRightDown();

		void OnLeftUp();

		void OnLeftDown();

		void OnMouseMove(float dx, float dy);

		void OnCenterDoubleCLick();

		void OnBottomClick();

		void OnScrollUp();

		void OnSmallMouseClick();

		void OnSmallMouseMove(float dx, float dy);

		void toSide();

		void toCenter();
	}
}
