/**
 * Stand-in for PhotoDraweeView's me.relex.photodraweeview.PhotoDraweeView (not served): Fresco's
 * SimpleDraweeView shows the image; this adds the photo tap callback. update() tells it the
 * loaded image's size, so a tap is reported relative to the photo as it is fitted in the view.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Unlike the library's PhotoDraweeView, which lets the photo be zoomed by pinch or double tap and
 * dragged about, this stub has no zoom or pan: the photo always stays fitted and centred, and
 * onTap maps a tap only against that fitted rectangle.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoTapListener mPhotoTapListener;
    private GestureDetector mTapDetector;
    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
        if (mTapDetector == null) {
            mTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return onTap(e.getX(), e.getY());
                }
            });
        }
    }

    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (mTapDetector != null) {
            mTapDetector.onTouchEvent(event);
            return true;
        }
        return handled;
    }

    private boolean onTap(float x, float y) {
        if (mPhotoTapListener == null) {
            return false;
        }
        // the photo is fitted in the view (centred, aspect kept) once its size is known
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mImageWidth > 0 && mImageHeight > 0 && width > 0 && height > 0) {
            float scale = Math.min(width / mImageWidth, height / mImageHeight);
            float shownWidth = mImageWidth * scale;
            float shownHeight = mImageHeight * scale;
            left += (width - shownWidth) / 2;
            top += (height - shownHeight) / 2;
            width = shownWidth;
            height = shownHeight;
        }
        if (width <= 0 || height <= 0 || x < left || y < top || x > left + width || y > top + height) {
            return false;
        }
        mPhotoTapListener.onPhotoTap(this, (x - left) / width, (y - top) / height);
        return true;
    }
}
