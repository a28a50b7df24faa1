/*
 * Lets the user pick people from a friend list and returns or acts on the picks according to the
 * "type" extra. onCreate reads the intent extras and then runs initTitle, initView and initData in
 * that order, so the list, its header buttons and the index bar exist before the adapter is
 * attached. Row taps, chip taps, search results and picker results all funnel into
 * addOrRemoveMember, which keeps mSelectedMembers and the chip views in mSelectedContainer in
 * step. Each change calls supportInvalidateOptionsMenu so the done item shows the current count.
 * doDone then dispatches on mActionType to return an Intent result, open a chat or call the group
 * helpers.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.tw.activity.chat.FriendAddActivity;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.activity.chat.GroupListActivity;
import com.quadania.tw.activity.chat.OrgGroupActivity;
import com.quadania.tw.activity.company.ComSelectMemberActivity;
import com.quadania.tw.adapter.CommonSelectMemberStickyListAdapter;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.CardMember;
import com.quadania.tw.model.CompanyInfoModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.SortIndexView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The action type taken from the "type" extra decides the title, which picker buttons head the
 * list, where the member data comes from and what the done item does.
 */
public class CommonSelectMemberActivity extends BaseActionBarActivity {

	private EditText search_edit;

	/**
	 * Holds one of the ActionType values; it defaults to SELECT_MEMBERS when the extra is absent.
	 */
	private int mActionType;
	/**
	 * mExistMemberIds is handed to the adapter and to the search and org pickers, and
	 * getSelectedIds appends it after a comma to the ids sent on.
	 */
	private String mExistMemberIds, mForBidMemberIds;
	/**
	 * When non-empty, initData refreshes these members over HTTP and then preselects them as
	 * chips.
	 */
	private String mVisibleMemberIds;
	/**
	 * A non-empty value, with the SELECT_GROUP_MEMBERS_AT type, sends initData to getGroupsMember
	 * instead of the friend list.
	 */
	private String mGroupIds;

	private HorizontalScrollView mScrollView;
	private LinearLayout mSelectedContainer;
	private SortIndexView avSortView;// 右边字母检索
	private StickyListHeadersListView mListView;

	private DisplayImageOptions mOptions;

	/**
	 * Kept in selection order; each entry has a matching chip view in mSelectedContainer tagged
	 * with the same MemberModel, which is how a chip is found again for removal.
	 */
	private ArrayList<MemberModel> mSelectedMembers;
	private String mSureText;

	/**
	 * Maps a section label to a list position and is filled from the adapter; it stays null when
	 * no adapter is built, and index touches are then ignored.
	 */
	private HashMap<String, Integer> mIndexMap;
	private CommonSelectMemberStickyListAdapter mAdapter;

	/**
	 * These request codes let onActivityResult tell apart results from the group, org, extra and
	 * search pickers.
	 */
	private static final int REQ_SELECT_GROUP = 1001;
	private static final int REQ_SELECT_ORG = 1002;
	private static final int REQ_SELECT_EXTRA = 1003;
	private static final int REQ_SELECT_HTTP = 1004;

	public static class ActionType {
		public static final int SELECT_MEMBERS = 0;
		public static final int ADD_MEMBER = 1;
		public static final int CREATE_GROUP = 2;
		public static final int SEND_CHAT = 3;
		public static final int SELECT_CARD = 4;
		public static final int SET_VISIABLE = 5;
		public static final int SELECT_MEMBERS_AT = 6;
		public static final int SELECT_TASK_MEMBERS_AT = 7;
		public static final int SELECT_GROUP_MEMBERS_AT = 8;
	}

	/**
	 * These values are stored as the tag of each header button and read back by
	 * btnItemClickListener to choose the picker.
	 */
	public static class ButtonType {
		public static final int TYPE_SELECT_GROUP = 1;
		public static final int TYPE_SELECT_ORG = 2;
		public static final int TYPE_SELECT_EXTRA = 3;
	}

	// item ClickListener
	View.OnClickListener btnItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An unknown tag leaves the intent null, so the tap starts nothing.
			Intent mIntent = null;
			int reqType = 0;
			int type = (Integer) v.getTag();
			switch (type) {
			case ButtonType.TYPE_SELECT_GROUP:
				mIntent = new Intent(mContext, GroupListActivity.class);
				mIntent.putExtra("selectMode", true);
				reqType = REQ_SELECT_GROUP;
				break;
			case ButtonType.TYPE_SELECT_ORG:
				mIntent = new Intent(mContext, OrgGroupActivity.class);
				mIntent.putExtra("selectMode", true);
				mIntent.putExtra("members", mSelectedMembers);
				mIntent.putExtra("exist", mExistMemberIds);
				reqType = REQ_SELECT_ORG;
				break;
			case ButtonType.TYPE_SELECT_EXTRA:
				mIntent = new Intent(mContext, FriendAddActivity.class);
				mIntent.putExtra("selectMode", true);
				mIntent.putExtra("groupId", getIntent().getStringExtra("groupId"));
				reqType = REQ_SELECT_EXTRA;
				break;
			}
			if (mIntent != null)
				startActivityForResult(mIntent, reqType);
		}
	};

	/**
	 * Tapping a chip removes it from the strip and the selection and unchecks the matching list
	 * row.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MemberModel model = (MemberModel) v.getTag();
			// Views without a MemberModel tag are ignored.
			if (model != null) {
				mSelectedContainer.removeView(v);
				mSelectedMembers.remove(model);
				if (mAdapter != null) {
					mAdapter.setCheck(model, false);
				}
				// Rebuilds the menu so the done item's count drops by one.
				supportInvalidateOptionsMenu();
			}
		}
	};

	private List<MemberModel> mMembersData = new ArrayList<MemberModel>();
	/**
	 * Section labels passed to the adapter; the index bar's letters are looked up against the
	 * adapter's indexer built from them.
	 */
	private final String[] mSections = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * On a finished load the raw bitmap is replaced with the drawable from
	 * ImageUtils.getTWSmallDrawable; the other callbacks do nothing, so the default_logo
	 * placeholder from mOptions stays on failure.
	 */
	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			((ImageView) arg1).setImageDrawable(ImageUtils.getTWSmallDrawable(arg2));
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_select_member);
		/* 从一个界面获取数据 from 不同入口 */
		Intent intent = getIntent();
		mActionType = intent.getIntExtra("type", ActionType.SELECT_MEMBERS);
		mExistMemberIds = intent.getStringExtra("exist");// 默认不传
		mForBidMemberIds = intent.getStringExtra("forbid");// 默认不传
		mVisibleMemberIds = intent.getStringExtra("visibleIds");
		mGroupIds = intent.getStringExtra("groupIds");
		// default_logo is shown while loading and for an empty avatar URI, and images are cached
		// in memory and on disk.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo).showImageForEmptyUri(R.drawable.default_logo)
				.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).build();
        mSureText = mContext.getString(R.string.sure);
		initTitle();
		initView();
		// initData must run last because it sets up the index listener on avSortView and attaches
		// the adapter to mListView, both found in initView.
		initData();
	}

	/**
	 * Action types without a case here keep the title set by the layout or theme.
	 */
	private void initTitle() {
		switch (mActionType) {
		case ActionType.SELECT_MEMBERS:
		case ActionType.SELECT_TASK_MEMBERS_AT:
		case ActionType.SELECT_GROUP_MEMBERS_AT:
			getSupportActionBar().setTitle(R.string.choose_member);
			break;
		case ActionType.ADD_MEMBER:
			getSupportActionBar().setTitle(R.string.opt_member_add);
			break;
		case ActionType.CREATE_GROUP:
			getSupportActionBar().setTitle(R.string.opt_member_create);
			break;
		case ActionType.SEND_CHAT:
			getSupportActionBar().setTitle(R.string.choose_member);
			break;
		case ActionType.SELECT_CARD:
			getSupportActionBar().setTitle(R.string.select_card);
			break;
		case ActionType.SET_VISIABLE:
			getSupportActionBar().setTitle(R.string.set_visiable_friend);
			break;
		case ActionType.SELECT_MEMBERS_AT:
			getSupportActionBar().setTitle(R.string.member_select_title);
			break;
		default:
			break;
		}
	}

	private void initView() {
		search_edit = (EditText) findViewById(R.id.search_edit);
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		mSelectedContainer = (LinearLayout) findViewById(R.id.container);
		avSortView = (SortIndexView) findViewById(R.id.avSortView);
		mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		// The header holds the picker buttons, so it sits at list position 0 and shifts every
		// adapter row down by one.
		View header = View.inflate(mContext, R.layout.view_common_select_member_header, null);
		LinearLayout container = (LinearLayout) header.findViewById(R.id.container);
		initHeader(container);
		mListView.addHeaderView(header);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 of the list is the header view with the picker buttons added in
				// initView, so adapter rows start at list position 1 and the index is shifted down
				// by one; a tap on the header itself is ignored.
				if (position < 1) {
					return;
				}
				MemberModel model = mAdapter.getItem(position - 1);
				mAdapter.check(model);
				// The checked state is read back from the adapter after check(), so the chip strip
				// follows whatever state the adapter settled on.
				boolean checked = mAdapter.getCheckedSet().contains(model.getId());
				addOrRemoveMember(checked, model);
				supportInvalidateOptionsMenu();
			}

		});

		// A tap on the search field opens ComSelectMemberActivity instead of filtering in place;
		// its picks return under REQ_SELECT_HTTP.
		search_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                doSearch();
			}
		});
	}

	/**
	 * Inflates one picker row and tags its button with the ButtonType; with addSep it also adds a
	 * 1 px line inset 17 dp on each side below it.
	 */
	private void addHeaderItem(ViewGroup parentView, int type, int name, boolean addSep) {
		View item = View.inflate(mContext, R.layout.view_item_com_element, null);
		View item_v = item.findViewById(R.id.btn_item);
		item_v.setOnClickListener(btnItemClickListener);
		item_v.setTag(type);
		TextView nameTV = (TextView) item.findViewById(R.id.name);
		nameTV.setText(name);
		parentView.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (addSep) {
			View divider = new View(mContext);
			divider.setBackgroundResource(R.color.tw_view_line_color);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.leftMargin = PxUtils.dip2px(mContext, 17);
			lp.rightMargin = PxUtils.dip2px(mContext, 17);
			parentView.addView(divider, lp);
		}
	}

	/**
	 * 初始化listview头部的按钮
	 * 
	 * @param container
	 */
	private void initHeader(ViewGroup container) {
		// A separator is added only between two shown buttons. For SEND_CHAT the set is {GROUP,
		// ORG}, so the group row gets a line and the org row none; if ORG was dropped, the set has
		// size 1 and no line is drawn.
		HashSet<Integer> btnTypeList = getAddButtonSet();
		if (btnTypeList.contains(ButtonType.TYPE_SELECT_GROUP)) {
			addHeaderItem(container, ButtonType.TYPE_SELECT_GROUP, R.string.select_member_opt_group, (btnTypeList.size() > 1));
		}

		if (btnTypeList.contains(ButtonType.TYPE_SELECT_ORG)) {
			addHeaderItem(container, ButtonType.TYPE_SELECT_ORG, R.string.select_member_from_org, (btnTypeList.contains(ButtonType.TYPE_SELECT_EXTRA)));
		}

		if (btnTypeList.contains(ButtonType.TYPE_SELECT_EXTRA)) {
			addHeaderItem(container, ButtonType.TYPE_SELECT_EXTRA, R.string.select_member_from_extra, false);
		}
	}

	/**
	 * The at-selection types fall into the default case and get no header buttons.
	 */
	private HashSet<Integer> getAddButtonSet() {

		HashSet<Integer> typeSet = new HashSet<Integer>();
		switch (mActionType) {
		case ActionType.ADD_MEMBER:
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			typeSet.add(ButtonType.TYPE_SELECT_EXTRA);
			break;
		case ActionType.SELECT_MEMBERS:
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			break;
		case ActionType.CREATE_GROUP:
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			break;
		case ActionType.SEND_CHAT:
			typeSet.add(ButtonType.TYPE_SELECT_GROUP);
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			break;
		case ActionType.SELECT_CARD:
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			break;
		case ActionType.SET_VISIABLE:
			typeSet.add(ButtonType.TYPE_SELECT_ORG);
			break;
		default:
			break;

		}
		// The org picker button is removed when no company info is stored, whatever the action
		// type.
		List<CompanyInfoModel> listModels = SharedHelper.getCompanyInfo(mContext);
		if (listModels == null || listModels.isEmpty()) {
			typeSet.remove(ButtonType.TYPE_SELECT_ORG);
		}

		return typeSet;
	}

	private void initData() {
		setIndexListener();

		mSelectedMembers = new ArrayList<MemberModel>();
		// In this branch and the group branch no adapter is built here, so other methods guard
		// mAdapter against null and index touches find mIndexMap null.
		if (mActionType == ActionType.SELECT_TASK_MEMBERS_AT) {
			String id = getIntent().getStringExtra("taskId");
			// An empty taskId loads nothing.
			if (!TextUtils.isEmpty(id)) {
				doHttpTaskAndGroupUser(id);
			}
		} else if (mActionType == ActionType.SELECT_GROUP_MEMBERS_AT && !TextUtils.isEmpty(mGroupIds)) {
			getGroupsMember();
		} else {
			if (mActionType == ActionType.SELECT_MEMBERS_AT && getIntent().hasExtra("members")) {
				mMembersData = getIntent().getParcelableArrayListExtra("members");
				// Collections.sort uses MemberModel's own ordering, so the passed list is
				// reordered before the adapter builds its sections from it.
				Collections.sort(mMembersData);
			} else {
				// load friends from the local database
				MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
				// The database is opened only for the length of the query and closed straight
				// after.
				memberDBHelper.openDatabase();
				mMembersData = memberDBHelper.getFriendList(mUserId);
				memberDBHelper.closeDatabase();
			}

			mAdapter = new CommonSelectMemberStickyListAdapter(mContext, mMembersData, mSections);
			mAdapter.setExistIds(mExistMemberIds);
			mAdapter.setVisiableIds(mVisibleMemberIds);
			mListView.setAdapter(mAdapter);
			mIndexMap = mAdapter.getIndexer();

			if (!TextUtils.isEmpty(mVisibleMemberIds)) {
				// Runs after the adapter exists, because the callback adds chips for members the
				// list already shows.
				getVisiableMembers();
			}
		}

	}

	/**
	 * Sends the stored last-update values for the visible ids so HttpDataHelper can refresh them.
	 * The callback reads the database whatever isSuccess is, adds members not marked as having
	 * left office, and so falls back to local data when the request fails.
	 */
	private void getVisiableMembers() {
		MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
		memberDBHelper.openDatabase();
		String kvIds = memberDBHelper.getMembersLastUpdateKV(mVisibleMemberIds);
		memberDBHelper.closeDatabase();
		HttpDataHelper.httpGetMembersByIdUpdateDates(true, new HttpDataHelper.HttpGetDataBooleanListener() {

			@Override
			public void getData(boolean isSuccess) {
				MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
				memberDBHelper.openDatabase();
				List<MemberModel> models = memberDBHelper.getMembersWithOutLeaveOffice(mVisibleMemberIds);
				memberDBHelper.closeDatabase();
				for (MemberModel model : models) {
					addOrRemoveMember(true, model);
				}
				supportInvalidateOptionsMenu();
			}
		}, true, mContext, mUserId, kvIds);
	}

	/**
	 * Adding ignores a member already in mSelectedMembers, as judged by MemberModel equality, so
	 * repeated picks from several sources make one chip.
	 */
	private void addOrRemoveMember(boolean add, MemberModel model) {
		if (add) {
			if (!mSelectedMembers.contains(model)) {
				View view = View.inflate(mContext, R.layout.list_item_horizontal_member, null);
				ImageView img = (ImageView) view.findViewById(R.id.avatar);
				TextView name = (TextView) view.findViewById(R.id.name);
				view.setTag(model);
				view.setOnClickListener(itemClickListener);
				mSelectedContainer.addView(view);
				mSelectedMembers.add(model);
				ImageLoader.getInstance().displayImage(model.getThumbAvatar(), img, mOptions, imageLoadListener);
				name.setText(model.getShowName());
				// Keeps the newest chip in view once the strip is wider than the scroll view.
				scrollToRight();
			}
		} else {
			// The chip is found by its MemberModel tag, the same object set in the add branch.
			View v = mSelectedContainer.findViewWithTag(model);
			mSelectedContainer.removeView(v);
			mSelectedMembers.remove(model);
		}
		// Runs after both adding and removing, so the strip grows and shrinks with the chip count.
		setScrollViewWidth();
	}

	private void getGroupsMember() {
	}

	/**
	 * Caps the strip at three quarters of the screen once the chips would overflow it. With a 1080
	 * px screen and 45 dp equal to 135 px, 1080 / 4 * 3 = 810 and 810 / 135 = 6, so from the
	 * seventh chip the width is fixed at 810 px and scrolls; otherwise it wraps its content.
	 */
	private void setScrollViewWidth() {
		android.widget.LinearLayout.LayoutParams linearParams = (android.widget.LinearLayout.LayoutParams) mScrollView.getLayoutParams();
		if (mSelectedContainer.getChildCount() > Math.floor(PxUtils.getDeviceWidth() / 4 * 3 / (PxUtils.dip2px(mContext, 45)))) {
			linearParams.width = PxUtils.getDeviceWidth() / 4 * 3;
			mScrollView.setLayoutParams(linearParams);
		} else {
			linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mScrollView.setLayoutParams(linearParams);
		}
	}

	private void scrollToRight() {
		// Posted so the scroll runs after the new chip has been laid out and the new width is
		// known.
		mSelectedContainer.post(new Runnable() {

			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}

	/**
	 * 设置右方controller
	 */
	private void setIndexListener() {

		avSortView.setOnTouchAssortListener(new SortIndexView.OnTouchAssortListener() {

			// Non-null only while a finger is on the index bar; the up event dismisses and clears
			// it so the next touch builds a fresh popup.
			PopupWindow pp;
			View inflate = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text = (TextView) inflate.findViewById(R.id.content);

			@Override
			public void onTouchAssortUP() {
				if (pp != null) {
					pp.dismiss();
				}
				pp = null;
			}

			@Override
			public void onTouchAssortListener(String s) {
				// Letters with no entry in the index map neither move the list nor show the popup.
				if (mIndexMap != null && mIndexMap.containsKey(s)) {
					int pos = mIndexMap.get(s);
					mListView.setSelection(pos);

					if (pp != null) {
						text.setText(s);
					} else {
						// A non-focusable 70 dp square shown in the centre of the window, showing
						// the touched letter.
						pp = new PopupWindow(inflate, PxUtils.dip2px(mContext, 70), PxUtils.dip2px(mContext, 70), false);
						pp.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
					}
					text.setText(s);
				}
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and reinflated on every invalidate, so the title is rebuilt from the
		// current count each time.
		menu.clear();
		getMenuInflater().inflate(R.menu.common_select_member_menu, menu);
        int size = mSelectedMembers == null ? 0 : mSelectedMembers.size();
        MenuItem finishItem = menu.findItem(R.id.action_done);
        // Three selected members give the title "sure(3)" using the R.string.sure text; none gives
        // the plain text.
        finishItem.setTitle(size > 0 ? mSureText + "(" + size + ")" : mSureText);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = false;
		switch (item.getItemId()) {
		case R.id.action_done:
			doDone();
			break;
		default:
			handle = super.onOptionsItemSelected(item);
			break;
		}
		return handle;
	}

	private void doSearch() {
		Intent intent = new Intent(mContext, ComSelectMemberActivity.class);
		intent.putExtra("selectMode", 1);
		intent.putExtra("title", mContext.getString(R.string.search_member));
		intent.putExtra("exist", mExistMemberIds);
		startActivityForResult(intent, REQ_SELECT_HTTP);
	}

	private void doDone() {
		// With nothing selected a toast is shown and the screen stays open.
		if (mSelectedMembers.isEmpty()) {
			Toast.makeText(mContext, getResources().getString(R.string.member_select_note), Toast.LENGTH_SHORT).show();
		} else {
			switch (mActionType) {
			case ActionType.SELECT_MEMBERS:
				doActionSelectMembers();
				break;
			case ActionType.ADD_MEMBER:
				doActionAddMembers();
				break;
			case ActionType.CREATE_GROUP:
				doActionGroupCreate();
				break;
			case ActionType.SEND_CHAT:
				doActionSendChat();
				break;
			case ActionType.SELECT_CARD:
				doActionSelectCards();
				break;
			case ActionType.SET_VISIABLE:
				doActionSetVisiable();
				break;
			case ActionType.SELECT_GROUP_MEMBERS_AT:
			case ActionType.SELECT_TASK_MEMBERS_AT:
			case ActionType.SELECT_MEMBERS_AT:
				doActionAt();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 返回AT选择的人员
	 */
	private void doActionAt() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("members", mSelectedMembers);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 设置动态朋友圈的
	 */
	private void doActionSetVisiable() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("members", mSelectedMembers);
		intent.putExtra("id", getSelectedIds());
		setResult(RESULT_OK, intent);
		finish();
	}

	// 发起群聊
	private void doActionSendChat() {
		// One member opens a private chat with them; two or more are sent to doHttpCreateGroup as
		// a joined id string.
		if (mSelectedMembers.size() == 1) {// 只选择一个人
			String receiverId = mSelectedMembers.get(0).getId();
			Intent mIntent = new Intent(mContext, ChatPrivateActivity.class);
			mIntent.putExtra("id", receiverId);
			startActivity(mIntent);
			finish(); // 结束自己
		} else {
			// 去创建 这几个人的 讨论组
			String selectedIds = getSelectedIds();
			doHttpCreateGroup(selectedIds, null);
		}
	}

	// 选择名片
	private void doActionSelectCards() {
		// doDone already rejects an empty selection, so this check and the inner one always pass
		// when reached that way.
		if (mSelectedMembers.size() > 0) {
			Intent mIntent = new Intent();
			ArrayList<CardMember> listCard = new ArrayList<CardMember>();
			if (mSelectedMembers != null && mSelectedMembers.size() > 0) {
				for (MemberModel memberModel : mSelectedMembers) {
					// Each card copies the id, display name, full avatar URL and sign of one
					// selected member.
					CardMember m = new CardMember();
					m.setId(memberModel.getId());
					m.setName(memberModel.getShowName());
					m.setImgUrl(memberModel.getAvatar());
					m.setSign(memberModel.getSign());
					listCard.add(m);
				}
			}
			mIntent.putParcelableArrayListExtra("cards", listCard);
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}

	// 创建讨论组
	private void doActionGroupCreate() {
		String ids = getSelectedIds();
		doHttpCreateGroup(ids, null);
	}

	// 添加成员
	private void doActionAddMembers() {
		String ids = getSelectedIds();
		doHttpAddGroup(ids);
	}

	// 获取成员
	private void doActionSelectMembers() {
		Intent mIntent = new Intent();
		mIntent.putParcelableArrayListExtra("members", mSelectedMembers);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * Joins the selected ids with commas and then appends mExistMemberIds. For picks a and b with
	 * exist "c,d" the result is "a,b,c,d"; with no picks and exist "c" it is "c".
	 */
	private String getSelectedIds() {
		MemberModel m;
		StringBuilder builder = new StringBuilder("");
		int length = mSelectedMembers.size();
		for (int i = 0; i < length; i++) {
			m = mSelectedMembers.get(i);
			builder.append(m.getId());
			if (i < length - 1)
				builder.append(",");
		}

		if (!TextUtils.isEmpty(mExistMemberIds)) {
			if (!TextUtils.isEmpty(builder)) {
				builder.append(",");
			}
			builder.append(mExistMemberIds);
		}

		return builder.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_SELECT_GROUP:
				// A chosen group opens that group's chat detail and closes this screen.
				String strGroupId = data.getStringExtra("id");
				Intent to = new Intent(mContext, GroupChatDetailActivity.class);
				to.putExtra("id", strGroupId);
				mContext.startActivity(to);
				finish();
				break;
			case REQ_SELECT_ORG:
				// The org picker's list replaces the whole selection and doDone acts on it at
				// once.
				mSelectedMembers = data.getParcelableArrayListExtra("members");
				doDone();
				break;
			case REQ_SELECT_EXTRA:
				break;
			case REQ_SELECT_HTTP:
				getResultMembers(data);
				break;
			default:
				break;
			}
		} else if (resultCode == 1) {
			switch (requestCode) {
			case REQ_SELECT_ORG:
				getResultMembers(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A missing "members" extra is ignored; otherwise each member becomes a chip and its list row
	 * is checked when an adapter exists.
	 */
	private void getResultMembers(Intent data) {
		List<MemberModel> members = data.getParcelableArrayListExtra("members");
		if (members != null) {
			for (MemberModel model : members) {
				addOrRemoveMember(true, model);
				if (mAdapter != null) {
					mAdapter.setCheck(model, true);
				}
			}
			
			supportInvalidateOptionsMenu();
		}

	}

	private void doHttpTaskAndGroupUser(String taskId) {
	}

	private void doHttpCreateGroup(String ids, final String strGroupId) {
	}

	private void doHttpAddGroup(String ids) {
	}
}
