package com.quadania.tw.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.fragment.FriendNewFragment;
import com.quadania.tw.fragment.GroupNotifFragment;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.VerifyMessageSharedHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.view.CustomViewPager;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * Two-tab screen for friend requests and group notifications. Which tab opens depends on the
 * "type" extra, where 1 is friends and anything else is group.
 */
public class VerifyMessageActivity extends BaseActivity{
	private CustomViewPager mViewPager;

	private HeaderLayout mHeader;
	private MyPagerAdapter mPagerAdapter;

	private FriendNewFragment mFriendNewFragment;
	private GroupNotifFragment mGroupNotifFragment;
	private RadioGroup rg;
	private View mLeftNoRead, mRightNoRead;
	private int mVerifyType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		
		// A missing extra defaults to the friend tab.
		mVerifyType = getIntent().getIntExtra("type", 1);
		
		initView();
		
		mContext.registerReceiver(receiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_REFRESH_VERIFY));
	}
	
	@Override
	public void onResume() {
		// Records the verify notification id. The notification is cleared only if it was the last
		// one shown, so other pending notifications survive.
		SocketHelper.mSystemId = NotificationHelper.getTypeId("id_verify", 7);
		if (SocketHelper.mSystemId.equals(NotificationHelper.lastNotifId)) {
			NotificationHelper.clear(mContext);
		}
		super.onResume();	
	}
	
	private void initView() {
		mFriendNewFragment = new FriendNewFragment();
		mGroupNotifFragment = new GroupNotifFragment();
		mViewPager = (CustomViewPager)findViewById(R.id.viewpager);


		mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeader.autoCancel(this);
		
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		// With a limit of 2, both fragments are kept alive. Refresh calls from the receiver need
		// the fragment instances to stay attached.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					rg.check(R.id.rb_left);
					
					// A tab's unread count is reset only when its dot was visible on arrival at
					// that tab.
					if (mLeftNoRead.getVisibility() == View.VISIBLE) {
						VerifyMessageSharedHelper.resetNewFriendMessageCnt(mContext);
					}
				} else if (position == 1) {
					rg.check(R.id.rb_right);
					
					if (mRightNoRead.getVisibility() == View.VISIBLE) {
						VerifyMessageSharedHelper.resetGroupRequestMessageCnt(mContext);
					}
				}
				// Runs after the check above, so the dot state read there is the one from before
				// this switch.
				updateNoRead();
				supportInvalidateOptionsMenu();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// A custom fling on the pager closes the screen.
		mViewPager.setOnCustomFlingListener(new CustomViewPager.OnCustomFlingListener() {
			@Override
			public void onFling() {
				VerifyMessageActivity.this.finish();
			}
		});
		mViewPager.setAdapter(mPagerAdapter);
		// The header must exist before setCurrentItem. The page listener calls rg.check and reads
		// the unread views, which initHeader creates.
		initHeader();
		
		if (mVerifyType == 1) {
    		mViewPager.setCurrentItem(0);
    		VerifyMessageSharedHelper.resetNewFriendMessageCnt(mContext);
    	} else {
    		mViewPager.setCurrentItem(1);
    		VerifyMessageSharedHelper.resetGroupRequestMessageCnt(mContext);
    	}
		
		updateNoRead();
		
		// Repeats the group-tab selection after the first layout pass without animation, so the
		// pager shows page 1 once it has measured. This runs only for type 2, although the check
		// above already treats every value other than 1 as group.
		mViewPager.post(new Runnable() {
			
			@Override
			public void run() {
				if (2 == mVerifyType) {
					mViewPager.setCurrentItem(1, false);
				}
			}
		});
		
		// 将系统消息设置为已读
		MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
		messageDBHelper.openDatabase();
		int infact = messageDBHelper.getSysDao().readMessage(mContext, mUserId, 10, null);
		messageDBHelper.closeDatabase();
		// The read broadcast is sent only when rows actually changed, so listeners are not
		// refreshed for nothing.
		if (infact > 0) {
			Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
    		it.putExtra("type", "10");
    		mContext.sendBroadcast(it);
		}
	}
	
	private void initHeader() {
		View v = View.inflate(mContext, R.layout.view_tab_group, null);
		mHeader.mTvTitle.setVisibility(View.GONE);
		mHeader.mLayoutMiddleContainer.addView(v);

        rg = (RadioGroup) v.findViewById(R.id.radio_group);  
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
                if (checkedId == R.id.rb_left) {
                	mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_right) {
                	mViewPager.setCurrentItem(1);
                }
            }  
        });
        
        RadioButton rbLeft = (RadioButton) v.findViewById(R.id.rb_left);
        RadioButton rbRight = (RadioButton) v.findViewById(R.id.rb_right);
        
        rbLeft.setText(R.string.verify_message_friend);
        rbRight.setText(R.string.verify_message_group);
        rbLeft.setTextColor(getResources().getColorStateList(R.color.color_white_cyan));
        rbRight.setTextColor(getResources().getColorStateList(R.color.color_white_cyan));
        
        mLeftNoRead = v.findViewById(R.id.ivReadLeft);
        mRightNoRead = v.findViewById(R.id.ivReadRight);
	}
	
	/**
	 * Builds the same tab group inside the support action bar instead of HeaderLayout. Calling it
	 * would replace rg and the unread views with new instances.
	 */
	private void initActionbar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowCustomEnabled(true);
		
		View v = View.inflate(mContext, R.layout.view_tab_group, null);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
		actionBar.setCustomView(v, layout);

        rg = (RadioGroup) v.findViewById(R.id.radio_group);  
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
                if (checkedId == R.id.rb_left) {
                	mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_right) {
                	mViewPager.setCurrentItem(1);
                }
            }  
        });
        
        RadioButton rbLeft = (RadioButton) v.findViewById(R.id.rb_left);
        RadioButton rbRight = (RadioButton) v.findViewById(R.id.rb_right);
        
        rbLeft.setText(R.string.verify_message_friend);
        rbRight.setText(R.string.verify_message_group);
        rbLeft.setTextColor(getResources().getColorStateList(R.color.color_white_cyan));
        rbRight.setTextColor(getResources().getColorStateList(R.color.color_white_cyan));
        
        mLeftNoRead = v.findViewById(R.id.ivReadLeft);
        mRightNoRead = v.findViewById(R.id.ivReadRight);
	}
	
	/**
	 * The current tab's dot is always hidden; only the other tab shows a dot, and only for a
	 * positive count.
	 */
	private void updateNoRead() {
		int newFriendNoRead = VerifyMessageSharedHelper.getNewFriendMessageCnt(mContext);
		int newGroupNotifNoRead = VerifyMessageSharedHelper.getGroupRequestMessageCnt(mContext);
		
		if (mViewPager.getCurrentItem() == 0) {
			mLeftNoRead.setVisibility(View.INVISIBLE);
			if (newGroupNotifNoRead > 0) {
				mRightNoRead.setVisibility(View.VISIBLE);
			} else {
				mRightNoRead.setVisibility(View.INVISIBLE);
			}
		} else {
			mRightNoRead.setVisibility(View.INVISIBLE);
			if (newFriendNoRead > 0) {
				mLeftNoRead.setVisibility(View.VISIBLE);
			} else {
				mLeftNoRead.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		mContext.unregisterReceiver(receiver);
	}

	/**
	 * Refreshes the matching fragment and switches to its tab. Unknown or missing types only
	 * recompute the dots.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			String type = intent.getStringExtra("type");
			if ("verify_friend".equals(type)) {
				mFriendNewFragment.doRefresh();
				mViewPager.setCurrentItem(0);
			} else if ("verify_group".equals(type)) {
				mGroupNotifFragment.doRefresh();
				mViewPager.setCurrentItem(1);
			}
			
			updateNoRead();
		};
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		switch (item.getItemId()) {
		case R.id.action_add:
	        // Returning false lets the add action go on to other handlers instead of consuming it
	        // here.
	        res = false;
	        break;
	    default:
	        res = super.onOptionsItemSelected(item);
	        break;
	    }
	    return res;
	}
	
	public class MyPagerAdapter extends FragmentStatePagerAdapter {  
	    public MyPagerAdapter(FragmentManager fm) {  
	        super(fm);  
	    }  
	  
	    @Override  
	    public int getCount() {  
	        return 2;
	    }  
	  
	    @Override  
	    public Fragment getItem(int position) {
	    		// Returns the same two fragment instances every time rather than creating new
	    		// ones. This keeps them in step with the fields the receiver refreshes.
	    		return position == 0 ? mFriendNewFragment : mGroupNotifFragment;
	    }  
	    
	    @Override
	    public int getItemPosition(Object object) {
	    		// Any object other than the friend fragment maps to position 1. This keeps both
	    		// pages in place, since neither is ever reported as POSITION_NONE.
	    		return object == mFriendNewFragment ? 0 : 1;
	    }
	}
}
