/*
 * Shows one node of a company's organization tree: a header with a clickable path of ancestor
 * nodes and rows for the node's children, above a sticky, letter-indexed list of the node's
 * members. Tapping a child row opens another instance of this screen for that child, for a result.
 * Tapping an ancestor in the path sends its id back as "goalId", and each instance passes it up
 * with setResult and finish until it reaches the instance showing that node. Members are requested
 * through GameManager and arrive as a MobileAppSeptMemberEvent on the EventBus, which rebuilds
 * mMembersData and hands it to the adapter on the UI thread. Org-change broadcasts edit the cached
 * node lists and rebuild the header, while member-change broadcasts set a flag that triggers a
 * refetch in onResume.
 */
package com.quadania.tw.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.MigrateUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.response.MobileAppSeptMemberRsp;
import com.braredex.chat.socket.event.MobileAppSeptMemberEvent;
import com.quadania.component.span.SpanBuilder;
import com.quadania.component.span.SpanLinkMovementMethod;
import com.quadania.component.widget.stickylistview.StickyListHeadersListView;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.tw.activity.chat.OrgMemberListActivity;
import com.quadania.tw.adapter.ComOrgMemberStickyListAdapter;
import com.quadania.tw.helper.ComOrgHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.OrgElementsModel;
import com.quadania.tw.model.OrgGroupNode;
import com.quadania.tw.model.OrgMemberModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.tw.view.SortIndexView;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.ZTMigrators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComOrgElementsShowActivity extends BaseActivity {

    /**
     * Action states handed to the adapter through setActionState; doStateNormal sets
     * ACTION_NORMAL.
     */
    private static final int ACTION_NORMAL = 0;
    private static final int ACTION_TODO = 1;

    /**
     * Request code for opening a child node's screen; onActivityResult only acts on results with
     * this code.
     */
    private static final int REQ_ORG_ELEMENTS = 1001;
    private static final int REQ_ORG_ADD_MEMBER = 1002;
    private HeaderLayout mHeaderLayout;

    private TextView mChatBtnText;

    private View mBtnGroupChat;
    private StickyListHeadersListView mList;
    private ComOrgMemberStickyListAdapter mAdapter;
    private int mActionState;
    private int mActionHeight;
    private View mHeader;
    private String mCompanyUuid;

    private ArrayList<OrgMemberModel> mMembersData;

    private OrgElementsModel mElementsModel;

    /** 默认选择 */
    private boolean mDefaultSelAll;
    /**
     * Upper limit on checked members in doGroupChat; a value of -1 turns the limit check off.
     */
    private int mSendChatMaxNum = 200;
    private String mOrgId;
    /**
     * Set by a member-change broadcast for this company and cleared in onResume after the refetch.
     */
    private boolean shouldRefresh;

    private SortIndexView avSortView;
    /**
     * Section labels shared by the adapter and the index bar; they are also the keys of mIndexMap.
     */
    private final String[] mSections = {"↑","☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Maps a section label to its list position, taken from the adapter and fetched again after
     * every data update.
     */
    private HashMap<String, Integer> mIndexMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mCompanyUuid is read before initView because the adapter is built with it. The views are
        // set up only when the model carries a node, but the receiver and the EventBus are
        // registered in every case, which matches the unconditional unregistering in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_org_elements);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mElementsModel = intent.getParcelableExtra("model");
        mCompanyUuid = intent.getStringExtra("companyId");

        if (mElementsModel != null && mElementsModel.getNode() != null) {
            initView();

            OrgGroupNode node = mElementsModel.getNode();
            String orgName = node.getName();
            String orgId = node.getId();
            if (TextUtils.isEmpty(orgName)) {
                mHeaderLayout.title(R.string.org_group_member);
            } else {
                mHeaderLayout.title(orgName);
            }

            // With an empty id no request is made, and the adapter keeps the null member list it
            // was built with.
            if (!TextUtils.isEmpty(orgId)) {
                doHttpGetOrgUsers(orgId);
            }
        }

        // A single receiver handles both org and member change broadcasts.
        IntentFilter intentFilter = new IntentFilter(MyBroadcastIntent.BROADCAST_COMPANY_ORG_USRE_UPDATE);
        intentFilter.addAction(MyBroadcastIntent.BROADCAST_COMPANY_ORG_UPDATE);
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    private boolean hasRight() {
        return false;
    }

    private boolean hasComManageRight() {
        return false;
    }

    private void initHeader() {
        // Rebuilds both the breadcrumb and the child rows from the current model; removeAllViews
        // lets the receiver call this again after each change without duplicating rows.
        TextView pathView = (TextView) mHeader.findViewById(R.id.path);
        LinearLayout container = (LinearLayout) mHeader.findViewById(R.id.container);

        initHeaderPath(pathView);
        final HorizontalScrollView scrollView = (HorizontalScrollView) mHeader.findViewById(R.id.path_root);
        // Posted so the scroll runs after layout has measured the path text, leaving its right
        // end, the current node, in view.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        
        // The rows come from ComOrgHelper.getChilds applied to the cached descendant list and the
        // current node; a null result leaves the container empty.
        List<OrgGroupNode> childs = ComOrgHelper.getChilds(mElementsModel.getAllChildList(), mElementsModel.getNode());

        container.removeAllViews();
        if (childs != null) {
            int size = childs.size();
            for (int i = 0; i < size; i++) {
                OrgGroupNode node = childs.get(i);

                View item = View.inflate(mContext, R.layout.view_item_com_element, null);

                View btnItem = item.findViewById(R.id.btn_item);
                btnItem.setOnClickListener(itemClickListener);
                // The tag carries the node to itemClickListener.
                btnItem.setTag(node);
                TextView name = (TextView) item.findViewById(R.id.name);

                name.setText(node.getName());

                container.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Dividers go only between rows: three children give two dividers and none after
                // the last row.
                if (i < size - 1) {
                    View divider = new View(mContext);
                    divider.setBackgroundResource(R.color.tw_light_gray);

                    // One pixel high, inset 17dp on each side.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lp.leftMargin = PxUtils.dip2px(mContext, 17);
                    lp.rightMargin = PxUtils.dip2px(mContext, 17);

                    container.addView(divider, lp);
                }
            }
        }

    }

    private void initHeaderPath(TextView pathView) {
        // 父级路径可点击返回
        List<OrgGroupNode> parents = mElementsModel.getParentNodes();

        // Starts with the current node and puts each parent in front of it. For parents [P1, P2]
        // the text becomes "P1 > C" and then "P2 > P1 > C", so element 0 of the list is the
        // nearest ancestor and the last element is the root.
        SpanBuilder builder = new SpanBuilder(mElementsModel.getNode().getName());
        if (parents != null && !parents.isEmpty()) {

            for (final OrgGroupNode node : parents) {

                builder.insert(0, " > ");
                builder.insertSpan(node.getName(), 0, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The fast-double-click guard keeps one tap from returning a result twice.
                        if (!Utils.isFastDoubleClick()) {
                            Intent intent = new Intent();
                            intent.putExtra("goalId", node.getId());

                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Ancestor links are drawn in blue without an underline.
                        ds.setColor(Color.parseColor("#4579FB"));
                        ds.setUnderlineText(false);
                    }
                });
            }

        }

        pathView.setText(builder);
        // Without this movement method the ClickableSpans receive no clicks.
        pathView.setMovementMethod(SpanLinkMovementMethod.getDefaultInstance());
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Builds the child's model. The current node is put at index 0 of a copy of the parent
            // list, keeping the nearest-ancestor-first order that initHeaderPath expects. The
            // descendant list is narrowed to the tapped node with ComOrgHelper.getAllChilds.
            OrgGroupNode node = (OrgGroupNode) v.getTag();
            
            List<OrgGroupNode> parentNodes = new ArrayList<OrgGroupNode>();
            parentNodes.addAll(mElementsModel.getParentNodes());
            
            if (parentNodes == null) {
                parentNodes.add(mElementsModel.getNode());
            } else {
                parentNodes.add(0, mElementsModel.getNode());
            }
            
            OrgElementsModel elementsModel = new OrgElementsModel();
            elementsModel.setParentNodes(parentNodes);

            elementsModel.setNode(node);
            elementsModel.setAllChildList(ComOrgHelper.getAllChilds(mElementsModel.getAllChildList(), node));
            Intent it = new Intent(mContext, ComOrgElementsShowActivity.class);
            it.putExtra("model", elementsModel);
            it.putExtra("companyId", mCompanyUuid);
            // Started for a result so an ancestor click deeper in the tree can travel back through
            // this screen.
            startActivityForResult(it, REQ_ORG_ELEMENTS);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A "goalId" that equals this node's id stops the chain, and this screen stays open. Any
        // other id is passed up. For Root > A > B, tapping Root on B's screen returns Root's id to
        // A, which is not Root, so A finishes and sends the id on to the screen that opened it.
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case REQ_ORG_ELEMENTS:

                String goalId = data.getStringExtra("goalId");
                if (!TextUtils.isEmpty(goalId)) {

                    if (goalId.equals(mElementsModel.getNode().getId())) {
                        // 最终的父节点等于起点
                        return;
                    }
                    
                    Intent intent = new Intent();
                    intent.putExtra("goalId", goalId);

                    // 结束自身，并将最终的结点带到上一层
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
            }
        }
    }

    private String getSelectedIds(ArrayList<MemberModel> members) {
        // Joins the ids with commas and no trailing comma: ids 3 and 7 give "3,7", and an empty
        // list gives "".
        StringBuilder builder = new StringBuilder("");
        int size = members.size();
        for (int i = 0; i < size; i++) {
            MemberModel m = members.get(i);
            builder.append(m.getId());
            if (i < size - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    private String getOrgSelectedIds(ArrayList<OrgMemberModel> members) {
        // Same joining, but a null list gives "". This matters because mMembersData stays null
        // until the first member event arrives.
        StringBuilder builder = new StringBuilder("");

        if (members != null) {
            int size = members.size();
            for (int i = 0; i < size; i++) {
                MemberModel m = members.get(i);
                builder.append(m.getId());
                if (i < size - 1) {
                    builder.append(",");
                }
            }
        }

        return builder.toString();
    }

    private void doHttpAddMember(ArrayList<MemberModel> members) {
    }

    private void initView() {
        // mMembersData may still be null here; the members come later through
        // onMobileAppSeptMemberEvent, which calls updateData.
        mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
        mHeaderLayout.autoCancel(this);
 
        mBtnGroupChat = findViewById(R.id.btn_group_chat);
        mChatBtnText = (TextView) findViewById(R.id.chat_text);
        mList = (StickyListHeadersListView) findViewById(R.id.sticky_list);

        avSortView = (SortIndexView) findViewById(R.id.avSortView);

       
        mHeader = View.inflate(mContext, R.layout.view_com_org_element_header, null);
        initHeader();

        mList.addHeaderView(mHeader);


        mAdapter = new ComOrgMemberStickyListAdapter(mContext, mCompanyUuid, mMembersData,mSections);
        mAdapter.setHasEditRight(hasRight());
        mList.setAdapter(mAdapter);
        // Only a snapshot; onMobileAppSeptMemberEvent replaces it after each data update.
        mIndexMap = mAdapter.getIndexer();

        mBtnGroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGroupChat();
            }
        });
        setIndexListener();
    }

    private void doGroupChat() {
        // No selection shows a hint. Too many selections show the limit appended to the hint text,
        // so 201 checked members against 200 gives that toast. A single checked member opens a
        // private chat with that id and closes this screen.
        int maxNum = mSendChatMaxNum;
        Set<String> idSet = mAdapter.getCheckedSet();
        if (idSet.isEmpty()) {
            Toast.makeText(mContext, R.string.empty_select_hint, Toast.LENGTH_SHORT).show();
        } else if (idSet.size() > maxNum && maxNum != -1) {
            String tooMoreHint = mContext.getString(R.string.org_group_member_too_more_hint) + maxNum;
            Toast.makeText(mContext, tooMoreHint, Toast.LENGTH_SHORT).show();
        } else {
            String privateId;

            int size = idSet.size();
            if (size == 1) {
                privateId = idSet.iterator().next();
                Intent intent = new Intent(mContext, ChatPrivateActivity.class);
                intent.putExtra("id", privateId);
                startActivity(intent);
                finish();
            } 
        }
    }

    private void doHttpGetOrgUsers(String id) {
        // The request itself carries no id, so mOrgId is stored here for the event handler to
        // match the response against.
        mOrgId = id;
        GameManager.getInst().requestSeptInfo();
    }

    private void doHttpCreateGroup(String receiverIds, String groupName) {
    }

    private void setIndexListener() {
        // A popup showing the touched letter is created on the first touch of a known letter,
        // reused while the finger moves, and dismissed on release. Letters missing from mIndexMap
        // neither scroll the list nor show the popup.
        avSortView.setOnTouchAssortListener(new SortIndexView.OnTouchAssortListener() {
            private PopupWindow popupWindow;
            private View layoutView;
            private TextView text;

            {
                // Inflated once for each listener, so every popup shows the same view.
                layoutView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_menu_layout, null);
                text = (TextView) layoutView.findViewById(R.id.content);
            }


            @Override
            public void onTouchAssortListener(String str) {

                int index;
                if (mIndexMap != null && mIndexMap.containsKey(str)) {
                    index = mIndexMap.get(str);

                    mList.setSelection(index);
                    if (popupWindow != null) {
                        text.setText(str);

                    } else {

                        // A 70dp square, not focusable, centered over the window's decor view.
                        popupWindow = new PopupWindow(layoutView, PxUtils.dip2px(mContext, 70), PxUtils.dip2px(mContext, 70), false);

                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }

                    text.setText(str);

                }

            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)

                    popupWindow.dismiss();

                // Cleared so the next touch creates and shows a new popup.
                popupWindow = null;
            }

        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the ids listed here; any other id is left to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.member_add:
            // 添加成员

            doAddMember();
            break;
        case R.id.action_done:
            // 完成

            doStateNormal();
            break;
        case R.id.member_chat:
            // 群聊

            doSendChat();
            break;
        case R.id.new_org:
            doNewOrg();
            break;
        case R.id.member_new:
            // 新建个人

            doNewMember();
            break;
        case R.id.org_manage:
            // 组织管理

            doManageOrg();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    private void doAddMember() {
        // The current members are passed as a comma-joined "exist" string, which is empty if none
        // have loaded yet.
        Intent intent = new Intent(mContext, ComOrgMemberAddActivity.class);
        intent.putExtra("companyId", mCompanyUuid);
        intent.putExtra("isComManager", hasComManageRight());
        String exist = getOrgSelectedIds(mMembersData);
        intent.putExtra("exist", exist);
        intent.putExtra("orgNode", mElementsModel.getNode());
        startActivityForResult(intent, REQ_ORG_ADD_MEMBER);
    }

    private void doStateNormal() {
        // Returns the adapter to the normal state and hides the group chat button.
        mActionState = ACTION_NORMAL;
        mAdapter.setActionState(ACTION_NORMAL);
        switchGroupChatBtn(false);
    }

    private void doNewMember() {
        Intent intent = new Intent(mContext, ComOrgMemberCreateEopActivity.class);
        intent.putExtra("companyId", mCompanyUuid);
        intent.putExtra("isComManager", hasComManageRight());
        intent.putExtra("orgNode", mElementsModel.getNode());
        mContext.startActivity(intent);
    }

    private void doManageOrg() {
        // Type 0 opens management of the current node. A "parentNode" is sent only when there is
        // more than one parent, and it is element 0, the nearest ancestor. "childIds" lists every
        // cached descendant id.
        Intent intent = new Intent(mContext, ComOrgManageActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("companyId", mCompanyUuid);
        intent.putExtra("node", mElementsModel.getNode());

        if (mElementsModel.getParentNodes() != null && mElementsModel.getParentNodes().size() > 1) {
            intent.putExtra("parentNode", mElementsModel.getParentNodes().get(0));
        }

        intent.putExtra("childIds", getOrgNodeIds(mElementsModel.getAllChildList()));

        intent.putExtra("isComManager", hasComManageRight());
        mContext.startActivity(intent);
    }

    private String getOrgNodeIds(List<OrgGroupNode> list) {
        // Expects a non-null list; an empty list gives "".
        StringBuilder builder = new StringBuilder("");
        int size = list.size();
        for (int i = 0; i < size; i++) {
            OrgGroupNode node = list.get(i);
            builder.append(node.getId());
            if (i < size - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    private void doNewOrg() {
        // Type 1 creates a new org with the current node as its parent.
        Intent intent = new Intent(mContext, ComOrgManageActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("companyId", mCompanyUuid);
        intent.putExtra("isComManager", hasComManageRight());
        intent.putExtra("parentNode", mElementsModel.getNode());
        mContext.startActivity(intent);
    }

    private void doSendChat() {
        // Sends the whole member list with "chatMax" set to -1, the same no-limit value that
        // doGroupChat checks for.
        Intent it = new Intent(mContext, OrgMemberListActivity.class);
        it.putParcelableArrayListExtra("members", mMembersData);

        it.putExtra("orgName", mContext.getString(R.string.opt_member_chat));
        it.putExtra("chatMax", -1);
        mContext.startActivity(it);

    }

    private void switchGroupChatBtn(boolean show) {
        mBtnGroupChat.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }
    
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (MyBroadcastIntent.BROADCAST_COMPANY_ORG_UPDATE.equals(intent.getAction())) {
                // 组织信息变化
                OrgGroupNode node = intent.getParcelableExtra("orgNode");
                String action = intent.getStringExtra("action");
                String companyId = intent.getStringExtra("companyId");

                //判断是否是当前公司
                if (node == null || !mCompanyUuid.equals(companyId)) {
                    return;
                }

                String parentId = node.getParentID();

                List<OrgGroupNode> datas = null;

                boolean contain = false;
                // The changed node matters to this screen when it, or its parent, is one of the
                // known children or this node itself, or when it is itself one of the parents;
                // datas then points at the list that holds it.
                datas = mElementsModel.getAllChildList();
                for (OrgGroupNode n : datas) {
                    if (n.getId().equals(node.getId()) || n.getId().equals(parentId)) {
                        // 当前子组织变化，更新
                        contain = true;
                        break;
                    }
                }

                if (!contain && mElementsModel.getNode().getId().equals(parentId)) {
                    // 父组织，子组织变更
                    contain = true;
                }

                // The parent list is searched only when nothing matched above. On a match, datas
                // switches to that list, so later edits change the path and not the child rows.
                if (!contain) {
                    List<OrgGroupNode> parentNodes = mElementsModel.getParentNodes();
                    for (OrgGroupNode n : parentNodes) {
                        if (n.getId().equals(node.getId())) {
                            // 父组织，子组织变更
                            contain = true;
                            datas = mElementsModel.getParentNodes();
                            break;
                        }
                    }
                }

                // Edits rely on OrgGroupNode equality. "update" removes and re-inserts at the same
                // index so the row order is kept. For example, adding a child whose parent is this
                // node matches at the current-node check, is appended to the descendant list, and
                // appears after initHeader.
                if (contain) {
                    // 更新组织信息
                    if ("delete".equals(action)) {
                        datas.remove(node);

                        initHeader();
                    } else if ("update".equals(action)) {
                        // 更新结点信息
                        int index = datas.indexOf(node);
                        if (index != -1) {

                            datas.remove(index);
                            datas.add(index, node);

                            initHeader();
                        }
                    } else if ("add".equals(action)) {
                        datas.add(node);
                        initHeader();
                    }

                }
                
                // Checked independently of the list edits: deleting this screen's own node closes
                // it, and updating it replaces the node and the title.
                if (mElementsModel.getNode().getId().equals(node.getId())) {
                    if ("delete".equals(action)) {
                        finish();
                    } else if ("update".equals(action)) {
                        mElementsModel.setNode(node);

                        String orgName = node.getName();
                        if (TextUtils.isEmpty(orgName)) {
                            mHeaderLayout.title(R.string.org_group_member);
                        } else {
                            mHeaderLayout.title(orgName);
                        }
                    }
                }

            } else if (MyBroadcastIntent.BROADCAST_COMPANY_ORG_USRE_UPDATE.equals(intent.getAction())) {
                // 成员信息变化

               
                String companyId = intent.getStringExtra("companyId");
                // Only the flag is set here; the refetch waits for onResume.
                if (mCompanyUuid.equals(companyId)) {
                    shouldRefresh = true;
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMobileAppSeptMemberEvent(MobileAppSeptMemberEvent event) {
        MobileAppSeptMemberRsp rsp = event.rsp;
        MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(mOrgId);
        if (rsp == null || rsp.entry == null) {
            return;
        }
        if (info.groupId != rsp.entry.id) {
            return;
        }
        // 已经在子线程中了
        List<MemberModel> list;
        // A null member list becomes an empty one so the creator can still be added.
        if (rsp.members != null) {
            list = MigrateUtil.migrate(rsp.members, ZTMigrators.sUserToMemberMigrator);
        } else {
            list = new ArrayList<>();
        }
        if (rsp.creater != null) {
            list.add(ZTMigrators.sUserToMemberMigrator.migrate(rsp.creater));
        }
        Collections.sort(list);


        // A new list is built on every response and passed to the adapter, not changed in place.
        mMembersData = new ArrayList<>();

        for (MemberModel model : list) {
            if (!mMembersData.contains(model)) {
                OrgMemberModel orgMemberModel = new OrgMemberModel(model);
                mMembersData.add(orgMemberModel);
            }
        }

        // The adapter and its indexer are touched only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.updateData(mMembersData);

                mIndexMap = mAdapter.getIndexer();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again for the current node after a member change and clears the flag so the next
        // resume does not repeat it.
        if (shouldRefresh) {
            // 成员信息变化后需要重新刷新一下界面
            doHttpGetOrgUsers(mElementsModel.getNode().getId());
            shouldRefresh = false;
        }
    }

}
