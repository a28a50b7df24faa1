/**
 * Stand-in for ViewPagerLayoutManager's com.leochuan.ScaleLayoutManager (not served): the page row
 * of ViewPagerLayoutManager with the centred page at full size and its neighbours shrunk down to
 * minScale; itemSpace is the gap between the centred page and a neighbour at that scale.
 */
package com.leochuan;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float mMinScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    public void setMinScale(float minScale) {
        if (mMinScale != minScale) {
            mMinScale = minScale;
            requestLayout();
        }
    }

    @Override
    protected float getInterval() {
        return mItemWidth * (1 + mMinScale) / 2 + itemSpace;
    }

    @Override
    protected void setItemViewProperty(View itemView, float pageOffset) {
        float scale = 1 - (1 - mMinScale) * Math.min(1f, Math.abs(pageOffset));
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
