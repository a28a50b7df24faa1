/*
 * Shows the detail screen of one chat group: its name, channel icon, member count and preview
 * grid, a grid of shortcut tiles with unread badges, local toggles, a per-channel push switch, and
 * share, quit and dissolve buttons. The GroupModel comes from the "model" argument. initView first
 * calls initData, which reads the model, builds the tile list and asks GameManager for member
 * data, and then binds the views. Member replies arrive as EventBus events on a background thread.
 * Matching replies go through genMemberData, which updates the shared mGroupModel and posts
 * initViewData back to the UI thread.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.chat.MobileAppGroup;
import com.braredex.chat.socket.data.entry.team.MobileAppTeamInfo;
import com.braredex.chat.socket.data.response.MobileAppSeptMemberRsp;
import com.braredex.chat.socket.data.response.MobileAppUnionMemberRsp;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.event.MobileAppGroupEvent;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.braredex.chat.socket.event.MobileAppUnionMemberEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.umeng.socialize.UMShareAPI;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.chat.GroupDetailEditActivity;
import com.quadania.tw.activity.chat.GroupDetailMemberListActivity;
import com.quadania.tw.activity.chat.GroupDynamicActivity;
import com.quadania.tw.activity.chat.GroupFileActivity;
import com.quadania.tw.activity.chat.GroupQrCodeActivity;
import com.quadania.tw.activity.chat.GroupReportActivity;
import com.quadania.tw.activity.chat.GroupReportDemandListActivity;
import com.quadania.tw.activity.chat.GroupSignDemandListActivity;
import com.quadania.tw.activity.common.SendToActivity;
import com.quadania.tw.activity.schedule.ScheduleListNewActivity;
import com.quadania.tw.activity.square.GroupShareListActivity;
import com.quadania.tw.activity.square.LabelActivity;
import com.quadania.tw.adapter.CommonAddGridAdapter;
import com.quadania.tw.adapter.GroupDetailGridAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.GroupCommonSharedHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.ChatCardModel;
import com.quadania.tw.model.FindLabelModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PermissionUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.tw.view.MustSharePopupWindow;
import com.quadania.tw.view.MyGridView;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.MsgNotifySettings;
import com.quadania.ztas.util.common.ZTMigrators;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Two registrations are tied to this fragment's life: EventBus in onCreate and a broadcast
 * receiver in onActivityCreated. onDestroy releases both.
 */
public class GroupDetailFragment3 extends BaseFragment implements View.OnClickListener {
    /**
     * The group on screen. It is read from the arguments and replaced from the database by
     * updateView. genMemberData changes its creator id, member string and member count, and
     * doHttpSetTop changes its chat-top flag and date.
     */
    private GroupModel mGroupModel;
    private TextView mName;

    private GroupDetailGridAdapter mAdapter;

    private ExpandableHeightGridView mGridView;
    private MyGridView mActionGrid;
    private TextView mTime, mMemberCnt;
    private ImageView mGroupImg;
    private LinearLayout mActionRoot;
    private View mMemberRoot, mActionTeam;
    private TextView mGroupDesc;
    private View mGroupDescRoot;
    private View mBtnFollowLeader;
    private View mBtnLeaveTeam;
    private View mBtnCancelFollowLeader;
    private View mRlShangeFollowState;
    private ArrayList<FindLabelModel> mlabels;
    /**
     * 操作按钮
     */
    private View mBtnShare, mBtnSave, mBtnQuit, mBtnDissolve, mBtnManage, mBtnPush;
    private ImageView mSaveImage, mSilentImage, mChatTopImage, mNickImage, mIvPush;
    /**
     * Label ids. initActionData creates this as an empty list and the label result refills it. The
     * label button opens the picker only once this list is non-null.
     */
    private ArrayList<String> mlabelsData;

    View mBtnRoot;
    private TextView mLabel;
    /**
     * The full migrated member list from the latest member event, with no cap. initView and
     * updateView pass it as grid data.
     */
    private List<MemberModel> mGridFriends;

    private MyGridViewAdapter mActionGridAdapter;

    /**
     * Built once by initGridDatas. The tile adapter and the tile click listener both index it by
     * position, so list order is display order.
     */
    private List<ActionModel> mActionModes;
    /**
     * These ids are only keys matched in mActionClickListener, not positions. The grid puts the
     * file tile (5) before the calendar tile (4).
     */
    private static final int ACTION_MODE_ANN_ID = 1;
    private static final int ACTION_MODE_SCHEDULE_ID = 2;
    private static final int ACTION_MODE_SHARE_ID = 3;
    private static final int ACTION_MODE_CALENDAR_ID = 4;
    private static final int ACTION_MODE_FILE_ID = 5;
    private static final int ACTION_MODE_REPORT_ID = 6;
    private static final int ACTION_MODE_SIGN_ID = 7;


    /**
     * Request codes compared in onActivityResult. Only the REQ_SET_LABELS branch reads data from
     * the returned intent.
     */
    private static final int REQ_GROUP_NOTICE = 10001;
    private static final int REQ_GROUP_SCHEDULE = 10002;
    private static final int REQ_GROUP_SHARE = 10003;
    private static final int REQ_GROUP_SHORTCUT_ACTION = 10004;
    private static final int REQ_GROUP_FILE = 10005;
    private static final int REQ_GROUP_DYNAMIC = 10006;
    private static final int REQ_SET_LABELS = 10007;
    /**
     * Created on the first share tap and reused afterwards. itemClickListener uses it to share and
     * to dismiss.
     */
    private MustSharePopupWindow sharePopupWindow;

    /**
     * Handles taps on the shortcut grid. It looks up the tile by position and opens the activity
     * for that tile's id. For tiles with unread items it clears both the stored counter for this
     * group and the model's count. The final notifyDataSetChanged rebinds the grid so a cleared
     * badge disappears. Example: the share tile with noReadCnt 3 calls removeGroupShare, sets the
     * count to 0, and its badge is hidden.
     */
    private AdapterView.OnItemClickListener mActionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActionModel model = mActionModes.get(position);
            if (model.id == ACTION_MODE_ANN_ID) {
                // FROM_WHERE is a static shared field, set just before the list screen starts. It
                // is 2 for this entry and 3 for the share entry. Both open GroupShareListActivity
                // and differ in the "come_from" extra.
                FindConstant.FROM_WHERE = 2;
                Intent intent = new Intent(mContext, GroupShareListActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("come_from", "group_notice");
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupAnnouncement(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            } else if (model.id == ACTION_MODE_SCHEDULE_ID) {
                Intent intent = new Intent(mContext, ScheduleListNewActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("type", "group_task");
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupSchedule(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            } else if (model.id == ACTION_MODE_SHARE_ID) {
                FindConstant.FROM_WHERE = 3;
                Intent intent = new Intent(mContext, GroupShareListActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("come_from", "group_share");
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupShare(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            } else if (model.id == ACTION_MODE_CALENDAR_ID) {
                // The calendar tile passes only the id and name, not the whole model. It has no
                // counter to clear because its ActionModel is built with the three-argument
                // constructor.
                Intent intent = new Intent(mContext, GroupReportActivity.class);
                intent.putExtra("groupId", mGroupModel.getId());
                intent.putExtra("title", mGroupModel.getName());
                startActivity(intent);
            } else if (model.id == ACTION_MODE_FILE_ID) {
                Intent intent = new Intent(mContext, GroupFileActivity.class);
                intent.putExtra("group", mGroupModel);
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupFile(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            } else if (model.id == ACTION_MODE_REPORT_ID) {
                Intent intent = new Intent(mContext, GroupReportDemandListActivity.class);
                intent.putExtra("group", mGroupModel);
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupReport(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            } else if (model.id == ACTION_MODE_SIGN_ID) {
                Intent intent = new Intent(mContext, GroupSignDemandListActivity.class);
                intent.putExtra("group", mGroupModel);
                startActivity(intent);
                if (model.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupSign(mContext, mGroupModel.getId());
                    model.setNoReadCnt(0);
                }
            }
            mActionGridAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for both group broadcast actions until onDestroy unregisters the receiver.
        // doHttpSetTop sends the first action itself, so this receiver also gets it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP_COMMON);
        mContext.registerReceiver(receiver, intentFilter);
    }

    /**
     * Runs on an EventBus background thread. The group id is parsed into GameGroupInfo and its
     * groupId compared with the reply's entry id, so replies for other groups are ignored. A match
     * hands the creator and members to genMemberData, which takes care of returning to the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event) {
        MobileAppSeptMemberRsp rsp = event.rsp;
        if (rsp != null && rsp.entry != null) {
            int rspId = rsp.entry.id;
            MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
            if (groupInfo.groupId == rspId) {
                genMemberData(rsp.creater, rsp.members);
            }
        }
    }

    /**
     * Applies the same id filter as the sept handler, here to union member replies.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUnionMemberEvent(MobileAppUnionMemberEvent event) {
        MobileAppUnionMemberRsp rsp = event.rsp;
        if (rsp != null && rsp.entry != null) {
            int rspId = rsp.entry.id;
            MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
            if (groupInfo.groupId == rspId) {
                genMemberData(rsp.creater, rsp.members);
            }
        }
    }

    /**
     * Group info replies carry their id in groupid and their member list in users. The filter and
     * hand-off are the same as above.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGroupEvent(MobileAppGroupEvent event) {
        MobileAppGroup group = event.group;
        if (group != null) {
            MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
            if (groupInfo.groupId == group.groupid) {
                genMemberData(group.creater, group.users);
            }
        }
    }

    /**
     * Unlike the other handlers, this one compares no ids: any reply with a non-null team is
     * applied while this group's channel is 7. refreshTeamAction is queued for the UI thread
     * first. The leader then takes the creator's slot in the member preview.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMobileAppMyTeamEvent(MobileAppMyTeamRsp rsp) {
        MobileAppTeamInfo team = rsp.team;
        if (team != null) {
            MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
            if (groupInfo.channel == 7) {
                refreshTeamAction(rsp);
                genMemberData(team.leader, team.members);
            }
        }
    }

    /**
     * Moves to the main thread with observeOn because the caller runs in the background; errors go
     * to RxUtil.ACTION_EXCEPTION. With a team, the leader sees no follow row. A non-leader sees
     * exactly one of the follow and cancel-follow buttons, chosen by rsp.follow == 1. Without a
     * team, the member area and the team actions are both hidden.
     */
    private void refreshTeamAction(MobileAppMyTeamRsp rsp) {
        Observable.just(rsp).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<MobileAppMyTeamRsp>() {
                    @Override
                    public void call(MobileAppMyTeamRsp rsp) {
                        if (AccountManager.getInst().hasTeam()) {
                            boolean isFollow = rsp.follow == 1;
                            // Leadership compares the account's team leader id with the account's
                            // own user id. Both values come from AccountManager, not from rsp.
                            boolean isLeader = AccountManager.getInst().getMyTeamLeaderId() == AccountManager.getInst().getUserId();
                            mRlShangeFollowState.setVisibility(isLeader ? View.GONE : View.VISIBLE);
                            mBtnCancelFollowLeader.setVisibility(isFollow && !isLeader ? View.VISIBLE : View.GONE);
                            mBtnFollowLeader.setVisibility(!isFollow && !isLeader ? View.VISIBLE : View.GONE);

                            mMemberRoot.setVisibility(View.VISIBLE);
                            mActionTeam.setVisibility(View.VISIBLE);
                        } else {
                            mMemberRoot.setVisibility(View.GONE);
                            mActionTeam.setVisibility(View.GONE);
                        }
                    }
                }, RxUtil.ACTION_EXCEPTION);

    }

    /**
     * Turns a member reply into UI data, treating a null member list as empty. The preview list
     * holds the creator first, if present, then at most the first 5 members. mGroupModel gets the
     * creator id, an id string and the total count. Example: a creator plus 8 members gives a
     * preview of 6 entries and a member number of 9. The member string becomes "id1, id2, ...,
     * id8, " with a trailing separator.
     */
    private void genMemberData(MobileAppUserEntry creater, List<MobileAppUserEntry> members) {
        if (members == null) {
            members = new ArrayList<>();
        }
        // mGridFriends keeps the full migrated list, while the list built below is capped.
        mGridFriends = MigrateUtil.migrate(members, ZTMigrators.sUserToMemberMigrator);

        final List<MemberModel> list = new ArrayList<>();
        if (creater != null) {
            mGroupModel.setCreatorId(String.valueOf(creater.id));
            list.add(ZTMigrators.sUserToMemberMigrator.migrate(creater));
        }
        // Guards against a null migrate result. With len 0 the preview holds only the creator.
        int len = mGridFriends == null ? 0 : Math.min(5, mGridFriends.size());
        for (int index = 0; index < len; index++) {
            list.add(mGridFriends.get(index));
        }

        StringBuilder sb = new StringBuilder();
        // Only the ids are joined into the string, in reply order and including members beyond the
        // preview cap.
        for (MobileAppUserEntry userEntry : members) {
            sb.append(userEntry.id).append(", ");
        }
        mGroupModel.setMembers(sb.toString());
        // The creator is counted once on top of the members. A null creator adds 0, so 4 members
        // without a creator give 4.
        mGroupModel.setMemberNumber((creater != null ? 1 : 0) + members.size());
        // This method runs on an EventBus thread, so view work is posted to mActionGrid's UI
        // queue. list is final so the Runnable can capture it.
        mActionGrid.post(new Runnable() {
            @Override
            public void run() {
                initViewData(true, list);
            }
        });
    }

    /**
     * Runs from initView before any view is looked up, so it touches only the model and the tile
     * data. With no "model" argument, mGroupModel stays null and the rest of this method is
     * skipped.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupModel = bundle.getParcelable("model");
        }

        if (mGroupModel != null) {
            // Display options for group images: the group placeholder while loading and for an
            // empty URI, with memory and disk caching.
            mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_friend_group)
                    .showImageForEmptyUri(R.drawable.ic_friend_group).resetViewBeforeLoading(true)
                    .cacheInMemory(true).cacheOnDisk(true).build();

            // The tile list must exist before initViewData creates the adapter that reads it.
            initGridDatas();

            try {

                // Chooses which GameManager request supplies the members. Channel 5 or 6 asks for
                // sept or union info only when the account belongs to that exact sept or union,
                // meaning its id equals groupId. Channel 7 asks for the account's team. Every
                // other case asks for generic group info by id, including a channel 5 or 6 group
                // the user is not in. The reply comes back through one of the @Subscribe handlers.
                MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
                int rspId = groupInfo.groupId;
                if (groupInfo.channel == 5
                        && AccountManager.getInst().getUserInfo().sept != null
                        && AccountManager.getInst().getUserInfo().sept.id == rspId) {
                    GameManager.getInst().requestSeptInfo();
                } else if (groupInfo.channel == 6
                        && AccountManager.getInst().getUserInfo().union != null
                        && AccountManager.getInst().getUserInfo().union.id == rspId) {
                    GameManager.getInst().requestUnionInfo();
                } else if (groupInfo.channel == 7) {
                    GameManager.getInst().requestMyTeam();
                } else {
                    GameManager.getInst().requestGroupInfo(rspId);
                }
            } catch (Exception e) {
                // Any exception from parsing the id or reading the account is only logged. The
                // screen still opens, but no member request is sent.
                LogUtil.exception(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_detail3, container, false);
        initView(root);
        return root;
    }

    /**
     * EventBus is registered in onCreate, before onCreateView sends the member request, so its
     * reply has a subscriber. onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * initData runs first because everything after it reads mGroupModel and mActionModes.
     * initViewData then binds mGridFriends, which holds whatever genMemberData last stored, or
     * null.
     */
    private void initView(View root) {
        initData();

        mGroupImg = (ImageView) root.findViewById(R.id.img);
        mName = (TextView) root.findViewById(R.id.name);
        mTime = (TextView) root.findViewById(com.aliyun.snap.R.id.time);
        mMemberCnt = (TextView) root.findViewById(R.id.member_count);
        mMemberRoot = root.findViewById(R.id.member_root);
        mGroupDesc = (TextView) root.findViewById(R.id.group_desc);
        mGroupDescRoot = root.findViewById(R.id.desc_root);
        mGridView = (ExpandableHeightGridView) root.findViewById(R.id.grid);

        mActionRoot = (LinearLayout) root.findViewById(R.id.action_root);
        mActionGrid = (MyGridView) root.findViewById(R.id.action_grid);
        mActionGrid.setOnItemClickListener(mActionClickListener);
        mActionTeam = root.findViewById(R.id.action_team);
        mRlShangeFollowState = root.findViewById(R.id.rl_change_follow_state);
        mBtnFollowLeader = root.findViewById(R.id.btn_follow_leader);
        mBtnCancelFollowLeader = root.findViewById(R.id.btn_cancel_follow_leader);
        mBtnLeaveTeam = root.findViewById(R.id.btn_leave_team);
        mBtnFollowLeader.setOnClickListener(this);
        mBtnCancelFollowLeader.setOnClickListener(this);
        mBtnLeaveTeam.setOnClickListener(this);

        mGroupImg.setOnClickListener(this);
        mMemberRoot.setOnClickListener(this);
        // A tap on any position of the member preview opens the full member list with the model.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, GroupDetailMemberListActivity.class);
                i.putExtra("model", mGroupModel);
                startActivity(i);
            }
        });


        mBtnShare = root.findViewById(R.id.btn_share);
        mBtnSave = root.findViewById(R.id.btn_save);
        mBtnQuit = root.findViewById(R.id.btn_quit);
        mBtnDissolve = root.findViewById(R.id.btn_dissolve);
        mBtnManage = root.findViewById(R.id.btn_manage);
        mBtnPush = root.findViewById(R.id.btn_switch_push);


        mSaveImage = (ImageView) root.findViewById(R.id.save_img);
        mChatTopImage = (ImageView) root.findViewById(R.id.top_img);
        mSilentImage = (ImageView) root.findViewById(R.id.silent_img);
        mNickImage = (ImageView) root.findViewById(R.id.nick_img);
        mIvPush = (ImageView) root.findViewById(R.id.imv_push_offline_msg);

        mLabel = (TextView) root.findViewById(R.id.text_label);
        mBtnRoot = root.findViewById(R.id.action_btn);

        mBtnSave.setOnClickListener(this);
        root.findViewById(R.id.btn_top).setOnClickListener(this);
        root.findViewById(R.id.btn_silent).setOnClickListener(this);
        root.findViewById(R.id.btn_show_nick).setOnClickListener(this);
        root.findViewById(R.id.btn_label).setOnClickListener(this);
        root.findViewById(R.id.btn_news).setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnDissolve.setOnClickListener(this);
        mBtnManage.setOnClickListener(this);
        mBtnPush.setOnClickListener(this);

        // The toggle icons and permission-based buttons are set after both grids are bound.
        initViewData(true, mGridFriends);
        initActionData();
    }

    /**
     * Shows each of the four model flags as a save_0 background when it is 0 and save_1 for any
     * other value. It then shows share, quit and dissolve only when PermissionUtils allows them
     * for mUserId. mlabelsData is replaced with a new empty list on every call, including calls
     * from updateView.
     */
    private void initActionData() {
        mlabelsData = new ArrayList<String>();
        if (mGroupModel.getContact() == 0) {
            mSaveImage.setBackgroundResource(R.drawable.save_0);
        } else {
            mSaveImage.setBackgroundResource(R.drawable.save_1);
        }
        if (mGroupModel.getSilent() == 0) {
            mSilentImage.setBackgroundResource(R.drawable.save_0);
        } else {
            mSilentImage.setBackgroundResource(R.drawable.save_1);
        }
        if (mGroupModel.getIsChatTop() == 0) {
            mChatTopImage.setBackgroundResource(R.drawable.save_0);
        } else {
            mChatTopImage.setBackgroundResource(R.drawable.save_1);
        }
        if (mGroupModel.getShowNickName() == 0) {
            mNickImage.setBackgroundResource(R.drawable.save_0);
        } else {
            mNickImage.setBackgroundResource(R.drawable.save_1);
        }

        if (PermissionUtils.canShareGroup(mGroupModel)) {
            mBtnShare.setVisibility(View.VISIBLE);
        } else {
            mBtnShare.setVisibility(View.GONE);
        }
        if (PermissionUtils.canDropoutAtGroup(mUserId, mGroupModel)) {
            mBtnQuit.setVisibility(View.VISIBLE);
        } else {
            mBtnQuit.setVisibility(View.GONE);
        }

        if (PermissionUtils.canDissolveGroup(mUserId, mGroupModel)) {
            mBtnDissolve.setVisibility(View.VISIBLE);
        } else {
            mBtnDissolve.setVisibility(View.GONE);
        }

        PermissionUtils.canManageGroup(mUserId, mGroupModel);

        doHttpGetLabel();
    }

    /**
     * Rebinds the whole header on each call. It builds fresh adapters for the member grid and the
     * tile grid rather than updating the old ones. It then sets the channel icon, name, count and
     * description, and sets up the push switch. Callers are initView, genMemberData through post,
     * and updateView.
     */
    private void initViewData(boolean refreshList, List<MemberModel> mGridFriends) {
        mAdapter = new GroupDetailGridAdapter(mContext, mUserId, mGroupModel, mGridFriends);
        mGridView.setAdapter(mAdapter);
        mGridView.setTWFocusable(true);

        mActionGridAdapter = new MyGridViewAdapter();
        mActionGrid.setAdapter(mActionGridAdapter);
        // ic_launcher is the fallback icon when parsing the id or looking up the channel image
        // throws.
        int resId = R.drawable.ic_launcher;
        try {
            MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
            resId = MessageCenterBrige.getChannelImage(info.channel);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        mGroupImg.setImageResource(resId);
        mName.setText(mGroupModel.getName());
        mTime.setText(TimeUtils.genTimeData3(mGroupModel.getCreatedTimeStamp(), System.currentTimeMillis()));

        mTime.setVisibility(View.GONE);

        final int count = mGroupModel.getMemberNumber();
        // The count text is the "all" string, then the number, then the "person" string. For 9
        // members the number part is "9".
        String showCount = mContext.getString(R.string.all) + count + mContext.getString(R.string.person);
        mMemberCnt.setText(showCount);
        if (TextUtils.isEmpty(mGroupModel.getDesc())) {
            // A null or empty description falls back to the default string resource.
            mGroupDesc.setText(R.string.group_desc_default);
        } else {
            mGroupDesc.setText(mGroupModel.getDesc());
        }
        MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
        // Channels 7, 5 and 6 show the push switch, and each reads its own field of the stored
        // MsgNotifySettings, where 1 means on. For other channels the switch keeps the visibility
        // from the layout. Channel 7 also shows or hides the team areas by hasTeam, as
        // refreshTeamAction does when a reply arrives.
        if (info.channel == 7) {
            if (AccountManager.getInst().hasTeam()) {
                mActionTeam.setVisibility(View.VISIBLE);
                mMemberRoot.setVisibility(View.VISIBLE);
            } else {
                mActionTeam.setVisibility(View.GONE);
                mMemberRoot.setVisibility(View.GONE);
            }

            mBtnPush.setVisibility(View.VISIBLE);
            MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
            refreshPushState(settings.team == 1);
        } else if (info.channel == 5) {
            mBtnPush.setVisibility(View.VISIBLE);
            MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
            refreshPushState(settings.sept == 1);
        } else if (info.channel == 6) {
            mBtnPush.setVisibility(View.VISIBLE);
            MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
            refreshPushState(settings.union == 1);
        }
    }

    /**
     * Uses the same icon pair as the other toggles: save_1 for on and save_0 for off.
     */
    private void refreshPushState(boolean on) {
        if (on) {
            mIvPush.setImageResource(R.drawable.save_1);
        } else {
            mIvPush.setImageResource(R.drawable.save_0);
        }
    }

    private void initMembersData(boolean refreshList) {
        final boolean canAdd = PermissionUtils.canAddMemberAtGroup(mUserId, mGroupModel); // 可以邀请
        int maxShowNumber = canAdd ? 5 : 6;
        Set<String> mset = mGroupModel.getSortedFrontMembers(maxShowNumber, false);
        if (mset == null || mset.isEmpty()) {
            return;
        }

        String ids = StringUtils.getIdsFromSet(mset);
        MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
        memberDB.openDatabase();
        mGridFriends = memberDB.getMembersWithOutLeaveOffice(ids);
        memberDB.closeDatabase();
        mAdapter.updateAndSortData(mGridFriends, canAdd);
        if (refreshList) {
            memberDB.openDatabase();
            String time = memberDB.getMembersLastUpdateKV(ids);
            memberDB.closeDatabase();
            HttpDataHelper.httpGetMembersByIdUpdateDates(true, new HttpDataHelper.HttpGetDataBooleanListener() {

                @Override
                public void getData(boolean get) {
                    if (get) {
                        MemberDBHelper memberDB1 = MemberDBHelper.getInstance(mContext);
                        memberDB1.openDatabase();
                        mGridFriends = memberDB1.getMembersWithOutLeaveOffice(ids);
                        memberDB1.closeDatabase();
                        mAdapter.updateAndSortData(mGridFriends, canAdd);
                    }
                }
            }, false, mContext, mUserId, time);
        }
    }

    /**
     * Acts only on RESULT_OK and only while mUserId is still in the group. The early return also
     * skips the share library call at the end, which otherwise receives every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (mGroupModel == null || !PermissionUtils.isInGroup(mUserId, mGroupModel)) {
                return;
            }
            boolean refreshTop = false;
            switch (requestCode) {
                case REQ_GROUP_NOTICE:
                    refreshTop = true;
                    break;
                case REQ_GROUP_SCHEDULE:
                    refreshTop = true;
                    break;
                case REQ_GROUP_SHARE:
                    refreshTop = true;
                    break;
                case REQ_GROUP_FILE:
                    refreshTop = true;
                    break;
                case REQ_GROUP_SHORTCUT_ACTION:
                    refreshTop = true;
                    break;
                case REQ_SET_LABELS:
                    // Example: labels "a,b" give mlabelsData [a, b] and the label text "a b " with
                    // a trailing space. An empty or missing string clears both the list and the
                    // text.
                    String myLabels = data.getStringExtra("labels");
                    String content = "";
                    mlabelsData.clear();
                    if (!TextUtils.isEmpty(myLabels)) {
                        String[] myLabelsArray = myLabels.split(",");
                        for (int i = 0; i < myLabelsArray.length; i++) {
                            mlabelsData.add(myLabelsArray[i]);
                            content = content + myLabelsArray[i] + " ";
                        }
                    }
                    mLabel.setText(content);
                    setLabels(myLabels);
                    break;
            }

        }
        // Forwards every result that gets this far to UMShareAPI, so the share library can
        // complete its own flows.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // isFastDoubleClick drops rapid repeated taps before any handler runs. Each view id then
        // maps to exactly one action.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.img:
                Intent intent = ConstantParams.getBigImageIntent(mContext, mGroupModel.getOriAvatar(), mGroupModel.getThumAvatar(), v.getWidth(), v.getHeight());
                startActivity(intent);
                // Sets zoom_in as the enter animation and no exit animation.
                mContext.overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case R.id.btn_save:
                doSave();
                break;
            case R.id.member_root:
                Intent ii = new Intent(mContext, GroupDetailMemberListActivity.class);
                ii.putExtra("model", mGroupModel);
                startActivity(ii);
                break;
            case R.id.btn_manage:
                Intent iii = new Intent(mContext, GroupDetailEditActivity.class);
                iii.putExtra("model", mGroupModel);
                startActivity(iii);
                break;
            case R.id.btn_silent:
                doGroupSilent();
                break;
            case R.id.btn_show_nick:
                doGroupNickName();
                break;
            case R.id.btn_share:
                showSharePopupWindow();
                break;
            case R.id.btn_label:
                Intent i = new Intent(mContext, LabelActivity.class);
                String ids = "";
                // The picker opens only once mlabelsData exists. The current ids are joined and
                // passed so the picker starts with them, and the result returns under
                // REQ_SET_LABELS.
                if (mlabelsData != null) {
                    ids = StringUtils.getIdsFromCollection(mlabelsData);

                    i.putExtra("labels", ids);
                    i.putExtra("from", "GROUP");
                    i.putExtra("module", "GROUP");

                    startActivityForResult(i, REQ_SET_LABELS);
                }
                break;
            case R.id.btn_top:
                doHttpSetTop();
                break;
            case R.id.btn_quit:
                doGroupExit();
                break;
            case R.id.btn_dissolve:
                doGroupDissolve();
                break;
            case R.id.btn_news:
                Intent iii1 = new Intent(mContext, GroupDynamicActivity.class);
                iii1.putExtra("group", mGroupModel);
                startActivityForResult(iii1, REQ_GROUP_DYNAMIC);
                break;
            case R.id.btn_switch_push:
                doSwitchPush();
                break;
            case R.id.btn_follow_leader:
                // Sends 1 to follow and 0 to cancel. The buttons' visibility changes only when the
                // next team reply reaches refreshTeamAction.
                GameManager.getInst().requestFollowLeader(1);
                break;
            case R.id.btn_cancel_follow_leader:
                GameManager.getInst().requestFollowLeader(0);
                break;
            case R.id.btn_leave_team:
                showLeaveTeamDialog();
                break;
        }
    }

    /**
     * Flips the push value for this group's channel between 1, which is on, and 3. Any value other
     * than 1 becomes 1. Example: team 3 becomes 1 and the icon save_1; team 1 becomes 3 and the
     * icon save_0. The settings are saved for every channel, even when none of the three branches
     * changed them. The device-token send comes after the save.
     */
    private void doSwitchPush() {
        MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(mGroupModel.getId());
        MsgNotifySettings settings = SharedHelper.getMsgNotiSetting(mContext);
        if (info.channel == 7) {
            settings.team = settings.team == 1 ? 3 : 1;
            refreshPushState(settings.team == 1);
        } else if (info.channel == 5) {
            settings.sept = settings.sept == 1 ? 3 : 1;
            refreshPushState(settings.sept == 1);
        } else if (info.channel == 6) {
            settings.union = settings.union == 1 ? 3 : 1;
            refreshPushState(settings.union == 1);
        }
        SharedHelper.setMsgNotiSettings(mContext, settings);

        // 设置推送开关
        SocketHelper.sendAndroidPushDeviceToken();
    }

    private void showLeaveTeamDialog() {
        // Only the positive button sends requestLeaveTeam. The negative button has a null listener
        // and just closes the dialog.
        DialogUtils.createNormalDialog(mContext, -1, R.string.hint, R.string.tip_leave_team,
                R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameManager.getInst().requestLeaveTeam();
                    }
                }, R.string.cancel, null).show();
    }

    private void setLabels(String ids) {

    }

    private void doGroupDissolve() {
        // The message is the hint prefix, then the group name, then a suffix. Only the confirm
        // button goes on to doHttpGroupDissolve.
        DialogUtils.createNormalDialog(mContext, 0, mContext.getResources().getString(R.string.group_dissolve), mContext.getResources().getString(R.string.group_dissolve_hint_yin) + mGroupModel.getName() + mContext.getResources().getString(R.string.yin_ma), mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doHttpGroupDissolve();
            }
        }, mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    protected void doGroupExit() {
        // Follows the same confirm pattern as dissolve, with the group name wrapped in quotes.
        // Confirm calls doQuit.
        DialogUtils.createNormalDialog(mContext, 0, mContext.getString(R.string.group_quit), mContext.getString(R.string.group_quit_note_head) + "“" + mGroupModel.getName() + "”？", mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doQuit();
            }
        }, mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * The popup is reused, so its share name and avatar are those of mGroupModel when it was first
     * created. It is anchored bottom-centre on scroll_root through getView(), which needs the
     * fragment's view to exist.
     */
    private void showSharePopupWindow() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new MustSharePopupWindow(mContext, itemClickListener, 1);
            sharePopupWindow.setShareData(mGroupModel.getName(), mGroupModel.getAvatar());
        }
        sharePopupWindow.showAtLocation(getView().<View>findViewById(R.id.scroll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 推荐给好友或群
     */
    private void doRecommend() {
        // The card's member count is the number of comma-separated parts of the stored member
        // string. A null string gives 0.
        String[] categories = null;
        if (mGroupModel.getMembers() == null) {
            categories = new String[]{};
        } else {
            categories = mGroupModel.getMembers().split(",");
        }
        ChatCardModel card = ChatCardModel.newGroupInstance(mGroupModel.getId(), mGroupModel.getName(), categories.length, mGroupModel.getAvatar());
        Intent intent = new Intent(mContext, SendToActivity.class);
        // Sends the card as JSON text through ACTION_SEND to SendToActivity. It starts from
        // mContext with plain startActivity, so no result comes back here.
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, card.toJsonString());
        intent.putExtra("type", 5);
        mContext.startActivity(intent);
    }

    /**
     * Asks whether the share link should skip verification. The mapping is inverted: list index 0,
     * the no-verify option, passes 1, and index 1 passes 0. The listener goes to doHttpGetQrCode
     * along with that flag.
     */
    private void chooseIsWithoutVerify(final OnGetShareUrlListener l) {
        String[] wayName = new String[]{mContext.getString(R.string.group_share_24_no_verify), mContext.getString(R.string.group_share_verify)};
        DialogUtils.createListDialog(mContext, 0, mContext.getString(R.string.group_share_select), wayName, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        doHttpGetQrCode(1, l);
                        break;
                    case 1:
                        doHttpGetQrCode(0, l);
                        break;
                }
            }
        }).show();
    }

    private void doHttpGetQrCode(int isWithoutVerify, OnGetShareUrlListener listener) {

    }

    private void doQuit() {

    }

    private void doGroupNickName() {

    }

    private void doHttpGetLabel() {

    }

    private void doGroupSilent() {

    }

    /**
     * Toggles chat-top without any request to a server. It flips the flag and icon, stamps the
     * current time on the model, and writes both to the group table. It then broadcasts the group
     * action with the id, so registered receivers get the changed group's id.
     */
    private void doHttpSetTop() {
        final boolean setOrDelete = mGroupModel.getIsChatTop() == 0;
        if (setOrDelete) {
            mGroupModel.setIsChatTop(1);
            mChatTopImage.setBackgroundResource(R.drawable.save_1);
        } else {
            mGroupModel.setIsChatTop(0);
            mChatTopImage.setBackgroundResource(R.drawable.save_0);
        }

        final long timestamp = System.currentTimeMillis();
        mGroupModel.setChatTopDate(timestamp);
        GroupDBHelper groupDataBaseHelper = GroupDBHelper.getInstance(mContext);
        groupDataBaseHelper.openDatabase();

        groupDataBaseHelper.updateGroupChatTop(mGroupModel.getId(),
                mGroupModel.getIsChatTop(), timestamp);
        groupDataBaseHelper.closeDatabase();

        Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
        it.putExtra("id", mGroupModel.getId());
        mContext.sendBroadcast(it);
    }

    private void doHttpGroupDissolve() {
    }

    private void doSave() {

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Reads the per-group unread counters from GroupCommonSharedHelper and builds the seven tiles
     * in display order. The calendar tile reads no counter, so its count stays 0.
     */
    private void initGridDatas() {
        int noteReadCnt = GroupCommonSharedHelper.getGroupAnnouncement(mContext, mGroupModel.getId());
        int scheduleReadCnt = GroupCommonSharedHelper.getGroupSchedule(mContext, mGroupModel.getId());
        int shareReadCnt = GroupCommonSharedHelper.getGroupShare(mContext, mGroupModel.getId());
        int fileReadCnt = GroupCommonSharedHelper.getGroupFile(mContext, mGroupModel.getId());
        int signReadCnt = GroupCommonSharedHelper.getGroupSign(mContext, mGroupModel.getId());
        int reportReadCnt = GroupCommonSharedHelper.getGroupReport(mContext, mGroupModel.getId());

        mActionModes = new ArrayList<>();
        mActionModes.add(new ActionModel(ACTION_MODE_ANN_ID, R.drawable.ic_group_detail_action_ann, R.string.group_detail_action_ann, noteReadCnt));
        mActionModes.add(new ActionModel(ACTION_MODE_SCHEDULE_ID, R.drawable.ic_group_detail_action_task, R.string.group_detail_action_task, scheduleReadCnt));
        mActionModes.add(new ActionModel(ACTION_MODE_SHARE_ID, R.drawable.ic_group_detail_action_share, R.string.group_detail_action_share, shareReadCnt));

        mActionModes.add(new ActionModel(ACTION_MODE_FILE_ID, R.drawable.ic_group_detail_action_file, R.string.group_detail_action_file, fileReadCnt));
        mActionModes.add(new ActionModel(ACTION_MODE_CALENDAR_ID, R.drawable.ic_group_detail_action_calendar, R.string.group_detail_action_calendar));
        mActionModes.add(new ActionModel(ACTION_MODE_REPORT_ID, R.drawable.ic_group_detail_action_report, R.string.group_detail_action_summary, reportReadCnt));
        mActionModes.add(new ActionModel(ACTION_MODE_SIGN_ID, R.drawable.ic_group_detail_action_sign, R.string.sign, signReadCnt));
    }

    public interface OnGetShareUrlListener {
        void onGet(String url);
    }

    /**
     * Adapter for the tile grid. It reads mActionModes directly, so list or count changes show
     * after notifyDataSetChanged. getCount returns 0 while the list is null.
     */
    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionModes == null ? 0 : mActionModes.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionModes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ViewHolder is cached in the view's tag, so recycled cells skip the findViewById
            // lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_group_action_grid_item, null);
                holder = new ViewHolder();
                holder.root = convertView.findViewById(R.id.item_root);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(com.aliyun.snap.R.id.title);
                holder.noReadCnt = (TextView) convertView.findViewById(R.id.no_read_cnt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ActionModel model = mActionModes.get(position);
            holder.img.setBackgroundResource(model.imgSrc);
            holder.title.setText(model.titleSrc);

            // Only the badge's visibility follows noReadCnt; its text stays as inflated.
            if (model.noReadCnt > 0) {
                holder.noReadCnt.setVisibility(View.VISIBLE);
            } else {
                holder.noReadCnt.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            View root;
            ImageView img;
            TextView noReadCnt, title;
        }
    }

    ;


    /**
     * Plain tile holder. The three-argument constructor leaves noReadCnt at 0, so that tile shows
     * no badge unless setNoReadCnt is called.
     */
    public static class ActionModel {
        int id;

        public ActionModel(int ID, int IMG, int TITLE, int nCnt) {
            id = ID;
            imgSrc = IMG;
            titleSrc = TITLE;
            noReadCnt = nCnt;
        }

        public ActionModel(int ID, int IMG, int TITLE) {
            id = ID;
            imgSrc = IMG;
            titleSrc = TITLE;
        }

        public int getNoReadCnt() {
            return noReadCnt;
        }

        public void setNoReadCnt(int noReadCnt) {
            this.noReadCnt = noReadCnt;
        }

        int imgSrc;
        int titleSrc;
        int noReadCnt;
    }

    ;

    private DisplayImageOptions mOptions;
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWBigDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Handles taps on the share popup. The holder's tag holds a drawable resource id as text,
     * which is parsed to an int and used as the share key. The three social items, the recommend
     * item and the link item first ask for the verification choice. The QR item opens
     * GroupQrCodeActivity directly. The popup is dismissed after every item, while any dialog it
     * opened stays up.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommonAddGridAdapter.ViewHolder holder = (CommonAddGridAdapter.ViewHolder) view.getTag();
            int clickId = Integer.parseInt(holder.getTag().toString());
            switch (clickId) {
                case R.drawable.share_moment_selector: // 朋友圈
                case R.drawable.share_qq_selector: // qq
                case R.drawable.share_weixin_selector: //微信
                    chooseIsWithoutVerify(new OnGetShareUrlListener() {
                        @Override
                        public void onGet(String url) {
                            // clickId tells doShare which target to share to with the returned
                            // URL.
                            sharePopupWindow.doShare(clickId, url, "");
                        }
                    });
                    break;
                case R.drawable.share_must_selector: // 推荐
                    chooseIsWithoutVerify(new OnGetShareUrlListener() {
                        @Override
                        public void onGet(String url) {
                            // The URL passed in is not used. Recommending sends the group card
                            // instead.
                            doRecommend();
                        }
                    });
                    break;
                case R.drawable.share_qrcode_selector: // 二维码
                    String[] wayName = new String[]{mContext.getString(R.string.group_share_24_no_verify), mContext.getString(R.string.group_share_verify)};
                    DialogUtils.createListDialog(mContext, 0, mContext.getString(R.string.group_share_select), wayName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, GroupQrCodeActivity.class);
                            intent.putExtra("group", mGroupModel);
                            // Uses the same inverted mapping as chooseIsWithoutVerify: the first
                            // choice gives isWithoutVerify 1, any other gives 0.
                            if (which == 0) {
                                intent.putExtra("isWithoutVerify", 1);
                            } else {
                                intent.putExtra("isWithoutVerify", 0);
                            }
                            mContext.startActivity(intent);
                        }
                    }).show();
                    break;
                case R.drawable.add_link_selector: // 转发链接
                    chooseIsWithoutVerify(new OnGetShareUrlListener() {
                        @Override
                        public void onGet(String url) {
                            // Copies the URL to the clipboard, then confirms with a short toast.
                            ClipboardUtils.copy(mContext, url);
                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            sharePopupWindow.dismiss();
        }
    };

    @Override
    public void onDestroy() {
        // Releases the receiver registered in onActivityCreated and the EventBus registration from
        // onCreate.
        super.onDestroy();
        mContext.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Public refresh hook. It reloads the group row by the current id and rebinds the header and
     * the toggles. If the database returns null, mGroupModel is left null and nothing is redrawn.
     * The member grid gets mGridFriends, the full list from the last member event, not the capped
     * preview that genMemberData builds.
     */
    public void updateView() {
        GroupDBHelper db = GroupDBHelper.getInstance(mContext);
        db.openDatabase();
        mGroupModel = db.getGroup(mGroupModel.getId());
        db.closeDatabase();
        if (mGroupModel != null) {
            initViewData(false, mGridFriends);
            initActionData();
        }
    }
}
