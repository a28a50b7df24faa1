package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.component.span.SpanBuilder;
import com.quadania.component.widget.matrixmenu.MatrixMenu;
import com.quadania.component.widget.matrixmenu.OnMatrixMenuItemClickListener;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.account.MyFileActivity;
import com.quadania.tw.activity.chat.GroupDetailMemberListActivity;
import com.quadania.tw.activity.chat.GroupDynamicActivity;
import com.quadania.tw.activity.chat.GroupFileActivity;
import com.quadania.tw.activity.chat.GroupReportActivity;
import com.quadania.tw.activity.common.CollectFilePreviewActivity;
import com.quadania.tw.activity.common.CommonSelectMemberActivity;
import com.quadania.tw.activity.schedule.ScheduleListNewActivity;
import com.quadania.tw.activity.square.GroupShareListActivity;
import com.quadania.tw.activity.square.NewDocumentActivity;
import com.quadania.tw.activity.square.RecruitActivity;
import com.quadania.tw.activity.square.RecruitArticleActivity;
import com.quadania.tw.activity.square.SquareDetailActivity;
import com.quadania.tw.activity.square.SquareDetailArticleActivity;
import com.quadania.tw.activity.square.SquareDetailNoticeActivity;
import com.quadania.tw.activity.square.VoteCreateActivity;
import com.quadania.tw.activity.square.VoteDisplayDetailActivity;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.activity.task.TaskDetailActivity;
import com.quadania.tw.adapter.GroupDetailGridAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.GroupCommonSharedHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.model.GroupDynamicModel;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PermissionUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.tw.view.MyGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GroupDetailFragment2 extends BaseFragment implements View.OnClickListener {
    private ImageView mGroupImg;
    private TextView mName;
    private TextView mTime;
    private TextView mMemberCnt;
    private View mMemberRoot;

    private ExpandableHeightGridView mGridView;
    private List<MemberModel> mGridFriends;
    private GroupDetailGridAdapter mAdapter;

    private TextView mGroupDesc;
    private View mGroupDescRoot;

    private GroupModel mGroupModel;
    private DisplayImageOptions mOptions;

    private MatrixMenu mFloatMenu;

    private LinearLayout mGroupNewsRoot;

    private LinearLayout mActionRoot;
    private MyGridView mActionGrid;
    private List<ActionModel> mActionModes;
    private MyGridViewAdapter mActionGridAdapter;

    private static final int ACTION_MODE_ANN_ID = 1;
    private static final int ACTION_MODE_SCHEDULE_ID = 2;
    private static final int ACTION_MODE_SHARE_ID = 3;
    private static final int ACTION_MODE_CALENDAR_ID = 4;
    private static final int ACTION_MODE_FILE_ID = 5;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP_COMMON);
        mContext.registerReceiver(receiver, intentFilter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupModel = bundle.getParcelable("model");
        }

        if (mGroupModel != null) {
            mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_friend_group)
                    .showImageForEmptyUri(R.drawable.ic_friend_group).resetViewBeforeLoading(true).cacheInMemory(true)
                    .cacheOnDisk(true).build();
            initGridDatas();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_detail2, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        initData();
        mGroupImg = (ImageView) root.findViewById(R.id.img);
        mName = (TextView) root.findViewById(R.id.name);
        mTime = (TextView) root.findViewById(R.id.time);
        mMemberCnt = (TextView) root.findViewById(R.id.member_count);
        mMemberRoot = root.findViewById(R.id.member_root);
        mGroupDesc = (TextView) root.findViewById(R.id.group_desc);
        mGroupDescRoot = root.findViewById(R.id.desc_root);
        mGridView = (ExpandableHeightGridView) root.findViewById(R.id.grid);
        mActionRoot = (LinearLayout) root.findViewById(R.id.action_root);
        mGroupNewsRoot = (LinearLayout) root.findViewById(R.id.group_news_root);
        root.findViewById(R.id.btn_news).setOnClickListener(this);
        mFloatMenu = (MatrixMenu) root.findViewById(R.id.floatMenu);
        mActionGrid = (MyGridView) root.findViewById(R.id.action_grid);
        mActionGrid.setOnItemClickListener(mActionClickListener);

        mGroupImg.setOnClickListener(this);
        mMemberRoot.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("plus".equals(mGridFriends.get(position).getId())) {
                    Intent intent = new Intent(mContext, CommonSelectMemberActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("groupId", mGroupModel.getId());
                    intent.putExtra("exist", mGroupModel.getMembers());
                    mContext.startActivity(intent);
                } else {
                    Intent i = new Intent(mContext, GroupDetailMemberListActivity.class);
                    i.putExtra("model", mGroupModel);
                    startActivity(i);
                }
            }
        });

        initFloatMenu();
        initViewData(true);
    }

    private void initViewData(boolean refreshList) {
        mAdapter = new GroupDetailGridAdapter(mContext, mLoginModel.getId(), mGroupModel, mGridFriends);
        initMembersData(true);
        mGridView.setAdapter(mAdapter);
        mGridView.setTWFocusable(true);
        mActionGridAdapter = new MyGridViewAdapter();
        mActionGrid.setAdapter(mActionGridAdapter);

        ImageLoader.getInstance().displayImage(mGroupModel.getThumAvatar(), mGroupImg, mOptions, imageLoadListener);
        mName.setText(mGroupModel.getName());
        if ("OFFICIAL".equals(mGroupModel.getType()) || "ORG".equals(mGroupModel.getType())) {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_official, 0);
        } else {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mTime.setText(TimeUtils.genTimeData3(mGroupModel.getCreatedTimeStamp(), System.currentTimeMillis()));
        final int count = mGroupModel.getMemberNumber();
        String showCount = mContext.getString(R.string.all) + count + mContext.getString(R.string.person);
        mMemberCnt.setText(showCount);

        if (TextUtils.isEmpty(mGroupModel.getDesc())) {
            mGroupDescRoot.setVisibility(View.GONE);
        } else {
            mGroupDescRoot.setVisibility(View.VISIBLE);
            mGroupDesc.setText(mGroupModel.getDesc());
        }

        if (refreshList) {
            doHttpGetGroupDynamic();
        }

    }

    private void loadDynamicData(List<GroupDynamicModel> modelList) {
        if (mGroupNewsRoot == null || modelList == null)
            return;
        mGroupNewsRoot.removeAllViews();
        View v = new View(mContext);
        v.setBackgroundResource(R.color.tw_view_line_color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mGroupNewsRoot.addView(v, lp);
        for (GroupDynamicModel m : modelList) {
            View item = View.inflate(mContext, R.layout.view_item_group_detail_dynamic, null);
            TextView content = (TextView) item.findViewById(R.id.content);
            TextView time = (TextView) item.findViewById(R.id.time);
            View root = item.findViewById(R.id.root);

            content.setTag(m);
            if (-1 != m.getCardType()) {
                SpanBuilder builder = new SpanBuilder(m.getTitle() + " ");
                builder.appendSpan(m.getContent(), new ForegroundColorSpan(Color.parseColor("#F98700")));
                content.setText(builder);
            } else {
                content.setText(m.getContent());
            }
            time.setText(TimeUtils.genTimeList(m.getCreateTime(), System.currentTimeMillis()));

            root.setTag(m);
            root.setOnClickListener(dynamicClickListener);

            mGroupNewsRoot.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

    }

    private void initMembersData(boolean checkLack) {

        boolean canAdd = PermissionUtils.canAddMemberAtGroup(mUserId, mGroupModel);

        int size = canAdd ? 6 : 7;
        Set<String> frontSet = mGroupModel.getSortedFrontMembers(size, false);

        if (frontSet == null || frontSet.isEmpty()) {
            return;
        }
        final String memberIds = StringUtils.getIdsFromSet(frontSet);
        MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
        memberDBHelper.openDatabase();
        mGridFriends = memberDBHelper.getMembersWithOutLeaveOffice(memberIds);
        memberDBHelper.closeDatabase();
        mAdapter.updateAndSortData(mGridFriends, canAdd);

        if (checkLack) {
            memberDBHelper.openDatabase();
            final String ids = memberDBHelper.getMembersLastUpdateKV(memberIds);
            memberDBHelper.closeDatabase();
            HttpDataHelper.httpGetMembersByIdUpdateDates(true, new HttpDataHelper.HttpGetDataBooleanListener() {

                @Override
                public void getData(boolean get) {
                    if (get) {
                        MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
                        memberDBHelper.openDatabase();
                        mGridFriends = memberDBHelper.getMembersWithOutLeaveOffice(memberIds);
                        memberDBHelper.closeDatabase();
                        // sort
                        mAdapter.updateAndSortData(mGridFriends, canAdd);
                    }
                }
            }, false, mContext, mUserId, ids);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (mGroupModel == null || !PermissionUtils.isInGroup(mUserId, mGroupModel)) {
                return;
            }
            boolean refresh = false;
            switch (requestCode) {
            case REQ_GROUP_NOTICE:
                refresh = true;
                break;

            case REQ_GROUP_SCHEDULE:
                refresh = true;
                break;

            case REQ_GROUP_SHARE:
                refresh = true;
                break;

            case REQ_GROUP_SHORTCUT_ACTION:
                refresh = true;
                break;

            case REQ_GROUP_FILE:
                refresh = true;
                break;
            }
            if (refresh) {
                doHttpGetGroupDynamic();
            }

        }
        if (requestCode == REQ_GROUP_DYNAMIC) {
            doHttpGetGroupDynamic();
        }
    }

    private static final int REQ_GROUP_NOTICE = 10001;
    private static final int REQ_GROUP_SCHEDULE = 10002;
    private static final int REQ_GROUP_SHARE = 10003;
    private static final int REQ_GROUP_SHORTCUT_ACTION = 10004;
    private static final int REQ_GROUP_FILE = 10005;
    private static final int REQ_GROUP_DYNAMIC = 10006;

    private void initFloatMenu() {
        mFloatMenu.setMenuExpandBackground(R.color.tw_bg);
        mFloatMenu.setMenuItemHorizontalSpacing(PxUtils.dip2px(mContext, 10));
        mFloatMenu.setMenuItemVerticalSpacing(PxUtils.dip2px(mContext, 20));
        mFloatMenu.setMenuChildSize(PxUtils.dip2px(mContext, 100));

        String[] menus = { getString(R.string.group_notice), getString(R.string.group_task),
                getString(R.string.group_activity), getString(R.string.group_vote), getString(R.string.group_article),
                getString(R.string.group_file) };
        int[] icons = { R.drawable.ic_menu_notice, R.drawable.ic_menu_task, R.drawable.ic_menu_act,
                R.drawable.ic_menu_vote, R.drawable.ic_menu_article, R.drawable.ic_menu_file };
        for (int i = 0; i < menus.length; i++) {
            View view = View.inflate(mContext, R.layout.view_image_text, null);
            ((ImageView) view.findViewById(R.id.img)).setImageResource(icons[i]);
            ((TextView) view.findViewById(R.id.text)).setText(menus[i]);
            view.setTag(menus[i]);
            mFloatMenu.addItem(view, false, new OnMatrixMenuItemClickListener() {

                @Override
                public void onItemClick(View view) {
                    String tag = (String) view.getTag();

                    boolean isExist = false;
                    int req = 0;
                    Intent intent = new Intent();
                    if (getString(R.string.group_notice).equals(tag)) {
                        FindConstant.IS_ANNOUNCEMENT = true;
                        FindConstant.FROM_WHERE = 2;
                        req = REQ_GROUP_NOTICE;
                        intent.setClass(mContext, RecruitArticleActivity.class);
                        isExist = true;
                    } else if (getString(R.string.group_activity).equals(tag)) {
                        FindConstant.FROM_WHERE = 3;
                        req = REQ_GROUP_SHARE;
                        intent.setClass(mContext, RecruitActivity.class);
                        isExist = true;
                    } else if (getString(R.string.group_vote).equals(tag)) {
                        FindConstant.FROM_WHERE = 3;
                        req = REQ_GROUP_SHARE;
                        intent.setClass(mContext, VoteCreateActivity.class);
                        isExist = true;
                    } else if (getString(R.string.group_article).equals(tag)) {
                        FindConstant.IS_ANNOUNCEMENT = false;
                        FindConstant.FROM_WHERE = 3;
                        req = REQ_GROUP_SHARE;
                        intent.setClass(mContext, NewDocumentActivity.class);
                        isExist = true;
                    } else if (getString(R.string.group_task).equals(tag)) {
                        intent.setClass(mContext, TaskCreateActivity.class);
                        intent.putExtra("sync", false);
                        intent.putExtra("group", mGroupModel);
                        intent.putExtra("come_from", 1);
                        req = REQ_GROUP_SCHEDULE;
                        intent.putExtra("title", "");
                        intent.putExtra("from_flag", "");
                        intent.putExtra("titleName", "");
                        intent.putExtra("companyId", "");
                        intent.putExtra("menuId", "");
                        intent.putExtra("groupId", mGroupModel.getId());
                        startActivity(intent);
                    } else if (getString(R.string.group_file).equals(tag)) {
                        intent.setClass(mContext, MyFileActivity.class);
                        intent.putExtra("groupModel", mGroupModel);
                        intent.putExtra("action", "uploadGroup");
                        startActivityForResult(intent, REQ_GROUP_FILE);
                    }

                    if (isExist) {
                        intent.putExtra("title", "");
                        intent.putExtra("from_flag", "");
                        intent.putExtra("titleName", "");
                        intent.putExtra("companyId", "");
                        intent.putExtra("menuId", "");
                        intent.putExtra("groupName", mGroupModel.getName());
                        intent.putExtra("groupId", mGroupModel.getId());
                        startActivityForResult(intent, req);
                    }

                    mFloatMenu.switchState();

                }
            });
        }
    }

    public void refreshGroupDynamic() {
        doHttpGetGroupDynamic();
    }

    private void doHttpGetGroupDynamic() {
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
            case R.id.img:
                Intent intent = ConstantParams.getBigImageIntent(mContext, mGroupModel.getOriAvatar(),
                        mGroupModel.getThumAvatar(), v.getWidth(), v.getHeight());
                startActivity(intent);
                mContext.overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case R.id.member_root:
                Intent i = new Intent(mContext, GroupDetailMemberListActivity.class);
                i.putExtra("model", mGroupModel);
                startActivity(i);
                break;
            case R.id.btn_news:
                Intent ii = new Intent(mContext, GroupDynamicActivity.class);
                ii.putExtra("group", mGroupModel);
                startActivityForResult(ii, REQ_GROUP_DYNAMIC);
                break;

            default:
                break;
            }
        }
    }

    private View.OnClickListener dynamicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupDynamicModel tag = (GroupDynamicModel) v.getTag();
            if (null != tag) {
                Intent it = null;
                switch (tag.getCardType()) {
                case 2:
                    it = new Intent(mContext, TaskDetailActivity.class);
                    it.putExtra("id", tag.getTargetId());
                    it.putExtra("come_from", 1);
                    it.putExtra("group", mGroupModel);
                    break;
                case 3:
                    if ("ACTIVITY".equals(tag.getSquareThemeType())) {
                        it = new Intent(mContext, SquareDetailActivity.class);
                    } else if ("ARTICLE".equals(tag.getSquareThemeType())) {
                        FindConstant.FROM_WHERE = 3;
                        FindConstant.IS_ANNOUNCEMENT = false;
                        it = new Intent(mContext, SquareDetailArticleActivity.class);
                    } else if ("ANNOUNMNT".equals(tag.getSquareThemeType())) {
                        FindConstant.FROM_WHERE = 2;
                        FindConstant.IS_ANNOUNCEMENT = true;
                        it = new Intent(mContext, SquareDetailNoticeActivity.class);
                    } else if ("SURVEY".equals(tag.getSquareThemeType())) {
                        it = new Intent(mContext, VoteDisplayDetailActivity.class);
                    }
                    if (null != it) {
                        if (!TextUtils.isEmpty(tag.getCompanyId())) {
                            it.putExtra("companyId", tag.getCompanyId());
                        }
                        it.putExtra("category", tag.getSquareCategory());
                        it.putExtra("squareId", tag.getTargetId());
                        it.putExtra("type", tag.getSquareThemeType());
                    }
                    break;
                case 8:
                    LogUtils.d(tag.toString());
                    it = new Intent(mContext, CollectFilePreviewActivity.class);
                    it.putExtra("collect", tag.genCollectModel());
                    it.putExtra("from", FindConstant.FROM_GROUPACTIVE);
                    break;
                default:
                    break;
                }
                if (null != it) {
                    mContext.startActivity(it);
                }
            }

        }
    };

    private AdapterView.OnItemClickListener mActionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActionModel m = mActionModes.get(position);
            if (m.id == ACTION_MODE_ANN_ID) {
                FindConstant.FROM_WHERE = 2;
                Intent intent = new Intent(mContext, GroupShareListActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("come_from", "group_notice");
                startActivity(intent);
                if (m.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupAnnouncement(mContext, mGroupModel.getId());
                    m.setNoReadCnt(0);
                }
            } else if (m.id == ACTION_MODE_SCHEDULE_ID) {
                Intent intent = new Intent(mContext, ScheduleListNewActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("type", "group_task");
                startActivity(intent);
                if (m.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupSchedule(mContext, mGroupModel.getId());
                    m.setNoReadCnt(0);
                }
            } else if (m.id == ACTION_MODE_SHARE_ID) {
                FindConstant.FROM_WHERE = 3;
                Intent intent = new Intent(mContext, GroupShareListActivity.class);
                intent.putExtra("group", mGroupModel);
                intent.putExtra("come_from", "group_share");
                startActivity(intent);
                if (m.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupShare(mContext, mGroupModel.getId());
                    m.setNoReadCnt(0);
                }
            } else if (m.id == ACTION_MODE_CALENDAR_ID) {
                Intent intent = new Intent(mContext, GroupReportActivity.class);
                intent.putExtra("groupId", mGroupModel.getId());
                intent.putExtra("title", mGroupModel.getName());
                startActivity(intent);
            } else if (m.id == ACTION_MODE_FILE_ID) {
                Intent intent = new Intent(mContext, GroupFileActivity.class);
                intent.putExtra("group", mGroupModel);
                startActivity(intent);
                if (m.noReadCnt > 0) {
                    GroupCommonSharedHelper.removeGroupFile(mContext, mGroupModel.getId());
                    m.setNoReadCnt(0);
                }
            }
            mActionGridAdapter.notifyDataSetChanged();
        }
    };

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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.view_group_action_grid_item, null);
                holder = new ViewHolder();
                holder.root = convertView.findViewById(R.id.item_root);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.noReadCnt = (TextView) convertView.findViewById(R.id.no_read_cnt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ActionModel m = mActionModes.get(position);
            holder.img.setBackgroundResource(m.imgSrc);
            holder.title.setText(m.titleSrc);
            if (m.noReadCnt > 0) {
                holder.noReadCnt.setVisibility(View.VISIBLE);
            } else {
                holder.noReadCnt.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            View root;
            ImageView img;
            TextView title;
            TextView noReadCnt;
        }
    }

    public static class ActionModel {
        int id;
        int imgSrc;
        int titleSrc;
        int noReadCnt;

        public ActionModel(int id, int src, int title, int nCnt) {
            this.id = id;
            imgSrc = src;
            titleSrc = title;
            noReadCnt = nCnt;
        }

        public ActionModel(int id, int src, int title) {
            this.id = id;
            imgSrc = src;
            titleSrc = title;
        }

        public int getNoReadCnt() {
            return noReadCnt;
        }

        public void setNoReadCnt(int noReadCnt) {
            this.noReadCnt = noReadCnt;
        }
    }

    private void initGridDatas() {
        int newAnnouncement = GroupCommonSharedHelper.getGroupAnnouncement(mContext, mGroupModel.getId());
        int newSchedule = GroupCommonSharedHelper.getGroupSchedule(mContext, mGroupModel.getId());
        int newShare = GroupCommonSharedHelper.getGroupShare(mContext, mGroupModel.getId());
        int newFile = GroupCommonSharedHelper.getGroupFile(mContext, mGroupModel.getId());

        mActionModes = new ArrayList<ActionModel>();
        mActionModes.add(new ActionModel(ACTION_MODE_ANN_ID, R.drawable.ic_group_detail_action_ann,
                R.string.group_detail_action_ann, newAnnouncement));
        mActionModes.add(new ActionModel(ACTION_MODE_SCHEDULE_ID, R.drawable.ic_group_detail_action_task,
                R.string.group_detail_action_task, newSchedule));
        mActionModes.add(new ActionModel(ACTION_MODE_SHARE_ID, R.drawable.ic_group_detail_action_share,
                R.string.group_detail_action_share, newShare));
        mActionModes.add(new ActionModel(ACTION_MODE_FILE_ID, R.drawable.ic_group_detail_action_file,
                R.string.group_detail_action_file, newFile));
        mActionModes.add(new ActionModel(ACTION_MODE_CALENDAR_ID, R.drawable.ic_group_detail_action_calendar,
                R.string.group_detail_action_calendar));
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
            ((ImageView) view).setImageDrawable(ImageUtils.getTWBigDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP.equals(intent.getAction())) {
                String ids = intent.getStringExtra("id");
                if (mGroupModel == null) {
                    return;
                }
                if (StringUtils.containInIds(mGroupModel.getId(), ids)) {
                    updateView();
                }
            } else if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_GROUP_COMMON.equals(intent.getAction())) {
                String ids = intent.getStringExtra("id");
                if (mGroupModel == null) {
                    return;
                }
                if (StringUtils.containInIds(mGroupModel.getId(), ids)) {
                    LogUtils.d("update groupDetail common");
                    // type 1..5 ---> ann, schedule, share, file, calendar
                    int type = intent.getIntExtra("type", 0);
                    int actionId = 1;
                    int cnt = 0;
                    if (1 == type) {
                        actionId = ACTION_MODE_ANN_ID;
                        cnt = GroupCommonSharedHelper.getGroupAnnouncement(mContext, mGroupModel.getId());
                    } else if (2 == type) {
                        actionId = ACTION_MODE_SCHEDULE_ID;
                        cnt = GroupCommonSharedHelper.getGroupSchedule(mContext, mGroupModel.getId());
                    } else if (3 == type) {
                        actionId = ACTION_MODE_SHARE_ID;
                        cnt = GroupCommonSharedHelper.getGroupShare(mContext, mGroupModel.getId());
                    } else if (4 == type) {
                        actionId = ACTION_MODE_FILE_ID;
                        cnt = GroupCommonSharedHelper.getGroupFile(mContext, mGroupModel.getId());
                    } else if (5 == type) {
                        actionId = ACTION_MODE_CALENDAR_ID;
                    }

                    for (ActionModel m : mActionModes) {
                        if (actionId == m.id) {
                            m.setNoReadCnt(cnt);
                            break;
                        }
                    }
                    mActionGridAdapter.notifyDataSetChanged();
                    doHttpGetGroupDynamic();
                }
            }
        }
    };

    public void updateView() {
        GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
        groupDB.openDatabase();
        mGroupModel = groupDB.getGroup(mGroupModel.getId());
        groupDB.closeDatabase();
        if (mGroupModel != null) {
            initViewData(false);
        }
    }
}
