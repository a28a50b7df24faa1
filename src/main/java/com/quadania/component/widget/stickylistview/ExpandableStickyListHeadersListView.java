/*
 * Adds collapsible groups to the sticky-header list by keeping a set of collapsed header ids. The
 * base class asks isSectionShown for each row and hides the data rows of collapsed groups, while
 * their headers stay visible.
 */
package com.quadania.component.widget.stickylistview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashSet;
import java.util.Set;

/**
 * 可折叠的分组列表：点组头可以收起或展开该组的行
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

    private final Set<Long> mCollapsedHeaderIds = new HashSet<Long>();

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isHeaderCollapsed(long headerId) {
        return mCollapsedHeaderIds.contains(headerId);
    }

    public void expand(long headerId) {
        // Views are redrawn only when the set actually changed, so repeated expand or collapse
        // calls do nothing extra.
        if (mCollapsedHeaderIds.remove(headerId)) {
            invalidateViews();
        }
    }

    public void collapse(long headerId) {
        if (mCollapsedHeaderIds.add(headerId)) {
            invalidateViews();
        }
    }

    @Override
    protected boolean isSectionShown(long headerId) {
        return !isHeaderCollapsed(headerId);
    }
}
