/*
 * Hosts a pager of MineSummaryLayout pages, with scrolling turned off through setCanScroll(false),
 * kept in step with a day, week and month radio group. Checking a button moves the pager and
 * reports the page index and that layout's type to an optional OnCalendarTypeSwitchListener.
 * Selecting a page checks the matching button, so each view mirrors the other. The adapter reads
 * pages straight from the shared listLayouts list, which initData creates after initView has found
 * the views. A receiver for the summary-upload broadcast is registered once the activity exists
 * and unregistered in onDestroy.
 */
package com.quadania.tw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.summary.inner.MineSummaryLayout;
import com.quadania.tw.activity.summary.inner.OnCalendarTypeSwitchListener;
import com.quadania.tw.view.CustomViewPager;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class MineSummaryListFragment extends BaseFragment {
	
	private CustomViewPager mCustomViewPager;
	
	private RadioGroup mRadioGroup;
	
	private MyPagerAdapter mPagerAdapter;
	
	private List<MineSummaryLayout> listLayouts;
	
	
	/**
	 * Reads the boolean result extra, which defaults to false when absent; the type extra is read
	 * only when that flag is true.
	 */
	BroadcastReceiver mSummaryUploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				boolean isUploadSuccess = intent.getBooleanExtra("result", false);
				if(isUploadSuccess){
					intent.getStringExtra("type");
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mine_summary_list, container,false);
		// initView must run first, because initData sets the adapter on the pager that initView
		// looks up.
		initView(rootView);
		initData();
		return rootView;
	}
	
	/**
	 * 获取当前日志的类型，默认 WORK_SUMMARY_DAY
	 */
	public String getCurrentSelectType(){
		// The bounds check sends an empty list, or a current item past its end, to the default;
		// with two layouts and item 2 the default is returned.
		if(listLayouts != null && mCustomViewPager != null && mCustomViewPager.getCurrentItem() < listLayouts.size()){
			return listLayouts.get(mCustomViewPager.getCurrentItem()).getType();
		}
		return "WORK_SUMMARY_DAY";
	}

	private void initData() {
		listLayouts = new ArrayList<MineSummaryLayout>();
		mPagerAdapter = new MyPagerAdapter();
		mCustomViewPager.setAdapter(mPagerAdapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives from activity
		// creation to fragment destruction.
		mContext.registerReceiver(mSummaryUploadReceiver,new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_WORK_SUMMARY_UPLAOD));
	}
	
	public void setCheckIndex(int index){
		if(mCustomViewPager != null){
			// When the page actually changes, onPageSelected checks the matching radio button,
			// which in turn notifies the type-switch listener.
			mCustomViewPager.setCurrentItem(index);
		}
	}
	
	private void initView(View rootView) {
		mCustomViewPager = (CustomViewPager)rootView.findViewById(R.id.viewpager);
		mCustomViewPager.setCanScroll(false);
		mRadioGroup = (RadioGroup)rootView.findViewById(R.id.radio_group);
		//添加TAB监听
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unrecognised checked id leaves index at 0, the day page.
				int index = 0;
				switch (checkedId) {
				case R.id.radio_day:
					index = 0;
					break;
				case R.id.radio_week:
					index = 1;
					break;
				case R.id.radio_month:
					index = 2;
					break;
				}
				// This fires onPageSelected, which checks the same id again; RadioGroup ignores
				// re-checking the checked id, so the two listeners do not loop.
				mCustomViewPager.setCurrentItem(index);
				// The listener is told only when a layout exists at that index, so an empty list
				// produces no callback.
				if(onCalendarTypeSwitchListener != null && listLayouts != null && index < listLayouts.size()){
					onCalendarTypeSwitchListener.onSwitch(index,listLayouts.get(index).getType());
				}
			}
		});
		//添加ViewPager监听
		mCustomViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				int checkID = R.id.radio_day;
				if(position == 0){
					checkID = R.id.radio_day;
				}else if(position == 1){
					checkID = R.id.radio_week;
				}else{
					checkID = R.id.radio_month;
				}
				mRadioGroup.check(checkID);
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	public class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return listLayouts == null ? 0 : listLayouts.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the layout view itself, so identity comparison is enough.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Relies on position still indexing the same layout that instantiateItem added.
			container.removeView(listLayouts.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MineSummaryLayout layout = listLayouts.get(position);
			// The same layout instance is added back each time its page is instantiated again.
			container.addView(layout);
			return layout;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mSummaryUploadReceiver != null){
			mContext.unregisterReceiver(mSummaryUploadReceiver);
		}
	}

	/**
	 * Null until set; both call sites check for null before using it.
	 */
	OnCalendarTypeSwitchListener onCalendarTypeSwitchListener;

	public OnCalendarTypeSwitchListener getOnCalendarTypeSwitchListener() {
		return onCalendarTypeSwitchListener;
	}

	public void setOnCalendarTypeSwitchListener(OnCalendarTypeSwitchListener onCalendarTypeSwitchListener) {
		this.onCalendarTypeSwitchListener = onCalendarTypeSwitchListener;
	}
}
