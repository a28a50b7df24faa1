/*
 * Drawable that paints a bitmap inside a rounded rectangle by filling that rectangle with a paint
 * that uses a BitmapShader. When the bounds or the scale type change, updateMatrix maps the bitmap
 * onto the bounds through the shader's local matrix, and draw only fills the rounded rectangle.
 * fromBitmap is the only way to create one and returns null for a null bitmap; the setters return
 * this so calls can be chained.
 */
package com.quadania.tw.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 圆角位图：fromBitmap 包装位图，setCornerRadius 设置圆角半径（像素），setScaleType 决定位图怎样放进边界
 * （CENTER_CROP 等比放大裁掉多余部分，其余拉满边界）
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader mShader;
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

    private RoundedDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        // Applied to the current bounds at once, because onBoundsChange runs only when the bounds
        // themselves change.
        updateMatrix(getBounds());
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateMatrix(bounds);
    }

    private void updateMatrix(Rect bounds) {
        mRect.set(bounds);
        float sx = bounds.width() / (float) mBitmap.getWidth();
        float sy = bounds.height() / (float) mBitmap.getHeight();
        mMatrix.reset();
        if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger factor covers the bounds on both axes and the overflow is centred: a
            // 200x100 bitmap in 100x100 bounds gives sx 0.5, sy 1, scale 1 and a shift of -50 px,
            // so the middle 100 px show.
            float scale = Math.max(sx, sy);
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2f,
                    bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2f);
        } else {
            // Every other scale type stretches each axis on its own, so the aspect ratio is not
            // kept.
            mMatrix.setScale(sx, sy);
            mMatrix.postTranslate(bounds.left, bounds.top);
        }
        mShader.setLocalMatrix(mMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the rounded rectangle are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
