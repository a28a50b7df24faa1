/*
 * Pages through help images for the mouse and touch motion modes in a ViewPager, with a row of
 * dots whose enabled state follows the current page. The image list is a static array swapped for
 * localized images when the locale country is CN or TW. onInitView runs inside the superclass
 * constructor, so the dots are built before that swap. The adapter reads the array only when pages
 * are created, so it shows the localized images. Both arrays hold two entries, so the dot and page
 * counts agree.
 */
package com.quadania.ztas.sunlogin.remotedesktop.popup;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatia.sunlogin.util.UIUtils;
import com.quadania.ztas.R;

/**
 * 鼠标轨迹和触摸屏样式
 */
public class MotionPopup extends XmlPopup {
	private static int[] motions = new int[]{
			R.drawable.virtual_mouse,
			R.drawable.touch_motion
	};
	private ViewPager mVp_motionsettiong;
	private LinearLayout mLl_pointers;

	public MotionPopup(Context context) {
		super(context, R.layout.motionsetting);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_repeat));
		String country = context.getResources().getConfiguration().locale.getCountry();
		if (country.equals("CN") || country.equals("TW")) {
			motions = new int[] {
				R.drawable.virtual_mouse_cn,
				R.drawable.touch_motion_cn
			};
		}
	}

	@Override
	protected void onInitView(View rootView, View.OnClickListener l) {
		super.onInitView(rootView, l);

		Button btnClose = (Button)rootView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(l);
		
		mVp_motionsettiong = (ViewPager)rootView.findViewById(R.id.vp_motionsettiong);
		mVp_motionsettiong.setAdapter(new MotionPagerAdapter());
		mLl_pointers = (LinearLayout)rootView.findViewById(R.id.ll_pointers);
		mLl_pointers.removeAllViews();
		for (int i = 0; i < motions.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.desktop_menu_more_motionpopup_pointer));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the first dot gets a right margin, which spaces the two dots apart, and it
			// starts enabled to match page 0.
			if (i == 0){
				iv.setEnabled(true);
				params.rightMargin = UIUtils.dp2px(10, getContext());
				iv.setLayoutParams(params);
			}else {
				iv.setEnabled(false);
			}
			mLl_pointers.addView(iv);
		}
		
		mVp_motionsettiong.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Enables exactly the dot whose index equals the newly selected page.
				for (int i = 0; i < motions.length; i++) {
					mLl_pointers.getChildAt(i).setEnabled(position == i);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}


	class MotionPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return motions.length;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own ImageView, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			// Reads the static array at creation time, so the pages pick up the localized images.
			imageView.setImageResource(motions[position]);
			container.addView(imageView);
			return imageView;
		}

	}
}
