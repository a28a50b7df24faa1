/*
 * Shows the account's characters as a two-level tree, built from the character list that
 * GameManager already holds. Each zone gets one parent node carrying its character count, and each
 * character is a child node under its zone. Tapping a character clears the account cache and asks
 * GameManager to log in as that character. The resulting MobileAppUserInfoEvent saves the login
 * info, starts the matching main screen, sets RESULT_SELECT_ACCOUNT_OK and closes this screen. A
 * title-bar action opens FastCreateRoleActivity, whose CreateRoleDoneEvent also closes this
 * screen.
 */
package com.quadania.ztas.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.data.entry.Charbase;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.response.MobileAppAccountCharbaseListRsp;
import com.braredex.chat.socket.event.AccountChangeEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.widget.treelist.ATreeMapListViewAdapter;
import com.quadania.tw.activity.MainActivity;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.adapter.ComOrgTreeAdapter;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.OrgGroupNode;
import com.quadania.ztas.R;
import com.quadania.ztas.data.event.CreateRoleDoneEvent;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.HawkUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAccountCharbaseActivity extends BaseActivity {
    /**
     * Request code that callers can use to start this screen; 33 is set as the result once a
     * character login completes.
     */
    public static final int REQ_SELECT_ACCOUNT_TO_LOGIN = 17;
    public static final int RESULT_SELECT_ACCOUNT_OK = 33;
    private ComOrgTreeAdapter mTreeAdapter;
    private OrgGroupNode mCompanyOrgNode;
    private HeaderLayout mHeader;
    private ListView mListView;
    /**
     * The create-role title action. It is non-null once added, which stops refreshCreateRoleRight
     * from adding it twice.
     */
    private TextView mRightMenu;

    @Override
    protected boolean canLandscape() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_charbase);
        // initView must come first, because initData fills the adapter that initView creates.
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        // Acts only on non-pushed info for the account that is currently selected.
        if (AccountManager.getInst().getSelectUserAccId(mContext) != event.userInfo.accid || event.isPush) {
            return;
        }

        NotificationHelper.clear(mContext);
        EventBus.getDefault().post(new AccountChangeEvent());
        Gson g = new Gson();
        LoginModel mineModel = new LoginModel();
        // Only the user entry id is saved in the login info, serialized as JSON.
        String userId = "" + event.userInfo.entry.id;
        mineModel.setId(userId);
        SharedHelper.setLoginInfo(mContext, g.toJson(mineModel));
        ZTSocketManager.getInst().loginSuccess();

        // Customer managers get the shared MainActivity; other users get this app's own main
        // screen.
        if (AccountManager.getInst().isCustomerManager()) {
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, com.quadania.ztas.ui.activity.common.MainActivity.class);
            startActivity(intent);
        }

        setResult(RESULT_SELECT_ACCOUNT_OK);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateRoleDoneEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewYearGreetingInterface.AppActivitySwitchesMsg event) {
        // Retries adding the create-role action, which is skipped while no character list is held.
        refreshCreateRoleRight();
    }

    /**
     * The title bar's 创建角色 (made once, when the list shows a zone): the role-creation wizard for
     * the chosen character's zone where the list shows it, else for the list's first zone.
     */
    private void refreshCreateRoleRight() {
        final MobileAppAccountCharbaseListRsp rsp = GameManager.getInst().getMobileAppAccountCharbaseListRsp();
        if (mRightMenu != null || rsp == null || rsp.charbase_list == null || rsp.charbase_list.isEmpty()) {
            return;
        }
        mRightMenu = mHeader.addRightText(getString(R.string.create_role_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the first entry, and the loop keeps the last entry whose zone equals
                // the current zone. For example, entries in zones 5, 7 and 7 with current zone 7
                // pick the third entry.
                Charbase zone = rsp.charbase_list.get(0);
                for (Charbase charbase : rsp.charbase_list) {
                    if (charbase.zoneid == AccountManager.getInst().getZone()) {
                        zone = charbase;
                    }
                }
                Intent intent = new Intent(mContext, FastCreateRoleActivity.class);
                intent.putExtra("zoneid", zone.zoneid);
                intent.putExtra("zonename", zone.getShowZoneName());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        ArrayList<OrgGroupNode> list = new ArrayList<>();
        MobileAppAccountCharbaseListRsp rsp = GameManager.getInst().getMobileAppAccountCharbaseListRsp();

        if (null != rsp) {
            List<Charbase> charbaseList = rsp.charbase_list;
            if (charbaseList != null && charbaseList.size() > 0) {
                // Sorts in place with Charbase's own ordering, so the list object that GameManager
                // holds is reordered too.
                Collections.sort(charbaseList);
                SparseArray<Integer> zoneNum = new SparseArray<>();

                for (Charbase charbase : charbaseList) {
                    // Counts characters per zone; for example, zones 5, 7 and 7 give 5→1 and 7→2.
                    zoneNum.put(charbase.zoneid, zoneNum.get(charbase.zoneid, 0) + 1);
                }

                if (charbaseList != null && charbaseList.size() > 0) {
                    Charbase charbase;
                    for (int j = 0; j < charbaseList.size(); j++) {
                        charbase = charbaseList.get(j);
                        OrgGroupNode parent = new OrgGroupNode();
                        parent.setId(charbase.zoneid + "");
                        parent.setLevel(charbase.level);
                        parent.setName(new String(charbase.zonename, Charset.forName("gbk")));
                        // contains relies on OrgGroupNode.equals, so a zone seen again adds no
                        // second parent when the two nodes compare equal.
                        if (!list.contains(parent)) {
                            list.add(parent);
                        }
                        // The parent's count is the zone's character total; the default of 1 is
                        // never used, since every zone was counted above.
                        parent.setEmpNum(zoneNum.get(charbase.zoneid, 1));
                        MobileAppUserEntry entry = charbase.entry;
                        OrgGroupNode node = new OrgGroupNode();
                        node.setId(entry.id + "");
                        node.setParentID(charbase.zoneid + "");
                        // For character nodes, the empNum slot carries the character level.
                        node.setEmpNum(charbase.level);
                        // Names arrive as GBK bytes and are decoded here for display.
                        node.setName(new String(entry.name, Charset.forName("gbk")));
                        list.add(node);
                    }

                    if (list != null) {
                        mTreeAdapter.updateAllListData(list);
                        mTreeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void initView() {
        findViews();
        mHeader.title("选择角色").autoCancel(this);
        refreshCreateRoleRight();
        try {
            // Reflection exceptions from the adapter constructor are only printed.
            mTreeAdapter = new ComOrgTreeAdapter(mListView, mContext);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mListView.setAdapter(mTreeAdapter);
        mTreeAdapter.setOnTreeNodeClickListener(new ATreeMapListViewAdapter.OnTreeNodeClickListener<OrgGroupNode>() {

            @Override
            public void onClick(OrgGroupNode node, int position, List<OrgGroupNode> childs) {
                // A node with no children is a character, and only one that has a parent id starts
                // a login. Tapping a zone node scrolls so that its last child comes into view; for
                // example, position 3 with 2 children scrolls to 5.
                if (childs == null || childs.isEmpty()) {
                    if (!TextUtils.isEmpty(node.getParentID())) {
                        // The account cache is cleared before the login request, so data from the
                        // previous character is not reused.
                        HawkUtil.clearAccountCache();
                        GameManager.getInst().loginSelectUser(node.getId(), node.getParentID());
                    }
                } else {
                    int childSize = childs.size();
                    mListView.smoothScrollToPosition(position + childSize);
                }
            }
        });
        // A detail-click listener is set, but it does nothing.
        mTreeAdapter.setOnItemDetailClickListener(new ComOrgTreeAdapter.OnItemDetailClickListener() {

            @Override
            public void onClick(OrgGroupNode node) {
            }
        });
    }

    private void findViews() {
        // These ids come from the com.quadania.zgas resource class, not this app's R.
        mHeader = (HeaderLayout) findViewById(com.quadania.zgas.R.id.common_actionbar);
        mListView = (ListView) findViewById(com.quadania.zgas.R.id.list_view);
    }

}
