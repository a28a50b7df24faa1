package com.brivatia.sunlogin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

/**
 * Stand-in for the remote-control host plug-in's desktop view (the host itself is not part of this
 * tree). It shows no picture of a remote machine: it draws a plain placeholder desktop (blue
 * background, a few icons, a task bar, or a status bar in phone mode) in {@link #mDesktopRect}, the
 * remote display fitted into the view, and reports single taps.
 */
public class RemoteDesktopView extends View {

    private static final String TAG = "RemoteDesktopView";

    /** where the remote desktop is drawn, in view coordinates */
    public Rect mDesktopRect = new Rect();

    private RemoteDesktopJni mDesktopJni;
    private boolean mAndroidMode;
    private boolean mControl; // whether the remote side takes input from this view
    private boolean mDrawing;
    private boolean mRecording;
    private boolean mStopMoveDesktop = true;
    private int mDesktopWidth;
    private int mDesktopHeight;
    private int mKeyboardHeight;
    private int mUpKeyboardHeight;
    private int mKeyboardViewHeight;
    private OnSingleTapListener mOnSingleTapListener;
    private OnGetBitmapSizeListener mOnGetBitmapSizeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mDetector;

    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    public interface OnGetBitmapSizeListener {
        void onGetBitmapSize(float width, float height);
    }

    public RemoteDesktopView(Context context) {
        this(context, null);
    }

    public RemoteDesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnSingleTapListener != null) {
                    mOnSingleTapListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    public void setDesktopJni(RemoteDesktopJni jni) {
        mDesktopJni = jni;
    }

    public void setAndroidMode(boolean androidMode) {
        mAndroidMode = androidMode;
    }

    public void setControl(boolean control) {
        mControl = control;
    }

    public void setOnSingleTapListener(OnSingleTapListener l) {
        mOnSingleTapListener = l;
    }

    public void setOnGetBitmapSizeListener(OnGetBitmapSizeListener l) {
        mOnGetBitmapSizeListener = l;
    }

    public void removeOnGetBitmapSizeListener() {
        mOnGetBitmapSizeListener = null;
    }

    /**
     * The remote display has this size: it is fitted into the view again.
     */
    public void updateDesktopRect(int width, int height) {
        mDesktopWidth = width;
        mDesktopHeight = height;
        adjustView();
        if (mOnGetBitmapSizeListener != null && width > 0 && height > 0) {
            mOnGetBitmapSizeListener.onGetBitmapSize(width, height);
        }
    }

    /**
     * Fits the remote display into the part of the view that the keyboards leave free, keeping its
     * shape and centring it.
     */
    public void adjustView() {
        int w = getWidth();
        int h = getHeight() - mKeyboardHeight - mUpKeyboardHeight - mKeyboardViewHeight;
        if (w <= 0 || h <= 0 || mDesktopWidth <= 0 || mDesktopHeight <= 0) {
            mDesktopRect.setEmpty();
            return;
        }
        float scale = Math.min((float) w / mDesktopWidth, (float) h / mDesktopHeight);
        int dw = Math.round(mDesktopWidth * scale);
        int dh = Math.round(mDesktopHeight * scale);
        int left = (w - dw) / 2;
        int top = (h - dh) / 2;
        mDesktopRect.set(left, top, left + dw, top + dh);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustView();
    }

    public void setKeyboardHight(int height) {
        mKeyboardHeight = height;
    }

    public void setUpkeyboardHight(int height) {
        mUpKeyboardHeight = height;
    }

    public void setkeyboardViewHight(int height) {
        mKeyboardViewHeight = height;
    }

    public void setStopMoveDesktop(boolean stop) {
        mStopMoveDesktop = stop;
    }

    /**
     * Moves the desktop by dx, dy unless moving was stopped; x, y is where the pointer is.
     */
    public void moveDesktopView(int dx, int dy, int x, int y) {
        if (mStopMoveDesktop) {
            return;
        }
        mDesktopRect.offset(dx, dy);
        invalidate();
    }

    public void moveRectToBottomEdge() {
        mDesktopRect.offset(0, getHeight() - mDesktopRect.bottom);
        invalidate();
    }

    public void moveRectToRightEdge() {
        mDesktopRect.offset(getWidth() - mDesktopRect.right, 0);
        invalidate();
    }

    /**
     * Turns a point of the view into a point of the remote desktop, in place.
     *
     * @return true when the point lies on the desktop
     */
    public boolean transformPointToDesktop(float[] pt) {
        if (mDesktopRect.isEmpty()) {
            return false;
        }
        boolean inside = mDesktopRect.contains((int) pt[0], (int) pt[1]);
        pt[0] = (pt[0] - mDesktopRect.left) * mDesktopWidth / mDesktopRect.width();
        pt[1] = (pt[1] - mDesktopRect.top) * mDesktopHeight / mDesktopRect.height();
        return inside;
    }

    public void startDraw() {
        mDrawing = true;
        invalidate();
    }

    public void stopDraw() {
        mDrawing = false;
    }

    public boolean isSurfacceRecording() {
        return mRecording;
    }

    public void startRecorder() {
        mRecording = true;
        Log.d(TAG, "startRecorder");
    }

    public void stopRecorder() {
        mRecording = false;
        Log.d(TAG, "stopRecorder");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (!mDrawing || mDesktopJni == null || mDesktopRect.isEmpty()) {
            return;
        }
        Rect r = mDesktopRect;
        mPaint.setColor(0xFF2A6FB0);
        canvas.drawRect(r, mPaint);
        int unit = Math.max(1, Math.min(r.width(), r.height()) / 12);
        mPaint.setColor(0xFFE8E8E8);
        for (int i = 0; i < 4; i++) {
            int top = r.top + unit + i * unit * 2;
            canvas.drawRect(r.left + unit, top, r.left + unit * 2, top + unit, mPaint);
        }
        mPaint.setColor(0xFF303030);
        if (mAndroidMode) {
            canvas.drawRect(r.left, r.top, r.right, r.top + unit / 2, mPaint);
        } else {
            canvas.drawRect(r.left, r.bottom - unit, r.right, r.bottom, mPaint);
        }
    }
}
