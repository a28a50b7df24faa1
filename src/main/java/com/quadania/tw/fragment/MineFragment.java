/*
 * Builds the "me" tab from the selected account's info: display name, country name, a sex-based
 * avatar whose corner radius depends on orientation, and an unread dot for the intro and guide
 * video. initData fills these views and reruns on a broadcast, registered in onCreate and removed
 * in onDestroy, and on EventBus user-info events, subscribed from onCreateView to onDestroyView.
 * ReadIntroEvent refreshes only the dot. Each row's click opens its own activity. A QR result
 * arriving in onActivityResult is passed to QrCodeUtils.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.MainActivity;
import com.quadania.tw.activity.account.MineCollectActivity;
import com.quadania.tw.activity.account.MineLabelActivity;
import com.quadania.tw.activity.account.MineSettingActivity;
import com.quadania.tw.activity.account.MyFileActivity;
import com.quadania.tw.activity.account.SignNameActivity;
import com.quadania.tw.activity.common.AchieveActivity;
import com.quadania.tw.activity.common.MemberHomePageActivity;
import com.quadania.tw.activity.task.AlarmCenterActivity;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.QrCodeUtils;
import com.quadania.tw.view.RoundImageView;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ReadIntroEvent;
import com.quadania.ztas.ui.activity.account.MyDetailActivity;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.ui.EnableStateUtil;
import com.quadania.ztas.util.ui.PixelUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Matched in onActivityResult, where the "data" extra is read as the scanned code.
     */
    private final static int REQ_QR_CODE = 101;

    private RoundImageView mImg;
    private TextView mName, mJob, mSign;
    private LinearLayout mine_sign_root;
    private DisplayImageOptions options;
    /**
     * Optional; set through setOnNotifActionBarListener, and while it is null the unread state is
     * only shown on the dot.
     */
    private MainActivity.OnNotifActionBarListener onNotifActionBarListener;
    private ImageView mSettingsUnread;

    /**
     * Replaces a loaded bitmap with ImageUtils.getTWBigDrawable's version; the other callbacks do
     * nothing.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils
                    .getTWBigDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtils.d("this is registerReceiver");
		// Registered on mContext here and removed in onDestroy, so the pair spans the whole
		// fragment, not just its view.
		mContext.registerReceiver(mineReceiver, new IntentFilter(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MINE));
		// The default member icon shows while loading and for empty URIs; results are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_member_icon)
				.showImageForEmptyUri(R.drawable.default_member_icon)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_me, container, false);

        //头像
		mImg = (RoundImageView) root.findViewById(R.id.img);
		mName = (TextView) root.findViewById(R.id.name);
		mJob = (TextView) root.findViewById(R.id.jobTitle);
		mine_sign_root = (LinearLayout)root.findViewById(R.id.mine_sign_root);
		mSign = (TextView) root.findViewById(R.id.mine_sign);
        mSettingsUnread = (ImageView) root.findViewById(R.id.iv_tip_settings_unread);

        //点击自己，进入自己的个人信息
		root.findViewById(R.id.btn_mine_info).setOnClickListener(this);
		//打开编辑签名页面
		root.findViewById(R.id.mine_sign_root).setOnClickListener(this);

        //分享
        root.findViewById(R.id.btn_share).setOnClickListener(this);
        //笔记
        root.findViewById(R.id.btn_note).setOnClickListener(this);
        //收藏
        root.findViewById(R.id.btn_collect).setOnClickListener(this);
        //标签
        root.findViewById(R.id.btn_lable).setOnClickListener(this);
        //文件
        root.findViewById(R.id.btn_file).setOnClickListener(this);
        //提醒
        root.findViewById(R.id.btn_remind).setOnClickListener(this);

        //设置
        root.findViewById(R.id.btn_settings).setOnClickListener(this);

		// Runs after every view field is bound, because initData writes straight into them.
		initData();
		// EventBus throws if this object is already registered; the exception is logged so view
		// creation still returns the layout.
		try {
            EventBus.getDefault().register(this);
        }catch (Exception e){
            LogUtil.exception(e);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistering with the view means events that call initData only come while the
            // views exist.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            LogUtil.exception(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
	 * 编辑签名
	 */
	private void doAlterSign() {
		// a save replaces the application's login model: the one taken in onCreate is old by then
		mLoginModel = mApp.getMineModel(mContext);
		Intent intent = new Intent(mContext, SignNameActivity.class);
		// Passes "" instead of null so the sign screen always gets a string.
		intent.putExtra("sign_name", TextUtils.isEmpty(mLoginModel.getSign()) ? "" : mLoginModel.getSign());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Sends the login model and its cover URL to the home page screen.
			mContext.startActivity(new Intent(mContext, MemberHomePageActivity.class).putExtra("model",mLoginModel).putExtra("coverUrl",mLoginModel.getCoverUrl()));
			break;
		case R.id.btn_remind:
			mContext.startActivity(new Intent(mContext, AlarmCenterActivity.class));
			break;
		case R.id.btn_mine_info:
			startActivity(new Intent(mContext,MyDetailActivity.class));
			break;
		case R.id.mine_sign_root:
			doAlterSign();
			break;
		case R.id.btn_note:
			mContext.startActivity(new Intent(mContext,AchieveActivity.class).putExtra("model",mLoginModel));
			break;
		case R.id.btn_collect:
			mContext.startActivity(new Intent(mContext, MineCollectActivity.class));
			break;
		case R.id.btn_lable:
			mContext.startActivity(new Intent(mContext, MineLabelActivity.class));
			break;
		case R.id.btn_file:
			mContext.startActivity(new Intent(mContext, MyFileActivity.class));
			break;
		case R.id.btn_settings:
			startActivity(new Intent(mContext, MineSettingActivity.class));
			break;
		}
	}

	@Override
    public void onResume() {
    	super.onResume();
	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy, pairing the registration in onCreate.
		mContext.unregisterReceiver(mineReceiver);
		super.onDestroy();
	}

	BroadcastReceiver mineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			// Any broadcast on the "mine" filter reloads the whole header and unread state.
			initData();
        }
    };

    /**
     * 初始化用户基本信息
     */
    public void initData() {
        // If the user info or its entry is null, the views keep their earlier text and image, but
        // the unread state below is still refreshed.
        MobileAppUserInfo userInfo = AccountManager.getInst().getUserInfo();
        if (userInfo != null && userInfo.entry != null) {
            mName.setText(userInfo.entry.getShowName());

            // The job text shows the country name looked up from countryid, not a job title.
            mJob.setText(MessageCenterBrige.getCountryName(userInfo.countryid));

            // Landscape uses a 2 dp corner radius and any other orientation 10 dp, each converted
            // to pixels by dp2px.
            int orientation = mContext.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mImg.setRectAdius(PixelUtil.dp2px(2.0F));
            } else {
                mImg.setRectAdius(PixelUtil.dp2px(10.0F));
            }
            // The avatar is a local resource chosen by sex, so no network load happens here.
            mImg.setImageResource(MessageCenterBrige.getSexAvatar(userInfo.entry.sex));
        }
        refreshReadState();
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; a null or empty code is skipped.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_QR_CODE:
				String code = data.getStringExtra("data");
				if (!TextUtils.isEmpty(code)) {
					QrCodeUtils.disposeCode(mContext, code);
				}
				break;
			default:
				break;
			}
		}
	}

    public void setOnNotifActionBarListener(MainActivity.OnNotifActionBarListener onNotifActionBarListener) {
        this.onNotifActionBarListener = onNotifActionBarListener;
    }

    private void refreshReadState(){
        // True when either the intro or the guide video is unread; e.g. intro read and video
        // unread gives true and shows the dot.
        boolean hasUnRead =!HawkUtil.isAppIntroRead() || !HawkUtil.isAppGuideVideoRead();
        EnableStateUtil.setViewVisible(mSettingsUnread,hasUnRead?View.VISIBLE:View.GONE);
        if(onNotifActionBarListener!=null){
            // Passes the same flag on so the action bar can mirror the dot.
            onNotifActionBarListener.onRefreshNotif(3,0L,hasUnRead);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        MobileAppUserInfo userInfo = event.userInfo;
        // Only events for the currently selected account reload the views; info for other accounts
        // is ignored.
        if (AccountManager.getInst().getSelectUserAccId(mContext) == userInfo.accid) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadIntroEvent event){
        // Recomputes just the dot and listener flag, without reloading user info.
        refreshReadState();
    }
}
