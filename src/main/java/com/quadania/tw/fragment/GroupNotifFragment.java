/*
 * Lists group notifications and looks up the member and group details needed to show them.
 * doFilter fills the member and group caches from the local databases and collects the ids that
 * are still missing for network lookup; the adapter holds the same map instances it was built
 * with. Tapping an entry whose result type is not 1 opens the sender's member detail. A long press
 * offers deletion: type 0 entries go to doHttpDeleteGroupRequest and type 1 entries to
 * doHttpDeleteGroupNotify.
 */
package com.quadania.tw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.adapter.GroupNotifListAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.RequestGroupModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能说明: 组织请求通知模块
 */
public class GroupNotifFragment extends BaseFragment {

    private ListView mList;
    private List<RequestGroupModel> mDatas;
    private GroupNotifListAdapter mAdapter;

    /**
     * Caches keyed by id; the adapter is built with these same map instances, so entries added in
     * doFilter are visible to it.
     */
    private Map<String, MemberModel> mMemberMap;
    private Map<String, GroupModel> mGroupMap;
    private boolean isOnLoadMember;
    private boolean isOnLoadGroup;

    /**
     * Static flag shared by all instances; initView clears it, and onResume here does not read it.
     */
    public static boolean shouldRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_notif, container, false);

        initView(root);

        return root;
    }

    private void initView(View root) {
        mList = (ListView) root.findViewById(R.id.list);

        // All collections are created before the adapter so it never starts with null; initNoData
        // then hides the still-empty list until data arrives.
        mMemberMap = new HashMap<>();
        mGroupMap = new HashMap<>();
        mDatas = new ArrayList<>();
        mAdapter = new GroupNotifListAdapter(mContext, mDatas, mUserId, mMemberMap, mGroupMap);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestGroupModel model = mDatas.get(position);
                // Result type 1 entries do not open a member page, and doFilter likewise skips
                // member and group lookups for them.
                if (model.getResultType() != 1) {
                    Intent intent = new Intent(mContext, MemberDetailActivity.class);
                    intent.putExtra("id", model.getUserId());
                    mContext.startActivity(intent);
                }
            }
        });
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true keeps the long press from also firing an item click.
                doLongClick(position);
                return true;
            }
        });
        initNoData(mDatas);
        doHttpGetGroupNotifyRequest();

        shouldRefresh = false;
    }

    private void doLongClick(final int position) {
        // With a single option, which == 0 means delete; type 0 and type 1 entries use different
        // delete calls, and entries of any other type are left as they are.
        DialogUtils.createListDialog(mContext, -1, mContext.getString(R.string.oper), new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    //删除
                    if (mDatas.get(position).getResultType() == 0) {

                        doHttpDeleteGroupRequest(position);

                    } else if (mDatas.get(position).getResultType() == 1) {

                        doHttpDeleteGroupNotify(position);
                    }
                }
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void doHttpDeleteGroupRequest(final int position) {

    }

    private void doHttpDeleteGroupNotify(final int position) {

    }

    private void doHttpGetGroupNotifyRequest() {

    }

    private void doFilter(List<RequestGroupModel> list) {
        // 成员和组织数据
        Set<String> userIdSet = new HashSet<String>();
        Set<String> groupIdSet = new HashSet<String>();
        // Both databases stay open for the whole loop and are closed together after it, so every
        // lookup runs against an open database.
        MemberDBHelper memberDb = MemberDBHelper.getInstance(mContext);
        GroupDBHelper groupDb = GroupDBHelper.getInstance(mContext);
        memberDb.openDatabase();
        groupDb.openDatabase();
        for (RequestGroupModel m : list) {
            if (m.getResultType() != 1) {
                String uId = m.getUserId();
                // Lookup order for each id: the in-memory cache, then the local database, then the
                // set of ids to fetch. The sets keep each missing id once, even when many entries
                // share it.
                if (!mMemberMap.containsKey(uId)) {
                    MemberModel model = memberDb.getMember(uId);
                    if (model != null) {
                        mMemberMap.put(uId, model);
                    } else {
                        if (!userIdSet.contains(uId)) {
                            userIdSet.add(uId);
                        }
                    }
                }

                String gId = m.getGroupId();
                if (!mGroupMap.containsKey(gId)) {
                    GroupModel model = groupDb.getGroup(gId);
                    if (model != null) {
                        mGroupMap.put(gId, model);
                    } else {
                        if (!groupIdSet.contains(gId)) {
                            groupIdSet.add(gId);
                        }
                    }
                }
            }
        }
        memberDb.closeDatabase();
        groupDb.closeDatabase();
        // StringUtils.getIdsFromSet turns each set into a string for the requests;
        // TextUtils.isEmpty treats null and "" alike.
        String userIds = StringUtils.getIdsFromSet(userIdSet);
        String groupIds = StringUtils.getIdsFromSet(groupIdSet);
        // When nothing is missing, the adapter is refreshed at once with mDatas and the caches,
        // and the list argument is used only for lookups. Otherwise one fetch runs for each kind
        // of missing id.
        if (TextUtils.isEmpty(userIds) && TextUtils.isEmpty(groupIds)) {
            mAdapter.updateData(mDatas, mMemberMap, mGroupMap);
        } else {
            if (!TextUtils.isEmpty(userIds)) {
                doHttpGetLackMembers(userIds);
            }
            if (!TextUtils.isEmpty(groupIds)) {
                doHttpGetLackGroups(groupIds);
            }
        }
        // Visibility is updated on every call, whichever branch ran.
        initNoData(mDatas);
    }

    public void doHttpGetLackGroups(String groupIds) {

    }

    private void doHttpGetLackMembers(String ids) {


    }

    /**
     * Refreshing runs the same notification request again that initView started.
     */
    public void doRefresh() {
        doHttpGetGroupNotifyRequest();
    }

    /**
     * The parameter shadows the field; a null or empty list hides the ListView with GONE.
     */
    private void initNoData(List<RequestGroupModel> mDatas) {
        if (mDatas != null && mDatas.size() != 0) {
            mList.setVisibility(View.VISIBLE);
        } else {
            mList.setVisibility(View.GONE);
        }
    }
}
