/*
 * Lets the user pick recent sessions, friends or groups and sends them content handed in by the
 * launching intent. onCreate runs getIntentData, which decides what to send, then initData, which
 * loads recent sessions and builds the adapter, then initView, which needs that adapter and the
 * send label. Tapping a contact either toggles it into mSelectedMembers (multi mode) or asks to
 * confirm a single send. SendMessageTask builds, stores and sends one message per target in the
 * background, collecting session keys in mSessionKeySet. When the last task ends, the progress
 * dialog closes and the activity finishes with RESULT_OK.
 */
package com.quadania.tw.activity.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.adapter.ContactsListAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.SendToModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.ZTMigrators;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class SendToActivity extends BaseActivity {

	private HeaderLayout mHeader;
	// 联系人列表
	private StickyListHeadersListView mListView; 
	// 使用的listview的adapter
	private ContactsListAdapter mAdapter; 
	// 标题栏右侧的发送按钮
	private TextView mMenuSend;
	// 联系人数据
	private List<ContactsModel> mDataList; 
	/**
	 * Holds one chip view per selected contact; each chip's tag is its ContactsModel, so it can be
	 * found again with findViewWithTag.
	 */
	private LinearLayout mSelectContainer;
	private HorizontalScrollView mScrollView;
	private EditText mSearchEdit;
	// 选中的联系人信息
	private ArrayList<ContactsModel> mSelectedMembers; 
	// 最近访问的联系人
	private List<ContactsModel> mRecentlyList; 
	// 已发送消息所在的会话
	private Set<MSessionKey> mSessionKeySet;

	/**
	 * Request code checked in onActivityResult; a contact returned under it goes through the same
	 * confirm-and-send path as a tap.
	 */
	private static final int REQ_QUERY_CONTACTS = 10001;

	private int mSendType;

	// 从别的应用通过intent分享过来的内容
	private String mIntentContent; 
	private SendToModel mSendToModel;
	// 当需要发送原先的message不是新的message时候用她
	private ChatMessageModel mMessageModel;
	// 用于批量发送
	private List<SendToModel> mSendToModelList;
	/**
	 * Read from the "comeFrom" extra; when it equals COME_FROM_FIND, checkCloseDialog calls
	 * doShareForwardNumber instead of setting a result and finishing.
	 */
	private int comeFrom;
	public static final int COME_FROM_FIND = 0x1001;
	/**
	 * One dialog shared by all SendMessageTasks; mSendCounter decides when it is shown and
	 * dismissed.
	 */
	private ProgressDialog mDialog;
	// 点击已选中的联系人视图，取消选中
	View.OnClickListener itemViewClickListener = new View.OnClickListener() { 

		@Override
		public void onClick(View v) {
			ContactsModel m = (ContactsModel) v.getTag();
			if (m != null) {
				mSelectContainer.removeView(v);
				mSelectedMembers.remove(m);
				// Re-syncs the check marks of whatever list the adapter currently shows, so the
				// removed contact is unchecked there too.
				initCheckState(mAdapter.getData());
				showSendCount();
			}

		}

	};
	/**
	 * Base label of the header send button; showSendCount appends the selected count to it.
	 */
	private String mSendText;
	private DisplayImageOptions mOptions;
	private final int recentlyCount = 30;
	/**
	 * Keyed by the send timestamp as a string; genTimeMills makes each key distinct, so sends
	 * never overwrite each other here.
	 */
	private final Map<String,ChatMessageModel> mSendMap=new HashMap<>();
	/**
	 * Number of SendMessageTasks between onPreExecute and onPostExecute; the dialog is shown at 1
	 * and dismissed back at 0.
	 */
	private final AtomicInteger mSendCounter=new AtomicInteger();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_to);
		// Without a logged-in user, the login screen is opened and this activity is finished.
		if (mLoginModel == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
		}
		// The order matters: initView uses mAdapter and mSendText, which initData creates.
		getIntentData();
		initData();
		initView();
		initSocket();

	}

	private void initSocket() {

		mApp.initIMHelper();
	}

	
   // 广播已发送消息所在的会话列表
	public  void sendMessageSession() {
		// Copied into an ArrayList because putParcelableArrayListExtra only takes that type.
		ArrayList<MSessionKey> sessionKeyArrayList = new ArrayList<MSessionKey>();
		sessionKeyArrayList.addAll(mSessionKeySet);
		Intent intent = new Intent(
				MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
		intent.putParcelableArrayListExtra("sessionList", sessionKeyArrayList);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Splits the sessions written so far by type. "7" marks a person and "8" marks a group, the
	 * same values the send methods set. Each kind gets one broadcast whose "id" extra is built
	 * from its ids by StringUtils.getIdsFromSet. A kind with no sessions sends no broadcast, and
	 * the sets drop ids repeated across sessions.
	 */
	public  void sendTargetSession() {
		Set<String> groupIds=new HashSet<>();
		Set<String> privateIds=new HashSet<>();
		// 拆分用户类型，是联系人还是群组
		for (MSessionKey mSessionKey : mSessionKeySet) {
			if ("7".equals(mSessionKey.getSessionType())) {
				String sessionId = mSessionKey.getSessionId();
				privateIds.add(sessionId);
			} else if ("8".equals(mSessionKey.getSessionType())) {
				String sessionId = mSessionKey.getSessionId();
				groupIds.add(sessionId);
			}
		}
		if (!privateIds.isEmpty()) {
			// 广播发送人员的ID
			Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
			String memberIdList = StringUtils.getIdsFromSet(privateIds);
			intent.putExtra("id", memberIdList);
			mContext.sendBroadcast(intent);
			
		}
		if (!groupIds.isEmpty()) {
			// 发送到群组要发送广播
			Intent intent = new Intent(
					MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
			// 发送到的群组ID
			String memberIdList = StringUtils.getIdsFromSet(groupIds);
			intent.putExtra("id", memberIdList);
			mContext.sendBroadcast(intent);
		}
	}



	private synchronized void checkOpenDialog(){
		// With overlapping tasks, only the first increment (0 to 1) shows the dialog; a second
		// task brings the count to 2 and shows nothing.
		int result=mSendCounter.incrementAndGet();
		if (result==1) {
			mDialog.show();
		}
	}
	
	private synchronized void checkCloseDialog(){
		// Only the task that brings the count back to 0 ends the screen. With two tasks, the first
		// decrement leaves 1 and nothing happens.
		int result=mSendCounter.decrementAndGet();
		if (result==0) {
			// The dialog is not dismissed once the activity is already finishing.
			if (!isFinishing()) {
				mDialog.dismiss();				
			}
			Toast.makeText(mContext,getResources().getString(R.string.success_send) , Toast.LENGTH_SHORT).show();
			if (comeFrom==COME_FROM_FIND) {
				doShareForwardNumber(mIntentContent);
			}else {
				setResult(RESULT_OK);				
				finish();				
			}
		}
	}
	
	private void initView() {
		mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
		// 标题栏右侧的发送按钮，选中联系人后显示数量
		
		mMenuSend=mHeader.title(R.string.send_to_sb).autoCancel(this).addRightText(mSendText, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 发送，点右上角发送
				doDone();
			}
		});

		// 选中的联系人所在的容器
		mSelectContainer = (LinearLayout) findViewById(R.id.container);
		
		mScrollView=(HorizontalScrollView)findViewById(R.id.scroll_view);

		// 搜索框
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the search box resets currentToken and shows the recent sessions again.
				if (TextUtils.isEmpty(s)) {
					// 清空时还原为最近会话
					currentToken = 0;
				 	mAdapter.updateData(mRecentlyList, true, true);
				} else {
					// Old results are cleared before the new search; the current time is passed as
					// the token of this query.
					mQueryData.clear();
					mAdapter.notifyDataSetChanged();
					searchMember(s.toString(), System.currentTimeMillis());
				}

			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 联系人列表加载，按字母分组展示
		mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		// The list header holds the recent, friends and groups tabs handled by
		// checkedChangeListener.
		View v = View.inflate(mContext, R.layout.view_select_contact_header,
				null);
		RadioGroup mRadioGroup = (RadioGroup) v.findViewById(R.id.radio_group);
		mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// 固定列表头部的高度
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext,
						43));
		v.setLayoutParams(lp);
		mListView.addHeaderView(v);
		mListView.setAdapter(mAdapter);
		
		// Created here but shown and dismissed only through checkOpenDialog and checkCloseDialog.
		mDialog=new ProgressDialog(mContext);
		mDialog.setTitle(mContext.getString(R.string.send_ing));
		mDialog.getDialog().setCancelable(true);
	}

	/**
	 * Replaces mDataList with groups matching the keyword, then appends matching members, so
	 * groups come first. Each helper is opened only around its own query. The method is
	 * synchronized, so two searches never interleave their writes to mDataList.
	 */
	protected synchronized void doSearchLocal(String k) {
		GroupDBHelper db = GroupDBHelper.getInstance(mContext);
		db.openDatabase();
		mDataList = db.getContactListByKeyWord(k);
		db.closeDatabase();
		MemberDBHelper dbM = MemberDBHelper.getInstance(mContext);
		dbM.openDatabase();
		mDataList.addAll(dbM.getContactListByKeyWord(k, mUserId));
		dbM.closeDatabase();
		mAdapter.updateData(mDataList,false, true);
	}


	/**
	 * 添加或删除联系人，如果是已经选中的人再次选中则为取消选中,并创建选中的人的视图
	 * 
	 * @param isAdd
	 *            true为添加，false为取消选中
	 * @param m
	 *            选中的联系人实体
	 */
	private void addOrRemoveContact(boolean isAdd, ContactsModel m) {
		// A contact already selected is ignored here, so repeated adds never create a second chip.
		if (isAdd) {
			if (!mSelectedMembers.contains(m)) {
				View v = View.inflate(mContext,
						R.layout.list_item_horizontal_member, null);
				ImageView img = (ImageView) v.findViewById(R.id.avatar);
				TextView name = (TextView) v.findViewById(R.id.name);

				// The tag lets itemViewClickListener and the removal branch below find this chip's
				// contact.
				v.setTag(m);
				v.setOnClickListener(itemViewClickListener);

				mSelectContainer.addView(v);
				mSelectedMembers.add(m);

				// For type "3" (group), the icon comes from the channel parsed out of the id. If
				// parsing fails, the launcher icon is kept.
				if ("3".equals(m.getType())) {
					int resId=R.drawable.ic_launcher;
					try {
						MessageCenterBrige.GameGroupInfo groupInfo=new MessageCenterBrige.GameGroupInfo(m.getId());
						resId=MessageCenterBrige.getChannelImage(groupInfo.channel);
					} catch (Exception e) {
						LogUtil.exception(e);
					}
					img.setImageResource(resId);
				} else {
					try {
						// For other entries, the avatar field holds the gender number written by
						// fillAvatar. A non-numeric value throws, and the chip keeps its default
						// image.
						int gender=Integer.valueOf(m.getAvatar());
						img.setImageResource(MessageCenterBrige.getSexAvatar(gender));
					} catch (Exception e) {
					}
				}
				
				name.setText(m.getName());
				scrollToRight();
			}
		} else {
			// findViewWithTag matches the chip whose tag equals this contact, so the chip and the
			// list entry are removed together.
			View v = mSelectContainer.findViewWithTag(m);
			mSelectContainer.removeView(v);
			mSelectedMembers.remove(m);
		}

		showSendCount(); // 发送按钮显示选中的数量
	}

	private void scrollToRight(){
		// Posted so the scroll runs after the new chip is laid out; scrolling at once would use
		// the old width and stop short of the new chip.
		mSelectContainer.post(new Runnable() {
			public void run() {
				mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
		
	}
	
	/**
	 * 发送
	 * 
	 * @param m
	 */
	protected void doSendTo(final ContactsModel m) {
		
		// Builds a confirmation dialog with the contact's picture and name. Only the confirm
		// button starts a SendMessageTask, and it does so for this one contact.
		final View mDialogView=LayoutInflater.from(mContext).inflate(R.layout.dialog_contact_show, null);
		ImageView mDialogImg=(ImageView)mDialogView.findViewById(R.id.img);
		TextView mDialogText=(TextView)mDialogView.findViewById(R.id.name);
		ImageLoader.getInstance().displayImage(m.getAvatar(), mDialogImg, imageLoadListener);
		mDialogText.setText(m.getName());
		DialogUtils.createCustomDialog(mContext, 0,
				getResources().getString(R.string.sure_send_to), mDialogView, getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
                        new SendMessageTask(m).execute();
					}
				}, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Swaps the loaded bitmap for a drawable from ImageUtils.getTWSmallDrawable before it
			// is displayed.
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
    /**
     * Reset to 0 when the search box is cleared; searchMember receives a timestamp token for each
     * query.
     */
    private long currentToken=0;
    private List<ContactsModel> mQueryData;
	
	/**
	 * 初始本地最近会话
	 */
	private void initData() {
		// Loads recent sessions. For a customer manager, group entries (type "3") are dropped
		// through the iterator, which allows removal while looping.
		SessionDBHelper db = SessionDBHelper.getInstance(mContext);
		db.openDatabase();
		mRecentlyList = db.getContactsModels();
		db.closeDatabase();
		if (AccountManager.getInst().isCustomerManager()) {
			Iterator<ContactsModel> mIterator=mRecentlyList.iterator();
			while (mIterator.hasNext()) {
				ContactsModel mTemp=mIterator.next();
				if (TextUtils.equals(mTemp.getType(), "3")) {
					mIterator.remove();
				}
			}
		}
		mRecentlyList = fillAvatar(mRecentlyList);
		
		mSessionKeySet = new HashSet<MSessionKey>();
		mSelectedMembers = new ArrayList<ContactsModel>();
		mQueryData=new ArrayList<>();
		// mSendText and the adapter must exist before initView, which hands both to the views.
		mAdapter = new ContactsListAdapter(mContext,mRecentlyList,true);
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo)
		.showImageForEmptyUri(R.drawable.default_logo).resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		mSendText = mContext.getString(R.string.send);
		
		// In multi mode, the check is toggled first and isAdd is read back from the checked set.
		// An unchecked contact becomes checked, so isAdd is true and a chip is added; clicking it
		// again removes the chip. Outside multi mode, the click goes to the single-send
		// confirmation.
		mAdapter.setOnItemClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactsModel m = (ContactsModel) v.getTag(R.id.tag_bean);
				if (mAdapter.isMultiMode()) {
					mAdapter.check(m);
					boolean isAdd = mAdapter.getCheckedSet().contains(m);
					addOrRemoveContact(isAdd, m);
				} else {
					doSendTo(m);
				}
			}
		});
	}
	
	/**
	 * Overwrites the avatar of each non-group entry with the member's gender number as a string;
	 * addOrRemoveContact parses it back. The list is changed in place and returned, and a null or
	 * empty list comes back untouched.
	 */
	private List<ContactsModel> fillAvatar(List<ContactsModel> cm) {
		if (cm == null || cm.size() <= 0)
			return cm;
		
		MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
		dbHelper.openDatabase();
		for (ContactsModel contactsModel : cm) {
			if (!TextUtils.equals(contactsModel.getType(), "3")) {
				int gender=dbHelper.getMemberGender(contactsModel.getId());
				contactsModel.setAvatar(String.valueOf(gender));
			}
		}
		dbHelper.closeDatabase();
		return cm;
	}

	/**
	 * Shows the recent sessions again and re-applies check marks from mSelectedMembers.
	 */
	protected void doSelRecent() {
		mAdapter.updateData(mRecentlyList,true, true);
		initCheckState(mRecentlyList);

	}

	/**
	 * Sets each shown item's check from mSelectedMembers, so selections survive tab switches. A
	 * null or empty list leaves the adapter untouched.
	 */
	private void initCheckState(List<ContactsModel> l) {
		if (l != null && l.size() > 0) {
			for (ContactsModel m : l) {
				mAdapter.setCheck(m, mSelectedMembers.contains(m));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	protected void doSelGroup() {
		InputMethodUtils.closeInputMethod(SendToActivity.this);
		new SyncLoadContactsTask().execute(TYPE_GROUP);
	}

	/**
	 * Rebuilds mDataList off the UI thread from friends (type "1") or the user's groups (type
	 * "3"). A customer manager gets an empty group list. Any other type, such as TYPE_RECENT,
	 * returns false, and onPostExecute then only dismisses the loading dialog.
	 */
	class SyncLoadContactsTask extends AsyncTask<Integer, Integer, Boolean> {

		Dialog dialog;

		public SyncLoadContactsTask() {
			super();
			// The loading dialog is created in the constructor and shown in onPreExecute, so it is
			// ready before the background work starts.
			dialog = new ProgressDialog(mContext).show(getResources().getString(R.string.load_ing));
			dialog.setCancelable(true);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			int type = params[0];
			if (TYPE_FRIEND == type) {
				List<MemberModel> datas = MigrateUtil.migrate(
						GameManager.getInst().getAllFriendList(),
						ZTMigrators.sUserToMemberMigrator);

				
				// The list is replaced, not appended to, so earlier tab or search results never
				// mix in.
				mDataList = new ArrayList<ContactsModel>();
				if (datas != null && datas.size() > 0) {
					for (MemberModel mm : datas) {
						ContactsModel _m = new ContactsModel();
						_m.setId(mm.getId());
						_m.setAvatar(mm.getAvatar());
						_m.setLetter(mm.getLetter());
						_m.setName(mm.getName());
						_m.setType("1"); // 好友
						mDataList.add(_m);
					}
				}
			} else if (TYPE_GROUP == type) {
				mDataList = new ArrayList<ContactsModel>();
				if(AccountManager.getInst().isCustomerManager()){
					//不需要设置客服群
				}else{
					List<GroupModel> datas = GroupDBHelper.getInstance(mContext)
							.getMyGroups();
					if (datas != null && datas.size() > 0) {
						for (GroupModel gm : datas) {
							ContactsModel _m = new ContactsModel();
							_m.setId(gm.getId());
							_m.setName(gm.getName());
							_m.setLetter(gm.getDisplayNameFirstLetter());
							_m.setType("3"); // 群组
							mDataList.add(_m);
						}
					}					
				} 

			} else {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The adapter only sees the new list here, on the UI thread, after the background
				// work has finished.
				mAdapter.updateData(mDataList,false, true);
				// 同步已选中联系人的check状态
				initCheckState(mDataList);
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			super.onPreExecute();
		}
	}

	protected void doSelFriend() {

		 InputMethodUtils.closeInputMethod(SendToActivity.this);
		 new SyncLoadContactsTask().execute(TYPE_FRIEND);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The send button lives in the header, not the menu; the menu is emptied and only the
		// button's count is refreshed.
		menu.clear();
		showSendCount();
		return true;
	}

	// 标题栏的发送按钮不在选项菜单里，选中的联系人变化时直接更新它的数量
	private void showSendCount() {
		// The null guard lets this run before initData has created the selection list. With 3
		// selected, the label becomes the send text followed by "(3)".
		int size = mSelectedMembers == null ? 0 : mSelectedMembers.size();
		String text = mSendText;
		if (size > 0) {
			text += "(" + size + ")";
		}
		mMenuSend.setText(text);
	}
	
	/**
	 * 右上角menu点击事件
	 * 
	 * @param item
	 * @return
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_done:
			doDone();
			handled = false;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	/**
	 * An empty selection shows a hint and sends nothing.
	 */
	private void doDone() {
		if (mSelectedMembers.isEmpty()) {
			ToastUtils.show(mContext, R.string.empty_contact_select_hint,
					Toast.LENGTH_SHORT);
		} else {
			doAllSend();
		}
	}

	private void doAllSend() {
      // The task is given mSelectedMembers itself, not a copy, and iterates it in the background.
      new SendMessageTask(mSelectedMembers).execute();
	}

	/**
	 * 获取传递过来的待发送信息
	 * 如果 mMessageModel!=null 则为发送消息
	 * 如果 mSendToModel!=null 则为消息转发
	 * 如果 mIntentContent!=null 则为APP间消息传递
	 */
	private void getIntentData() {
		// Reads what to send: a stored message ("message"), a forward model ("model") or a batch
		// ("modelList"), plus any shared content. SendMessageTask uses them in that order of
		// priority, and the shared content only when all three are missing.
		Intent intent = getIntent();
		comeFrom=intent.getIntExtra("comeFrom", 0);
		intent.getAction();
		String type = intent.getType();
		int selfType=intent.getIntExtra("type",0);
		mMessageModel=intent.getParcelableExtra("message");
		mSendToModel=intent.getParcelableExtra("model");
		mSendToModelList=intent.getParcelableArrayListExtra("modelList");

		if (type != null) {
			if ("text/plain".equals(type)) {
				mSendType = 1;
				mIntentContent = intent.getExtras().getString(
						Intent.EXTRA_TEXT);
			} else if (type.startsWith("image/")) {// 分享图片
				mSendType = 2;
				// For a shared image, the stream URI is turned into a file path by
				// FileUtils.getPath; without a URI, mIntentContent stays null.
				Uri u = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (u != null) {
					mIntentContent = FileUtils.getPath(mContext, u);
				}
			}

		}
		
		if (selfType!=0) {
			mSendType=selfType;
		}

		// 外部传入的文件不能指向本应用的私有目录
		if ((2 == mSendType || 3 == mSendType) && isInAppDataDir(mIntentContent)) {
			mIntentContent = null;
		}

	}

	/**
	 * Canonical paths remove ".." parts and links before comparing. With dataDir "/d/app",
	 * "/d/app/../app/f" becomes "/d/app/f" and matches, while "/d/app2/f" fails because the prefix
	 * checked is "/d/app/". An empty path gives false, and an IOException counts as inside, so
	 * that path is dropped too.
	 */
	private boolean isInAppDataDir(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		try {
			String file = new File(path).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return file.equals(dataDir) || file.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK == resultCode
				&& REQ_QUERY_CONTACTS == requestCode) {
			ContactsModel contacts = data.getParcelableExtra("data");
			if (contacts != null) {
				doSendTo(contacts);
			}
		}
	}
	
	/**
	 *  创建并且发送文本，图片
	 * @param content 
	 * @param fileName 
	 * @param contactModel
	 * @param type 
	 */
	public boolean sendNewMessage(String content, String fileName, ContactsModel contactModel, int type) {
		// Builds and sends a brand-new message to one target. genTimeMills gives a unique
		// timestamp, which becomes the send time, the mSendMap key and the local message id seed.
		// The message is stored with sendSuccess 0 before the socket send. If
		// genExplicitLinkMessage returns true, the socket send happens only in its callback;
		// otherwise it happens right away. Any exception shows an error toast on the UI thread and
		// returns false.
		String targetType = contactModel.getType();
		String targetId = contactModel.getId();
		ChatMessageModel message = new ChatMessageModel();
		try {
			long timesStamp=genTimeMills();
			String ack=timesStamp+"";
			message.setContentType(type);
			message.setContent(content);
			message.setRead(1);
			message.setSenderId(mUserId);
			message.setSendSuccess(0);
			message.setTimeStamp(timesStamp);
			message.setSendTime(timesStamp);
			// The cast keeps only the low 32 bits of the millisecond timestamp, so ccd differs
			// from the ack string for current clock values.
			message.setCcd("" + (int) timesStamp);
			// 以内容作为本地文件地址
			if (2 == type
					|| 3 == type) {
				message.setLocalFileName(content);
			}
			// 以传入的文件名作为本地文件地址
			if (6 == type) {
				message.setLocalFileName(fileName);
			}

			// 生成本地消息ID
			String messageId=MessageHelper.getDbIncreaseMessageId(mContext, 1, timesStamp);
			message.setMessageId(messageId);
			String notice;
			if ("3".equals(targetType)) {// 群组的昵称
				notice = contactModel.getName();
			} else {
				notice = null;
			}
			String currentUserName = mLoginModel.getName();
			if (contactModel.isMember()) {
				message.setSessionId(targetId);
				message.setType("7");
			} else {
				message.setSessionId(targetId);
				message.setType("8");
			}

			// 是否为客服系统的人
			final boolean isCustomer;
			// Only person targets are looked up; a member type of "MUST_SERVICE" or
			// "COMPANY_SERVICE" marks a customer-service account.
			if (contactModel.isMember()) {
				// 判断是不是客服
				MemberDBHelper db = MemberDBHelper.getInstance(mContext);
				db.openDatabase();
				String userType = db.getMemberType(targetId);
				db.closeDatabase();
				isCustomer = "MUST_SERVICE".equals(userType)
						|| "COMPANY_SERVICE".equals(userType);
			} else {
				isCustomer = false;
			}
			
			// The session key is recorded before the message is stored and sent, so the later
			// broadcasts include this target.
			mSendMap.put(ack, message);
			mSessionKeySet.add(message.generateSessionKey());
			MessageDBHelper messageDB=MessageDBHelper.getInstance(mContext);
			messageDB.openDatabase();
			messageDB.getChatDao().updateOrInsertMessage(message);
			messageDB.closeDatabase();
			
			
		boolean needExplicitLink=MessageHelper.genExplicitLinkMessage(mContext,true,mUserId,message,new MessageHelper.OnGetExplicitLinkDataListener() {
				
				@Override
				public void onGetData(String ccd, MessageBase m) {
					SocketHelper.sendMessage(message, currentUserName, notice, isCustomer,false);
				}
			});
			if (!needExplicitLink) {
				SocketHelper.sendMessage(message, currentUserName, notice, isCustomer,false);
			}
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, getResources().getString(R.string.error_send_message),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return false;

	}
	

	/**
	 * Sends every model in the batch to one contact: stored messages are forwarded as they are,
	 * and the others are built anew from content, display file name and content type.
	 */
	public void sendBatchMessageModel(List<SendToModel> mList,ContactsModel m){
		for (SendToModel model : mList) {
			if (model.isSendMessage()) {
				sendMessageModel(model.getMessageModel(), m);
			}else {
				sendNewMessage(model.getMessageContent(), FileUtils.getFileShowName(model.getFileName()), m, model.getMessageContentType());
			}
		}
	}
	
	/**
	 * Last timestamp handed out by genTimeMills.
	 */
	private long mLastTimeMills;
	/**
	 * Returns strictly increasing values even within one millisecond or after the clock goes back.
	 * Two calls at 1000 give 1000 and then 1001. It is synchronized because background send tasks
	 * call it.
	 */
	private synchronized long genTimeMills(){
		long cur=System.currentTimeMillis();
		if (cur<=mLastTimeMills) {
			cur=mLastTimeMills+1;
		}
		mLastTimeMills=cur;
		return cur;
	}

	
	/**
	 *  转发消息，不会重新创建消息体
	 * @param cmodel
	 * @param contactModel
	 */
	public boolean sendMessageModel(ChatMessageModel cmodel, ContactsModel contactModel) {
		// Forwards an existing message. A copy is made, then sender, timestamps, ids and session
		// are replaced while content and file fields are kept. An empty local file name gets the
		// placeholder "file.unknow". The message goes out through
		// SocketHelper.transpondFileMessage, and errors give the same toast and false result as
		// sendNewMessage.
		String targetType = contactModel.getType();
		String targetId = contactModel.getId();
		ChatMessageModel message=new ChatMessageModel(cmodel);
		try {
			long timesStamp=genTimeMills();
			String ack=timesStamp+"";
			message.setRead(1);
			message.setSenderId(mUserId);
			message.setSendSuccess(0);
			message.setTimeStamp(timesStamp);
			message.setSendTime(timesStamp);
			message.setCcd("" + (int) timesStamp);

			// 生成本地消息ID
			String messageId=MessageHelper.getDbIncreaseMessageId(mContext, 1, timesStamp);
			message.setMessageId(messageId);
			String notice = null;
			String currentUserName = mLoginModel.getName();
			if ("3".equals(targetType)) {// 群组的昵称
				notice = contactModel.getName();
			}
			if (contactModel.isMember()) {
				message.setSessionId(targetId);
				message.setType("7");
			} else {
				message.setSessionId(targetId);
				message.setType("8");
			}
			mSendMap.put(ack, message);
			mSessionKeySet.add(message.generateSessionKey());			
			if (TextUtils.isEmpty(message.getLocalFileName())) {
				message.setLocalFileName("file.unknow");
			}
			
			MessageDBHelper messageDB=MessageDBHelper.getInstance(mContext);
			messageDB.openDatabase();
			messageDB.getChatDao().updateOrInsertMessage(message);
			messageDB.closeDatabase();
			// 转发消息
			SocketHelper.transpondFileMessage(message, currentUserName,
					notice);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, getResources().getString(R.string.error_send_message),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		return false;
	}
	
	/**
	 * Tab types passed to SyncLoadContactsTask; only TYPE_FRIEND and TYPE_GROUP load data there.
	 */
	private static final int TYPE_RECENT = 0;
	private static final int TYPE_FRIEND = 1;
	private static final int TYPE_GROUP = 2;

	private void searchMember(final String k, final long token) {
	}

	/**
	 * radio_1 shows recent sessions, radio_2 friends and radio_3 groups.
	 */
	private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {

			case R.id.radio_1:
				doSelRecent();
				break;
			case R.id.radio_2:
				doSelFriend();
				break;
			case R.id.radio_3:
				doSelGroup();
				break;
			}
		}
	};
	
	/**
	 * Sends the current content to each contact in mSelectModels. onPreExecute counts the task in,
	 * and onPostExecute broadcasts the sessions and counts it out. mSessionKeySet is never
	 * cleared, so the broadcasts also carry sessions from earlier tasks.
	 */
	private class SendMessageTask extends AsyncTask<Void, Void, Boolean> {

		private List<ContactsModel> mSelectModels;

		public SendMessageTask(ContactsModel model) {
			mSelectModels = new ArrayList<>();
			mSelectModels.add(model);
		}

		public SendMessageTask(List<ContactsModel> models) {
			mSelectModels = models;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			checkOpenDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			for (ContactsModel model : mSelectModels) {
				// Each contact gets the first source present: a stored message, a single forward
				// model, a batch, or else the intent-shared content with mSendType.
				if (mMessageModel != null) {
					sendMessageModel(mMessageModel, model);
				} else if (mSendToModel != null) {
					if (mSendToModel.isSendMessage()) {
						sendMessageModel(mSendToModel.getMessageModel(), model);
					} else {
						sendNewMessage(mSendToModel.getMessageContent(),
								FileUtils.getFileShowName(mSendToModel
										.getFileName()), model, mSendToModel
										.getMessageContentType());
					}
				} else if (mSendToModelList != null
						&& !mSendToModelList.isEmpty()) {
					sendBatchMessageModel(mSendToModelList, model);
				} else {
					sendNewMessage(mIntentContent, null, model, mSendType);
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				sendMessageSession();
				sendTargetSession();
				checkCloseDialog();
			}
		}
	}
	
	
	/**
	 * 解析分享内容中的square id
	 * @param scheme
	 */
	private void doShareForwardNumber(String scheme){
		if (!TextUtils.isEmpty(scheme)) {
			try {
				JSONObject mJSONObject=new JSONObject(scheme);
				if (mJSONObject.has("square")) {
					JSONObject mJSONChildObject=mJSONObject.optJSONObject("square");
					if (mJSONChildObject!=null&&mJSONChildObject.has("id")) {
						mJSONChildObject.optString("id");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			

		}
	}
	
}
