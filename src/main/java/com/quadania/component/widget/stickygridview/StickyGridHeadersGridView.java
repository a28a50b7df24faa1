/*
 * Shows a grouped grid on a plain ListView by turning the grid adapter's cells into list rows.
 * Each run of equal header ids gets one full-width header row, followed by rows of up to the
 * column count of cells. RowAdapter holds this row table and rebuilds it when the grid adapter
 * reports a change or the column count changes. Spacing and gravity changes only redraw existing
 * rows.
 */
package com.quadania.component.widget.stickygridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组网格：每组先一行组头（占满一行），再按列数排这一组的格子。
 * 按行显示，一行是组头或若干格子。
 */
public class StickyGridHeadersGridView extends ListView {

    private StickyGridHeadersSimpleAdapter mGridAdapter;
    private int mNumColumns = 1;
    private int mVerticalSpacing;
    private int mGravity = Gravity.LEFT;
    private boolean mAreHeadersSticky = true;
    private final RowAdapter mRowAdapter = new RowAdapter();

    public StickyGridHeadersGridView(Context context) {
        super(context);
        init();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Row spacing comes only from the padding set in getView, so the list's own divider is
        // removed.
        setDivider(null);
        setDividerHeight(0);
    }

    public void setAdapter(StickyGridHeadersSimpleAdapter adapter) {
        mGridAdapter = adapter;
        // Every data change of the grid adapter rebuilds the row table, since a change in count or
        // header ids moves row boundaries.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mRowAdapter.rebuild();
            }
        });
        mRowAdapter.rebuild();
        super.setAdapter(mRowAdapter);
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 are raised to 1, which also keeps the row loop in rebuild advancing.
        mNumColumns = Math.max(1, numColumns);
        mRowAdapter.rebuild();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
        // Only row layout changes here, so the row table is kept and only the views are refreshed.
        mRowAdapter.notifyDataSetChanged();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        mRowAdapter.notifyDataSetChanged();
    }

    /** 组头这里只在行内显示，不悬停 */
    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
    }

    public boolean areHeadersSticky() {
        return mAreHeadersSticky;
    }

    private class RowAdapter extends BaseAdapter {
        /** 每行：组头行存 {-1, 组第一格}，格子行存 {起始格, 格数} */
        private final List<int[]> mRows = new ArrayList<int[]>();

        /**
         * Walks the cells once: each run of consecutive positions with the same header id gets a
         * header row, then its cells are cut into rows of mNumColumns. For header ids A,A,A,B,B
         * and 2 columns the rows are {-1,0}, {0,2}, {2,1}, {-1,3}, {3,2}; a short last row of a
         * group is not filled from the next group.
         */
        void rebuild() {
            mRows.clear();
            if (mGridAdapter != null) {
                int count = mGridAdapter.getCount();
                int i = 0;
                while (i < count) {
                    long headerId = mGridAdapter.getHeaderId(i);
                    mRows.add(new int[]{-1, i});
                    int end = i;
                    // Equal ids that are not adjacent become separate groups, because only the
                    // current run is scanned.
                    while (end < count && mGridAdapter.getHeaderId(end) == headerId) {
                        end++;
                    }
                    for (int start = i; start < end; start += mNumColumns) {
                        mRows.add(new int[]{start, Math.min(mNumColumns, end - start)});
                    }
                    i = end;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows (first entry -1) and cell rows use different view types so recycled
            // views come back with the matching container.
            return mRows.get(position)[0] < 0 ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // No row is selectable or clickable as a list item.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] row = mRows.get(position);
            if (row[0] < 0) {
                FrameLayout frame = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(getContext());
                // The previous header inside a recycled frame is handed back to the grid adapter
                // as its convertView.
                View old = frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
                frame.removeAllViews();
                View header = mGridAdapter.getHeaderView(row[1], old, frame);
                // The returned header may still sit in another parent, and it must be removed
                // first because a view can have only one parent.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                frame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return frame;
            }
            LinearLayout line = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
            line.removeAllViews();
            line.setOrientation(LinearLayout.HORIZONTAL);
            // Spacing is split over top and bottom padding; for 5px that is 2 above and 3 below.
            line.setPadding(0, mVerticalSpacing / 2, 0, mVerticalSpacing - mVerticalSpacing / 2);
            // Every row gets mNumColumns equal-weight cells, empty ones included, so a short row
            // keeps its cells aligned with full rows.
            for (int c = 0; c < mNumColumns; c++) {
                FrameLayout cell = new FrameLayout(getContext());
                if (c < row[1]) {
                    View item = mGridAdapter.getView(row[0] + c, null, cell);
                    ViewGroup.LayoutParams lp = item.getLayoutParams();
                    // The item keeps its own width and height if it set them, and is placed in its
                    // cell using mGravity.
                    int w = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
                    int h = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                    cell.addView(item, new FrameLayout.LayoutParams(w, h, mGravity));
                }
                line.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            return line;
        }
    }
}
