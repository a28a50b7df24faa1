/*
 * Builds a bottom popup showing a grid of share targets and sends content to QQ, Qzone, WeChat
 * friends or WeChat Moments through the share SDK's ShareAction. The type given to the constructor
 * fixes which grid cells appear and how share text is chosen. Grid clicks go to the caller's
 * listener. doShare and doShareQRImage take a drawable id from resourceIds as their click id, so a
 * grid position reaches a platform only through that array. Both methods read fields filled by
 * setShareData and setShareBitmap, so those setters must run first for their values to be used.
 */
package com.quadania.tw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.quadania.tw.adapter.CommonAddGridAdapter;
import com.quadania.zgas.R;

public class MustSharePopupWindow extends PopupWindow {
	private Activity mContext;
	private View mMenuView;
	private GridView gv;
	private TextView btn_cancel;

	/**
	 * These type codes pick the grid's item set and the share-text rules; GROUP_DETAIL_SETTING and
	 * any unlisted value fall into the six-item default branch.
	 */
	public static final int GROUP_DETAIL_SETTING = 1;
	public static final int GROUP_QR_CODE = 2;
	public static final int ABOUT_MUST = 3;
	public static final int DOCUMENT_ACTIVITY = 4;
	public static final int DOCUMENT_ARITCLE = 5;
	public static final int DOCUMENT_VOTE = 6;

	/**
	 * Target URL used whenever the caller passes an empty or null shareUrl.
	 */
	public static final String SHARE_URL = "http://act.share.example/app/";

	/**
	 * titles and resourceIds are parallel arrays: index i is the label and icon of grid cell i,
	 * with 4, 5 or 6 entries depending on type.
	 */
	public String[] titles;
	public int[] resourceIds;

	private String mShareTitle;
	private String mShareImageUrl;
	private int type;
	/**
	 * Stays null until setShareBitmap runs; doShareQRImage then shares without any image.
	 */
	private Bitmap qrBitmap;

	public MustSharePopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick, int type) {
        super(context);
        mContext = context;
        this.type = type;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent, so the root's layout params are ignored; the popup's own
		// width and height are set below instead.
		mMenuView = inflater.inflate(R.layout.must_share_layout, null);
		btn_cancel = (TextView) mMenuView.findViewById(R.id.btn_cancel);
		gv = (GridView) mMenuView.findViewById(R.id.add_grid);
		// For example, type 4 (DOCUMENT_ACTIVITY) takes this branch and shows four cells.
		if (type == GROUP_QR_CODE || type == DOCUMENT_ACTIVITY
				|| type == DOCUMENT_ARITCLE || type == DOCUMENT_VOTE) {
			titles = new String[] { "MUST", "QQ", "微信好友", "朋友圈" };
			resourceIds = new int[] { R.drawable.share_must_selector,
					R.drawable.share_qq_selector,
					R.drawable.share_weixin_selector,
					R.drawable.share_moment_selector };
		} else if (type == ABOUT_MUST) {
			titles = new String[] { "QQ", "QQ空间", "微信好友", "朋友圈", "复制链接" };
			resourceIds = new int[] { R.drawable.share_qq_selector,
					R.drawable.share_qzone_selector,
					R.drawable.share_weixin_selector,
					R.drawable.share_moment_selector,
					R.drawable.share_link_selector};
		} else {
			titles = new String[] { "MUST", "QQ", "微信好友", "朋友圈", "复制链接", "二维码" };
			resourceIds = new int[] { R.drawable.share_must_selector,
					R.drawable.share_qq_selector,
					R.drawable.share_weixin_selector,
					R.drawable.share_moment_selector,
					R.drawable.share_link_selector,
					R.drawable.share_qrcode_selector};
		}

		CommonAddGridAdapter mAdapter = new CommonAddGridAdapter(context,titles, resourceIds);
		gv.setAdapter(mAdapter);
		// 取消按钮
		btn_cancel.setOnClickListener(dismissClickListener);
		// 设置按钮监听
		gv.setOnItemClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击，外部可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.umeng_socialize_popup_dialog_anim);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x60000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dismiss test compares the release point with the grid's top edge. Example:
				// with the grid top at 300, releasing at y 120 dismisses, releasing at 400 does
				// not.
				int height = mMenuView.findViewById(R.id.add_grid).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true for every event, so mMenuView consumes all touches that reach it.
				return true;
			}
		});

	}
	
	/**
	 * An empty or null title leaves the share untitled; an empty image URL makes doShare fall back
	 * to the launcher icon.
	 */
	public void setShareData(String shareTitle,String shareImageUrl){
		this.mShareTitle = shareTitle;
		this.mShareImageUrl = shareImageUrl;
	}
	
	public void setShareBitmap(Bitmap bitmap){
		this.qrBitmap = bitmap;
	}

	/**
	 * 取消
	 */
	View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MustSharePopupWindow.this.dismiss();
		}
	};

	/**
	 * clickId must be one of the share drawable ids. Only the QQ, Qzone, WeChat and Moments ids
	 * match a case; any other id, such as the link or QR cell, does nothing here. The user's
	 * display name is only used to build the invitation text and is empty when no user or entry is
	 * loaded.
	 */
	public void doShare(int clickId, String shareUrl, String shareContent) {
		MobileAppUserInfo user = AccountManager.getInst().getUserInfo();
		String name = "";
		if(user != null && user.entry != null){
			name = user.entry.getShowName();
		}
		switch (clickId) {
		case R.drawable.share_qq_selector:
		case R.drawable.share_qzone_selector:
			  ShareAction qqAction = new ShareAction(mContext);
			// For the document types, text is set only when shareContent is non-empty. ABOUT_MUST
			// falls back to the name-prefixed invitation text. Every other type sets no text at
			// all.
			if(type == DOCUMENT_ACTIVITY || type == DOCUMENT_ARITCLE || type == DOCUMENT_VOTE){
				if (!TextUtils.isEmpty(shareContent)) {
					qqAction.withText(shareContent);
				}
			}else if(type == ABOUT_MUST){
				if (!TextUtils.isEmpty(shareContent)) {
					qqAction.withText(shareContent);
				}else{
					qqAction.withText(name + "邀您一起使用铁血龙魂助手");
				}
			}
			// A non-empty shareUrl wins; otherwise the fixed SHARE_URL is the target.
			if (!TextUtils.isEmpty(shareUrl)) {
				qqAction.withTargetUrl(shareUrl);
			} else {
				qqAction.withTargetUrl(SHARE_URL);
			}
			if (!TextUtils.isEmpty(mShareTitle)) {
				qqAction.withTitle(mShareTitle);
			}
			if(!TextUtils.isEmpty(mShareImageUrl)){
				qqAction.withMedia(new UMImage(mContext,mShareImageUrl));
			}else{
				qqAction.withMedia(new UMImage(mContext,R.drawable.ic_launcher));
			}
			// The QQ and Qzone ids share this case, so the platform is picked here by the id that
			// was clicked.
			qqAction.setPlatform(clickId == R.drawable.share_qq_selector ? SHARE_MEDIA.QQ
								: SHARE_MEDIA.QZONE).setCallback(umShareListener).share();
			break;
		case R.drawable.share_weixin_selector:
	          // Builds the same text, URL, title and image as the QQ case, but always targets
	          // WeChat friends.
	          ShareAction weixinAction = new ShareAction(mContext);
	          if(type == DOCUMENT_ACTIVITY || type == DOCUMENT_ARITCLE || type == DOCUMENT_VOTE){
	        	  if (!TextUtils.isEmpty(shareContent)) {
	        		  weixinAction.withText(shareContent);
	        	  }
			}else if(type == ABOUT_MUST){
				if (!TextUtils.isEmpty(shareContent)) {
					weixinAction.withText(shareContent);
				}else{
					weixinAction.withText(name + "邀您一起使用铁血龙魂助手");
				}
			}
			if (!TextUtils.isEmpty(shareUrl)) {
				weixinAction.withTargetUrl(shareUrl);
			} else {
				weixinAction.withTargetUrl(SHARE_URL);
			}
			if (!TextUtils.isEmpty(mShareTitle)) {
				weixinAction.withTitle(mShareTitle);
			}
			if(!TextUtils.isEmpty(mShareImageUrl)){
				weixinAction.withMedia(new UMImage(mContext,mShareImageUrl));
			}else{
				weixinAction.withMedia(new UMImage(mContext,R.drawable.ic_launcher));
			}
			weixinAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
			break;
		case R.drawable.share_moment_selector:
			// Uses the same text, URL and image rules as the cases above and targets Moments.
			ShareAction circleAction = new ShareAction(mContext);
			if(type == DOCUMENT_ACTIVITY || type == DOCUMENT_ARITCLE || type == DOCUMENT_VOTE){
				if (!TextUtils.isEmpty(shareContent)) {
					circleAction.withText(shareContent);
				}
			}else if(type == ABOUT_MUST){
				if (!TextUtils.isEmpty(shareContent)) {
					circleAction.withText(shareContent);
				}else{
					circleAction.withText(name + "邀您一起使用铁血龙魂助手");
				}
			}
			if (!TextUtils.isEmpty(shareUrl)) {
				circleAction.withTargetUrl(shareUrl);
			} else {
				circleAction.withTargetUrl(SHARE_URL);
			}
			if (!TextUtils.isEmpty(mShareTitle)) {
				circleAction.withTitle(name + "邀您一起使用铁血龙魂助手");
			}
			if(!TextUtils.isEmpty(mShareImageUrl)){
				circleAction.withMedia(new UMImage(mContext,mShareImageUrl));
			}else{
				circleAction.withMedia(new UMImage(mContext,R.drawable.ic_launcher));
			}
			circleAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
			break;
		}
	}

	/**
	 * Shares only the QR bitmap, with no text or URL. Only the QQ, WeChat and Moments ids are
	 * handled; a Qzone id does nothing.
	 */
	public void doShareQRImage(int clickId) {
		switch (clickId) {
		case R.drawable.share_qq_selector:
			ShareAction qqAction = new ShareAction(mContext);
			if(qrBitmap != null){
				qqAction.withMedia(new UMImage(mContext, qrBitmap));
			}
			qqAction.setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
			break;
		case R.drawable.share_weixin_selector:
			ShareAction weixinAction = new ShareAction(mContext);
			if (qrBitmap != null) {
				weixinAction.withMedia(new UMImage(mContext, qrBitmap));
			}
			weixinAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
			break;
		case R.drawable.share_moment_selector:
			ShareAction circleAction = new ShareAction(mContext);
			if (qrBitmap != null) {
				circleAction.withMedia(new UMImage(mContext, qrBitmap));
			}
			circleAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
			break;
		}
	}

	/**
	 * One listener serves every share. It toasts on success or error and ignores cancellation, and
	 * it uses mContext, so the activity must still be alive when the result arrives.
	 */
	private UMShareListener umShareListener = new UMShareListener() {  
		@Override  
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform"+platform);  
			Toast.makeText(mContext,"分享成功", Toast.LENGTH_SHORT).show();
		}  

		@Override  
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext,"分享失败", Toast.LENGTH_SHORT).show();
		}  

		@Override  
		public void onCancel(SHARE_MEDIA platform) { 
		}  
	};  
}
