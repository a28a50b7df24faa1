/*
 * Draws a shadow over a Drawee image that shrinks from the top as an upload advances, with the
 * percentage centred on it. While attached, the view is registered with the default EventBus. It
 * copies the progress from a MessageProgressEvent only when the event's messageId equals the key
 * set by setProgressEventKey, then redraws. Nothing is drawn unless setProgressVisible(true) has
 * been called.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadania.tw.model.message.MessageProgressEvent;

import de.greenrobot.event.EventBus;

/**
 *	发送中的图片：按上传进度从上往下退去一层阴影，中间显示百分比。
 *	只接收 key（消息 id）相同的进度事件。
 */
public class ShadowProgressImageView extends SimpleDraweeView {

    private final Paint mShadowPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mProgressEventKey;
    private boolean mProgressVisible;
    private int mProgress;

    public ShadowProgressImageView(Context context) {
        super(context);
        init();
    }

    public ShadowProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShadowPaint.setColor(0x88000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Uses 14 scaled pixels, so the label follows the user's font-size setting.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressEventKey(String key) {
        this.mProgressEventKey = key;
    }

    public void resetProgressEventKey() {
        this.mProgressEventKey = null;
    }

    public void resetPregress() {
        mProgress = 0;
        invalidate();
    }

    public void setProgressVisible(boolean visible) {
        this.mProgressVisible = visible;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check skips a second registration when the view is attached again while it is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(MessageProgressEvent event) {
        // A null key means the view is tied to no message and ignores all progress.
        if (mProgressEventKey != null && mProgressEventKey.equals(event.messageId)) {
            mProgress = event.progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At 100 or more nothing is drawn. With no event yet, mProgress is 0, so a visible view
        // shows a full shadow and "0%".
        if (mProgressVisible && mProgress < 100) {
            // The shadow's top moves down with progress. For example, height 200 at 25 gives top
            // 50, so rows 50 to 200 stay shadowed.
            float top = getHeight() * mProgress / 100f;
            canvas.drawRect(0, top, getWidth(), getHeight(), mShadowPaint);
            // Subtracting half of ascent plus descent centres the glyphs vertically, instead of
            // putting the baseline at the midpoint.
            canvas.drawText(mProgress + "%", getWidth() / 2f,
                    getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }
}
