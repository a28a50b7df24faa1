/*
 * Adds group headers to a ListView without extra list positions. WrapperAdapter puts each group's
 * header inside the row view of that group's first data row, so positions match the given adapter.
 * After normal drawing, dispatchDraw paints a separate copy of the current group's header at the
 * top padding edge and pushes it up as the next group's header arrives. A touch that starts on
 * that painted header is taken over and reported as a sticky header click; in-row headers report
 * through their own click listeners.
 */
package com.quadania.component.widget.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组列表：每组第一行上面显示组头，列表顶部悬停当前组的组头。
 * 组头和该行放在同一个行视图里，所以行的 position 与适配器的一致。
 */
public class StickyListHeadersListView extends ListView {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    private StickyListHeadersAdapter mStickyAdapter;
    private OnHeaderClickListener mOnHeaderClickListener;
    private boolean mAreHeadersSticky = true;
    /** 顶部悬停的组头 */
    private View mStickyHeader;
    /**
     * Data position whose group header is currently painted at the top, or -1 when none is
     * painted; set by dispatchDraw and read by the touch handlers.
     */
    private int mStickyPosition = -1;
    private long mStickyHeaderId;
    /** 本次手势是否从悬停的组头上按下 */
    private boolean mHeaderTouched;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        mStickyAdapter = adapter;
        // A new adapter drops the cached sticky header, which belonged to the old data.
        mStickyHeader = null;
        mStickyPosition = -1;
        // The ListView sees only the wrapper, so its positions and ids are those of the given
        // adapter.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    public StickyListHeadersAdapter getStickyAdapter() {
        return mStickyAdapter;
    }

    /** 真正显示行的列表（就是本身） */
    public ListView getWrappedList() {
        return this;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        invalidate();
    }

    /** 该组的行是否显示，可折叠的子类改写 */
    protected boolean isSectionShown(long headerId) {
        return true;
    }

    private boolean isFirstOfSection(int position) {
        // Compares header ids with the previous position, so position 0 always starts a group.
        return position == 0 || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
    }

    /** position 是数据行的位置，不含 addHeaderView 加的头 */
    private int firstDataPosition() {
        // Subtracts rows added with addHeaderView; e.g. with one such row and the first visible
        // position at 3, the data position is 2.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || mStickyAdapter == null || first >= mStickyAdapter.getCount()) {
            return -1;
        }
        return first;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = mAreHeadersSticky ? firstDataPosition() : -1;
        // Nothing is painted when the first visible row starts a group and its top is not above
        // the top padding, since the in-row header is then fully visible.
        if (first < 0 || (getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop() && isFirstOfSection(first))) {
            mStickyPosition = -1;
            return;
        }
        long headerId = mStickyAdapter.getHeaderId(first);
        // The header view is fetched again only when the group changes, and the cached view is
        // passed back as convertView for reuse.
        if (mStickyHeader == null || headerId != mStickyHeaderId) {
            mStickyHeader = mStickyAdapter.getHeaderView(first, mStickyHeader, this);
            mStickyHeaderId = headerId;
        }
        mStickyPosition = first;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured every frame at the list's inner width and its natural height, then laid out at
        // the origin, because it is only drawn and never added as a child.
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        // 下一组的组头顶上来时把悬停的组头推上去
        int offset = 0;
        // The push-up applies only when the second visible child holds the first row of the next
        // group.
        if (getChildCount() > 1 && first + 1 < mStickyAdapter.getCount() && isFirstOfSection(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            // Offset is the overlap between the next row's top and the header's bottom, capped at
            // 0. With top padding 0, a 40px header and the next row at 30px, the header is drawn
            // 10px higher.
            offset = Math.min(0, nextTop - getPaddingTop() - mStickyHeader.getMeasuredHeight());
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mStickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press on the painted header is intercepted so the row underneath does not get it;
            // the rest of the gesture then goes to onTouchEvent.
            mHeaderTouched = hitsStickyHeader(ev);
            if (mHeaderTouched) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderTouched) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mHeaderTouched = false;
                // Only a release still inside the header counts as a click; a cancel or a release
                // elsewhere just ends the gesture.
                if (ev.getAction() == MotionEvent.ACTION_UP && hitsStickyHeader(ev) && mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(this, mStickyHeader, mStickyPosition, mStickyHeaderId, true);
                }
            }
            // Every event of a header gesture is consumed, so the list does not scroll or select
            // rows meanwhile.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean hitsStickyHeader(MotionEvent ev) {
        // Hit-testing uses only the y range of the header at its unshifted place, not the push-up
        // offset.
        return mStickyPosition >= 0 && mStickyHeader != null
                && ev.getY() >= getPaddingTop() && ev.getY() < getPaddingTop() + mStickyHeader.getHeight();
    }

    /**
     * 行视图：组的第一行上面放组头
     */
    private class WrapperAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter mDelegate;

        WrapperAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            mDelegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // The cached sticky header is dropped on data changes so the next draw builds
                    // it from current data.
                    mStickyHeader = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mStickyHeader = null;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.removeAllViews();
            final long headerId = mDelegate.getHeaderId(position);
            View header;
            if (isFirstOfSection(position)) {
                row.header = mDelegate.getHeaderView(position, row.header, row);
                header = row.header;
                // The listener captures this position and header id and reports currentlySticky as
                // false, unlike the painted header.
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeaderClickListener != null) {
                            mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, position, headerId, false);
                        }
                    }
                });
                header.setVisibility(View.VISIBLE);
            } else {
                // Rows that do not start a group get a GONE placeholder, so each row still has a
                // header slot followed by the item.
                if (row.placeholder == null) {
                    row.placeholder = new View(getContext());
                    row.placeholder.setVisibility(View.GONE);
                }
                header = row.placeholder;
            }
            row.item = mDelegate.getView(position, row.item, row);
            // Collapsed groups hide only the data row; the group's header stays visible so the
            // group can be expanded.
            row.item.setVisibility(isSectionShown(headerId) ? View.VISIBLE : View.GONE);
            // Both views may still belong to another Row from an earlier bind, and a view with a
            // parent cannot be added again.
            detach(header);
            detach(row.item);
            row.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 行自己给的高度保留
            ViewGroup.LayoutParams lp = row.item.getLayoutParams();
            // The item keeps its own height if it set one; its width always spans the row.
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            row.addView(row.item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return row;
        }

        private void detach(View v) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
    }

    /** 一行：组头（或占位）加数据行 */
    private static class Row extends LinearLayout {
        View header;
        View placeholder;
        View item;

        Row(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
