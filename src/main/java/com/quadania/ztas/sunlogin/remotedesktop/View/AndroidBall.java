/*
 * Draws a small floating ball icon, optionally with a keyboard icon stacked below it, and turns
 * touches into BallListener callbacks. Each touch goes first to a GestureDetector, which sorts
 * single taps by their y position into a ball click or a keyboard click. It then goes through
 * onTouchEvent, which reports drag steps and the release. The showKeyboard flag is shared by
 * drawing and tap handling, so both agree on whether the lower icon exists.
 */
package com.quadania.ztas.sunlogin.remotedesktop.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivatia.sunlogin.util.UIUtils;
import com.quadania.ztas.R;

public class AndroidBall extends View{
	private Context context;
	private boolean showKeyboard = false;
	private float prex;
	private float prey;
	private BallListener ballListener;
	private GestureDetector detector;
	/**
	 * Sizes are in dp and are converted to pixels with UIUtils.dp2px wherever they are used.
	 */
	public static final int WITH = 43;
	public static final int HEIGHT = 43;
	
	public AndroidBall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	 public AndroidBall(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 this.context = context;
	 }
	public AndroidBall(Context context, final BallListener ballListener) {
		super(context);
		this.context = context;
		this.ballListener = ballListener;
		detector = new GestureDetector(getContext(),new GestureDetector.OnGestureListener(){

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps in the top 43 dp hit the ball, and taps from 45 dp down hit the keyboard
				// icon only while it is shown. The 2 dp gap between the icons, for example a tap
				// at 44 dp, triggers nothing.
				if(e.getY() <= UIUtils.dp2px(WITH, context))
					ballListener.onClick();
				else if(e.getY() >=UIUtils.dp2px(WITH+2, context) && showKeyboard == true)
					ballListener.keyboardClick();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}
			
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.android_ball);
		RectF dst = new RectF(0,0,UIUtils.dp2px(WITH, context),UIUtils.dp2px(HEIGHT, context));
		canvas.drawBitmap(bm, null, dst, null);
		if(showKeyboard == true)
		{
			Bitmap bm_keyboard = BitmapFactory.decodeResource(context.getResources(), R.drawable.android_keyboard);
			// The keyboard icon starts 2 dp below the ball and is as tall as the ball, matching
			// the 45 dp threshold used for keyboard taps.
			RectF dst_keyboard = new RectF(0,UIUtils.dp2px(HEIGHT, context)+UIUtils.dp2px(2, context),UIUtils.dp2px(WITH, context),UIUtils.dp2px(HEIGHT, context)*2+UIUtils.dp2px(2, context));
			canvas.drawBitmap(bm_keyboard, null, dst_keyboard, null);
		}
		canvas.restore();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event before the switch, so a tap is recognised there and still
		// ends with toside on ACTION_UP.
		detector.onTouchEvent(event);
		float x;
		float y ;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			prex = event.getRawX();
			prey = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates keep the delta correct while the view itself moves. prex and
			// prey are reset after each move, so each callback gets only the step since the
			// previous event: raw x 100 then 112 gives 12.
			x = event.getRawX() - prex;
			y = event.getRawY() - prey;
			if(ballListener != null)
				ballListener.onBallMove(x,y);
			prex = event.getRawX();
			prey = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if(ballListener != null)
				ballListener.toside();
			break;
		default:
			break;
		}
		// Returning true keeps the whole gesture, including MOVE and UP, coming to this view.
		return true;
	}
	
	public void showKeyboard()
	{
		// Only sets the flag; the keyboard icon appears and becomes tappable after the next draw.
		showKeyboard = true;
	}
	public void hideKeyboard()
	{
		showKeyboard = false;
	}
	public boolean isShowKeyboard()
	{
		return showKeyboard;
	}
	public interface BallListener
	{
		void onBallMove(float x, float y);
		void toside();
		void onClick();
		void keyboardClick();
	}
}
