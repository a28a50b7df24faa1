/*
 * Adapts a list of chat sessions for a swipeable ListView. When data arrives, the session list is
 * normalised: a pinned session is added if the user's sept channel session is missing, rows that
 * must not be shown are dropped, and the list is sorted with pinned rows first. getItemView binds
 * each row according to its session type string. Four swipe-menu buttons (create task, mark read,
 * pin, delete) share one click listener, which updates the local databases, calls the server
 * helpers and reports back through OnMenuItemClickListener. A separate pair of ViewWrapper
 * animators expands and collapses an operation menu and needs the ListView set through setListView
 * first.
 */
package com.quadania.tw.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Protocol.MobileAppInterface;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.component.widget.swipe.SwipeLayout;
import com.quadania.component.widget.swipe.adapters.BaseSwipeAdapter;
import com.quadania.tw.MyApplication;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.ChannelStatusPreview;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.ChannelStatusDbHelper;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.SharedUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.CustomTextView;
import com.quadania.tw.view.ViewWrapper;
import com.quadania.zgas.R;
import com.quadania.ztas.util.msg.ZTMessageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends BaseSwipeAdapter, so rows are built in getItemView rather than getView, and each row's
 * SwipeLayout is found by the id that getSwipeLayoutResourceId returns.
 */
public class MessageCenterListAdapter2 extends BaseSwipeAdapter {
    /**
     * Holds the caller's own list object, not a copy. updateSortList adds to it, removes from it
     * and reorders it in place, so the caller's list changes too.
     */
    private List<SessionModel> mSessionData;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Shows default_member_icon both while an avatar is loading and when its URI is empty. Loaded
     * images are cached in memory and on disk.
     */
    private final DisplayImageOptions options;
    /**
     * Read once at construction and used as the user key for the message read and delete database
     * calls. It is not refreshed if the account changes while the adapter lives.
     */
    private String mUserId;
    /**
     * Lazily created cache for getMember. Only lookups that found a member are stored.
     */
    private Map<String, MemberModel> mMemberMap;
    /**
     * Ids of sessions in which the current user was @-mentioned. Only group rows of type "8"
     * consult it, and it may be null.
     */
    private Set<String> mAtMeSet;
    /**
     * Used only by doMenuOperAnim for header counts and scrolling. It stays null until setListView
     * is called.
     */
    private ListView listView;

    public MessageCenterListAdapter2(Context context, List<SessionModel> data, Set<String> atMeSet) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mSessionData = data;
        mAtMeSet = atMeSet;

        mUserId = String.valueOf(AccountManager.getInst().getUserId());

        // Normalises and sorts the list before the first bind. It runs before options and the
        // wrappers are assigned, which is fine because updateSortList uses none of them.
        updateSortList();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_member_icon)
                .showImageForEmptyUri(R.drawable.default_member_icon)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // curWrapper animates the menu being opened or closed now; lastWrapper remembers the menu
        // that was last fully expanded, so that it can be collapsed when another row opens.
        lastWrapper = new ViewWrapper();
        curWrapper = new ViewWrapper();

        // The menu's expanded height is the dp70 dimension converted to pixels, and every open or
        // close animation runs for 200 ms.
        menuOperHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp70);
        menuOperAnimDur = 200;
    }

    /**
     * Replaces both the list and the @-mention set, then re-runs the full normalise-and-sort pass.
     * It does not call notifyDataSetChanged.
     */
    public void updateData(List<SessionModel> data, Set<String> atMeSet) {
        mSessionData = data;
        mAtMeSet = atMeSet;

        updateSortList();
    }

    /**
     * Only swaps the set. Rows show the new @-mentions the next time they are bound, so the caller
     * has to trigger a redraw.
     */
    public void updateAtData(Set<String> atMeSet) {
        mAtMeSet = atMeSet;
    }

    /**
     * Same normalise-and-sort pass as updateData, because sortList delegates to updateSortList,
     * but the existing @-mention set is kept.
     */
    public void updateDataAndSort(List<SessionModel> data) {
        mSessionData = data;

        sortList();
    }

    /**
     * Does nothing when the list is null. Otherwise the steps run in this order: request data for
     * empty sessions, ensure the sept channel session exists, filter rows, then sort with pinned
     * rows first. The insert comes before the filter, so an inserted sept session can still be
     * removed by the filter rules.
     */
    public void updateSortList() {
        if (mSessionData != null) {
            // Passes a new ArrayList, so the later removals and reordering in this method do not
            // change what the helper received.
            ZTMessageHelper.getInst().autoRequestEmptyMessageSession(new ArrayList<>(mSessionData));

            MobileAppUserInfo mobileInfo = AccountManager.getInst().getUserInfo();
            // septId stays 0 when the user info or its sept is missing, and that skips the whole
            // sept-session check.
            int septId = 0;
            if (mobileInfo != null && mobileInfo.sept != null) {
                septId = mobileInfo.sept.id;
            }
            if (septId != 0) {
                boolean hasSeption = false;
                String str;
                // The sept session id is taken from GameGroupInfo.mustGroupId, built from the sept
                // chat type and the sept id. A session with exactly this id counts as already
                // present.
                MessageCenterBrige.GameGroupInfo gameGroupInfo = new MessageCenterBrige.GameGroupInfo(MobileAppInterface.ChatType.ChatType_Sept, septId);
                str = gameGroupInfo.mustGroupId;
                for (SessionModel sessionModel : mSessionData) {

                    if (sessionModel != null && TextUtils.equals(sessionModel.getSessionId(), str)) {
                        hasSeption = true;
                        break;
                    }
                }
                // 本地没有家族频道会话时补一个置顶的会话
                if (!hasSeption) {
                    SessionModel sessionModel = new SessionModel();
                    sessionModel.setSessionId(str);
                    sessionModel.setSessionType("8");
                    sessionModel.setSessionName("家族频道[" + AccountManager.getInst().getSeptName() + "]");
                    sessionModel.setIsTop(1);
                    sessionModel.setTopDate(System.currentTimeMillis());
                    SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
                    sessionDBHelper.openDatabase();
                    sessionDBHelper.updateOrInsertSession(sessionModel);
                    sessionDBHelper.closeDatabase();
                    mSessionData.add(sessionModel);
                }
            } else {
                // This plain natural-order sort runs only when the user has no sept. A failure is
                // logged instead of thrown, and the comparator sort below runs in both cases
                // anyway.
                try {
                    Collections.sort(mSessionData);
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
            }

            // Uses an explicit Iterator so that iterator.remove can drop rows while iterating
            // without a ConcurrentModificationException. Null entries and entries with session id
            // "-1" are always dropped.
            for (Iterator<SessionModel> iterator = mSessionData.iterator(); iterator.hasNext(); ) {
                SessionModel sessionModel = iterator.next();
                if (sessionModel == null || TextUtils.equals("-1", sessionModel.getSessionId())) {
                    iterator.remove();
                } else if ("8".equals(sessionModel.getSessionType())) {

                    // Every type "8" row is removed for customer managers. For everyone else the
                    // row is kept or dropped depending on the channel parsed from its session id.
                    if (AccountManager.getInst().isCustomerManager()) {
                        iterator.remove();
                    } else {
                        String groupId = sessionModel.getSessionId();
                        MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(groupId);
                        // A parsed channel of 0 drops the row. Channel 6 marks the row silent on
                        // the in-memory model only, which later makes getItemView show a plain dot
                        // instead of a count.
                        if (groupInfo.channel == 0) {
                            iterator.remove();
                        } else if (groupInfo.channel == 6) {
                            sessionModel.setIsSlient(1);
                        }
                    }
                } else if ("51".equals(sessionModel.getSessionType())) {
                    // Type "51" rows are hidden from customer managers as well.
                    if (AccountManager.getInst().isCustomerManager()) {
                        iterator.remove();
                    }
                }
            }

            // Pinned rows come before unpinned ones. Two pinned rows are ordered by descending top
            // date, so a top date of 200 sorts above 100. Two unpinned rows fall back to
            // SessionModel's own compareTo.
            try {
                Collections.sort(mSessionData, new Comparator<SessionModel>() {
                    @Override
                    public int compare(SessionModel lhs, SessionModel rhs) {
                        // A null on either side compares as equal. Nulls were already removed by
                        // the loop above, so this only guards against nulls added later.
                        if (lhs == null || rhs == null) return 0;
                        if (isSetTop(rhs) && isSetTop(lhs)) {
                            return Long.compare(rhs.getTopDate(), lhs.getTopDate());
                        } else if (isSetTop(rhs)) {
                            return 1;
                        } else if (isSetTop(lhs)) {
                            return -1;
                        }
                        return lhs.compareTo(rhs);
                    }
                });
            } catch (Exception e) {
                // A comparator failure during sorting is logged and not passed on to the caller.
                LogUtil.exception(e);
            }
        }
    }

    /**
     * Only an isTop value of exactly 1 counts as pinned.
     */
    private boolean isSetTop(SessionModel key) {
        return 1 == key.getIsTop();
    }

    /**
     * Looks up a saved draft: group drafts for "8" and private drafts for "7". Any other type
     * returns null, which getItemView treats as no draft.
     */
    private String checkDraft(String key, String type) {
        String content = null;
        if ("8".equals(type)) {
            content = SharedUtils.getGroupChat(mContext, key);
        } else if ("7".equals(type)) {
            content = SharedUtils.getPrivateChat(mContext, key);
        }
        return content;
    }

    /**
     * Kept as a separate entry point, but it runs the full updateSortList pass, including the sept
     * insert and the filtering.
     */
    public void sortList() {
        updateSortList();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView can be attached before any data arrives.
        return mSessionData == null ? 0 : mSessionData.size();
    }

    @Override
    public SessionModel getItem(int position) {
        // Has no bounds check, so callers that take a position from outside check it against
        // mSessionData.size() first.
        return mSessionData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list is re-sorted.
        return position;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // All rows use the same SwipeLayout id, whatever their position.
        return R.id.swipe;
    }

    /**
     * Shared scratch field that each getItemView call overwrites with the row being bound. It is
     * meaningful only during that call.
     */
    private SessionModel mModel;

    /**
     * Binds a row in three stages: build or reuse the holder, reset every piece of per-row state a
     * recycled view may carry, then branch on the session type to set the name, content, time,
     * avatar, badges and which menu items are visible.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        try {
            mModel = getItem(position);
            ViewHolder holder;
            // Runs only for a fresh view. The findViewById lookups, the swipe setup, the tags and
            // the listeners are done once here and reused through the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_message_center2, parent, false);
                holder = new ViewHolder();
                holder.root = convertView.findViewById(R.id.root);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.red = (TextView) convertView.findViewById(R.id.red);
                holder.sysRed = convertView.findViewById(R.id.sys_red);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.content = (CustomTextView) convertView.findViewById(R.id.content);
                holder.time = (TextView) convertView.findViewById(com.aliyun.snap.R.id.time);
                holder.typeName = (TextView) convertView.findViewById(R.id.type_name);
                holder.nameRoot = convertView.findViewById(R.id.name_root);
                holder.icon = (ImageView) convertView.findViewById(com.aliyun.snap.R.id.icon);
                holder.viewMenuOper = convertView.findViewById(R.id.view_menu_oper);
                holder.viewMenu = convertView.findViewById(R.id.layout_item_menu);
                holder.vmCreate = convertView.findViewById(R.id.view_create);
                holder.vmReaded = convertView.findViewById(R.id.view_readed);
                holder.vmTop = convertView.findViewById(R.id.view_top);
                holder.vmDelete = convertView.findViewById(R.id.view_del);
                holder.vmTopTitle = (TextView) convertView.findViewById(R.id.top_title);

                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);

                // 设置滑动布局
                holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.viewMenu);
                // The right edge reveals viewMenu in LayDown show mode.
                holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                // 设置tag
                holder.viewMenu.setTag(holder.icon);
                // viewMenu's tag is the arrow icon that the menu animations swap. vmDelete also
                // carries a keyed tag with its SwipeLayout, so the delete click can close the row;
                // its plain tag is kept free for the position.
                holder.vmDelete.setTag(R.id.tag_bean, holder.swipeLayout);

                // One listener serves all four menu buttons and tells them apart by view id.
                holder.setMenuClickListener(clickListener);

                holder.content.setOnAtStringMatchingListener(new DefaultAtStringMatchingHandler(mContext));
                holder.content.setEmojiText(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These resets are needed because a recycled view keeps the previous row's pinned
            // background, tags, open swipe, icons and badges.
            holder.root.setBackgroundResource(R.drawable.list_item_selector);
            // Positions are refreshed on every bind, because the click listener reads them from
            // the plain tags of the menu views.
            holder.vmCreate.setTag(Integer.valueOf(position));
            holder.vmReaded.setTag(Integer.valueOf(position));
            holder.vmTop.setTag(Integer.valueOf(position));
            holder.vmDelete.setTag(Integer.valueOf(position));

            // Closes the swipe without animation, so a reused row never appears already swiped
            // open.
            holder.swipeLayout.close(false);

            holder.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Delete is made visible again here because the type "9" branch hides it.
            holder.vmDelete.setVisibility(View.VISIBLE);

            String msgType = mModel.getSessionType();
            // Both badges start hidden, and each type branch below shows the one it needs.
            holder.red.setVisibility(View.GONE);
            holder.sysRed.setVisibility(View.GONE);
            // A type "5" row with empty content shows only the task-edit label. With content it
            // switches to the normal name, time and content layout.
            if (msgType.equals("5")) {
                holder.typeName.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.nameRoot.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);

                holder.typeName.setText(R.string.msg_task_edit);
                holder.img.setImageResource(R.drawable.msg_task_edit_icon);

                if (!TextUtils.isEmpty(mModel.getContent())) {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.typeName.setVisibility(View.GONE);
                    holder.nameRoot.setVisibility(View.VISIBLE);
                    holder.time.setVisibility(View.VISIBLE);

                    holder.name.setText(R.string.msg_task_edit);
                    String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                    holder.time.setText(time);
                    holder.content.setText(mModel.getContent());
                }

                // A silent row shows the plain sysRed dot. Other rows show the red badge with a
                // count. With nothing unread the badge is INVISIBLE, which keeps its layout space,
                // and the mark-read item is GONE.
                long count = mModel.getNoReadCnt();
                if (1 == mModel.getIsSlient()) {
                    if (count > 0) {
                        holder.sysRed.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.sysRed.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                } else {
                    if (count > 0) {
                        holder.red.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.red.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                    initNoReadNum(holder.red, count);
                }

                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("9")) {
                // Type "9" row, whose time text is derived from its chat id and the current time
                // rather than from a timestamp.
                holder.content.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.GONE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(mModel.getSessionName());
                String time = TimeUtils.getTimeListByChatId(mModel.getChatId(), System.currentTimeMillis());
                holder.time.setText(time);

                // An empty avatar URL uses a fixed icon instead of going through the image loader.
                if (!TextUtils.isEmpty(mModel.getSessionAvatar()))
                    ImageLoader.getInstance().displayImage(mModel.getSessionAvatar(), holder.img, options, imageLoadListener);
                else
                    holder.img.setImageResource(R.drawable.msg_flow_icon);

                holder.content.setText(mModel.getContent());
                long count = mModel.getNoReadCnt();
                if (1 == mModel.getIsSlient()) {
                    if (count > 0) {
                        holder.sysRed.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.sysRed.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                } else {
                    if (count > 0) {
                        holder.red.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.red.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                    initNoReadNum(holder.red, count);
                }

                // Type "9" rows offer neither delete nor pin, so mark-read is the only swipe
                // action left for them.
                holder.vmDelete.setVisibility(View.GONE);
                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("14")) {
                // Type "14" row. Whether an avatar exists is checked on getSessionAvatar, but
                // getThumbAvatar is the image actually loaded.
                holder.content.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.GONE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(mModel.getSessionName());
                String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                holder.time.setText(time);

                if (!TextUtils.isEmpty(mModel.getSessionAvatar()))
                    ImageLoader.getInstance().displayImage(mModel.getThumbAvatar(), holder.img, options, imageLoadListener);
                else
                    holder.img.setImageResource(R.drawable.msg_flow_icon);

                holder.content.setText(mModel.getContent());
                long count = mModel.getNoReadCnt();
                // This branch has no silent check, so the counted red badge is always used.
                if (count > 0) {
                    holder.red.setVisibility(View.VISIBLE);
                    holder.vmReaded.setVisibility(View.VISIBLE);
                } else {
                    holder.red.setVisibility(View.INVISIBLE);
                    holder.vmReaded.setVisibility(View.GONE);
                }
                initNoReadNum(holder.red, count);
                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("6")) { // 系统消息
                // Fixed title and system icon. Only the dot badge is used, never a count.
                holder.typeName.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(R.string.msg_mass);
                holder.content.setText(mModel.getContent());
                if (mModel.getNoReadCnt() > 0) {
                    holder.sysRed.setVisibility(View.VISIBLE);
                    holder.vmReaded.setVisibility(View.VISIBLE);
                } else {
                    holder.sysRed.setVisibility(View.INVISIBLE);
                    holder.vmReaded.setVisibility(View.GONE);
                }
                holder.img.setImageResource(R.drawable.msg_system_icon);
                String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                holder.time.setText(time);

                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("10")
                    || msgType.equals("16")) { // 验证消息
                // Types "10" and "16" share this layout. Only the sysRed dot is toggled here; the
                // mark-read item's visibility is left as it was.
                holder.typeName.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(R.string.msg_verify);
                holder.content.setText(mModel.getContent());
                holder.img.setImageResource(R.drawable.ic_verify_message);

                String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                holder.time.setText(time);
                if (mModel.getNoReadCnt() > 0) {
                    holder.sysRed.setVisibility(View.VISIBLE);
                } else {
                    holder.sysRed.setVisibility(View.INVISIBLE);
                }

                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("50")) { // 团队邀请
                // Same layout as the verify rows, with the team-invite title and only the dot
                // badge.
                holder.typeName.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(R.string.remind_invite_join_team);
                holder.content.setText(mModel.getContent());
                holder.img.setImageResource(R.drawable.ic_verify_message);

                String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                holder.time.setText(time);
                if (mModel.getNoReadCnt() > 0) {
                    holder.sysRed.setVisibility(View.VISIBLE);
                } else {
                    holder.sysRed.setVisibility(View.INVISIBLE);
                }

                holder.vmTop.setVisibility(View.GONE);
            } else if (msgType.equals("51")) {
                // Type "51" loads its avatar without imageLoadListener, so the loaded bitmap is
                // not wrapped by ImageUtils.getTWSmallDrawable the way the type "9" and "14"
                // avatars are.
                holder.typeName.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                holder.name.setText(mModel.getSessionName());
                holder.content.setText(mModel.getContent());
                ImageLoader.getInstance().displayImage(mModel.getSessionAvatar(), holder.img, options);

                String time = TimeUtils.getTimeString(mModel.getTimeStamp());
                holder.time.setText(time);
                if (mModel.getNoReadCnt() > 0) {
                    holder.sysRed.setVisibility(View.VISIBLE);
                    holder.vmReaded.setVisibility(View.VISIBLE);
                } else {
                    holder.sysRed.setVisibility(View.INVISIBLE);
                    holder.vmReaded.setVisibility(View.GONE);
                }
                holder.vmTop.setVisibility(View.GONE);
            } else {
                // Covers type "7", type "8" and any type not matched above. This is the only
                // branch that shows the pin item.
                holder.typeName.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.nameRoot.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);

                long count = mModel.getNoReadCnt();
                if (1 == mModel.getIsSlient()) {
                    if (count > 0) {
                        holder.sysRed.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.sysRed.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                } else {
                    if (count > 0) {
                        holder.red.setVisibility(View.VISIBLE);
                        holder.vmReaded.setVisibility(View.VISIBLE);
                    } else {
                        holder.red.setVisibility(View.INVISIBLE);
                        holder.vmReaded.setVisibility(View.GONE);
                    }
                    initNoReadNum(holder.red, count);
                }

                holder.vmTop.setVisibility(View.VISIBLE);

                long time = mModel.getTimeStamp();
                // A timestamp of 0 or less clears the time text instead of formatting it.
                if (time > 0) {
                    String timeString = TimeUtils.getTimeString(time);
                    holder.time.setText(timeString);
                } else {
                    holder.time.setText("");
                }

                // Private chat row. A pinned row gets the top-item background, which replaces the
                // default selector set at the start of the bind.
                if (msgType.equals("7")) { // 单聊消息
                    String id = mModel.getSessionId();
                    if (1 == mModel.getIsTop()) {
                        holder.root.setBackgroundResource(R.drawable.list_top_item_selector);
                    }

                    holder.name.setText(mModel.getSessionName());

                    // A saved draft takes priority over the last message and is marked with the
                    // draft icon.
                    String draft = checkDraft(id, "7");
                    if (!TextUtils.isEmpty(draft)) {
                        holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_draft, 0, 0, 0);
                        holder.content.setText(draft);
                    } else {
                        // A send state of -1 shows ic_no_send and 0 shows ic_msg_sending. Any
                        // other value leaves the content without an icon.
                        int isSend = mModel.getSendSuccess();
                        if (-1 == isSend) {
                            holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_send, 0, 0, 0);
                        } else if (isSend == 0) {
                            holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_sending, 0, 0, 0);
                        }

                        // When getAudioMessageRed is 1, the content is passed to setReadText
                        // together with the voice label.
                        if (mModel.getAudioMessageRed() == 1) {
                            holder.content.setReadText(mModel.getContent(), "[语音]");
                        } else {
                            holder.content.setText(mModel.getContent());
                        }
                    }

                    // The argument is true when the row is not pinned, so the menu label offers to
                    // pin it. A pinned row gets the cancel label.
                    holder.setTopState(1 == mModel.getIsTop() ? false : true);

                } else if (msgType.equals("8")) { // 群聊消息
                    // Group row. The order of precedence is: draft, then @-mention text, then
                    // audio text, then plain content.
                    String id = mModel.getSessionId();

                    if (1 == mModel.getIsTop()) {
                        holder.root.setBackgroundResource(R.drawable.list_top_item_selector);
                    }

                    holder.setTopState(1 == mModel.getIsTop() ? false : true);

                    holder.name.setText(mModel.getSessionName());
                    // Silent groups get a flag drawable to the right of the name. The else branch
                    // clears it explicitly on recycled views.
                    if (mModel.getIsSlient() == 1)
                        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_silent_flag, 0);
                    else
                        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    String draft = checkDraft(id, "8");
                    if (!TextUtils.isEmpty(draft)) {
                        holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_draft, 0, 0, 0);
                        holder.content.setText(draft);
                    } else {
                        int isSend = mModel.getSendSuccess();
                        if (-1 == isSend) {
                            holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_no_send, 0, 0, 0);
                        } else if (isSend == 0) {
                            holder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_msg_sending, 0, 0, 0);
                        }

                        // The @-mention check only runs when there is no draft. The text is shown
                        // through the two-argument setText, together with the localized "at me"
                        // label.
                        if (mAtMeSet != null && mAtMeSet.contains(id)) {
                            String content = mModel.getContent();
                            String name = mContext.getResources().getString(R.string.sb_at_me);
                            holder.content.setText(content, name);
                        } else {
                            if (mModel.getAudioMessageRed() == 1) {
                                holder.content.setReadText(mModel.getContent(), "[语音]");
                            } else {
                                holder.content.setText(mModel.getContent());
                            }
                        }
                    }
                }

                // Picks the avatar for every row in the default branch. Groups get a channel image
                // parsed from the session id, and ic_launcher is kept if that parsing throws. All
                // other types look up the member by session id.
                boolean isGroup = "8".equals(mModel.getSessionType());
                if (isGroup) {
                    int icon = R.drawable.ic_launcher;
                    try {
                        MessageCenterBrige.GameGroupInfo groupInfo = new MessageCenterBrige.GameGroupInfo(mModel.getSessionId());
                        icon = MessageCenterBrige.getChannelImage(groupInfo.channel);
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                    holder.img.setImageResource(icon);
                } else {
                    MemberModel member = getMember(mModel.getSessionId());
                    // When no member is found, gender 0 is used to pick the sex-based default
                    // avatar.
                    int icon = MessageCenterBrige.getSexAvatar(member == null ? 0 : member.getGender());
                    holder.img.setImageResource(icon);
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged, and the view is returned as far as it got, so
            // one bad row does not crash the list.
            LogUtil.exception(e);
        }
        return convertView;
    }

    /**
     * Caches members by session id. A miss opens MemberDB, queries it and closes it again. A
     * missing member is not cached, so that row queries the database on every bind.
     */
    public MemberModel getMember(String sessionId) {
        if (mMemberMap == null) {
            mMemberMap = new HashMap<String, MemberModel>();
        }

        MemberModel model = mMemberMap.get(sessionId);
        if (null == model) {
            MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
            memberDBHelper.openDatabase();
            model = memberDBHelper.getMember(sessionId);
            memberDBHelper.closeDatabase();
            if (model != null) {
                mMemberMap.put(sessionId, model);
            }
        }
        return model;
    }

    /**
     * Counts up to 999 are shown as digits with a wrap_content width. Above 999 the text becomes
     * "···", and the width is fixed to the pixel width of "999" plus 25. For example, 42 shows
     * "42", while 1500 shows "···" at the three-digit width.
     */
    private void initNoReadNum(TextView view, long value) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (value > 999) {
            Rect rect = new Rect();
            String noReadNum = "999";
            TextPaint paint = view.getPaint();
            paint.getTextBounds(noReadNum, 0, noReadNum.length(), rect);
            params.width = rect.width() + 25;
            view.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(params);
        }
        view.setText(value > 999 ? "···" : String.valueOf(value));
    }

    /**
     * Used for the type "9" and "14" avatars. Every successful bitmap is wrapped by
     * ImageUtils.getTWSmallDrawable, and a failure is replaced with the wrapped
     * default_member_icon2.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String arg0, View arg1) {

        }

        @Override
        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            // The failure path checks that the view is not null. The success path casts it to
            // ImageView without a check.
            if (arg1 != null) {
                ((ImageView) arg1).setImageDrawable(
                        ImageUtils.getTWSmallDrawable(
                                BitmapFactory.decodeResource(
                                        mContext.getResources(),
                                        R.drawable.default_member_icon2)));
            }
        }

        @Override
        public void onLoadingComplete(String arg0, View view, Bitmap arg2) {
            ((ImageView) view).setImageDrawable(
                    ImageUtils.getTWSmallDrawable(
                            arg2));
        }

        @Override
        public void onLoadingCancelled(String arg0, View arg1) {

        }
    };

    /**
     * Optional callback told about each completed menu action, using the MENU_ACTION_TYPE_*
     * values.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Dispatches by view id. The position comes from the plain tag that getItemView refreshes on
     * every bind, so it matches the row as it was last bound.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.view_create:  // 创建任务
                    doMsgCreate(position);
                    break;
                case R.id.view_readed:  // 标记已读
                    doMsgReaded(position);
                    break;
                case R.id.view_top:     // 置顶
                    doMsgTopSet(position);
                    break;
                case R.id.view_del:     // 删除
                    SwipeLayout swipeLayout = null;
                    try {
                        // Reads the SwipeLayout from the keyed tag and closes it without
                        // animation. Any exception is ignored, so the delete still goes ahead.
                        swipeLayout = (SwipeLayout) v.getTag(R.id.tag_bean);
                        swipeLayout.close(false);
                    } catch (Exception e) {
                    }
                    doMsgDelete(position);
                    break;
            }
        }
    };

    /**
     * Asks the server to pin the row, or to unpin it if it is already pinned. Only inside the
     * success callback does it reload the session from SessionDB, move it to the end of the list
     * and re-sort, so the pinned order takes effect.
     */
    private void doMsgTopSet(final int pos) {
        final SessionModel sessionKey = getItem(pos);
        if (sessionKey != null) {
            boolean isGroup = "8".equals(sessionKey.getSessionType());
            // The fifth argument is the new pinned state, the inverse of the current isTop.
            HttpDataHelper.httpSetOrCancelChatTop(mContext,
                    true, true, isGroup, 1 == sessionKey.getIsTop() ? false : true,
                    sessionKey.getSessionId(), new HttpDataHelper.HttpGetDataListener() {
                        @Override
                        public void getData() {
                            SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
                            sessionDBHelper.openDatabase();
                            // Reloads by generated session key rather than reusing the clicked
                            // model, so the list takes whatever top flag and top date the database
                            // now holds.
                            SessionModel sm = sessionDBHelper.getSessionModelBySessionKey(sessionKey.generateSessionKey());
                            sessionDBHelper.closeDatabase();

                            // Removing before adding avoids a duplicate entry. The position only
                            // matters to the sort that follows.
                            mSessionData.remove(sm);
                            mSessionData.add(sm);
                            sortList();
                            notifyDataSetChanged();

                            if (onMenuItemClickListener != null) {
                                // Reports the position as it was at click time; after the re-sort
                                // the row may sit elsewhere.
                                onMenuItemClickListener.onItemClick(pos, MENU_ACTION_TYPE_TOP);
                            }
                        }
                    });
        }
    }

    /**
     * State shared by the two menu animation methods. The wrappers are reused across rows by
     * re-targeting them.
     */
    private final ViewWrapper lastWrapper;
    private final ViewWrapper curWrapper;
    private final int menuOperHeight;
    private final int menuOperAnimDur;

    /**
     * Collapses whichever menu curWrapper last targeted, animating from its current height to 0.
     * It does nothing if no menu was ever targeted or the menu is already closed.
     */
    public void closeCurrentTaskMenu() {
        if (curWrapper.getViewTarget() != null) {
            int curHeight = curWrapper.getHeight();
            if (curHeight != 0) {
                // ObjectAnimator drives the wrapper's "height" property through its setter on
                // every frame.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(curWrapper, "height", curHeight, 0).setDuration(menuOperAnimDur);
                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        // At height 0 the arrow icon, which is stored as viewMenu's tag, switches
                        // back to the "up" drawable.
                        if (value == 0) {
                            ((ImageView) (curWrapper.getViewTarget().getTag())).setImageResource(R.drawable.ic_task_oper_enter_up);
                        }
                    }
                });
                objectAnimator.start();
            }
        }
    }

    /**
     * Toggles a row's menu. A height of 0 expands it to menuOperHeight while collapsing the
     * previously expanded menu at the same time. Any other height collapses it.
     */
    public void doMenuOperAnim(final ViewHolder viewHolder) {
        curWrapper.setViewTarget(viewHolder.viewMenu);
        ObjectAnimator objectAnimator;
        // The open or closed decision comes from the layout params' height, not from the wrapper.
        if (viewHolder.viewMenu.getLayoutParams().height == 0) {
            objectAnimator = ObjectAnimator.ofInt(curWrapper, "height", 0, menuOperHeight).setDuration(menuOperAnimDur);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Only when the expansion reaches full height is the arrow swapped,
                    // lastWrapper re-targeted and scrolling considered.
                    if (menuOperHeight == value) {
                        ((ImageView) (curWrapper.getViewTarget().getTag())).setImageResource(R.drawable.ic_task_oper_enter_down);

                        // lastWrapper is updated only after a completed expansion, so a collapse
                        // started from here targets the last menu that fully opened.
                        lastWrapper.setViewTarget(viewHolder.viewMenu);

                        // Reads the row position from viewMenuOper's tag as an int, and uses the
                        // ListView's header count to map between adapter and list positions.
                        int menuPos = (int) viewHolder.viewMenuOper.getTag();
                        int headViewCount = getListView().getHeaderViewsCount();

                        // With 1 header and a first visible position of 1, firstEnd is 0. A menu
                        // at row 0 then matches and scrolls to list position 1, so the menu
                        // opening at the list's edge is brought into view.
                        int lastEnd = getListView().getLastVisiblePosition() - headViewCount;
                        int firstEnd = getListView().getFirstVisiblePosition() - headViewCount;
                        int realPos = menuPos + headViewCount;

                        if (lastEnd == menuPos || firstEnd == menuPos) {
                            getListView().smoothScrollToPosition(realPos);
                        }
                    }
                }
            });

            // Collapses the previously opened menu in parallel with the new expansion, so at most
            // one menu ends up open.
            if (lastWrapper.getViewTarget() != null) {
                int lastHeight = lastWrapper.getHeight();
                if (lastHeight > 0) {
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(lastWrapper, "height", lastHeight, 0).setDuration(menuOperAnimDur);
                    objectAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            if (value == 0) {
                                ((ImageView) (lastWrapper.getViewTarget().getTag())).setImageResource(R.drawable.ic_task_oper_enter_up);
                            }
                        }
                    });
                    objectAnimator1.start();
                }
            }
            objectAnimator.start();
        } else {
            // Collapse path. It mirrors closeCurrentTaskMenu but starts from menuOperHeight
            // instead of the current height.
            objectAnimator = ObjectAnimator.ofInt(curWrapper, "height", menuOperHeight, 0).setDuration(menuOperAnimDur);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (value == 0) {
                        ((ImageView) (curWrapper.getViewTarget().getTag())).setImageResource(R.drawable.ic_task_oper_enter_up);
                    }
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * For "7" it opens task creation with the member, and for "8" with the group, each loaded from
     * its own database by session id. A missing record shows a toast and returns early.
     */
    private void doMsgCreate(int pos) {
        SessionModel sessionModel = getItem(pos);
        String id = sessionModel.getSessionId();
        String type = sessionModel.getSessionType();

        if ("7".equals(type)) {
            MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(mContext);
            memberDBHelper.openDatabase();
            MemberModel memberModel = memberDBHelper.getMember(id);
            memberDBHelper.closeDatabase();
            if (memberModel == null) {
                Toast.makeText(mContext, R.string.msg_has_not_find_member_note, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, TaskCreateActivity.class);
            intent.putExtra("member", memberModel);
            mContext.startActivity(intent);
        } else if ("8".equals(type)) {
            GroupDBHelper groupDBHelper = GroupDBHelper.getInstance(mContext);
            groupDBHelper.openDatabase();
            GroupModel groupModel = groupDBHelper.getGroup(id);
            groupDBHelper.closeDatabase();
            if (groupModel == null) {
                Toast.makeText(mContext, R.string.msg_has_not_find_group_note, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mContext, TaskCreateActivity.class);
            intent.putExtra("group", groupModel);
            mContext.startActivity(intent);
        }

        // Runs for every other type too, even though no screen was opened for them. It is skipped
        // only by the early returns above.
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onItemClick(pos, MENU_ACTION_TYPE_TASK);
        }
    }

    /**
     * Ignores positions outside the list. Otherwise it marks the session read locally, sends the
     * read notice that fits the type, and then zeroes the row's count in memory.
     */
    private void doMsgReaded(int position) {
        if (position >= 0 && position < mSessionData.size()) {
            SessionModel mm = getItem(position);
            int type = -1;
            String id = mm.getSessionId();
            String mmtype = mm.getSessionType();

            // Maps the session type to the category code used by readMessage. Types not listed,
            // such as "16" or "51", pass -1.
            if ("7".equals(mmtype)) {
                type = 4;
            } else if ("8".equals(mmtype)) {
                type = 5;
            } else if ("6".equals(mmtype)) {
                type = 8;
                // System and task types clear the id, so readMessage receives null instead of a
                // session id.
                id = null;
            } else if ("5".equals(mmtype)) {
                type = 6;
                id = null;
            } else if ("9".equals(mmtype)) {
                type = 7;
            } else if ("14".equals(mmtype)) {
                type = 9;
            } else if ("10".equals(mmtype)) {
                type = 10;
            } else if ("50".equals(mmtype)) {
                type = 11;
            }

            MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
            messageDBHelper.openDatabase();
            messageDBHelper.readMessage(mContext, mUserId, type, id);
            messageDBHelper.closeDatabase();

            // Only these five types notify the server. Types "9", "10" and "50" are marked read
            // locally only.
            if ("7".equals(mmtype)) {
                MessageHelper.sendOKReadPrivateMessage(true, mm.getChatId(), id);
            } else if ("8".equals(mmtype)) {
                MessageHelper.sendOKReadGroupMessage(true, mm.getChatId(), null, mm.getSessionId());
            } else if ("14".equals(mmtype)) {
                HttpDataHelper.httpReadOpenApp(mContext, true, mm.getSessionId());
            } else if ("6".equals(mmtype)) {
                MessageHelper.sendOKReadSysMessage("SYSTEM", mm.getChatId());
            } else if ("5".equals(mmtype)) {
                MessageHelper.sendOKReadSysMessage("TASK", mm.getChatId());
            }

            // Zeroes the in-memory count, refreshes the list and collapses any open operation menu
            // before notifying the listener.
            mm.setNoReadCnt(0L);
            notifyDataSetChanged();
            closeCurrentTaskMenu();

            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onItemClick(position, MENU_ACTION_TYPE_READ);
            }
        }
    }

    /**
     * Ignores positions outside the list. Otherwise it makes the server calls for the type,
     * deletes the local messages and session, and then removes the row by index.
     */
    private void doMsgDelete(int position) {
        if (position >= 0 && position < mSessionData.size()) {
            SessionModel mm = getItem(position);
            int type = -1;
            int imType = 0;
            String id = mm.getSessionId();
            String mmtype = mm.getSessionType();

            if ("7".equals(mmtype)) {
                type = 4;
                imType = 1;
                // Private and group deletes also send an unpin request to the server, with no
                // callback.
                HttpDataHelper.httpSetOrCancelChatTop(mContext, true, false, false, false, id, null);
            } else if ("8".equals(mmtype)) {
                type = 5;
                imType = 2;
                HttpDataHelper.httpSetOrCancelChatTop(mContext, true, false, true, false, id, null);
                // For groups with a chat id, records that id as the channel's last unique id.
                // Long.valueOf throws on a non-numeric id, and that is caught and logged.
                if (!TextUtils.isEmpty(mm.getChatId())) {
                    try {
                        ChannelStatusPreview p = new ChannelStatusPreview();
                        p.id = new MessageCenterBrige.GameGroupInfo(id).mustGroupId;
                        p.chatType = Integer.valueOf("8");
                        p.lastUniqueId = Long.valueOf(mm.getChatId());
                        ChannelStatusDbHelper channelStatusDbHelper = ChannelStatusDbHelper.getInstance(MyApplication.getAppInstance().getApplication());
                        channelStatusDbHelper.openDatabase();
                        channelStatusDbHelper.updateOrInsertChannel(p);
                        channelStatusDbHelper.closeDatabase();
                    } catch (Exception e) {
                        LogUtil.exception(e);
                    }
                }
            } else if ("6".equals(mmtype)) {
                type = 8;
                id = null;
                imType = 3;
                // System, task, type "14" and type "10" rows ask the server to delete the chat
                // list, each with its own numeric category argument. Only type "14" passes its id.
                HttpDataHelper.httpDeleteChatList(mContext, true, null, 0);
            } else if ("5".equals(mmtype)) {
                type = 6;
                id = null;
                imType = 3;
                HttpDataHelper.httpDeleteChatList(mContext, true, null, 1);
            } else if ("14".equals(mmtype)) {
                type = 9;
                HttpDataHelper.httpDeleteChatList(mContext, true, id, 2);
            } else if ("9".equals(mmtype)) {
                type = 7;
            } else if ("10".equals(mmtype)) {
                type = 10;
                HttpDataHelper.httpDeleteChatList(mContext, true, null, 3);
            } else if ("50".equals(mmtype)) {
                type = 11;
            }

            MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
            messageDBHelper.openDatabase();
            // Local deletion uses the same type-to-code mapping as doMsgReaded, with -1 for types
            // not listed.
            messageDBHelper.deleteMessage(mContext, mUserId, type, id);
            messageDBHelper.closeDatabase();

            SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(mContext);
            sessionDBHelper.openDatabase();
            // The session row is deleted by the key generated from the model, the same key
            // doMsgTopSet uses to reload it.
            sessionDBHelper.deleteSession(mm.generateSessionKey());
            sessionDBHelper.closeDatabase();

            String msgId = mm.getChatId();
            // Relation updates happen only for types that set a non-zero imType ("7", "8", "5",
            // "6") and that have a chat id. Task and system rows use fixed keys because their id
            // was set to null above.
            if (!TextUtils.isEmpty(msgId) && 0 != imType) {
                if ("5".equals(mmtype))
                    SocketHelper.setNonActiveRelation("TASK", imType);
                else if ("6".equals(mmtype))
                    SocketHelper.setNonActiveRelation("SYSTEM", imType);
                else
                    SocketHelper.setNonActiveRelation(id, imType);
            }

            // Removes by index, since position is an int. The listener therefore receives the
            // index the row had before removal.
            mSessionData.remove(position);

            notifyDataSetChanged();
            closeCurrentTaskMenu();

            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onItemClick(position, MENU_ACTION_TYPE_DEL);
            }
        }
    }

    /**
     * Called after a menu action completes. The type is one of the MENU_ACTION_TYPE_* constants.
     */
    public interface OnMenuItemClickListener {
        /**
         * @param menuPosition 点击位置
         * @param type         1, 删除, 2, 置顶， 3, 标记已读, 4, 创建任务
         */
        void onItemClick(int menuPosition, int type);
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Action codes passed to OnMenuItemClickListener. They match the numbering in the interface's
     * own comment.
     */
    public static final int MENU_ACTION_TYPE_DEL = 1;
    public static final int MENU_ACTION_TYPE_TOP = 2;
    public static final int MENU_ACTION_TYPE_READ = 3;
    public static final int MENU_ACTION_TYPE_TASK = 4;

    /**
     * Caches a row's views so that a recycled row skips findViewById. getItemView creates it once
     * per inflated view and stores it as the view's tag.
     */
    public static class ViewHolder {
        View root;
        ImageView img;
        TextView red;
        View sysRed;
        TextView name;
        CustomTextView content;
        TextView time;
        TextView typeName;
        View nameRoot;
        ImageView icon;

        /**
         * Swipe-menu views. viewMenu is the right-edge drag view, the four vm* views are its
         * buttons, and vmTopTitle is the pin button's label.
         */
        View viewMenuOper;
        View viewMenu;
        View vmCreate;
        View vmReaded;
        View vmTop;
        View vmDelete;
        TextView vmTopTitle;

        SwipeLayout swipeLayout;

        /**
         * Attaches the adapter's single dispatcher to all four buttons, which it tells apart by
         * view id.
         */
        public void setMenuClickListener(View.OnClickListener listener) {
            vmCreate.setOnClickListener(listener);
            vmReaded.setOnClickListener(listener);
            vmTop.setOnClickListener(listener);
            vmDelete.setOnClickListener(listener);
        }

        /**
         * true shows the "set top" label and false shows "cancel top". getItemView passes true for
         * rows that are not pinned.
         */
        public void setTopState(boolean isTop) {
            if (isTop) {
                vmTopTitle.setText(R.string.oper_set_top);
            } else {
                vmTopTitle.setText(R.string.oper_cancel_top);
            }
        }
    }
}
