package com.quadania.tw.activity.square;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.span.SpanLinkMovementMethod;
import com.quadania.tw.activity.common.AchieveDetailActivity;
import com.quadania.tw.activity.common.BigImageListActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.CommonWebViewActivity;
import com.quadania.tw.activity.common.VideoPreviewActivity;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.activity.richtext.RichTextDetailActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.adapter.CommonAddListAdapter;
import com.quadania.tw.adapter.SquareDetailGridAdapter;
import com.quadania.tw.imageLoader.TWImageLoadingListener;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.CommonAddModel;
import com.quadania.tw.model.FindLabelModel;
import com.quadania.tw.model.SquareDeepDetailModel;
import com.quadania.tw.model.SquareDetailModle;
import com.quadania.tw.model.SquareNewsModel;
import com.quadania.tw.model.file.VideoFileModel;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.HyperlinkUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CustomTextView;
import com.quadania.tw.view.FlowLayout;
import com.quadania.tw.view.MyEditListView;
import com.quadania.tw.view.MyGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class SquareDetailNoticeActivity extends RichTextDetailActivity implements View.OnClickListener {

	private SquareDetailModle detailModle;
	private SquareDeepDetailModel deepDetailModel;
	private SquareNewsModel sigleBodyInfo;
	private SquareDetailGridAdapter squareGridAdapter;
	private CommonAddListAdapter commonAddListAdapter;

	private MyEditListView commonAddListview;
	private ArrayList<CommonAddModel> commonAddModels;

	private LinearLayout llLabels;

	private ImageView ivLogo, ivPhoto;
	private TextView tvTitle, tvBrief, tvDate, tvBriefTitle,tvLookCount;
	private CustomTextView tvBriefContent;
	private MyGridView gvPhoto;
	private ArrayList<String> mPicData, mPicUrls;
	private ArrayList<String> ivDealPicUrls, gvDealPicUrls;
	private String siglePicUrl = "";
	private ImageView ivSiglePhoto;

	private String squareId; // 广场id
	private FlowLayout flLabels;
	private LinearLayout llMainView;
	private LayoutInflater mInflater;
	private String category = "";
	private String type = "";

	private LinearLayout llWebView,llLookLayout;
	private DisplayImageOptions options;
	private DisplayImageOptions option;
	private List<FindLabelModel> findLabelModels;

	private String companyId = "";
	private String topicName = "";
	private String menuId = "";

	private static final int REQ_READ_NUM = 10002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// The layout must be set before any findViewById call below, and the rich content view is
		// attached later into llMainView.
		setContentView(R.layout.activity_square_notice, true);
		Intent intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		topicName = intent.getStringExtra("topicName");
		menuId = intent.getStringExtra("menuId");
		detailModle = intent.getParcelableExtra("model");
		type = intent.getStringExtra("type");
		// A passed-in model takes priority. Its id and category win over the plain squareId and
		// category extras, which are only read when no model is given.
		if (detailModle != null) {
			squareId = detailModle.getId();
			category = detailModle.getCategory();
		} else {
			squareId = intent.getStringExtra("squareId");
			category = intent.getStringExtra("category");
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.square_notice));
		actionBar.setDisplayShowCustomEnabled(true);
		llMainView = (LinearLayout) findViewById(R.id.llMainView);
		flLabels = (FlowLayout) findViewById(R.id.flLabels);
		llLabels = (LinearLayout) findViewById(R.id.llLabels);

		ivLogo = (ImageView) findViewById(R.id.ivLogo);

		// Giving the logo focus in touch mode at creation keeps initial focus on the header image
		// rather than on any focusable view lower in the layout.
		ivLogo.setFocusable(true);
		ivLogo.setFocusableInTouchMode(true);
		ivLogo.requestFocus();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvBrief = (TextView) findViewById(R.id.tvBrief);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvBriefTitle = (TextView) findViewById(R.id.tvBriefTitle);
		tvBriefContent = (CustomTextView) findViewById(R.id.tvBriefContent);
		tvBriefContent.setSelfLinkMask(Linkify.ALL);
		llWebView = (LinearLayout) findViewById(R.id.llWebView);

		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		gvPhoto = (MyGridView) findViewById(R.id.gvPhoto);
		ivSiglePhoto = (ImageView) findViewById(R.id.ivSiglePhoto);
		// A single attached image may be at most as wide as the device screen.
		ivSiglePhoto.setMaxWidth(PxUtils.getDeviceWidth());

		commonAddListview = (MyEditListView) findViewById(R.id.commonAddListview);
	
		tvLookCount = (TextView) findViewById(R.id.tvLookCount);
		
		llLookLayout = (LinearLayout) findViewById(R.id.llLookLayout);
		commonAddModels = new ArrayList<CommonAddModel>();
		commonAddListview = (MyEditListView) findViewById(R.id.commonAddListview);
		commonAddListAdapter = new CommonAddListAdapter(this, commonAddModels, null);
		commonAddListview.setAdapter(commonAddListAdapter);
		commonAddListview.setOnItemClickListener(new MyOnItemClick());
		mPicData = new ArrayList<String>();
		mPicUrls = new ArrayList<String>();
		ivDealPicUrls = new ArrayList<String>();
		gvDealPicUrls = new ArrayList<String>();
		findLabelModels = new ArrayList<FindLabelModel>();
		// Avatar and logo loads show default_logo while loading, for an empty URI and on failure.
		// They are not scaled, and the image is cached in memory and on disk.
		// resetViewBeforeLoading clears an old image when a view is reused.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo).showImageOnFail(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.build();

		// The cover image uses default_error_logo as its placeholder and failure image, with
		// default scaling.
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error_logo)
				.showImageForEmptyUri(R.drawable.default_error_logo).showImageOnFail(R.drawable.default_error_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

		squareGridAdapter = new SquareDetailGridAdapter(this);
		gvPhoto.setAdapter(squareGridAdapter);
		initView();
		initAction();
		// The COMPANY category shows its body as rich content in the web view and hides the plain
		// brief text. Every other category does the reverse. toInitView applies the same category
		// test again when the body text arrives.
		if ("COMPANY".equals(category)) {
			setRichContentView(llMainView, squareId);
			llMyWebView.setVisibility(View.VISIBLE);
			tvBriefContent.setVisibility(View.GONE);
		} else {
			llWebView.setVisibility(View.GONE);
			tvBriefContent.setVisibility(View.VISIBLE);
		}
	}

	private void initAction() {
		gvPhoto.setOnItemClickListener(gvItemListener);

		ivPhoto.setOnClickListener(this);
		ivSiglePhoto.setOnClickListener(this);
		llLookLayout.setOnClickListener(this);
	
	}

	/**
	 * The menu is cleared on every prepare, so items never stack up. Refresh and dynamic items
	 * appear only once deepDetailModel is set.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			menu.clear();
		}

		if (deepDetailModel != null) {
			getMenuInflater().inflate(R.menu.detail_new_menu, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.find_refresh:
			// Both menu actions ignore a second tap that comes too soon after the first.
			if (!Utils.isFastDoubleClick()) {
				initView();
			}

			break;
		case R.id.dynamic:
			if (!Utils.isFastDoubleClick()) {
				Intent dynamicIntent = new Intent(mContext, FindDynamicActivity.class);
				dynamicIntent.putExtra("squareId", squareId);
				dynamicIntent.putExtra("title", "文章动态");
				mContext.startActivity(dynamicIntent);
			}

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * The attachment list is emptied before each fetch, so a refresh does not duplicate entries.
	 */
	private void initView() {
		commonAddModels.clear();
		toGetSquareDetail();
	}

	private void toGetSquareDetail(){
	}
	
	/**
	 * A null or empty label list hides the whole label row. Otherwise old chips are removed first,
	 * so repeated calls do not pile them up.
	 */
	private void toShowLabel(List<FindLabelModel> findLabelModels){
		if(findLabelModels == null || findLabelModels.size() == 0){
			llLabels.setVisibility(View.GONE);
			return;
		}
		llLabels.setVisibility(View.VISIBLE);
		int size = findLabelModels.size();
		flLabels.removeAllViews();
		for(int i = 0; i < size; i++){
			FindLabelModel labelModel = findLabelModels.get(i);
			if(labelModel != null){
				View view = mInflater.inflate(R.layout.label_tv_item, null, false);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				tvTitle.setText(labelModel.getName());
				// The label id is read from the tag when the chip is clicked, not when the
				// listener is attached. So setting the tag after this listener is enough.
				tvTitle.setOnClickListener(new View.OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(SquareDetailNoticeActivity.this, DetailLabelListActivity.class);
						intent.putExtra("labelId", tvTitle.getTag().toString());
						intent.putExtra("topicName", topicName);
				        intent.putExtra("companyId", companyId);
				        intent.putExtra("menuId", menuId);
						startActivity(intent);
					}
				});
				tvTitle.setTag(labelModel.getId());
				view.setTag(labelModel.getId());			
				flLabels.addView(view);
			}
			
		}
		
	}

	/**
	 * Header text comes from detailModle when present, otherwise from deepDetailModel. The logo
	 * follows the same priority.
	 */
	private void toInitView() {
		if (detailModle != null) {
			if (detailModle.getTitle() != null) {
				tvTitle.setText(detailModle.getTitle());
			}
			if (detailModle.getFromWho() != null) {
				// A sender name over 10 characters fixes the brief field to 140dp, so the name
				// does not push the date off the line.
				if (detailModle.getFromWho().length() > 10) {
					tvBrief.setWidth(PxUtils.dip2px(this, 140));
				}
				tvBrief.setText(detailModle.getFromWho() + getString(R.string.detail_send));
			}
			tvDate.setText(CommonMethod.longToString(detailModle.getCreateDatetime()));
			tvBriefTitle.setText(detailModle.getAbstrt());
		} else if (deepDetailModel != null) {
			if (deepDetailModel.getTitle() != null) {
				tvTitle.setText(deepDetailModel.getTitle());
			}
			if (deepDetailModel.getFromUsername() != null) {
				tvBrief.setText(deepDetailModel.getFromUsername() + getString(R.string.detail_send));
			}
			tvDate.setText(CommonMethod.longToString(deepDetailModel.getCreateTime()));
			tvBriefTitle.setText(deepDetailModel.getTitle());
				
		}

		if (detailModle != null) {
			// For company items, a theme picture is chosen from the edge graph URL or a per-theme
			// drawable. An unlisted theme leaves the logo unchanged, and the logo is then hidden
			// either way.
			if (detailModle.getThemeType() != null && "COMPANY".equals(category)) {
				if (detailModle.getEdgeGraphUrl() != null) {
					ImageLoader.getInstance().displayImage(detailModle.getEdgeGraphUrl(), ivLogo, options,
							imageLoadListener);
				} else {
					if ("COLLECTION".equals(detailModle.getThemeType())) {
						ivLogo.setImageResource(R.drawable.square_collectionbg);
					} else if ("ACTIVITY".equals(detailModle.getThemeType())) {

						ivLogo.setImageResource(R.drawable.square_activitybg);
					} else if ("SURVEY".equals(detailModle.getThemeType())) {

						ivLogo.setImageResource(R.drawable.square_surveybg);
					} else if ("ANNOUNMNT".equals(detailModle.getThemeType())) {

						ivLogo.setImageResource(R.drawable.square_announmentbg);
					} else if ("ARTICLE".equals(detailModle.getThemeType())) {

						ivLogo.setImageResource(R.drawable.square_articlebg);
					}
				}
				// The logo stays hidden for company items even though an image was assigned above.
				ivLogo.setVisibility(View.GONE);
			} else {
				if (deepDetailModel != null && deepDetailModel.getFromUserAvatarUrl() != null) {
					ImageLoader.getInstance().displayImage(deepDetailModel.getFromUserAvatarUrl(), ivLogo, options,
							imageLoadListener);
				}
				// Only the avatar branch makes the logo clickable, through the activity's onClick.
				ivLogo.setOnClickListener(this);
			}
		} else if (deepDetailModel != null) {
			// This mirrors the detailModle branch but takes the theme from the type extra, because
			// no passed-in model exists here.
			if (type != null && "COMPANY".equals(category)) {

				if ("COLLECTION".equals(type)) {
					ivLogo.setImageResource(R.drawable.square_collectionbg);
				} else if ("ACTIVITY".equals(type)) {

					ivLogo.setImageResource(R.drawable.square_activitybg);
				} else if ("SURVEY".equals(type)) {

					ivLogo.setImageResource(R.drawable.square_surveybg);
				} else if ("ANNOUNMNT".equals(type)) {

					ivLogo.setImageResource(R.drawable.square_announmentbg);
				} else if ("ARTICLE".equals(type)) {

					ivLogo.setImageResource(R.drawable.square_articlebg);
				}
				ivLogo.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(deepDetailModel.getFromUserAvatarUrl(), ivLogo, options,
						imageLoadListener);
				ivLogo.setOnClickListener(this);
			}
		}

		/** 动态Title */
		if (deepDetailModel != null) {
			if(deepDetailModel.getTitle() != null && !"".equals(deepDetailModel.getTitle())){
				tvTitle.setText(deepDetailModel.getTitle());
			}
			
			toInitReadView();
		}

		if (sigleBodyInfo != null && sigleBodyInfo.getCoverCoverPicUrl() != null) {
			siglePicUrl = sigleBodyInfo.getCoverCoverPicUrl();
			ivPhoto.setVisibility(View.VISIBLE);
			// The cover spans the screen minus 16dp padding on each side. For example, on a
			// 1080px-wide screen at density 3, the width is 1080 - 48*2 = 984px.
			ivPhoto.getLayoutParams().width = PxUtils.getDeviceWidth(SquareDetailNoticeActivity.this)
					- PxUtils.dip2px(SquareDetailNoticeActivity.this, 16) * 2;
			ImageLoader.getInstance().loadImage(siglePicUrl, option, new TWImageLoadingListener(this, ivPhoto));
		} else {
			ivPhoto.setVisibility(View.GONE);
		}
		// Body text is only rendered for non-company items. Company items show their body in the
		// rich content view instead, and the text field stays as onCreate left it.
		if (sigleBodyInfo != null && sigleBodyInfo.getContent() != null && !"".equals(sigleBodyInfo.getContent())) {
			if (!"COMPANY".equals(category)) {
				tvBriefContent.setVisibility(View.VISIBLE);
				HyperlinkUtils.getHyperlinks(mContext, sigleBodyInfo.getContent(), tvBriefContent);
				tvBriefContent.setMovementMethod(SpanLinkMovementMethod.getInstance(
						getResources().getColor(R.color.tw_light_gray), getResources().getColor(R.color.tw_null)));
			}

		} else {
			tvBriefContent.setVisibility(View.GONE);
		}
		if (sigleBodyInfo != null && sigleBodyInfo.getAssocMediaUrls() != null) {
			// The decision between grid and single image uses the number of comma-separated
			// pieces, including empty ones. mPicData holds only the non-empty URLs. For example,
			// "a,,b" gives size 3 but two pictures.
			String[] urlArray = sigleBodyInfo.getAssocMediaUrls().split(",");
			int size = urlArray.length;
			mPicData.clear();
			for (int i = 0; i < size; i++) {
				if (urlArray[i] != null && !"".equals(urlArray[i])) {
					mPicData.add(urlArray[i]);
				}

			}
			if (size > 1) {
				ivSiglePhoto.setVisibility(View.GONE);
				gvPhoto.setVisibility(View.VISIBLE);

				// The grid adapter is refilled as a whole, so a refresh replaces rather than
				// appends the pictures.
				if (squareGridAdapter != null) {
					squareGridAdapter.removeAllItems();
					squareGridAdapter.addItems(mPicData);
					squareGridAdapter.notifyDataSetChanged();
				}
			} else if (size == 1) {
				gvPhoto.setVisibility(View.GONE);
				ivSiglePhoto.setVisibility(View.VISIBLE);
				// The single image is loaded from the original-size URL, not the thumbnail in
				// mPicData.
				ImageLoader.getInstance().loadImage(ImageUtils.oriUrl(mPicData.get(0)), options,
						new TWImageLoadingListener(this, ivSiglePhoto));
			}
		} else {
			gvPhoto.setVisibility(View.GONE);
		}
		llMainView.setVisibility(View.VISIBLE);
	}

	public void doAudioModel(CommonAddModel model) {
		// An empty URL is refused with a message instead of starting a player.
		if (model == null || "".equals(model.getUrl())) {
			Toast.makeText(this, "播放链接有误", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The system picks any installed app that can play audio from this URI.
		it.setDataAndType(Uri.parse(model.getUrl()), "audio/*");
		startActivity(it);
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A load that completes without a bitmap still shows the default logo. A real bitmap
			// is shown through the small drawable conversion.
			if (loadedImage == null) {
				((ImageView) view).setImageResource(R.drawable.default_logo);
			} else {
				((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ivSiglePhoto:
			// The big-image list is rebuilt on every tap from the current pictures. Formatted URLs
			// go in as full images and mPicData as the small ones, with 100dp thumbnail size.
			gvDealPicUrls.clear();

			if (mPicData != null && mPicData.size() > 0) {
				int size = mPicData.size();
				for (int i = 0; i < size; i++) {
					gvDealPicUrls.add(StringUtils.getFormatUrl(mPicData.get(i)));
				}
			}
			// A tap on the single image always opens the viewer at index 0.
			intent = ConstantParams.getBigImageListIntent(this, gvDealPicUrls, mPicData,
					PxUtils.dip2px(this, 100), PxUtils.dip2px(this, 100), 0);

			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, 0);
			break;
		case R.id.ivPhoto:
			mPicUrls.clear();
			ivDealPicUrls.clear();
			// The cover viewer always holds exactly one picture: the cover URL, with its formatted
			// form as the full image.
			mPicUrls.add(siglePicUrl);
			ivDealPicUrls.add(StringUtils.getFormatUrl(siglePicUrl));
			intent = new Intent(this, BigImageListActivity.class);
			intent.putStringArrayListExtra("bitmap_small_url", mPicUrls);
			intent.putStringArrayListExtra("urls", ivDealPicUrls);
			intent.putExtra("init", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, 0);
			break;
		
		case R.id.llLookLayout:  // 阅读量点击查看已读
			if (!Utils.isFastDoubleClick()) {
				// The flag decides what the read list may show. Everyone gets read and unread when
				// both unread switches are 1. With only the first switch on, only the sender gets
				// both. Everyone else sees readers only.
				if(deepDetailModel.getUsingUnread() == 1 ){ // 需要展示未读人数的开关为开启状态
					if(deepDetailModel.getOpenUnreadResult() == 1){   // 所有人有权查看未读人数
						intent.putExtra("look_flag", FindConstant.FIND_READ_OPTIONALL);
					}else {  // 只有发送者有权查看文章的已读未读列表
						if(StringUtils.checkNull(deepDetailModel.getSenderId()).equals(mLoginModel.getId())){  // 当前用户为发送者
							intent.putExtra("look_flag", FindConstant.FIND_READ_OPTIONALL);
						}else {
							intent.putExtra("look_flag", FindConstant.FIND_READ_OPTIONREAD);
						}
						
					}
				}else { // 需要展示未读人数的开关为关闭状态
					intent.putExtra("look_flag", FindConstant.FIND_READ_OPTIONREAD);
				}
				
				intent.setClass(mContext, SquareReadActivity.class);
				intent.putExtra("squareId", squareId);
				// The read screen reports fresh counts back through REQ_READ_NUM.
				startActivityForResult(intent, REQ_READ_NUM);
			}

			break;
		default:
			break;
		}

	}
	/**
	 * Read count shown in the footer. It starts at 0 and changes only when the read screen returns
	 * a positive amount.
	 */
	private int viewCnt = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only positive amounts overwrite the stored counts. A returned 0 or a missing extra keeps
		// the previous value.
		if (requestCode == REQ_READ_NUM && data != null) {
			if(data.hasExtra("readAmount")){
				if(data.getIntExtra("readAmount", 0) > 0){
					int personNum = data.getIntExtra("readAmount", 0);
					deepDetailModel.setViewManCnt(personNum);
					viewCnt = deepDetailModel.getViewManCnt();
				}
			}
			if(data.hasExtra("unReadAmount")){
				if(data.getIntExtra("unReadAmount", 0) > 0){
					int personUnReadNum= data.getIntExtra("unReadAmount", 0);
					deepDetailModel.setUnReadCnt(personUnReadNum);
			     }	
			}
		
			// The footer is redrawn even when neither count changed.
			toInitReadView();
			
		}
	}
	/**
	 * 决定显示的是 已读 + 未读   还是  已读
	 */
	private void toInitReadView() {
		
		// The same switch rules as the read-list click apply here. For example, with viewCnt 5 and
		// 3 unread, the sender sees the read and unread counts joined by a comma, while others see
		// only the read count.
		if(deepDetailModel.getUsingUnread() == 1 ) { // 需要展示未读人数的开关为开启状态
			if(deepDetailModel.getOpenUnreadResult() == 1){ // 显示已读人数和未读人数
				tvLookCount.setText(String.valueOf(viewCnt) + this.getString(R.string.look_count) + "," + deepDetailModel.getUnReadCnt() + this.getString(R.string.unlook_count));
			}else { // 仅发送者可查看未读人数
				if(StringUtils.checkNull(deepDetailModel.getSenderId()).equals(mLoginModel.getId())){  // 当前用户为发送者
					tvLookCount.setText(String.valueOf(viewCnt) + this.getString(R.string.look_count) + "," + deepDetailModel.getUnReadCnt() + this.getString(R.string.unlook_count));
				}else {
					tvLookCount.setText(String.valueOf(viewCnt) + this.getString(R.string.look_count));
				}
			}
		}else { // 需要展示未读人数的开关为关闭状态
			tvLookCount.setText(String.valueOf(viewCnt) + this.getString(R.string.look_count));
		}
	}
	/**
	 * A tap on a grid picture opens the viewer over all pictures at the tapped position.
	 */
	private final AdapterView.OnItemClickListener gvItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			gvDealPicUrls.clear();

			if (mPicData != null && mPicData.size() > 0) {
				int size = mPicData.size();
				for (int i = 0; i < size; i++) {
					gvDealPicUrls.add(StringUtils.getFormatUrl(mPicData.get(i)));
				}
			}

			Intent intent = ConstantParams.getBigImageListIntent(SquareDetailNoticeActivity.this, gvDealPicUrls, mPicData,
					PxUtils.dip2px(SquareDetailNoticeActivity.this, 100),
					PxUtils.dip2px(SquareDetailNoticeActivity.this, 100), position);

			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, 0);
		}
	};

	/**
	 * Attachments are dispatched on their type code: 5 audio, 3 square item, 4 web link, 2 file, 6
	 * achievement, 7 map location, 1 task and 0 video. Any other code does nothing.
	 */
	class MyOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommonAddModel model = commonAddModels.get(position);
			if (model.getType() == 5) {
				doAudioModel(model);
			} else if (model.getType() == 3) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent();
					// For square items, the theme type chooses the detail screen. The same item
					// keys are sent whichever screen is chosen.
					if (model.getThemeType() != null && "ACTIVITY".equals(model.getThemeType())) {
						intent.setClass(mContext, SquareDetailActivity.class);
					} else if (model.getThemeType() != null && "ARTICLE".equals(model.getThemeType())) {
						intent.setClass(mContext, SquareDetailArticleActivity.class);
					} else if (model.getThemeType() != null && "ANNOUNMNT".equals(model.getThemeType())) {
						intent.setClass(mContext, SquareDetailNoticeActivity.class);
					} else if (model.getThemeType() != null && "SURVEY".equals(model.getThemeType())) {
						intent.setClass(mContext, VoteDisplayDetailActivity.class);
					} else {
						return;
					}
					intent.putExtra("type", model.getThemeType());
					intent.putExtra("squareId", model.getId());
					intent.putExtra("category", model.getCategory());
					intent.putExtra("companyId", model.getCompanyId());
					startActivity(intent);
				}

			} else if (model.getType() == 4) {
				Intent intent = new Intent();
				intent.setClass(SquareDetailNoticeActivity.this, CommonWebViewActivity.class);
				// The web link screen gets the link as intent data and the attachment uuid
				// alongside.
				intent.putExtra("from", "activity");
				intent.putExtra("uuid", model.getUuid());
				intent.setData(Uri.parse(model.getUrl()));
				mContext.startActivity(intent);
			} else if (model.getType() == 2) {
				Intent fileIntent = new Intent();
				fileIntent.setClass(mContext, CollectFilePreviewActivity.class);
				fileIntent.putExtra("collect", CommonMethod.getCollectModelFromCommonAddModel(model));
				fileIntent.putExtra("from", FindConstant.FROM_SQUARE);
				startActivity(fileIntent);
			} else if (model.getType() == 6) {

				Intent intent = new Intent(mContext, AchieveDetailActivity.class);
				intent.putExtra("id", model.getId());
				mContext.startActivity(intent);
			} else if (model.getType() == 7) {
				CardLocation location = new CardLocation();
				// locationX is passed as latitude and locationY as longitude.
				location.setLatitude(model.getLocationX());
				location.setLongitude(model.getLocationY());
				location.setLocationName(model.getLocationName());
				location.setLocationTitle(model.getLocationAddress());
				if (location != null) {
					Intent it = new Intent(mContext, MapLocationShowActivity.class);
					it.putExtra("location", location);
					mContext.startActivity(it);
				}

			} else if (model.getType() == 1) {
				Intent intent = new Intent(mContext, TaskDetailActivity.class);
				intent.putExtra("id", model.getId());
				mContext.startActivity(intent);
			} else if (model.getType() == 0) {
				Intent intent = new Intent(mContext, VideoPreviewActivity.class);
				intent.putExtra("model", new VideoFileModel(model));
				mContext.startActivity(intent);
				// The video preview opens with the same zoom-in transition as the image viewers.
				overridePendingTransition(R.anim.zoom_in, 0);
			}

		}

	}
}
