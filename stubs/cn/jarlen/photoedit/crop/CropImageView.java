/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.crop.CropImageView (not served): shows a bitmap fitted
 * in the view with a crop window over it. A finger drags the window's corners to resize it or its
 * inside to move it (square when the aspect ratio is fixed); getCroppedImage() cuts the window out
 * of the bitmap, rotateImage() turns the bitmap. Guidelines: 0 never, 1 while touching, 2 always.
 */
package cn.jarlen.photoedit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jarlen.photoedit.listener.OnCorpTouchListener;

public class CropImageView extends View {

    private static final float MIN_CROP = 16f;

    private final Paint mDim = new Paint();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuide = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mToView = new Matrix();
    private final RectF mImageRect = new RectF();

    private Bitmap mBitmap;
    private Bitmap mCornerBitmap;
    /** The crop window, in bitmap pixels. */
    private final RectF mCrop = new RectF();
    private int mGuidelines = 1;
    private boolean mFixedAspectRatio;
    private OnCorpTouchListener mOnCropTouchListener;

    private int mDragging = DRAG_NONE;
    private float mLastX;
    private float mLastY;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_MOVE = 1;
    private static final int DRAG_LEFT_TOP = 2;
    private static final int DRAG_RIGHT_TOP = 3;
    private static final int DRAG_LEFT_BOTTOM = 4;
    private static final int DRAG_RIGHT_BOTTOM = 5;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDim.setColor(Color.argb(0x88, 0, 0, 0));
        mBorder.setColor(Color.WHITE);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(3f);
        mGuide.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        mGuide.setStrokeWidth(1f);
    }

    public void setCropOverlayCornerBitmap(Bitmap corner) {
        mCornerBitmap = corner;
        invalidate();
    }

    /**
     * @param cropped true when the bitmap already is a crop: the window then covers all of it;
     *                otherwise the window starts a tenth inside each edge
     */
    public void setImageBitmap(Context context, Bitmap bitmap, boolean cropped) {
        mBitmap = bitmap;
        if (bitmap != null) {
            float insetX = cropped ? 0 : bitmap.getWidth() / 10f;
            float insetY = cropped ? 0 : bitmap.getHeight() / 10f;
            mCrop.set(insetX, insetY, bitmap.getWidth() - insetX, bitmap.getHeight() - insetY);
            if (mFixedAspectRatio) {
                squareCrop();
            }
        }
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
        if (fixed && mBitmap != null) {
            squareCrop();
        }
        invalidate();
    }

    public void setOnCropTouchListener(OnCorpTouchListener listener) {
        mOnCropTouchListener = listener;
    }

    /** The bitmap inside the crop window. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        Rect r = new Rect();
        mCrop.round(r);
        r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        if (r.width() <= 0 || r.height() <= 0) {
            return mBitmap;
        }
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    /** Turns the bitmap by degrees clockwise; the crop window turns with it. */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, w, h, m, true);
        // map the window as the bitmap turned, then shift it into the new bitmap's frame
        RectF bounds = new RectF(0, 0, w, h);
        m.mapRect(bounds);
        m.postTranslate(-bounds.left, -bounds.top);
        m.mapRect(mCrop);
        mBitmap = rotated;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(mBitmap, mToView, null);
        RectF crop = new RectF(mCrop);
        mToView.mapRect(crop);
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, crop.top, mDim);
        canvas.drawRect(mImageRect.left, crop.bottom, mImageRect.right, mImageRect.bottom, mDim);
        canvas.drawRect(mImageRect.left, crop.top, crop.left, crop.bottom, mDim);
        canvas.drawRect(crop.right, crop.top, mImageRect.right, crop.bottom, mDim);
        if (mGuidelines == 2 || (mGuidelines == 1 && mDragging != DRAG_NONE)) {
            float w3 = crop.width() / 3;
            float h3 = crop.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + w3 * i, crop.top, crop.left + w3 * i, crop.bottom, mGuide);
                canvas.drawLine(crop.left, crop.top + h3 * i, crop.right, crop.top + h3 * i, mGuide);
            }
        }
        canvas.drawRect(crop, mBorder);
        if (mCornerBitmap != null && !mCornerBitmap.isRecycled()) {
            float cw = mCornerBitmap.getWidth() / 2f;
            float ch = mCornerBitmap.getHeight() / 2f;
            canvas.drawBitmap(mCornerBitmap, crop.left - cw, crop.top - ch, null);
            canvas.drawBitmap(mCornerBitmap, crop.right - cw, crop.top - ch, null);
            canvas.drawBitmap(mCornerBitmap, crop.left - cw, crop.bottom - ch, null);
            canvas.drawBitmap(mCornerBitmap, crop.right - cw, crop.bottom - ch, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        updateMatrix();
        float scale = mToView.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = handleAt(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return mDragging != DRAG_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDragging != DRAG_NONE && scale > 0) {
                    drag((event.getX() - mLastX) / scale, (event.getY() - mLastY) / scale);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean moved = mDragging != DRAG_NONE;
                mDragging = DRAG_NONE;
                invalidate();
                if (moved && event.getActionMasked() == MotionEvent.ACTION_UP && mOnCropTouchListener != null) {
                    mOnCropTouchListener.onTouchOn();
                }
                return true;
            default:
                return true;
        }
    }

    private void updateMatrix() {
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        float s = (vw > 0 && vh > 0) ? Math.min(vw / bw, vh / bh) : 1f;
        mToView.setScale(s, s);
        mToView.postTranslate(getPaddingLeft() + (vw - bw * s) / 2, getPaddingTop() + (vh - bh * s) / 2);
        mImageRect.set(0, 0, bw, bh);
        mToView.mapRect(mImageRect);
    }

    private int handleAt(float x, float y) {
        RectF crop = new RectF(mCrop);
        mToView.mapRect(crop);
        float touch = 24 * getResources().getDisplayMetrics().density;
        if (near(x, y, crop.left, crop.top, touch)) return DRAG_LEFT_TOP;
        if (near(x, y, crop.right, crop.top, touch)) return DRAG_RIGHT_TOP;
        if (near(x, y, crop.left, crop.bottom, touch)) return DRAG_LEFT_BOTTOM;
        if (near(x, y, crop.right, crop.bottom, touch)) return DRAG_RIGHT_BOTTOM;
        return crop.contains(x, y) ? DRAG_MOVE : DRAG_NONE;
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.abs(x - px) <= radius && Math.abs(y - py) <= radius;
    }

    /** Moves the dragged part by (dx, dy) bitmap pixels, within the bitmap. */
    private void drag(float dx, float dy) {
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (mDragging == DRAG_MOVE) {
            dx = Math.max(-mCrop.left, Math.min(bw - mCrop.right, dx));
            dy = Math.max(-mCrop.top, Math.min(bh - mCrop.bottom, dy));
            mCrop.offset(dx, dy);
            return;
        }
        boolean left = mDragging == DRAG_LEFT_TOP || mDragging == DRAG_LEFT_BOTTOM;
        boolean top = mDragging == DRAG_LEFT_TOP || mDragging == DRAG_RIGHT_TOP;
        if (mFixedAspectRatio) {
            // a square: the corner moves along its diagonal
            float d = Math.abs(dx) > Math.abs(dy) ? (left ? -dx : dx) : (top ? -dy : dy);
            dx = left ? -d : d;
            dy = top ? -d : d;
        }
        float min = Math.min(MIN_CROP, Math.min(bw, bh));
        if (left) {
            mCrop.left = Math.max(0, Math.min(mCrop.right - min, mCrop.left + dx));
        } else {
            mCrop.right = Math.min(bw, Math.max(mCrop.left + min, mCrop.right + dx));
        }
        if (top) {
            mCrop.top = Math.max(0, Math.min(mCrop.bottom - min, mCrop.top + dy));
        } else {
            mCrop.bottom = Math.min(bh, Math.max(mCrop.top + min, mCrop.bottom + dy));
        }
        if (mFixedAspectRatio) {
            squareCrop();
        }
    }

    /** Makes the window a square of its smaller side, about its centre. */
    private void squareCrop() {
        float side = Math.min(mCrop.width(), mCrop.height());
        float cx = mCrop.centerX();
        float cy = mCrop.centerY();
        mCrop.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
    }
}
