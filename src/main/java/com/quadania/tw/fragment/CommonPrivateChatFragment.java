/*
 * Runs a one-to-one chat screen. It loads a conversation's stored messages from the local message
 * database in pages and shows them through PrivateChatMessageAdapter. It lets the user compose
 * text, emoji, voice, image, video, card, location and file messages. Each outgoing message is
 * appended to the shared list mMessageData, written to the database, tracked in mSendMap by its
 * ccd and passed to SocketHelper. Socket callbacks registered by initSo then update send state,
 * receipts and incoming messages on the UI thread, while EventBus events refresh the peer's online
 * state and mark missing messages. init (or saved state) must supply the peer model and mode
 * before onCreateView runs.
 */
package com.quadania.tw.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.braredex.chat.socket.Component.Audio.AudioData;
import com.braredex.chat.socket.Component.Audio.AudioFactory;
import com.braredex.chat.socket.Component.Audio.GVoice.ZtGVoice;
import com.braredex.chat.socket.Component.Audio.Interface.onRecorderAudioInfoBack;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.event.MessageNotFoundEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.emoji.EmojiModel;
import com.quadania.component.emoji.EmojiPopView2;
import com.quadania.component.emoji.EmojiUtils;
import com.quadania.component.widget.refresh.PullLoadMoreLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.account.FileSelectActivity;
import com.quadania.tw.activity.common.CommonSelectMemberActivity;
import com.quadania.tw.activity.common.CommonWebViewActivity;
import com.quadania.tw.activity.common.ImageEditActivity;
import com.quadania.tw.activity.common.VideoCaptureActivity;
import com.quadania.tw.activity.map.MapSelectActivity;
import com.quadania.tw.activity.photo.TakePhotoOnlyActivity;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.adapter.PrivateChatMessageAdapter;
import com.quadania.tw.dialog.NoVolumeDialog;
import com.quadania.tw.helper.CustomMenuSharedHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.CardAttachment;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.CardMember;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.ServeMenu;
import com.quadania.tw.model.ServeMenuBase;
import com.quadania.tw.model.TaskModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.persistent.obj.MessageBase;
import com.quadania.tw.socket.ISocketHandler;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.PhotoUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.tw.utils.StorageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.CueListView;
import com.quadania.tw.view.CustomEditText;
import com.quadania.tw.view.SendMorePopView;
import com.quadania.tw.view.SpeechPopView;
import com.quadania.tw.view.chatmenu.ChatMenuGroup;
import com.quadania.tw.view.chatmenu.OnMenuItemSelectListener;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.packet.PreSendRedPacketActivity;
import com.quadania.ztas.ui.activity.packet.RedPacketInfoActivity;
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment;
import com.quadania.ztas.ui.fragment.base.SubMainFragment;
import com.quadania.ztas.util.common.IHandleListener;
import com.quadania.ztas.util.common.MyHandler;
import com.quadania.ztas.util.common.ZTMigrators;
import com.quadania.ztas.util.msg.ZTMessageHelper;
import com.quadania.ztas.util.socket.GameHelper;
import com.quadania.ztas.util.ui.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the HttpDataHelper listener so a member lookup can report back through getData, as the
 * proximity-sensor listener for voice playback routing, and as the IHandleListener that receives
 * every message posted to viewHandler.
 */
public class CommonPrivateChatFragment extends SubMainFragment implements HttpDataHelper.HttpGetDataBooleanListener, SensorEventListener, IHandleListener {

	/**
	 * Member mode shows the plain chat bar. Any other mode shows the menu layout with its slide-in
	 * menu bar, and sends are flagged as serve-mode in SocketHelper.sendMessage.
	 */
	public static final int CHAT_MODE_MEMBER = 1;
	public static final int CHAT_MODE_SERVE = 2;

	private static final String TAG = "CommonPrivateChatFragment";

	/**
	 * These what-codes go only to viewHandler. HEADER_ADD finishes a pull refresh, HEADER_REMOVE
	 * finishes it and disables pulling, LOAD_MORE hands paging to httpGetMoreMessages, and
	 * GET_MSG_DETAIL drives the five-second detail poll.
	 */
	private static final int HEADER_ADD = 10001;
	private static final int HEADER_REMOVE = 10002;
	private static final int LOAD_MORE = 10003;
	private static final int GET_MSG_DETAIL = 10004;

	/**
	 * Activity request codes
	 */
	private static final int PICK_FRIEND_REQUEST = HEADER_ADD;

	/**
	 * The request codes here and the literals 1024, 1025 and 1034 used below are matched in
	 * onActivityResult. PICK_FRIEND_REQUEST reuses 10001 from HEADER_ADD, but activity results and
	 * handler messages travel on separate paths, so the two values never meet.
	 */
	private static final int REQ_SELECT_LOCATION = 10026;

	private static final int REQ_SELECT_FILES = 10028;

	public static final int REQ_UPLOAD_FILE = 10029;

	private static final int REQ_CAPTURE_VIDEO = 10030;

	/**
	 * doSwitch animates this property. POP_VIEW_HEIGHT is in dp and is converted to pixels before
	 * it sizes the emoji popup.
	 */
	private static final String PROPERTY = "translationY";
	private static final int POP_VIEW_HEIGHT = 220;

	/**
	 * This is the peer's id and the session id for this chat. The customer-manager paths parse it
	 * with Integer.valueOf, so there it must be numeric.
	 */
	private String mPrivateId;

	private MessageDBHelper messageDB;
	
	private int mMode;

	/**
	 * This must be set before onCreateView, because initCommonView reads the flag once and then
	 * opens the keyboard after 300 ms.
	 */
	public void setShowInputSoft(boolean showInputSoft) {
		this.mShowInputSoft = showInputSoft;
	}

	private boolean mShowInputSoft;

	/**
	 * hasMore is cleared when a local page comes back empty or the load hands off to HTTP.
	 * isLoading keeps two LoadMoreMessageTask runs from querying at once. mIsFirstResumed lets
	 * onResume skip checkUnRead on the first resume, because LoadDataTask already runs that check
	 * after the first load.
	 */
	private boolean hasHttpMore = true;
	private boolean hasMore = true;
	private boolean isLoading = false;
	private boolean mIsFirstResumed;

	/**
	 * perLoadCnt is the page size for pulling older messages. initLoadCnt is the minimum the first
	 * load fetches; initMessage can raise it.
	 */
	private final int perLoadCnt = 10;
	private final int initLoadCnt = 10;

	/**
	 * This maps a ccd string to the outgoing model. Entries are added only when a send is actually
	 * attempted, which means the network was available. They are removed when the socket reports
	 * success or when the adapter reports the message deleted, so failed sends stay here for
	 * reSendMessage.
	 */
	private final Map<String, ChatMessageModel> mSendMap = new HashMap<>();

	/**
	 * canParentScroll is false while the voice button is held. TOUCH_OFFSET_HEIGHT is the pixel
	 * tolerance above and below that button that still counts as inside.
	 */
	private boolean canParentScroll = true;
	private final int TOUCH_OFFSET_HEIGHT = 100;

	private View mRoot;

	/**
	 * Messages are kept oldest first. LoadMoreMessageTask inserts older pages at index 0, and
	 * sends and receipts append at the end. initMessage replaces the list object, so the adapter
	 * is given the new reference through updateDataAndMap.
	 */
	private List<ChatMessageModel> mMessageData;

	private Button mSend;

	private PrivateChatMessageAdapter mChatAdapter;

	private TextView mMoreNoReadTextView;
	private TextView mNewMoreTextView;
	/**
	 * When set, the first load is widened to reach this message and the list jumps to it instead
	 * of to the bottom.
	 */
	private String mInitSelectMessageId;

	private EmojiPopView2 mEmojiPopView;
	private LinearLayout mFootPopCover;
	private SendMorePopView mSendMorePopView;

	private SpeechPopView mSpeechPopView;
	private NoVolumeDialog noVolumeDialog;

	private CheckBox mCbSpeech;
	private CheckBox mCbEmoji;
	private CustomEditText mEdit;
	private View mMore;

	private TextView mSpeechRoot;

	private View mImageSendHintRoot;

	/**
	 * 草稿
	 */
	private String mDraft;

	/**
	 * This is a comma-separated list of recently used emoji server codes, most recent first. It is
	 * stored back through SharedHelper in onDestroy.
	 */
	private String userEexpressions;
	private View mEditRoot;

	private View mMenuBtn;
	private View mMsgBtn;
	private View mMenu;
	private View mMsg;
	/**
	 * This is decided when the finger lifts: inside the record button's rectangle means send. It
	 * is read when the recorder reports the end, and it is forced false on recorder errors or
	 * over-long recordings.
	 */
	private boolean shouldSend;
	private AudioFactory mAudioFactoy;

	private MemberModel mPrivateModel;

	/**
	 * doLookMoreUnRead sets this so the next page load fetches the unread count stored in the pull
	 * view's tag and flags the first unread message. The flag is cleared once that page is
	 * applied.
	 */
	private boolean mLoadHttpHistoryFlag;

	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	private View mBtnNoRead;
	private View mBtnNewMore;

	/**
	 * mNoReadMessageCount counts unread messages above the view and drives the unread button.
	 * mNewMoreMessageCount counts messages that arrived below the visible end and drives the
	 * new-message button.
	 */
	private int mNoReadMessageCount;
	private int mNewMoreMessageCount;

	private CueListView mListView;
	private PullLoadMoreLayout mPullToLoadView;
	/**
	 * Expects a non-null model, because its id is read at once. It must run before the view is
	 * created, since mode and id are used from onCreateView onward.
	 */
	public void init(MemberModel privateModel,int mode,String initMessageId){
		mPrivateModel = privateModel;
		mPrivateId = mPrivateModel.getId();
		this.mMode = mode;
		this.mInitSelectMessageId = initMessageId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d(TAG, "onCreate");

		messageDB = MessageDBHelper.getInstance(mContext);

		// 设置表情
		userEexpressions = SharedHelper.getUserExpressions(mContext);
		// When nothing is saved, this fixed default list seeds the recent-emoji strip.
		if (TextUtils.isEmpty(userEexpressions)) {
			userEexpressions = "e_78,e_21,e_43,e_77,e_3,e_41,e_12,e_1,e_19,e_88,e_62,e_17,e_40,e_49,e_22,e_81,e_37,e_16,e_54,e_44,e_46";
		}

		audioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		// The proximity sensor switches voice playback between speaker and earpiece in
		// onSensorChanged. It is registered only between onResume and onPause.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// This registers the @Subscribe handlers at the end of the file. They are unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);

		// 开启自动查询
		viewHandler.sendEmptyMessageDelayed(GET_MSG_DETAIL, 1000 * 5);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.d(TAG, "onSaveInstanceState");
		// init is not called again when the system recreates the fragment, so model, mode and
		// target message are kept here for onCreateView and onActivityCreated to restore.
		outState.putParcelable("privateModel", mPrivateModel);
		outState.putInt("mode", mMode);
		outState.putString("initMessageId", mInitSelectMessageId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The model restored here must be non-null, because its id is read straight away.
		if (savedInstanceState != null) {
			mPrivateModel = savedInstanceState.getParcelable("privateModel");
			mMode = savedInstanceState.getInt("mode");
			mInitSelectMessageId = savedInstanceState.getString("initMessageId");
			mPrivateId = mPrivateModel.getId();
		}
		mRoot = inflater.inflate(R.layout.fragment_common_private_chat,container, false);
		View chatRoot = mRoot.findViewById(R.id.chat);
		View menuRoot = mRoot.findViewById(R.id.menu);
		// The input bar is bound inside whichever root is visible, so the same fields serve both
		// layouts. Only serve mode also builds the menu bar.
		if(mMode == CHAT_MODE_MEMBER){
			chatRoot.setVisibility(View.VISIBLE);
			menuRoot.setVisibility(View.GONE);
			initActionView(inflater, chatRoot);
		} else {
			chatRoot.setVisibility(View.GONE);
			menuRoot.setVisibility(View.VISIBLE);
			initActionView(inflater, menuRoot);
			initMenuView(menuRoot);
		}
		initCommonView(inflater,mRoot);
		// For a customer manager, tapping the title re-requests the peer's user info. The answer
		// comes back through onMobileAppUserInfoEvent, which rewrites the title with online state
		// and zone. The right menu opens the member detail page by posting an EventBus event.
		if (mListener != null && AccountManager.getInst().isCustomerManager()) {// 客服
			mListener.onTitleChange(mPrivateModel.getName(), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MobileAppUserEntry entry = new MobileAppUserEntry();
					entry.id = Integer.valueOf(mPrivateId);
					GameManager.getInst().requestUserInfo(entry);
				}
			},null);
			mListener.setRightMenuClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MemberDetailFragment subfragment = MemberDetailFragment.newInstance(null,mPrivateId);
					EventBus.getDefault().post(new ChangeMainSubFragmentEvent(subfragment));
				}
			});
			// This first request fills the title state as soon as the view exists.
			MobileAppUserEntry entry = new MobileAppUserEntry();
			entry.id = Integer.valueOf(mPrivateId);
			GameManager.getInst().requestUserInfo(entry);
		}
		return mRoot;
	}
	/**
	 * Shared by doSwitch and the unread-button slide; the value is in milliseconds.
	 */
	private long ANIM_DURATION = 300;
	private ChatMenuGroup mMenuGroup;
	private float mActionHeight;
	/**
	 * Both the menu and message bars stay VISIBLE. Switching between them is done only by moving
	 * them along translationY in doSwitch.
	 */
	private void initMenuView(View menuRoot){
		mMenuGroup = (ChatMenuGroup) menuRoot.findViewById(R.id.menu_group);
		mMenu = menuRoot.findViewById(R.id.menu_root);
		mMsg = menuRoot.findViewById(R.id.msg_root);
		mMenuBtn = menuRoot.findViewById(R.id.btn_menu);
		mMsgBtn = menuRoot.findViewById(R.id.btn_msg);

		mMenu.setVisibility(View.VISIBLE);
		mMsg.setVisibility(View.VISIBLE);

		mActionHeight = PxUtils.dip2px(mContext, 56);
		mMenuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetActionView();
				doSwitch(false);
			}
		});
		mMsgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetActionView();
				doSwitch(true);
			}
		});
		mMenuGroup.setOnMenuItemSelectListener(new OnMenuItemSelectListener() {
			@Override
			public void onSelect(ServeMenuBase menu) {
				doMenu(menu);
			}
		});
		loadChatMenu();
	}
	/**
	 * Menu type 2 asks for the menu's details by uuid. Type 3 opens the content in the in-app web
	 * view, but only when URLUtil accepts it as a URL. Other types do nothing here. After any
	 * top-level (level 0) item the whole menu group collapses.
	 */
	private void doMenu(ServeMenuBase menu){
		int menuType = menu.getMenuType();
		int menuContentType = menu.getMenuContentType();
		String menuContent = menu.getMenuContent();
		String uuid = menu.getUuid();
		if (2 == menuType) {
			doHttpGetMenuInfo(uuid);
		} else if (3 == menuType) {
			if (!TextUtils.isEmpty(menuContent)) {
				if (URLUtil.isValidUrl(menuContent)) {
					Intent intent = new Intent(mContext, CommonWebViewActivity.class);
					intent.setData(Uri.parse(menuContent));
					startActivity(intent);
				}
			}
		}
		if (menu.getLevel() == 0) {
			mMenuGroup.resetAction();
		}
	}

	/**
	 * Reads the cached menu list and its update time for this peer. The message button, and the
	 * menu bar sliding in, happen only when a non-empty list is cached. The update time is then
	 * passed on so a newer menu can be requested.
	 */
	private void loadChatMenu() {
		List<ServeMenu> menus = CustomMenuSharedHelper.getServeMenusById(mContext, mPrivateId);
		long updateTime = CustomMenuSharedHelper.getMenuUpdateTime(mContext, mPrivateId);
		boolean switchMenu = false;
		mMsgBtn.setVisibility(View.GONE);
		if (menus != null) {
			this.mMenuGroup.initMenu(menus);
			if (!menus.isEmpty()) {
				switchMenu = true;
				mMsgBtn.setVisibility(View.VISIBLE);
			}
		}
		doSwitch(switchMenu);
		// 获取所有menu信息
		doHttpGetUpdateMenu(updateTime);
	}

	private void doHttpGetUpdateMenu(long updateTime) {
	}

	private void doHttpGetMenuInfo(String uuid) {
	}

	/**
	 * msg true slides the menu bar from its own height up to 0 and pushes the message bar down by
	 * its height. false does the reverse. For example, a 120 px menu moves 120 to 0 while the
	 * message bar moves from 0 to its height. Heights are read at call time from the last measure
	 * pass.
	 */
	private void doSwitch(boolean msg) {
		if (msg) {
			float menuHeight = mMenu.getMeasuredHeight();
			float msgHeight = mMsg.getMeasuredHeight();

			ObjectAnimator menuAnimator = ObjectAnimator.ofFloat(mMenu, PROPERTY, menuHeight, 0).setDuration(ANIM_DURATION);
			ObjectAnimator msgAnimator = ObjectAnimator.ofFloat(mMsg, PROPERTY, 0, msgHeight).setDuration(ANIM_DURATION);

			msgAnimator.start();
			menuAnimator.start();
		} else {
			float menuHeight = mMenu.getMeasuredHeight();
			float msgHeight = mMsg.getMeasuredHeight();

			ObjectAnimator menuAnimator = ObjectAnimator.ofFloat(mMenu, PROPERTY, 0, menuHeight).setDuration(ANIM_DURATION);
			ObjectAnimator msgAnimator = ObjectAnimator.ofFloat(mMsg, PROPERTY, msgHeight, 0).setDuration(ANIM_DURATION);

			menuAnimator.start();
			msgAnimator.start();
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];
		if (mSensor.getType() == Sensor.TYPE_PROXIMITY) {
			if (range > 0.0) {
				// 在手机亮屏的时候,打开免提模式,此时扬声器外放,用喇叭播放
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			} else {// 当手机息屏的时候，处于听筒播放状态
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				// 关闭扬声器
				audioManager.setSpeakerphoneOn(false);
				// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
				if (mChatAdapter != null) {
					mChatAdapter.rePlayAudio();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.d(TAG, "onActivityCreated");

		if (savedInstanceState != null) {
			LogUtils.d(TAG, "onActivityCreated get data from savedInstanceState");
			mPrivateModel = savedInstanceState.getParcelable("privateModel");
			mMode = savedInstanceState.getInt("mode");
			mInitSelectMessageId = savedInstanceState.getString("initMessageId");
			mPrivateId = mPrivateModel.getId();
		}
		mMessageData = new ArrayList<>();
		new LoadDataTask(true,true).execute();
		mDraft = SharedUtils.getPrivateChat(mContext, mPrivateId);
		if (!TextUtils.isEmpty(mDraft)) {
			mEdit.insertText(mDraft);
		}
		IntentFilter filter = new IntentFilter(MyBroadcastIntent.BROADCAST_CHAT_USER_NOT_EXIST);
		filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
		filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_TASK_SYNC_DONE);
		filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_DEL_MESSAGE);
		mContext.registerReceiver(mPrivateReceiver, filter);
	} 
	@Override
	public void getData(boolean get) {
		if (get) {
			new LoadDataTask(false,true).execute();
		}
	}

	/** 处理对方被删除、对方登私聊列表 */
	private final BroadcastReceiver mPrivateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 成员已离职
			if (MyBroadcastIntent.BROADCAST_CHAT_USER_NOT_EXIST.equals(intent.getAction())) {
				String id = intent.getStringExtra("id");
				if (!TextUtils.isEmpty(id) && StringUtils.containInIds(mPrivateId, id)) {
					showDialog("提示", "聊天对象不存在或已经离职", true);
				}
			}
			// 好友列表发生了变化
			else if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND.equals(intent.getAction())) {

				String id = intent.getStringExtra("id");

				if (!TextUtils.isEmpty(mPrivateId) && StringUtils.containInIds(mPrivateId, id)) {
					// A friend-list change only reloads messages. Neither the first-open scroll
					// nor socket registration is redone.
					new LoadDataTask(false,false).execute();
				}
			}
			// 任务信息拉去完成,可以处理自己加入群任务中，但是之前没有任务消息的问题
			else if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_TASK_SYNC_DONE.equals(intent.getAction())) {
				List<TaskModel> list = intent.getParcelableArrayListExtra("extra_tasks");
				if (list != null) {
					for (TaskModel tm : list) {
						// Each synced task may add a one-time task card to this chat when the peer
						// is one of its members.
						checkSendTaskMessage(tm);
					}
				}
			} else if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_DEL_MESSAGE.equals(intent.getAction())) {
				String id = intent.getStringExtra("id");
				String msgId = intent.getStringExtra("msgId");

				if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(msgId)) {
					if (StringUtils.containInIds(mPrivateId, id)) {
						// The removal depends on ChatMessageModel equality against a model built
						// from msgId alone.
						mMessageData.remove(new ChatMessageModel(msgId));
						mChatAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	private boolean isDialogShowing = false;

	/**
	 * Does synchronously what LoadDataTask does. With a peer model it reloads local messages and,
	 * if initData is set, swaps in a fresh socket handler. Without a model it asks the server for
	 * the member, and only on the initial call.
	 */
	private void doInitChat1(boolean init, boolean initData) {

		boolean loadLocalData = true;

		if (mPrivateModel == null) {
			loadLocalData = false;
		}

		if (loadLocalData) {
			if (initData) {
				initMessage(true);
				SocketHelper.unRegister(mSocketHanlder);
				initSo();
			} else {
				initMessage(true);
			}

		} else {
			if (init) {
				HttpDataHelper.httpGetMembersByIdUpdateDates(true, this, true, mContext, mUserId, mPrivateId + "=0");
			}
		}
	}

	/**
	 * isDialogShowing, set on show and cleared on dismiss, stops a second dialog from stacking.
	 * The only button deletes this private conversation's messages and closes the activity.
	 */
	private void showDialog(String title, String message, boolean touchCancel) {
		if (!isDialogShowing) {
			Dialog dialog = DialogUtils.createNormalDialog(mContext, 0, title, message, mContext.getString(R.string.quit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MessageHelper.doDelPrivateMessage(mContext, mPrivateId);
					mContext.finish();
				}
			}, null, null);

			dialog.setCanceledOnTouchOutside(touchCancel);
			if (!touchCancel) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// When the dialog may not be cancelled, first back-key events are
						// consumed, so back cannot dismiss it.
						return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;// 拦截返回键
					}
				});
			}
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					isDialogShowing = true;
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isDialogShowing = false;
				}
			});
			dialog.show();
		}
	}

	/**
	 * All popups are anchored at root, which is the chat or menu container picked in onCreateView.
	 * The foot cover view set later pushes the layout up by the popup height.
	 */
	private void initActionView(LayoutInflater inflater, final View root) {
		mCbEmoji = (CheckBox) root.findViewById(R.id.cbEmoji);
		mCbSpeech = (CheckBox) root.findViewById(R.id.cbSpeech);
		mEditRoot = root.findViewById(R.id.edit_root);
		mSpeechRoot = (TextView) root.findViewById(R.id.speech_root);
		mEdit = (CustomEditText) root.findViewById(R.id.edit);

		mSend = (Button) root.findViewById(R.id.send);
		mMore = root.findViewById(R.id.more);

		final int height = PxUtils.dip2px(mContext, POP_VIEW_HEIGHT);

		mEmojiPopView = new EmojiPopView2(mContext, ViewGroup.LayoutParams.MATCH_PARENT, height, userEexpressions);
		mEmojiPopView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.frame_no_side_bg));
		noVolumeDialog = new NoVolumeDialog(mContext);
		mSpeechPopView = new SpeechPopView(mContext);

		// 扩展图片
		mSendMorePopView = new SendMorePopView(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

			@Override
			public List<SendGridModel> initGridDatas() {
				List<SendGridModel> list = new ArrayList<>();
				list.add(new SendGridModel(0, R.drawable.chat_image_selector, R.string.chat_send_more_image));
				list.add(new SendMorePopView.SendGridModel(12, R.drawable.chat_camera_selector, R.string.chat_send_more_camera));
				list.add(new SendGridModel(1, R.drawable.chat_video_selector, R.string.chat_send_more_video));
				if(MessageCenterBrige.isShowRedBag()){
					list.add(new SendMorePopView.SendGridModel(13, R.drawable.chat_red_packet_selector, R.string.chat_send_more_red_packet));
				}
				return list;
			}

			@Override
			protected Point initGridMatrixSize() {
				// Member mode uses a 4 by 2 grid and serve mode a 4 by 1 grid. With three or four
				// items, both fit on the first row.
				return mMode == CHAT_MODE_MEMBER ? new Point(4, 2) : new Point(4, 1);
			}

		};
		mSendMorePopView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.frame_no_side_bg));
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditRoot.setBackgroundResource(R.drawable.input_bar_bg_active);
				} else {
					mEditRoot.setBackgroundResource(R.drawable.input_bar_bg_normal);
				}
			}
		});
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text swaps the more button for the send button, and empty input swaps it
				// back.
				if (s.length() > 0) {
					mMore.setVisibility(View.GONE);
					mSend.setVisibility(View.VISIBLE);
				} else {
					mMore.setVisibility(View.VISIBLE);
					mSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Opening the emoji popup closes the keyboard and the more popup. Unchecking reopens the
		// keyboard. The input keeps focus either way, and the camera-photo hint is hidden.
		mCbEmoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSendMorePopView.dismiss();
				if (mCbEmoji.isChecked()) {
					// 关闭输入法
					InputMethodUtils.closeInputMethod(mContext);
					mEmojiPopView.showAtLocation(root);
				} else {
					// 显示输入法
					InputMethodUtils.showInputMethod(mContext);
					mEmojiPopView.dismiss();
				}
				mEdit.requestFocus();
				mFootPopCover.requestLayout();
				setSendImageHintVisiable(false);
			}
		});
		mCbSpeech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCbEmoji.setChecked(false);
				mSendMorePopView.dismiss();
				mEmojiPopView.dismiss();
				mFootPopCover.requestLayout();
				setSendImageHintVisiable(false);

				// Speech mode hides the text field with INVISIBLE and shows the hold-to-talk bar.
				// Single-line mode keeps the hidden field from growing.
				if (mCbSpeech.isChecked()) {
					InputMethodUtils.closeInputMethod(mContext);
					mSpeechRoot.setVisibility(View.VISIBLE);
					mEditRoot.setVisibility(View.INVISIBLE);
					mEdit.setSingleLine(true);// 设置为单行模式
				} else {
					InputMethodUtils.showInputMethod(mContext);
					mSpeechRoot.setVisibility(View.GONE);
					mEditRoot.setVisibility(View.VISIBLE);
					mEdit.setSingleLine(false);
					mEdit.requestFocus();
				}
			}
		});
		// Finger down starts recording and blocks parent scrolling. While moving, the popup's hint
		// shows whether the finger is still within the tolerant rectangle. On lift or cancel that
		// same test decides shouldSend before recording stops. Returning false leaves the event to
		// the view's other handling.
		mSpeechRoot.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 开始录音
						canParentScroll = false;
						startRecord();
						break;
					case MotionEvent.ACTION_MOVE:// 取消录音
						int x = (int) event.getX();
						int y = (int) event.getY();
						if (checkInViewRect(x, y, mSpeechRoot)) {
							mSpeechPopView.setFingerHint(true);
						} else {
							mSpeechPopView.setFingerHint(false);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:// 结束录音
						canParentScroll = true;
						int x2 = (int) event.getX();
						int y2 = (int) event.getY();
						if (checkInViewRect(x2, y2, mSpeechRoot)) {
							shouldSend = true;
						} else {
							shouldSend = false;
						}
						endRecord();
						break;
				}
				return false;
			}
		});
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The recent-camera-photo suggestion runs only when the more popup opens, not when
				// it is already showing.
				if (!mSendMorePopView.isShowing()) {
					doSendImageThink();
				}
				mCbSpeech.setChecked(false);
				mCbEmoji.setChecked(false);
				mEmojiPopView.dismiss();
				mSendMorePopView.showAtLocation(root);
				mFootPopCover.requestLayout();
				mEdit.requestFocus();
				InputMethodUtils.closeInputMethod(mContext);
				mSpeechRoot.setVisibility(View.GONE);
				mEditRoot.setVisibility(View.VISIBLE);
			}
		});
		mEmojiPopView.setOnEmojiItemSelectListener(new EmojiPopView2.OnEmojiItemSelectListener() {
			@Override
			public void onSelect(EmojiModel model, int gridViewPos) {
				// "del" is the delete cell. It sends a soft-keyboard DEL key event, which removes
				// one character. Any other cell inserts its code and moves it to the front of the
				// recent list.
				if (!"del".equals(model.getCoding())) {
					mEdit.insertText(model.getCoding());

					String code = EmojiUtils.getTwServerCodeFromEmojiCode(model.getCoding());
					String[] expressionsList = userEexpressions.split("\\,");
					String newExpressions = "";
					boolean isHave = false;
					// 过滤已有的在依次添加进去
					for (int i = 0; i < expressionsList.length; i++) {
						String item = expressionsList[i];
						if (item.equals(code)) {
							isHave = true;
							continue;
						}
						if (i == expressionsList.length - 1) {
							if (!isHave) {
								break;
							}
						}
						newExpressions += item + ",";
					}
					if (!TextUtils.isEmpty(newExpressions)) {
						userEexpressions = code + "," + newExpressions.substring(0, newExpressions.length() - 1);
					}
					return;
				}
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
						KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				mEdit.dispatchKeyEvent(event);
			}
		});
		mSendMorePopView.setOnSendMoreItemClickListener(new SendMorePopView.OnSendMoreItemClickListener() {
			@Override
			public void onClick(int index) {
				// Rapid double taps are ignored so that one tap starts only one picker or send.
				if (Utils.isFastDoubleClick())
					return;

				if (index == 0) {
					doSendImage(root);
				} else if (1 == index) {// 视频
					doSendVideo();
				} else if (2 == index) {// 个人名片
					doSendCard();
				} else if (3 == index) {// 地理位置
					doSendLocation();
				} else if (4 == index) {// 任务
					doSendTask();
				} else if (5 == index) {// 文件
					doSendFile();
				} else if (12 == index) {// 拍照
					doCamera();
				} else if(13 == index){//红包
					preSendRedPacket();
				}
			}
		});
		// Touching the field closes both popups, unchecks emoji and speech, and shows the
		// keyboard. Returning false lets the field still place the cursor.
		mEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mEmojiPopView.dismiss();
				mSendMorePopView.dismiss();
				mFootPopCover.requestLayout();
				mCbEmoji.setChecked(false);
				mCbSpeech.setChecked(false);

				setSendImageHintVisiable(false);

				InputMethodUtils.showInputMethod(mContext);
				v.requestFocus();
				return false;
			}
		});
		mEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 物理返回键被执行到
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					// A cover height above 0 means a popup is taking space. Back then only closes
					// the popups and is consumed instead of leaving the screen.
					if (mFootPopCover.getLayoutParams().height > 0) {
						mEmojiPopView.dismiss();
						mSendMorePopView.dismiss();
						mFootPopCover.requestLayout();
						setNewMoreBtnVisiable(false);
						return true;
					}
				}
				// 监听回车键
				else if (KeyEvent.KEYCODE_ENTER == keyCode) {
					// Enter sends non-empty text and is always consumed, so a hardware Enter never
					// inserts a line break.
					if (!TextUtils.isEmpty(mEdit.getText().toString())) {
						mSend.performClick();
					}
					return true;
				}
				return false;
			}
		});

		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendNewMessage(mEdit.getText().toString());
			}
		});
	}

	/**
	 * Red packets need AccountManager to report the PC side online. Otherwise a notice dialog is
	 * shown. Type 1 marks a personal packet for the next screen.
	 */
	private void preSendRedPacket(){
		if (mPrivateModel != null) {
			if (!AccountManager.getInst().isPCOnline()) {
				Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.red_bag_no_support_offline), getString(R.string.sure), null, null, null);
				dialog.show();
			} else {
				Intent intent = new Intent(mContext, PreSendRedPacketActivity.class);
				intent.putExtra("type", 1);// 1:个人
				intent.putExtra("id", mPrivateId);
				intent.putExtra("name", mPrivateModel.getName());
				startActivity(intent);
			}
		}
	}


	/**
	 * Wires the shared part of the screen, which does not depend on mode: hint buttons, photo
	 * hint, list, pull-to-load and adapter. mMessageData may still be null here; the adapter gets
	 * the loaded list later.
	 */
	private void initCommonView(LayoutInflater inflater, final View root) {
		mFootPopCover = (LinearLayout) root.findViewById(R.id.foot_pop_cover);
		mBtnNoRead = root.findViewById(R.id.btn_unread);
		mBtnNewMore = root.findViewById(R.id.btn_new_more);
		mMoreNoReadTextView = (TextView) root.findViewById(R.id.unread);
		mNewMoreTextView = (TextView) root.findViewById(R.id.newMore);
		mImageSendHintRoot = root.findViewById(R.id.image_hint_root);

		mBtnNoRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLookMoreUnRead();
			}
		});
		mBtnNewMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLookNewMore();
			}
		});
		mImageSendHintRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = (Uri) v.getTag();
				if (uri != null) {
					// Tapping the photo hint sends the suggested photo's path as an image message
					// (type 2).
					sendNewMessage(uri.getPath(), 0, 2, null);
				}
				setSendImageHintVisiable(false);
			}
		});
		mEmojiPopView.setBackBraceView(mFootPopCover);
		mSendMorePopView.setBackBraceView(mFootPopCover);
		mPullToLoadView = (PullLoadMoreLayout) root.findViewById(R.id.pullToLoadView);
		mListView = (CueListView) root.findViewById(R.id.listView);
		mListView.setDivider(null);

		if (isAdded()) {
			mListView.setSelector(getResources().getDrawable(R.drawable.null_selector));
		}
		// NORMAL transcript mode keeps the list at the bottom as items are added, but only when it
		// was already at the bottom.
		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				resetActionView();
				return false;
			}
		});
		mPullToLoadView.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Normally pulls perLoadCnt older messages. After doLookMoreUnRead, the tag holds
				// the unread count as an Integer, so exactly that many are fetched. Example: 12
				// unread means a page of 12.
				if (hasMore || hasHttpMore) {
					LogUtils.d(TAG, "load more");
					int loadCount = perLoadCnt;
					if (mLoadHttpHistoryFlag) {
						loadCount = (int) mPullToLoadView.getTag();
					}
					new LoadMoreMessageTask(true).execute(loadCount);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private boolean mFristItemVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mFristItemVisible) {
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The unread button hides once the first unread message scrolls into view.
				// Example: 40 items and 12 unread hides it when firstVisibleItem is 28 or less.
				// The new-message button hides when the last item is on screen.
				mFristItemVisible = firstVisibleItem <= 0;

				if ((totalItemCount - firstVisibleItem) >= mNoReadMessageCount) {
					// Comparing with Boolean.TRUE by identity works because setTag receives an
					// autoboxed boolean, which always yields the canonical Boolean instances.
					if (mBtnNoRead.getTag() != null && Boolean.TRUE == mBtnNoRead.getTag())// 显示之后判断
					{
						setUnReadBtnVisiable(false);
						mNoReadMessageCount = 0;
					}
				}
				// 按钮隐藏
				if (Math.abs(firstVisibleItem + visibleItemCount - totalItemCount) < 1) {
					if (mNewMoreMessageCount > 0) {
						if (mBtnNewMore.getTag() != null && Boolean.TRUE == mBtnNewMore.getTag())// 显示之后判断
						{
							setNewMoreBtnVisiable(false);
							mNewMoreMessageCount = 0;
						}
					}
				}
			}
		});

		mEdit.setOnPositionChangeListener(new CustomEditText.OnPositionChangesListener() {
			@Override
			public void onUpChange() {
				if (onFragementViewChangedListener != null)
					onFragementViewChangedListener.onUp();
			}

			@Override
			public void onDownChange() {
				if (onFragementViewChangedListener != null)
					onFragementViewChangedListener.onDown();
			}
		});
		mListView.setOnPositionChangeListener(new CueListView.OnPositionChangeListener() {
			@Override
			public void onChange() {
				if (mMessageData != null) {
					// When the list changes position, for example as the keyboard resizes the
					// screen, it waits 100 ms so layout can settle and then scrolls to the newest
					// message.
					mListView.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollToBottom();
						}
					}, 100);
				}
			}
		});
		mChatAdapter = new PrivateChatMessageAdapter(mContext, mPrivateModel, mMessageData, new ZTCallback<String>() {
			@Override
			public void call(String ccd) {
				// The adapter reports a deleted message by its ccd. Removing it from mSendMap
				// stops later send callbacks from updating it, and the socket layer is told to
				// drop it.
				mSendMap.remove(ccd);
				SocketHelper.onDelMessage(ccd);
			}
		});
		mListView.setAdapter(mChatAdapter);
		mChatAdapter.setOnAudioPlayListener(new PrivateChatMessageAdapter.OnAudioPlayListener() {
			@Override
			public void onPlay() {
				// A play with the media stream at volume 0 shows the no-volume notice over the
				// screen.
				if(noVolumeDialog != null && getMusicVolume() == 0){
					noVolumeDialog.showPopupWindow(mRoot);
				}
			}
		});
		mChatAdapter.setOnReSendClickListener(new PrivateChatMessageAdapter.OnReSendClickListener() {
			@Override
			public void onReSend(ChatMessageModel message) {
				final ChatMessageModel resendMsg = message;
				DialogUtils.createNormalDialog(mContext, 0, "重发消息", "重发该消息？", "重发", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						reSendMessage(resendMsg);
					}
				}, "取消",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		mChatAdapter.setOnRedBagClickListener(new PrivateChatMessageAdapter.OnRedBagClickListener() {
			@Override
			public void onRedBagClick(ChatMessageModel chatMessageModel) {
				if (chatMessageModel != null) {
					String senderId = chatMessageModel.getSenderId();
					// 是否自己
					if (TextUtils.equals(senderId, String.valueOf(AccountManager.getInst().getUserId()))) {
						Dialog dialog = DialogUtils.createNormalDialog(mContext, -1, getString(R.string.hint), getString(R.string.red_bag_tip_cannot_grab_self), getString(R.string.sure), null, null, null);
						dialog.show();
					} else {
						if (ZTSocketManager.getInst().isDataReady()) {
							String redbagUniqueId = chatMessageModel.getLocalFileName();
							// 红包
							if (!TextUtils.isEmpty(redbagUniqueId)) {
								try {
									Long uniqueId = Long.valueOf(redbagUniqueId);
									Intent intent = new Intent(mContext, RedPacketInfoActivity.class);
									intent.putExtra("type", (byte) 105);
									intent.putExtra("uniqueId", uniqueId);
									startActivity(intent);
								} catch (Exception e) {
								}
							}
						} else {
							GameHelper.requestEmptyData();
						}
					}
				}
			}
		});
		if(mShowInputSoft){
			mEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodUtils.showInputMethod(mContext);
				}
			},300);
		}
	}

	private boolean isThinking = false;
	private String mThinkedImageUri;

	/**
	 * On a worker thread, asks PhotoUtils for a camera photo no older than 20,000 ms. A new photo
	 * is shown as a send hint that hides itself after 10 seconds. mThinkedImageUri stops the same
	 * photo from being suggested twice.
	 */
	private void doSendImageThink() {
		if (!isThinking) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					isThinking = true;
					final Uri uri = PhotoUtils.fetchLatestCameraPhoto(mContext, 20000L);
					if (uri != null) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!uri.toString().equals(mThinkedImageUri)) {
									mImageSendHintRoot.setTag(uri);
									ImageView img = (ImageView) mImageSendHintRoot.findViewById(R.id.img);
									ImageLoader.getInstance().displayImage(uri.toString(), img);
									setSendImageHintVisiable(true);
									mThinkedImageUri = uri.toString();
									mImageSendHintRoot.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (mImageSendHintRoot.getVisibility() == View.VISIBLE) {
												mImageSendHintRoot.setVisibility(View.GONE);
											}
										}
									}, 10000);
								}
							}
						});
					}
					isThinking = false;
				}
			}).start();
		}
	}

	/**
	 * f is the number of items after the last visible one. The jump is instant above 30 messages,
	 * because smooth scrolling over a long list takes a while.
	 */
	private void doLookNewMore() {
		int f = mMessageData.size() - mListView.getLastVisiblePosition();
		if (f > 0 && mNewMoreMessageCount > 0) {
			int position = mMessageData.size();
			if(position > 30){
				mListView.setSelection(position);
			}else{
				mListView.smoothScrollToPosition(position);
			}
			mNewMoreMessageCount = 0;
		}

		setNewMoreBtnVisiable(false);
	}

	/**
	 * f counts items from the first visible one to the end. When f is 0 or 1, all loaded messages
	 * are unread, so an older page sized to the unread count is pulled. Otherwise the list scrolls
	 * to the first unread. Example: size 25, first visible 20 gives f 5; with 12 unread it scrolls
	 * to index 13. With 40 unread it scrolls to the top.
	 */
	private void doLookMoreUnRead() {
		int f = mMessageData.size() - mListView.getFirstVisiblePosition();
		if (f == 0 || f == 1)// 当前刚刚加载出来的全部都是未过
		{
			mPullToLoadView.setTag(mNoReadMessageCount);
			mLoadHttpHistoryFlag = true;
			mPullToLoadView.autoRefresh();

			mNoReadMessageCount = 0;

		} else {
			if ((mNoReadMessageCount - f) > 0) {
				int holdSize = mMessageData.size();
				if (mNoReadMessageCount > holdSize) // 说明不够,应该向上加载并至顶部
				{
					if (holdSize > 30) {
						mListView.setSelection(0);
					} else {
						mListView.smoothScrollToPosition(0);
					}
				} else {
					if (mNoReadMessageCount > 30) {
						mListView.setSelection(holdSize - mNoReadMessageCount);
					} else {
						mListView.smoothScrollToPosition(holdSize - mNoReadMessageCount);
					}
				}
				mNoReadMessageCount = 0;
			}
		}
		setUnReadBtnVisiable(false);
	}

	/**
	 * 显示或隐藏未读消息按钮
	 *
	 * @param visiable
	 */
	private void setUnReadBtnVisiable(boolean visiable) {
		// Showing slides the button in from 150 dp to the right; hiding slides it back out. The
		// animation is skipped when the button already sits at the target, and the tag records the
		// new state for the scroll checks.
		float start = visiable ? PxUtils.dip2px(mContext, 150) : 0;
		float end = visiable ? 0 : PxUtils.dip2px(mContext, 150);

		if (end != mBtnNoRead.getTranslationX()) {
			startHintSwitchAnimation("translationX", start, end, mBtnNoRead);
			mBtnNoRead.setTag(visiable);
		}
	}

	/**
	 * The view animation is applied each time with fillAfter, so the button keeps its final
	 * offset. The tag lets checkNewMore and the scroll listener tell whether it is currently
	 * shown.
	 */
	private void setNewMoreBtnVisiable(boolean visiable) {
		if (mBtnNewMore.getVisibility() != View.VISIBLE) {
			mBtnNewMore.setVisibility(View.VISIBLE);
		}
		mBtnNewMore.startAnimation(createHintSwitchAnimation(true, visiable));
		mBtnNewMore.setTag(visiable);
	}

	private void setSendImageHintVisiable(boolean visiable) {
		mImageSendHintRoot.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * verOrhe true slides vertically and false horizontally. Offsets are fractions of the view's
	 * own size: expanded moves from 1 (fully out) to 0 in 100 ms; collapsing reverses that.
	 */
	private static Animation createHintSwitchAnimation(boolean verOrhe, boolean expanded) {
		Animation animation = null;
		if (verOrhe) {// 上下
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, (expanded ? 1f : 0), Animation.RELATIVE_TO_SELF,
					expanded ? 0 : 1f);
		} else {// 左右
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (expanded ? 1f : 0), Animation.RELATIVE_TO_SELF, expanded ? 0 : 1f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
		}
		animation.setStartOffset(0);
		animation.setDuration(100);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;
	}

	private void startHintSwitchAnimation(String property, float start, float end, View target) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, start, end).setDuration(ANIM_DURATION);
		animator.start();
	}

	/**
	 * 启动照相
	 */
	protected void doCamera() {
		Intent intent = new Intent(mContext, TakePhotoOnlyActivity.class);
		startActivityForResult(intent, 1024);
	}

	/**
	 * Closes the emoji and more popups, the keyboard and the photo hint, and collapses the serve
	 * menu when present. The list's touch listener and the menu buttons call this.
	 */
	public void resetActionView() {
		// 关闭输入法
		// 关闭扩展输入法
		// 关闭表情输入法

		mCbEmoji.setChecked(false);
		mEmojiPopView.dismiss();
		mSendMorePopView.dismiss();
		mFootPopCover.requestLayout();

		setSendImageHintVisiable(false);

		InputMethodUtils.closeInputMethod(mContext);
		if (mMenuGroup != null) {
			mMenuGroup.resetAction();
		}
	}

	/**
	 * Uses view-local coordinates. x must lie across the width, while y may stray 100 px beyond
	 * each edge. Example: a 300 by 50 view accepts y from -100 to 150.
	 */
	private boolean checkInViewRect(int x, int y, View view) {
		return x >= 0 && x <= view.getWidth() && y >= -TOUCH_OFFSET_HEIGHT && y <= view.getHeight() + TOUCH_OFFSET_HEIGHT;
	}

	/**
	 * Stops any playback and any running recording first, so only one recording is active.
	 */
	protected void startRecord() {
		initAudioFactoy();
		mAudioFactoy.stopPlayerAudio();
		mAudioFactoy.stopRecoderAudio();
		mAudioFactoy.startRecorderAudio();
	}

	/**
	 * Created once per fragment and then reused. Recorder callbacks can arrive off the main
	 * thread, so every view change is wrapped in runOnUiThread.
	 */
	private void initAudioFactoy() {
		if (mAudioFactoy == null) {
			mAudioFactoy = AudioFactory.newInstance(mContext);
			mAudioFactoy.setAudioType(AudioFactory.AudioEnviroment.M4A);
			mAudioFactoy.init(new ZtGVoice(getActivity()));
			mAudioFactoy.setOnRecorderAudioInfoBack(new onRecorderAudioInfoBack() {

				@Override
				public void onStartRecorder() {

					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mSpeechPopView.showAtLocation(mRoot);
							mSpeechRoot.setText(R.string.release_to_send);// 松开发送
						}
					});
				}

				@Override
				public void onEndRecorder(final AudioData data) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mSpeechPopView.dismiss();
							mSpeechRoot.setText(R.string.press_to_speak);// 按住说话
						}
					});
					// A non-empty key is shown as an error; recording stops and nothing is sent.
					if (!TextUtils.isEmpty(data.key)) {
						ToastUtil.show(data.key);
						shouldSend = false;
						endRecord();
					} else {
						if (shouldSend) {
							// Sends only when the finger was released inside, the duration is
							// above 1, and there are either raw bytes or a file. Otherwise a
							// too-short notice is shown.
							if (data.getTime() > 1 && (data.mAduioBytes != null || !TextUtils.isEmpty(data.file))) {
								sendAudioMessage(data);
							} else {
								ToastUtil.show("录音时间太短");
							}
						}
					}
				}

				@Override
				public void onDoingRecorder(int level, int time) {
					// Past a duration of 60 the recording is cancelled and not sent. Below that,
					// level readings drive the popup's volume meter.
					if (time > 60) {
						ToastUtil.show("语音太长，取消发送");
						shouldSend = false;
						endRecord();
					} else {
						final int l = level;
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mSpeechPopView.setSpeechVolume(l);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Raw bytes are written to a cache file named after the current millisecond with an .spx
	 * suffix, and that path becomes the content. A recorder-supplied file is used as is. The
	 * duration is passed as sizeInfo with type 3.
	 */
	protected void sendAudioMessage(AudioData data) {
		String content = "";

		if (TextUtils.isEmpty(data.file)) {
			File path = StorageUtils.getIndividualCacheDirectory(mContext, "audio");
			String fileName = System.currentTimeMillis() + ".spx";
			File audioFile = new File(path, fileName);
			content = audioFile.getAbsolutePath();
			try {
				FileOutputStream d = new FileOutputStream(audioFile);
				d.write(data.mAduioBytes);
				d.flush();
				d.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			content = data.file;
		}

		if (!TextUtils.isEmpty(content)) {
			sendNewMessage(content, data.getTime(), 3, null);
		}
	}

	private void endRecord() {
		initAudioFactoy();
		mAudioFactoy.stopRecoderAudio();
	}

	/**
	 * MyHandler forwards messages to handleMessage below. It is created with the fragment, so the
	 * five-second poll starts from onCreate.
	 */
	public final Handler viewHandler = new MyHandler(this);

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case HEADER_ADD:
				mPullToLoadView.refreshComplete();
				break;
			case HEADER_REMOVE:
				mPullToLoadView.refreshComplete();
				mPullToLoadView.setPullToRefresh(false);
				break;
			case LOAD_MORE:
				int loadCount = msg.arg1;
				String lastChatId = (String) msg.obj;
				// Reached when the local database has no older rows. It carries the page size in
				// arg1 and the oldest loaded message id as the anchor.
				httpGetMoreMessages(lastChatId, loadCount, true);
				break;
			case GET_MSG_DETAIL:
				// Re-posting itself keeps the detail request repeating every five seconds for the
				// handler's lifetime.
				ZTMessageHelper.getInst().autoRequestMessageDetail(mMessageData);
				viewHandler.sendEmptyMessageDelayed(GET_MSG_DETAIL, 1000 * 5);
				break;
		}
	}

	/**
	 * Loads the page older than the current oldest message. The anchor and list position are
	 * captured on the UI thread before the background query runs. noMoretoHttp allows falling back
	 * to the server when the local page is empty.
	 */
	public class LoadMoreMessageTask extends AsyncTask<Integer, Void, Boolean> {
		List<ChatMessageModel> getMoreData;
		private int currentSelectPosition;
		private String lastMessageId;
		private final boolean noMoretoHttp;
		private int loadCount;

		public LoadMoreMessageTask(boolean noMoretoHttp) {
			this.noMoretoHttp = noMoretoHttp;
		}

		@Override
		protected void onPreExecute() {
			currentSelectPosition = mListView.getSelectedItemPosition();
			lastMessageId = mMessageData.isEmpty() ? null : mMessageData.get(0).getMessageId();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			if (isLoading) {
				return false;
			} else {
				isLoading = true;
				messageDB.openDatabase();
				loadCount = params[0];
				getMoreData = messageDB.getChatDao().getMessageByPrivateId(mContext, mPrivateId, lastMessageId, loadCount);
				ZTMessageHelper.getInst().autoRequestMessageDetail(getMoreData);
				messageDB.closeDatabase();
				// Shifts the saved position by the new page size plus one, so the rows the user
				// was reading stay near the top after prepending.
				currentSelectPosition += getMoreData.size() + 1;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// An empty local page with the HTTP fallback allowed hands off to viewHandler and
				// returns false. The post-execute step then disables pulling.
				if (getMoreData.size() == 0 && noMoretoHttp && hasHttpMore) {
					String lastChatId = null;
					if(!mMessageData.isEmpty())
					{
						lastChatId = mMessageData.get(0).getMessageId();
					}
					viewHandler.obtainMessage(LOAD_MORE, loadCount, 0, lastChatId).sendToTarget();
					return false;
				}
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				mMessageData.addAll(0, getMoreData);

				// Marks the first unread message in the new page. Example: 10 rows loaded for 12
				// unread flags index 0; 10 rows loaded for 5 unread flags index 5.
				if (mLoadHttpHistoryFlag) {
					int hintNewIndex = -1;
					int size = getMoreData.size();

					if (loadCount >= size) {
						hintNewIndex = 0;
					} else {
						if (loadCount > 0) {
							hintNewIndex = size - loadCount;
						}
					}
					if (hintNewIndex >= 0 && size >= hintNewIndex + 1) {
						mMessageData.get(hintNewIndex).setHintNewFlag(true);
					}

					mLoadHttpHistoryFlag = false;
				}

				mChatAdapter.notifyDataSetChanged();
				mListView.setSelection(currentSelectPosition);
				mListView.post(new Runnable() {
					@Override
					public void run() {
						// Runs after the list has laid out. An empty page with no server history
						// left disables pulling; a non-empty page just ends the refresh.
						if (getMoreData.isEmpty() && !hasHttpMore) {
							hasMore = false;
							viewHandler.obtainMessage(HEADER_REMOVE).sendToTarget();
						} else if (!getMoreData.isEmpty()) {
							viewHandler.obtainMessage(HEADER_ADD).sendToTarget();
						}
					}
				});
			} else {
				// A false result means the task was busy or handed off to HTTP. Pulling is
				// disabled in both cases.
				hasMore = false;
				viewHandler.obtainMessage(HEADER_REMOVE).sendToTarget();
			}
			isLoading = false;
		}
	}

	private ISocketHandler mSocketHanlder;

	@Override
	public void onDestroy() {
		// The socket and EventBus are unregistered first. The rest sits in a try block, so if
		// unregisterReceiver throws, the emoji list and draft below are not saved.
		super.onDestroy();
		SocketHelper.unRegister(mSocketHanlder);
		EventBus.getDefault().unregister(this);
		try {
			mContext.unregisterReceiver(mPrivateReceiver);
			SharedHelper.setUserExpressions(mContext, userEexpressions);// 存储表情
			doOnDestroy();
		} catch (Exception e) {

		}
	}

	/**
	 * Saves the draft only when it differs from the one loaded. Empty text removes the saved
	 * draft. Any change broadcasts a message-list refresh so the session list shows the draft.
	 */
	private void doOnDestroy() {
		String draft = mEdit.getText().toString();
		if (!StringUtils.isEqual(draft, mDraft)) {
			if (TextUtils.isEmpty(draft)) {
				SharedUtils.removePrivateChat(mContext, mPrivateId);
			} else {
				SharedUtils.setPrivateChat(mContext, mPrivateId, draft);
				mDraft = draft;
			}
			mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE));
		}
		resetActionView();
	}

	/**
	 * Every caller unregisters the previous handler first, so only one handler for this screen is
	 * registered with SocketHelper at a time.
	 */
	private void initSo() {
		mSocketHanlder = new ISocketHandler() {

			@Override
			public void onReceiveMessage(ChatMessageModel model) {
				if (model != null) {
					receivePrivateMessage(model);
					// This fires for every non-null incoming message, including those for other
					// sessions, because the session filter runs inside receivePrivateMessage.
					if (onReceiveMessageListener != null) {
						onReceiveMessageListener.onReceive();
					}
				}
			}

			@Override
			public void onReceiveLoadMoreMessage(List<ChatMessageModel> list) {
				if (list == null || list.size() <= 0)
					return;
				boolean flag = false;
				for (ChatMessageModel model : list) {
					// Details are requested only when at least one message in the loaded batch
					// belongs to this conversation.
					if (TextUtils.equals(mPrivateId, model.getSessionId())) {
						flag = true;
						break;
					}
				}
				if (flag) {
					ZTMessageHelper.getInst().autoRequestMessageDetail(list);
				}
			}

			@Override
			public void onCallBackSendMsg(ChatMessageModel message, Object obj, boolean success) {
				if (message != null) {
					receiveCallback(message, obj, success);
				}
			}

			@Override
			public void onCallBackReceiptMsg(int state, String msgId, boolean all, String originalReceiver) {
				if (TextUtils.isEmpty(msgId))
					return;
				receiptCallback(state, msgId, all);
			}
		};

		SocketHelper.register(mSocketHanlder);
	}

	/**
	 * Without all, only the message with this id takes the new state. With all, every message sent
	 * by the current user whose id is not greater than msgId takes it. The ids compare as strings,
	 * which matches numeric order only for ids of equal length, e.g. "1049" ≤ "1050".
	 */
	protected void receiptCallback(final int state, final String msgId, final boolean all) {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!all) {
					for (ChatMessageModel model : mMessageData) {
						if (msgId.equals(model.getMessageId())) {
							model.setSendState(state);
							break;
						}
					}
				} else {
					for (ChatMessageModel model : mMessageData) {
						if (mUserId.equals(model.getSenderId()) && msgId.compareTo(model.getMessageId()) >= 0) {
							model.setSendState(state);
						}
					}
				}
				mChatAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Ignores messages for other sessions. While the screen is resumed, a read receipt is sent
	 * right away. The duplicate check scans a copy of the list, because this runs off the UI
	 * thread and the list changes on it.
	 */
	private void receivePrivateMessage(final ChatMessageModel model) {
		String privateId = model.getSessionId();
		if (!TextUtils.isEmpty(privateId) && privateId.equals(mPrivateId)) {
			if (isResumed()) {// 可见就当作已读,新的已读模式
				MessageHelper.sendOKReadPrivateMessage(false, model.getMessageId(), model.getSessionId());
			}

			boolean update = false;
			if (mMessageData != null && mMessageData.size() > 0) {
				List<ChatMessageModel> list = new ArrayList<>(mMessageData);
				for (ChatMessageModel m : list) {
					if (m != null && !TextUtils.isEmpty(m.getMessageId()) && TextUtils.equals(m.getMessageId(), model.getMessageId())) {
						update = true;
						break;
					}
				}
			}
			final boolean finalUpdate = update;
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// While paused, a new non-revoke message adds to the unread count. When
					// visible, or on a revoke, the session's rows are marked read in the database.
					if (!isResumed() && 999 != model.getContentType()) {
						if (!finalUpdate)// 不是更新
						{
							mNoReadMessageCount++;
						}
					} else {
						MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
						messageDB.openDatabase();
						messageDB.readMessage(mContext, mUserId, 4, mPrivateId);
						messageDB.closeDatabase();
					}
					// Content type 999 marks a revoke. The existing message only changes its type
					// and is never appended.
					if (999 == model.getContentType()) {
						for (ChatMessageModel m : mMessageData) {
							if (m.getMessageId().equals(model.getMessageId())) {
								m.setContentType(999);
								break;
							}
						}
					} else {
						// A message id already present means the incoming copy updates the stored
						// model in place rather than adding a row.
						if (!mMessageData.contains(model) && !finalUpdate) {
							mMessageData.add(model);
						} else {
							if (finalUpdate) {
								for (ChatMessageModel m : mMessageData) {
									if (m != null && !TextUtils.isEmpty(m.getMessageId()) && TextUtils.equals(m.getMessageId(), model.getMessageId())) {
										m.copyFrom(model);
									}
								}
							}
						}
					}
					mChatAdapter.notifyDataSetChanged();

					if (999 != model.getContentType()) {
						if (!finalUpdate) {
							// 检查是否在底部
							// 在的话就不增加数量
							mListView.post(new Runnable() {
								@Override
								public void run() {
									mNewMoreMessageCount++;
									checkNewMore();
								}
							});
						}
					}

				}
			});
		}
	}

	/**
	 * A non-zero revoke type is a revoke reply: the progress dialog closes, and type 2 shows a
	 * failure toast. The sent message is found by ccd, first in mSendMap, otherwise by scanning
	 * the list. It then takes the server-assigned message id.
	 */
	private void receiveCallback(final ChatMessageModel msg, Object obj, final boolean sendSuccess) {
		final int revokeType = msg.getRevokeType();

		if (revokeType != 0) {// 撤销消息的返回
			if (mChatAdapter != null) {
				mChatAdapter.dismissProgressDialog();
			}
			if (revokeType == 2) {// 消息撤回失败
				ToastUtils.show(mContext, "消息撤回失败，请重试", Toast.LENGTH_SHORT);
			}
		}

		final String serialNum = msg.getCcd();
		ChatMessageModel found = null;
		if (!mSendMap.containsKey(serialNum)) {
			for (ChatMessageModel m : mMessageData) {
				if (serialNum.equals(m.getCcd())) {
					found = m;
					break;
				}
			}
		} else {
			found = mSendMap.get(serialNum);
		}
		if (found != null) {
			final ChatMessageModel model = found;
			model.setMessageId(msg.getMessageId());
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMessageData.contains(model)) {
						// Failure is recorded only for ordinary sends. A revoke reply always sets
						// state 1 on the message, even when success is false.
						if (!sendSuccess && revokeType == 0) {
							model.setSendSuccess(-1);
						} else {
							model.setSendSuccess(1);
						}
						mChatAdapter.notifyDataSetChanged();
					}
				}
			});
			// Failed sends keep their mSendMap entry, so a resend can find them by ccd.
			if (sendSuccess) {
				mSendMap.remove(serialNum);
			}
		}
	}

	/**
	 * Resends only a message still tracked in mSendMap or still in the list. State becomes 0 when
	 * online or -1 when offline. The row is stored again, and only an online resend goes to the
	 * socket, with the resend flag set.
	 */
	public void reSendMessage(final ChatMessageModel msg) {
		if (msg != null) {
			if (TextUtils.isEmpty(msg.getContent())) {
				ToastUtil.show("消息不得为空");
			} else {
				final ChatMessageModel mapModel = mSendMap.get(msg.getCcd());
				if (mapModel != null || mMessageData.contains(msg)) {

					String s1 = "" + msg.getTimeStamp();
					msg.setSendTime(System.currentTimeMillis());

					if (NetworkUtils.isNetworkAvailable(mContext)) {
						msg.setSendSuccess(0);
					} else {
						msg.setSendSuccess(-1);
					}

					mChatAdapter.notifyDataSetChanged();

					final String sendNickName = mLoginModel.getName();

					MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
					messageDB.openDatabase();
					messageDB.getChatDao().updateOrInsertMessage(msg);
					messageDB.closeDatabase();

					if (msg.getSendSuccess() != -1) {

						// When genExplicitLinkMessage returns false, the message goes out at once.
						// Otherwise it is sent from the listener after link data arrives, and the
						// adapter refreshes first.
						if (!MessageHelper.genExplicitLinkMessage(mContext, true, mUserId, msg, new MessageHelper.OnGetExplicitLinkDataListener() {
							@Override
							public void onGetData(String uuid, MessageBase m) {
								mChatAdapter.notifyDataSetChanged();
								SocketHelper.sendMessage(msg, sendNickName, null, mMode == CHAT_MODE_SERVE, true);
							}
						})) {
							SocketHelper.sendMessage(msg, sendNickName, null, mMode == CHAT_MODE_SERVE, true);
						}

					}
				}
			}
		}
	}

	/**
	 * Plain text is content type 1 with no size or local file.
	 */
	public void sendNewMessage(String msg) {
		sendNewMessage(msg, 0, 1, null);
	}

	/**
	 * oriSend marks an image to be sent at original size. The ccd is the millisecond clock cast to
	 * int and written in decimal, so it can be negative; a token of 4294967297 gives "1". Types 2,
	 * 3 and 4 keep the path as the local file name. Type 6 stores the display name passed in.
	 */
	public void sendNewMessage(String content, int sizeInfo, int type, boolean oriSend, String localFileName) {
		if (StringUtils.isEmpty(content)) {
			ToastUtil.show("消息不得为空");
		} else {
			final ChatMessageModel model = new ChatMessageModel();
			try {
				long token = System.currentTimeMillis();
				String s1 = "" + token;
				model.setImgOri(oriSend ? 1 : 0);
				model.setContentType(type);
				model.setContent(content);
				model.setRead(1);
				model.setSenderId(mUserId);
				model.setTimeStamp(token);
				model.setSendTime(token);
				model.setCcd("" + (int) token);
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					model.setSendSuccess(0);
				} else {
					model.setSendSuccess(-1);
				}
				if (sizeInfo != 0) {
					model.setSizeInfo(sizeInfo);
				}
				if (2 == type || 3 == type || 4 == type) {
					model.setLocalFileName(content);
				}
				if (6 == type) {
					model.setLocalFileName(localFileName);
				}
				// A provisional id is derived from the newest unique id in the list.
				// receiveCallback replaces it with the server's id.
				model.setMessageId(MessageHelper.getDbIncreaseMessageId(mContext, 1, ZTMessageHelper.getInst().getLatestUniqueId(mMessageData)));
				model.setSessionId(mPrivateId);
				// Type "7" is the private-chat session type, the same value used in every
				// MSessionKey for this chat.
				model.setType("7");

				mMessageData.add(model);
				mChatAdapter.notifyDataSetChanged();
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToBottom();
					}
				}, 100);

				final String sendNickName = mLoginModel.getName();

				MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
				messageDB.openDatabase();
				messageDB.getChatDao().updateOrInsertMessage(model);
				messageDB.closeDatabase();

				mEdit.setText("");

				// An offline message is stored with state -1 and never queued, so only the resend
				// path sends it later.
				if (model.getSendSuccess() != -1) {
					mSendMap.put("" + (int) token, model);

					if (!MessageHelper.genExplicitLinkMessage(mContext, true, mUserId, model, new MessageHelper.OnGetExplicitLinkDataListener() {
						@Override
						public void onGetData(String uuid, MessageBase m) {
							mChatAdapter.notifyDataSetChanged();
							SocketHelper.sendMessage(model, sendNickName, null, mMode == CHAT_MODE_SERVE, false);
						}
					})) {
						SocketHelper.sendMessage(model, sendNickName, null, mMode == CHAT_MODE_SERVE, false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("发送消息出错");
			}
		}
	}

	public void sendNewMessage(String content, int sizeInfo, int type, String localFileName) {
		sendNewMessage(content, sizeInfo, type, localFileName, null);
	}

	/**
	 * Same flow as the overload above, without the original-size flag but with an optional video
	 * thumbnail URL. Video messages (type 4) pass the path as both content and local file.
	 */
	public void sendNewMessage(String content, int sizeInfo, int type, String localFileName, String videoThumbUrl) {
		if (StringUtils.isEmpty(content)) {
			ToastUtil.show("消息不得为空");
		} else {
			final ChatMessageModel model = new ChatMessageModel();
			try {
				long token = System.currentTimeMillis();
				String s1 = "" + token;
				model.setContentType(type);
				model.setContent(content);
				model.setRead(1);
				model.setSenderId(mUserId);
				model.setTimeStamp(token);
				model.setSendTime(token);
				model.setCcd("" + (int) token);
				model.setVideoThumbUrl(videoThumbUrl);
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					model.setSendSuccess(0);
				} else {
					model.setSendSuccess(-1);
				}
				if (sizeInfo != 0) {
					model.setSizeInfo(sizeInfo);
				}
				if (2 == type || 3 == type || 4 == type) {
					model.setLocalFileName(content);
				}
				if (6 == type) {
					model.setLocalFileName(localFileName);
				}
				model.setMessageId(MessageHelper.getDbIncreaseMessageId(mContext, 1, ZTMessageHelper.getInst().getLatestUniqueId(mMessageData)));
				model.setSessionId(mPrivateId);
				model.setType("7");

				mMessageData.add(model);
				mChatAdapter.notifyDataSetChanged();
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToBottom();
					}
				}, 100);

				final String sendNickName = mLoginModel.getName();

				messageDB.openDatabase();
				messageDB.getChatDao().updateOrInsertMessage(model);
				messageDB.closeDatabase();

				mEdit.setText("");

				if (model.getSendSuccess() != -1) {
					mSendMap.put("" + (int) token, model);

					if (!MessageHelper.genExplicitLinkMessage(mContext, true, mUserId, model, new MessageHelper.OnGetExplicitLinkDataListener() {
						@Override
						public void onGetData(String uuid, MessageBase m) {
							mChatAdapter.notifyDataSetChanged();
							SocketHelper.sendMessage(model, sendNickName, null, mMode == CHAT_MODE_SERVE, false);
						}
					})) {

						SocketHelper.sendMessage(model, sendNickName, null, mMode == CHAT_MODE_SERVE, false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("发送消息出错");
			}
		}
	}

	/**
	 * 检查查看是否已经发生数量变动
	 */
	private synchronized void checkUnRead() {

		if (Boolean.TRUE != mBtnNoRead.getTag()) {
			if (mNoReadMessageCount > 0) {
				int size = mMessageData.size() - mListView.getFirstVisiblePosition();
				if ((mNoReadMessageCount - size) > 0) {
					setUnReadBtnVisiable(true);
					mMoreNoReadTextView.setText(mNoReadMessageCount + mContext.getString(R.string.msg_no_read_hint));
					mChatAdapter.setShowNewHintTag(true);
					mChatAdapter.notifyDataSetChanged();
				} else {
					setUnReadBtnVisiable(false);
					mNoReadMessageCount = 0;
				}
			} else {
				setUnReadBtnVisiable(false);
			}
		}
	}

	/**
	 * Shows the button only when the newest item is off screen. An existing FALSE tag re-shows it,
	 * while TRUE leaves it as is. Counts above 99 show as "99+". At the bottom the count resets to
	 * 0.
	 */
	private void checkNewMore() {
		int lastVisiablePosition = mListView.getLastVisiblePosition();
		if (lastVisiablePosition < mMessageData.size() - 1 && mNewMoreMessageCount > 0) {
			if (mBtnNewMore.getTag() == null) {
				setNewMoreBtnVisiable(true);
			} else {
				if (Boolean.FALSE == mBtnNewMore.getTag()) {
					setNewMoreBtnVisiable(true);
				}
			}
			String s = mNewMoreMessageCount > 99 ? "99+" : mNewMoreMessageCount + "";
			mNewMoreTextView.setText(s);
		} else {
			mNewMoreMessageCount = 0;
		}
	}

	/**
	 * 加载数据
	 */
	private int initMessage(boolean async) {

		int initIndex = -1;

		messageDB.openDatabase();

		SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
		sessionDBHelper.openDatabase();

		int loadCount = initLoadCnt;

		mNoReadMessageCount = (int) sessionDBHelper.getSessionNoCount(new MSessionKey("7", mPrivateId));

		sessionDBHelper.closeDatabase();

		messageDB.openDatabase();

		if (mNoReadMessageCount > initLoadCnt) {
			loadCount = mNoReadMessageCount;
		}

		if (!TextUtils.isEmpty(mInitSelectMessageId)) {
			// The index counts back from the newest message, which is why onPostExecute selects
			// size minus initIndex.
			initIndex = (int) messageDB.getChatDao().getMessageLevelIndex("7", mPrivateId, mInitSelectMessageId);
			if (initIndex > loadCount) {
				loadCount = initIndex;
			}
		}

		loadCount = Math.max(initLoadCnt, loadCount);
		mMessageData = messageDB.getChatDao().getMessageByPrivateId(mContext, mPrivateId, loadCount);
		ZTMessageHelper.getInst().autoRequestMessageDetail(mMessageData);
		messageDB.readMessage(mContext, mUserId, 4, mPrivateId);

		messageDB.closeDatabase();

		// 添加未读的首次提示,首次打开查看加载可视化
		int localLoadCnt = mMessageData.size();
		int hintNewIndex = -1;
		if (mNoReadMessageCount >= localLoadCnt) {
			hintNewIndex = 0;
		} else {
			if (mNoReadMessageCount > 0) {
				hintNewIndex = localLoadCnt - mNoReadMessageCount;
			}
		}
		if (hintNewIndex >= 0 && localLoadCnt >= hintNewIndex + 1) {
			mMessageData.get(hintNewIndex).setHintNewFlag(true);
		}

		return initIndex;
	}

	/**
	 * init marks the first open: scroll to the target or bottom, check unread, and fetch from the
	 * server when empty. initData swaps in a fresh socket handler. Without a peer model, no local
	 * load happens.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Boolean> {

		boolean loadLocalData = true;
		int initIndex = -1;
		boolean init;
		boolean initData;

		public LoadDataTask(boolean init,boolean initData) {
			this.init = init;
			this.initData = initData;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mPrivateModel == null) {
				loadLocalData = false;
			} else {
				loadLocalData = true;
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (loadLocalData) {
				initIndex = initMessage(false);
				return true;
			} else {
				if (init) {
					// With no peer model, the member is requested from the server. Its result
					// returns through getData, which starts a new LoadDataTask.
					HttpDataHelper.httpGetMembersByIdUpdateDates(true, CommonPrivateChatFragment.this, true, mContext, mUserId, mPrivateId + "=0");
				}
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			super.onPostExecute(aBoolean);
			if (aBoolean) {
				// initMessage replaced mMessageData on the worker thread, so the adapter is
				// rebound to the new list object here.
				mChatAdapter.updateDataAndMap(mPrivateModel, mMessageData);
				if (initData) {
					SocketHelper.unRegister(mSocketHanlder);
					initSo();
				}

				if (init) {
					if (mMessageData.size() < perLoadCnt) {
					}
					if (initIndex >= 0) {
						mListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Example: 40 rows and a target index of 35 selects row 5. The 100
								// ms delay lets the adapter's new rows lay out first.
								mListView.setSelection(mMessageData.size() - initIndex);
							}
						}, 100);
					} else {
						scrollToBottom();
					}

					mListView.post(new Runnable() {
						@Override
						public void run() {
							checkUnRead();
						}
					});

					if (mMessageData.isEmpty()) {
						// An empty conversation asks the server for one message with an empty
						// anchor.
						httpGetMoreMessages("", 1, true);
					}
				}
			}
		}
	}

	private void httpGetMoreMessages(String lastChatId, int count, boolean async) {
	}

	private void doSendOkReadMessages(String msgId) {
		MessageHelper.sendOKReadPrivateMessage(true, msgId, mPrivateId);
	}

	/**
	 * Publishing this chat's notification id in SocketHelper.mChatId marks it as the open chat;
	 * onPause clears it. Notifications are cleared, and a read receipt goes out for the newest
	 * message, taken from the chat table or else from the session table.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 清除通知栏
		String lastNotifId = NotificationHelper.lastNotifId;
		String currentNotifId = NotificationHelper.getTypeId(mPrivateId, 0);
		SocketHelper.mChatId = currentNotifId;

		NotificationHelper.clear(mContext);

		messageDB.openDatabase();
		String lastMessageId = messageDB.getChatDao().getLastMessageIdBySendId(mPrivateId);
		messageDB.closeDatabase();

		if (TextUtils.isEmpty(lastMessageId)) {
			SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
			sessionDBHelper.openDatabase();
			lastMessageId = sessionDBHelper.getLastMessageId(new MSessionKey("7", mPrivateId));
			sessionDBHelper.closeDatabase();
		}

		doSendOkReadMessages(lastMessageId);

		if (mNoReadMessageCount > 0) {
			// 设置已读
			MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
			messageDB.openDatabase();
			messageDB.readMessage(mContext, mUserId, 4, mPrivateId);
			messageDB.closeDatabase();
		}

		// Skipped on the first resume, because LoadDataTask runs the unread check after the first
		// load.
		if (mIsFirstResumed) {
			mListView.post(new Runnable() {
				@Override
				public void run() {
					checkUnRead();
				}
			});
		}

		mIsFirstResumed = true;
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

		// Marks the session read 500 ms later on an I/O thread. Errors go to RxUtil's shared
		// handler.
		Observable.just(this).observeOn(Schedulers.io()).delay(500, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<CommonPrivateChatFragment>() {
					@Override
					public void call(CommonPrivateChatFragment commonPrivateChatFragment) {
						readSession();
					}
				}, RxUtil.ACTION_EXCEPTION);
	}

	@Override
	public void onPause() {
		super.onPause();
		doOnPause();
		mSensorManager.unregisterListener(this);
	}

	/**
	 * Clears the open-chat marker, stops voice playback, marks the session read and hides the
	 * photo hint whenever the screen leaves the foreground.
	 */
	private void doOnPause() {
		SocketHelper.mChatId = null;
		AudioFactory.newInstance(mContext).stopPlayerAudio();
		readSession();

		setSendImageHintVisiable(false);
	}

	/**
	 * Does nothing until messages are loaded. Otherwise it marks the session read and broadcasts
	 * both a read notice and a session refresh for this chat.
	 */
	public void readSession() {
		if (mMessageData != null && mMessageData.size() > 0) {

			MSessionKey key = new MSessionKey("7", mPrivateId);

			MessageHelper.readSession(mContext, key);

			Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
			it.putExtra("type", "7");
			it.putExtra("id", mPrivateId);

			mContext.sendBroadcast(it);

			sendMessageSession(key);
		}
	}

	public void sendMessageSession(MSessionKey sessionKey) {
		ArrayList<MSessionKey> sessionKeyArrayList = new ArrayList<>();
		sessionKeyArrayList.add(sessionKey);
		Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
		intent.putParcelableArrayListExtra("sessionList", sessionKeyArrayList);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Selects position size, one past the last message index, so the list ends at its newest row.
	 */
	public void scrollToBottom() {
		if (mMessageData != null) {
			int position = mMessageData.size();
			mListView.setSelection(position);
		}
	}

	private void doSendVideo() {
		Intent intent = new Intent(mContext, VideoCaptureActivity.class);
		startActivityForResult(intent, REQ_CAPTURE_VIDEO);
	}

	private void doSendCard() {
		Intent intent = new Intent(mContext, CommonSelectMemberActivity.class);
		intent.putExtra("type", 4);
		startActivityForResult(intent, PICK_FRIEND_REQUEST);
	}

	/**
	 * 发送地理位置
	 */
	private void doSendLocation() {
		Intent intent = new Intent(mContext, MapSelectActivity.class);
		startActivityForResult(intent, REQ_SELECT_LOCATION);
	}

	/**
	 * No result is awaited here. Task cards appear through the task-sync broadcast handled by
	 * checkSendTaskMessage.
	 */
	private void doSendTask() {
		Intent intent = new Intent(mContext, TaskCreateActivity.class);
		intent.putExtra("member", mPrivateModel);
		mContext.startActivity(intent);
	}

	private void doSendFile() {
		Intent intent = new Intent(mContext, FileSelectActivity.class);
		intent.putExtra("action", "selectFiles");
		startActivityForResult(intent, REQ_SELECT_FILES);
	}

	private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_logo).showImageForEmptyUri(R.drawable.default_logo).considerExifParams(true).cacheInMemory(true)
			.cacheOnDisk(true).build();

	private void doSendImage(View v) {

		// Opens the image chooser allowing up to 9 images; the result returns under code 1025.
		Intent intents = ConstantParams.getChooseImageOriginalIntent(getActivity(), null, null, 9);
		startActivityForResult(intents, 1025);
	}

	/**
	 * Decodes the image synchronously into the loader's caches at 80 by 100 dp using mOptions,
	 * which blocks the caller until done.
	 */
	private void loadLocalImage2ImagleLoader(String url) {
		int width = PxUtils.dip2px(mContext, 80);
		int height = PxUtils.dip2px(mContext, 100);
		ImageLoader.getInstance().loadImageSync(url, new ImageSize(width, height), mOptions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1024) {
				final String path = data.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					Intent intent = new Intent(mContext, ImageEditActivity.class);
					intent.putExtra("imgPath", path);
					startActivityForResult(intent, 1034);
				}
			} else if (requestCode == 1034) {

				String mImgFile = data.getStringExtra("imgPath");

				LogUtils.e("imgPath : " + mImgFile);
				if (!TextUtils.isEmpty(mImgFile)) {
					if (mImgFile.startsWith("file://")) {
						sendNewMessage(mImgFile.replace("file://", ""), 0, 2, null);
					} else {
						sendNewMessage(mImgFile, 0, 2, null);
					}
				} else {
					ToastUtil.show(mContext.getString(R.string.op_error));
				}

			} else if (requestCode == 1025) {
				if (data != null) {
					// A chooser result is either one camera shot under imgPath or a list of picked
					// URIs. In the list case, every image shares the same original-size choice.
					if (data.getBooleanExtra("isFromCamera", false)) {
						String mImgFile = data.getStringExtra("imgPath");
						if (!TextUtils.isEmpty(mImgFile)) {
							if (mImgFile.startsWith("file://")) {
								sendNewMessage(mImgFile.replace("file://", ""), 0, 2, null);
							} else {
								sendNewMessage(mImgFile, 0, 2, null);
							}
						} else {
							ToastUtil.show(mContext.getString(R.string.op_error));
						}
					} else {
						ArrayList<String> li = data.getStringArrayListExtra("selectList");
						boolean selectOri = data.getBooleanExtra("selectOri", false);
						for (int i = 0; i < li.size(); i++) {
							LogUtils.e("selectList : " + li.get(i));
							String uri = li.get(i);
							sendNewMessage(uri.replace("file://", ""), 0, 2, selectOri, null);
						}
					}
				}
			}

			else if (requestCode == PICK_FRIEND_REQUEST) {
				List<CardMember> listCard = data.getParcelableArrayListExtra("cards");
				doSendMemberCardsTo(listCard);
			}
			else if (requestCode == REQ_SELECT_LOCATION) {
				CardLocation location = data.getParcelableExtra("location");
				if (location != null) {
					ChatCardModel card = new ChatCardModel();
					card.setType(4);
					card.setLocation(location);
					// A location becomes a type 4 card serialized as a content type 5 message.
					sendNewMessage(MessageHelper.card2Message(card), 0, 5, null);
				}
			} else if (requestCode == REQ_SELECT_FILES) {
				ArrayList<MyFileModel> fileModes = data.getParcelableArrayListExtra("fileModes");
				if (fileModes != null && !fileModes.isEmpty()) {
					doSendFilesTo(fileModes);
				}
			} else if (requestCode == REQ_UPLOAD_FILE) {
				ArrayList<GroupModel> mPickedList = data.getParcelableArrayListExtra("pick");
				CardAttachment attach = data.getParcelableExtra("model");
				if (mPickedList != null && mPickedList.size() > 0) {
					// Ids are joined with a trailing comma, e.g. "3,7,".
					String groupIds = "";
					for (GroupModel item : mPickedList) {
						groupIds += item.getId() + ",";
					}
					addGroupFileByChat(mUserId, groupIds, attach.getAttachUrl(), attach.getName());
				}
			} else if (requestCode == REQ_CAPTURE_VIDEO) {
				 String path = data.getStringExtra("path");
				 String thumbPath = data.getStringExtra("thumbPath");
				 if (!TextUtils.isEmpty(path)) {
					 // The video path is both content and local file, and the thumbnail path
					 // becomes the video thumbnail URL.
					 sendNewMessage(path, 0, 4,path,thumbPath);
				 }
			}
		}
	}

	private void addGroupFileByChat(String userId, String groupIds, String file_id, String fileName) {
	}

	/**
	 * Asks once, naming the single file or using a generic phrase for several. On confirm, each
	 * file is sent as type 6 with its path and display name.
	 */
	private void doSendFilesTo(final ArrayList<MyFileModel> fileModes) {
		String message = "是否发送" + FileUtils.getFileShowName(fileModes.size() == 1 ? fileModes.get(0).getName() : "这些文件") + "到当前聊天?";
		DialogUtils.createNormalDialog(mContext, -1, "发送文件", message, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				for (MyFileModel c : fileModes) {
					sendNewMessage(c.getFilePath(), 0, 6, FileUtils.getFileShowName(c.getName()));
				}
			}
		}, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * The leader is appended to the member list, and a "created task" card is added when the peer
	 * is among them. addSharedMessage keeps each task's card unique.
	 */
	private void checkSendTaskMessage(TaskModel tm) {
		// 只要对方是任务成员就要发送该消息
		List<MemberModel> memberList = tm.getMembers();
		if (memberList == null) {
			memberList = new ArrayList<>();
		}

		if (tm.getLeader() != null) {
			memberList.add(tm.getLeader());
		}

		if (memberList != null) {
			for (MemberModel model : memberList) {
				if (mPrivateId.equals(model.getId())) {
					String imageUrl = tm.getAvatar();
					String title = "我创建了任务";
					ChatCardModel cardModel = ChatCardModel.newTaskInstance(tm.getId(), title, tm.getTitle(), imageUrl);
					cardModel.setSysPattern(true);
					cardModel.setRemindMsg(title);
					addSharedMessage(cardModel, "TASK", tm.getId());
					break;
				}
			}
		}
	}

	/**
	 * 添加分享消息（默认是不会显示在聊天列表中，现在可以选择显示到聊天列表中去）
	 *
	 * @param cardModel  卡片消息体
	 * @param remarkType 消息分类
	 * @param remarkId   消息ID
	 */
	private void addSharedMessage(ChatCardModel cardModel, String remarkType, String remarkId) {

		// The remark uuid built from type, id and peer is the dedupe key: the card is stored and
		// shown only if no row has that remark. The message is recorded as already sent and read,
		// and the session broadcast goes out either way.
		LogUtils.d("addSharedMessage:" + cardModel.toString());
		// 生成消息体
		ChatMessageModel model = new ChatMessageModel();
		model.setContent(cardModel.toJsonString());
		model.setContentType(5);
		model.setType("7");
		long time = System.currentTimeMillis();
		model.setMessageId(MessageHelper.getDbIncreaseMessageId(mContext, 1, ZTMessageHelper.getInst().getLatestUniqueId(mMessageData)));
		model.setSessionId(mPrivateId);
		model.setSenderId(mUserId);
		String remark = MessageHelper.getMessageRemarkUUid(remarkType, remarkId, mPrivateId);
		model.setRemarkBuf(remark);
		model.setSendSuccess(1);
		model.setRead(1);
		model.setTimeStamp(time);
		model.setSendTime(time);

		// 消息保存
		messageDB.openDatabase();
		boolean exist = messageDB.getChatDao().checkExist("remark", remark);
		if (!exist) {
			messageDB.getChatDao().insertMessage(model);
			mMessageData.add(model);
			mChatAdapter.notifyDataSetChanged();
		}
		messageDB.closeDatabase();

		// 发送session
		SocketHelper.sendBroadcaseMessageSession(model.generateSessionKey());
	}

	/**
	 * The confirmation names up to three members; more than three show the first three plus a
	 * total count. Each confirmed member is sent as a type 0 card in a content type 5 message.
	 */
	private void doSendMemberCardsTo(final List<CardMember> list) {
		if (!list.isEmpty()) {

			StringBuffer memberNamesBuffer = new StringBuffer();
			if (list.size() > 3) {
				memberNamesBuffer.append(list.get(0).getName() + ",");
				memberNamesBuffer.append(list.get(1).getName() + ",");
				memberNamesBuffer.append(list.get(2).getName());
				memberNamesBuffer.append("...等" + list.size() + "个名片");
			} else {
				for (int i = 0; i < list.size(); i++) {
					memberNamesBuffer.append(list.get(i).getName());
					if (i < list.size() - 1) {
						memberNamesBuffer.append(",");
					}
				}
			}

			String message = "是否发送" + memberNamesBuffer.toString() + "到当前聊天?";
			DialogUtils.createNormalDialog(mContext, -1, "发送名片", message, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for (CardMember c : list) {
						ChatCardModel card = new ChatCardModel();
						card.setType(0);
						card.setMember(c);
						sendNewMessage(MessageHelper.card2Message(card), 0, 5, null);
					}
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
		}
	}

	/**
	 * The host learns from this when the input field moves up or down; the events are forwarded
	 * from CustomEditText.
	 */
	public interface OnFragementViewChangedListener {
		void onDown();

		void onUp();
	}

	private OnFragementViewChangedListener onFragementViewChangedListener;

	public OnFragementViewChangedListener getOnFragementViewChangedListener() {
		return onFragementViewChangedListener;
	}

	public void setOnFragementViewChangedListener(OnFragementViewChangedListener onFragementViewChangedListener) {
		this.onFragementViewChangedListener = onFragementViewChangedListener;
	}

	public OnReceiveMessageListener getOnReceiveMessageListener() {
		return onReceiveMessageListener;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
		this.onReceiveMessageListener = onReceiveMessageListener;
	}

	public interface OnReceiveMessageListener {
		void onReceive();
	}

	private OnReceiveMessageListener onReceiveMessageListener;

	/**
	 * Returns the current media-stream volume. Zero triggers the no-volume notice when a voice
	 * message plays.
	 */
	public int getMusicVolume() {
		AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return current;
	}

	/**
	 * Runs on an EventBus background thread. A non-push answer about the user's own selected
	 * account, once socket data is ready, refreshes chat status (only when MainActivity is not
	 * running) and message details. An answer about the peer, for a customer manager, replaces the
	 * peer model and updates the title.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)//后台线程处理事件
	public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
		MobileAppUserInfo userInfo = event.userInfo;
		if (AccountManager.getInst().getSelectUserAccId(mContext) == userInfo.accid && ZTSocketManager.getInst().isDataReady() && !event.isPush) {
			if (!mApp.isActivityRun("MainActivity")) {
				GameHelper.requestChatStatus();
			}
			ZTMessageHelper.getInst().autoRequestMessageDetail(mMessageData);
		} else {
			if (event.userInfo != null && event.userInfo.entry != null && TextUtils.equals(mPrivateId, String.valueOf(event.userInfo.entry.id)) && mListener != null && AccountManager.getInst().isCustomerManager()) {
				MemberModel model = ZTMigrators.sUserToMemberMigrator.migrate(event.userInfo.entry);
				if (model != null) {
					mPrivateModel = model;
					mPrivateId = mPrivateModel.getId();
					String state = mPrivateModel.getState();
					refreshOnlineState(state, event.userInfo.entry.zoneid);
				}
			}
		}
	}

	/**
	 * "1", "2" and "3" select the online, leave-office and both-online strings; anything else
	 * reads as offline. The zone name is appended after a dash. The title is set through a list
	 * post, because callers run on background threads.
	 */
	private void refreshOnlineState(String stateCode, int zoneId){
		if (mListener != null && AccountManager.getInst().isCustomerManager()) {
			String desc = getString(R.string.chat_member_state_offline);
			if ("1".equals(stateCode)) {
				desc = getString(R.string.chat_member_state_online);
			} else if ("2".equals(stateCode)) {
				desc = getString(R.string.chat_member_state_leaveOffice);
			} else if("3".equals(stateCode)) {
				desc = getString(R.string.chat_member_state_both_online);
			}
			String zoneName = GameHelper.getZoneName(zoneId);
			final String finalDesc = desc + " - " + zoneName;
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mListener.onTitleChange(mPrivateModel.getName(), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							MobileAppUserEntry entry = new MobileAppUserEntry();
							entry.id = Integer.valueOf(mPrivateId);
							GameManager.getInst().requestUserInfo(entry);
						}
					},finalDesc);
				}
			});
		}
	}

	/**
	 * Finds the peer in the full friend list and refreshes the title from its online value and
	 * zone. Copying the list first keeps the loop off the shared list.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEvent(MobileAppFriendListEvent event) {
		if (mListener != null && AccountManager.getInst().isCustomerManager()) {
			List<MobileAppUserEntry> list = GameManager.getInst().getAllFriendList();
			if (list != null && list.size() > 0) {
				List<MobileAppUserEntry> tmp = new ArrayList<>(list);
				for (MobileAppUserEntry entry : tmp) {
					if (entry != null && TextUtils.equals(mPrivateId, String.valueOf(entry.id))) {
						String state = String.valueOf(entry.online);
						refreshOnlineState(state,entry.zoneid);
					}
				}
			}
		}
	}

	/**
	 * Runs on the main thread. The whole list is rewritten only when at least one missing id
	 * belongs to this conversation.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageNotFoundEvent(MessageNotFoundEvent event) {
		if (event == null || event.list == null || event.list.size() <= 0 || mMessageData == null || mMessageData.size() <= 0) {
			return;
		}
		for (Long id : event.list) {
			for (ChatMessageModel m : mMessageData) {
				if (m != null && !TextUtils.isEmpty(m.getMessageId()) && TextUtils.equals(m.getMessageId(), String.valueOf(id))) {
					updateNotFoundMessage(event.list);
					return;
				}
			}
		}
	}

	/**
	 * Each listed message becomes content type 8 with the offline-timeout text. Message ids that
	 * do not parse as numbers are logged and skipped.
	 */
	private void updateNotFoundMessage(List<Long> list) {
		for (ChatMessageModel m : mMessageData) {
			if (m != null) {
				try {
					if (!TextUtils.isEmpty(m.getMessageId())) {
						long id = Long.valueOf(m.getMessageId());
						if (list.contains(id)) {
							m.setContentType(8);
							m.setContent(getString(R.string.msg_offline_timeout));
						}
					}
				} catch (Exception e) {
					LogUtil.exception(e);
				}
			}
		}
		mChatAdapter.notifyDataSetChanged();
	}

}
