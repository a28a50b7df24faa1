/**
 * Stand-in for PhotoEdit's cn.jarlen.photoedit.scrawl.DrawingBoardView (not served): a picture
 * (given by ScrawlTools) a finger draws on with the current pen, with text stamps on top. A stamp
 * is dragged with a finger; a tap on it goes to the MyListener. save() paints the strokes into the
 * picture. The mode is the callers' own number, kept for them.
 */
package cn.jarlen.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.jarlen.photoedit.operate.TextObject;

public class DrawingBoardView extends View {

    public interface MyListener {
        void onClick(TextObject textObject);
    }

    private final Paint mPen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<TextObject> mItems = new ArrayList<>();
    private Bitmap mPicture;
    private int mMode;
    private MyListener mListener;

    private Path mPath;
    private TextObject mDragged;
    private boolean mMoved;
    private float mLastX;
    private float mLastY;

    private static final class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPen.setStyle(Paint.Style.STROKE);
        mPen.setStrokeCap(Paint.Cap.ROUND);
        mPen.setStrokeJoin(Paint.Join.ROUND);
        mPen.setColor(Color.RED);
        mPen.setStrokeWidth(8f);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    public void addItem(TextObject item) {
        mItems.add(item);
        invalidate();
    }

    /** Removes the text stamp added last. */
    public void deleteItem() {
        if (!mItems.isEmpty()) {
            mItems.remove(mItems.size() - 1);
            invalidate();
        }
    }

    public List<TextObject> getImgLists() {
        return mItems;
    }

    public void setOnListener(MyListener listener) {
        mListener = listener;
    }

    /** Paints the strokes drawn so far into the picture. */
    public void save() {
        if (mPicture == null || mStrokes.isEmpty()) {
            return;
        }
        Canvas canvas = new Canvas(mPicture);
        float sx = getWidth() > 0 ? (float) mPicture.getWidth() / getWidth() : 1f;
        float sy = getHeight() > 0 ? (float) mPicture.getHeight() / getHeight() : 1f;
        canvas.scale(sx, sy);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        mStrokes.clear();
        invalidate();
    }

    void setPicture(Bitmap picture) {
        mPicture = picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
        mStrokes.clear();
        invalidate();
    }

    void setPen(int color, float width, int alpha) {
        mPen.setColor(color);
        mPen.setAlpha(alpha);
        mPen.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPicture != null && !mPicture.isRecycled()) {
            canvas.save();
            canvas.scale((float) getWidth() / mPicture.getWidth(), (float) getHeight() / mPicture.getHeight());
            canvas.drawBitmap(mPicture, 0, 0, null);
            canvas.restore();
        }
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        for (TextObject item : mItems) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = itemAt(x, y);
                mMoved = false;
                if (mDragged == null) {
                    mPath = new Path();
                    mPath.moveTo(x, y);
                    mStrokes.add(new Stroke(mPath, new Paint(mPen)));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mLastX) > 1 || Math.abs(y - mLastY) > 1) {
                    mMoved = true;
                }
                if (mDragged != null) {
                    mDragged.moveBy(x - mLastX, y - mLastY);
                } else if (mPath != null) {
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged != null && !mMoved && mListener != null) {
                    mListener.onClick(mDragged);
                } else if (mPath != null) {
                    mPath.lineTo(x, y);
                }
                mDragged = null;
                mPath = null;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragged = null;
                mPath = null;
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private TextObject itemAt(float x, float y) {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i).contains(x, y)) {
                return mItems.get(i);
            }
        }
        return null;
    }
}
