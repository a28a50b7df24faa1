/*
 * Shows day, week and month summaries as three SubSummaryInfoFragment pages in a ViewPager, with a
 * radio group of three tabs. Checking a radio button moves the pager to its page, and selecting a
 * page checks the matching button, so the two stay in step. The action bar shows the group name
 * from the "model" extra, or a fixed title when there is none.
 */
package com.quadania.tw.activity.summary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.SubSummaryInfoFragment;
import com.quadania.tw.model.summary.SubSummaryGroupModel;
import com.quadania.tw.view.CustomViewPager;
import com.quadania.zgas.R;

public class WorkSummarySubReportMeActivity extends BaseActionBarActivity {

    private SubSummaryInfoFragment mDaySummaryFragment;
    private SubSummaryInfoFragment mWeekSummaryFragment;
    private SubSummaryInfoFragment mMonthSummaryFragment;

    private MyPagerAdapter mPagerAdapter;
    private CustomViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private SubSummaryGroupModel mGroupModel;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_summary_info_list);

        initView();
        initData();
    }

    /**
     * initView must run first, because this method sets the adapter on mViewPager.
     */
    private void initData() {
        mGroupModel = getIntent().getParcelableExtra("model");
        mType = getIntent().getStringExtra("type");
        // New fragment instances are made on every onCreate; the adapter hands these out by
        // position.
        mDaySummaryFragment = new SubSummaryInfoFragment();
        mWeekSummaryFragment = new SubSummaryInfoFragment();
        mMonthSummaryFragment = new SubSummaryInfoFragment();
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        if (mGroupModel != null) {
            getSupportActionBar().setTitle(mGroupModel.getGroupName());
        } else {
            getSupportActionBar().setTitle(R.string.sub_summary_report_me_title);
        }
    }

    private void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Maps the day, week and month buttons to pages 0, 1 and 2; any other id changes nothing.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_day:
                        mViewPager.setCurrentItem(0);
                        break;
                    case R.id.radio_week:
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.radio_month:
                        mViewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The reverse mapping: 0 is day, 1 is week, and anything else is month.
                mRadioGroup.check(i == 0 ? R.id.radio_day : (i == 1 ? R.id.radio_week : R.id.radio_month));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Always reports three pages and serves the three fields above. It needs initData to have
     * created them before the pager asks for an item.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the day fragment and 1 gives the week fragment; any other position
            // falls through to the month fragment.
            return position == 0 ? mDaySummaryFragment : (position == 1 ? mWeekSummaryFragment : mMonthSummaryFragment);
        }

        @Override
        public int getItemPosition(Object object) {
            // Each known fragment keeps a fixed index, and any other object is reported at index
            // 2.
            return object == mDaySummaryFragment ? 0 : (object == mWeekSummaryFragment ? 1 : 2);
        }
    }
}
