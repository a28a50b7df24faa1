/*
 * Splits parallel title and icon-id arrays into pages of PAGE_SIZE cells. Each page is a GridView
 * of COLUMNS columns built with a CommonAddGridAdapter over that page's slice. The pager creates
 * pages lazily through instantiateItem and removes them in destroyItem. One shared click listener
 * goes to every page.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Arrays;

/**
 * 添加附件弹框的分页：每页一个四列两行的格子，格子用 CommonAddGridAdapter
 */
public class CommonAddPopupViewPagerAdapter extends PagerAdapter {

	/** 每页的格数 */
	private static final int PAGE_SIZE = 8;
	private static final int COLUMNS = 4;

	private final Context mContext;
	private final String[] mTitles;
	private final int[] mResourceIds;
	private AdapterView.OnItemClickListener onItemClickListener;

	public CommonAddPopupViewPagerAdapter(Context context, String[] titles, int[] resourceIds) {
		this.mContext = context;
		this.mTitles = titles;
		this.mResourceIds = resourceIds;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division. For example, 10 icons give (10+7)/8 = 2 pages, 8 give 1, and 0 give 0.
		return (mResourceIds.length + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The GridView returned by instantiateItem is both the page view and its key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, page 1 of 10 icons gives start 8 and end 10, so that page has two cells.
		int start = position * PAGE_SIZE;
		int end = Math.min(start + PAGE_SIZE, mResourceIds.length);
		GridView grid = new GridView(mContext);
		grid.setNumColumns(COLUMNS);
		// Each slice is copied, so positions inside a page start at 0. The click listener gets
		// positions relative to its page, not to the full arrays.
		grid.setAdapter(new CommonAddGridAdapter(mContext, Arrays.copyOfRange(mTitles, start, end),
				Arrays.copyOfRange(mResourceIds, start, end)));
		// The listener is read when a page is created, so setOnItemClickListener must be called
		// before the pager builds its pages.
		grid.setOnItemClickListener(onItemClickListener);
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
