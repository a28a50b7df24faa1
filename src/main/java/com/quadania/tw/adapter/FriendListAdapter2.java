/*
 * Binds a list of MemberModel rows into swipeable list items grouped under sticky headers, and
 * supplies the section lookup that a fast-scroll index needs. The constructor and updateData
 * rebuild a first-letter index, and getItemView, getHeaderView and getHeaderId then read rows from
 * the shared mDataList by position. Rows whose id is one of five fixed negative ids get a fixed
 * icon, no status or header, and open a fixed screen when tapped. Every other row shows a state
 * label, a gender avatar and a call button, and opens a member detail screen or, in landscape for
 * a customer manager, posts a chat fragment over EventBus. Header counts come from GameManager's
 * friend list response rather than from mDataList, and the header's expand or collapse text comes
 * from an optional IExpandableListener.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.response.MobileAppFriendListRsp;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.component.widget.swipe.SwipeLayout;
import com.quadania.component.widget.swipe.adapters.BaseSwipeAdapter;
import com.quadania.tw.activity.account.BindingActivity;
import com.quadania.tw.activity.chat.GroupListActivity;
import com.quadania.tw.activity.chat.ServiceListActivity;
import com.quadania.tw.activity.chat.VerifyMessageActivity;
import com.quadania.tw.fragment.CommonPrivateChatFragment;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.UserState;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.PhoneUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;
import com.quadania.ztas.ui.activity.org.CountryOrgActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 内部模块-人员列表
 */
public class FriendListAdapter2 extends BaseSwipeAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Section letters passed in by the caller; getPositionForSection and getSectionForPosition
     * both index into this array, not into the sorted sections field.
     */
    private final String[] mSection;
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<MemberModel> mDataList;//要展示的数据
    private Map<String, UserState> mUserStateMap;
    /**
     * Maps each first letter to the position of its first row; it is built only by updateIndexer.
     */
    private final HashMap<String, Integer> mIndexer;
    /**
     * Row currently being bound, overwritten on every getItemView call, so click handlers read
     * their row from view tags instead of from this field.
     */
    private MemberModel mModel;
    /**
     * Optional; when null, getHeaderView leaves the header button's text and arrow as they were.
     */
    private IExpandableListener mExpandableListener;

    public static final String FRIEND_ALL = "好友";//在此处定义分类的名称
    public static final String FRIEND_MARRY = "夫妻";
    public static final String FRIEND_ZONE = "跨区好友";
    public final static String FRIEND_FOLLOW = "关注的人";
    public final static String FRIEND_BIG_CUSTOM = "大客户";
    /**
     * Sorted distinct first letters, rebuilt on each updateIndexer call.
     */
    private String[] sections;

    //用户头像加载
    private final DisplayImageOptions mOptions;

    /**
     * dataList must be non-null here, because updateIndexer is called right away, unlike
     * updateData, which skips the rebuild for null.
     */
    public FriendListAdapter2(Context context, List<MemberModel> dataList, Map<String, UserState> json, String[] section) {
        super();
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        mSection = section;
        mContext = context;
        mUserStateMap = json;

        // The map has to exist before updateIndexer runs, since that method clears it first.
        mIndexer = new HashMap<>();
        updateIndexer();
        //定义头像
        mOptions = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.default_member_icon2).
                showImageForEmptyUri(R.drawable.default_member_icon2).
                resetViewBeforeLoading(true).
                cacheInMemory(true).
                cacheOnDisk(true).build();
    }

    /**
     * 更新索引
     */
    private void updateIndexer() {
        // Clearing first drops letters that belonged only to an earlier list.
        mIndexer.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            String letter = mDataList.get(i).getFristLetter();
            // Keeps only the first position per letter, so for rows lettered A, A, B the result is
            // {A:0, B:2}.
            if (!mIndexer.containsKey(letter)) //同一字母只记录第一次出现的位置
            {
                mIndexer.put(letter, i);
            }
        }
        Set<String> sectionLetters = mIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

        // The HashMap key set has no order, so sorting gives the sections array a stable
        // alphabetical order.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];

        sectionList.toArray(sections);
    }

    public HashMap<String, Integer> getIndexer() {
        return mIndexer;
    }

    /**
     * 更新部门成员数据
     *
     * @param data
     */
    public void updateData(List<MemberModel> data) {
        // Unlike updateUserStateMap, this does not call notifyDataSetChanged, so the caller has to
        // refresh the list.
        mDataList = data;
        // With null data the old index stays, and getCount reports 0.
        if (mDataList != null) {
            updateIndexer();
        }
    }

    /**
     * 更新用户最新状态
     */
    public void updateUserStateMap(Map<String, UserState> json) {
        mUserStateMap = json;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem and the binding methods still index
        // mDataList directly.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable once the list changes.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id from list_item_friend3.
        return R.id.swipe;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        mModel = mDataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; the drag edge, show mode
            // and comment listener are set up once here and reused from then on.
            convertView = mInflater.inflate(R.layout.list_item_friend3, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.imgCover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.noRead = (TextView) convertView.findViewById(R.id.noRead);
            holder.phone = convertView.findViewById(R.id.phone);
            holder.stateDetail = (TextView) convertView.findViewById(R.id.state_detail);
            holder.zoneName = (TextView) convertView.findViewById(R.id.tv_zone_name);
            holder.view_key = (LinearLayout) convertView.findViewById(R.id.view_key);
            holder.viewMenu = convertView.findViewById(R.id.layout_item_menu);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);

            // The menu view is revealed by dragging from the right edge, and LayDown keeps it in
            // place under the sliding content.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.viewMenu);
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            //set comment
            holder.view_key.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is refreshed on every bind so that the comment and row click handlers read this
        // row's model and not one left over from recycling.
        holder.view_key.setTag(mModel);

        // A recycled row may have been left swiped open, so it is closed before reuse.
        holder.swipeLayout.close();
        // Resets the parts that the fixed-id branch hides, because a recycled view may last have
        // shown a fixed-id row.
        holder.view_key.setVisibility(View.VISIBLE);
        holder.noRead.setVisibility(View.GONE);
        String id = mModel.getId();
        //若是特殊item
        if ("-9999".equals(id) || "-9998".equals(id) || "-9997".equals(id) || "-9996".equals(id) || "-9994".equals(id)) {
            // Stops any pending image load on this ImageView so that it cannot overwrite the fixed
            // icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.img);
            if ("-9999".equals(id)) {
                holder.img.setImageResource(R.drawable.ic_friend_group);
            } else if ("-9998".equals(id)) {
                holder.img.setImageResource(R.drawable.ic_verify_message);
                // For the -9998 row the label holds the badge text; an empty label leaves the
                // badge hidden after the reset above.
                String noread = mModel.getLabel();
                if (!TextUtils.isEmpty(noread)) {
                    holder.noRead.setVisibility(View.VISIBLE);
                    holder.noRead.setText(noread);
                }
            } else if ("-9997".equals(id) || "-9996".equals(id)) {
                holder.img.setImageResource(R.drawable.ic_org_group);
            } else if ("-9994".equals(id)) {
                holder.img.setImageResource(R.drawable.ic_friend_service);
            }
            holder.stateDetail.setVisibility(View.GONE);
            holder.imgCover.setVisibility(View.GONE);

            // Hiding view_key also removes the comment-edit tap target from fixed-id rows.
            holder.view_key.setVisibility(View.GONE);
        } else {
            boolean showGray = false;

            //直接根据后台状态显示

            String stateDetail = "";
            String state = mModel.getState();
            int color = mContext.getResources().getColor(R.color.color_green);
            if (TextUtils.isEmpty(stateDetail)) {
                // State codes map as follows: "1" online, "0" offline in gray with the cover
                // shown, "2" left office, "3" both online, and "-1" gives no label; any other code
                // keeps the empty label, which also ends up INVISIBLE.
                if ("1".equals(state)) {
                    stateDetail = mContext.getResources().getString(R.string.chat_member_state_online);
                } else if ("0".equals(state)) {
                    showGray = true;
                    stateDetail = mContext.getResources().getString(R.string.chat_member_state_offline);
                    color = mContext.getResources().getColor(R.color.tw_dark_gray);
                } else if ("-1".equals(state)) {
                    stateDetail = null;
                } else if ("2".equals(state)) {
                    stateDetail = mContext.getResources().getString(R.string.chat_member_state_leaveOffice);
                } else if ("3".equals(state)) {
                    stateDetail = mContext.getResources().getString(R.string.chat_member_state_both_online);
                }
            }

            if (!TextUtils.isEmpty(stateDetail)) {
                holder.stateDetail.setVisibility(View.VISIBLE);
                holder.stateDetail.setText(String.format("[%s]", stateDetail));
                holder.stateDetail.setTextColor(color);
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not a
                // label is shown.
                holder.stateDetail.setVisibility(View.INVISIBLE);
            }

            // Only customer managers see the department line, and visibility is changed only when
            // it differs.
            if (AccountManager.getInst().isCustomerManager()) {
                if (holder.zoneName.getVisibility() != View.VISIBLE) {
                    holder.zoneName.setVisibility(View.VISIBLE);
                }
                holder.zoneName.setText(mModel.getDepartment());
            } else if (holder.zoneName.getVisibility() != View.GONE) {
                holder.zoneName.setVisibility(View.GONE);
            }

            holder.img.setImageResource(MessageCenterBrige.getSexAvatar(mModel.getGender()));
            // The gray cover shows only for offline members, where state is "0".
            holder.imgCover.setVisibility(showGray ? View.VISIBLE : View.GONE);
        }
        // 绑定触发事件(呼叫)
        String phone = mModel.getPhone();
        // The model is attached as a tag only when the number passes checkMobileNO; otherwise the
        // button is INVISIBLE and cannot be tapped.
        if (StringUtils.checkMobileNO(phone) != null) {
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setTag(mModel);
        } else {
            holder.phone.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind, and it reads the member from the button's tag, so
        // it always acts on the currently bound row.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MemberModel m = (MemberModel) v.getTag();
                final String message = mContext.getString(R.string.phone_call_hint) + m.getShowName() + "?";
                // Asks for confirmation first; only the confirm button dials, using the member's
                // stored phone, and cancel does nothing.
                DialogUtils.createNormalDialog(mContext, -1,
                        mContext.getString(R.string.phone_call_title), message,
                        mContext.getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) { //同意
                                PhoneUtils.toCall(mContext, m.getPhone());
                            }
                        }, mContext.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {    //拒绝

                            }
                        }).show();
            }
        });
        // A non-empty comment name wins over the show name.
        String showName = mModel.getCommentName();
        if (TextUtils.isEmpty(showName)) {
            showName = mModel.getShowName();
        }
        holder.name.setText(showName);

        //横屏且为客户经理时打开聊天界面，否则进入对应页面
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //被双击时不触发
                if (!Utils.isFastDoubleClick()) {
                    // The holder is the row's tag, and its view_key tag holds the model set during
                    // the latest bind.
                    ViewHolder holder = (ViewHolder) v.getTag();

                    MemberModel m = (MemberModel) holder.view_key.getTag();
                    Intent intent = null;
                    // Each fixed id opens its own activity, while ordinary members fall through to
                    // the orientation check.
                    if ("-9999".equals(m.getId())) {
                        intent = new Intent(mContext, GroupListActivity.class);
                    } else if ("-9997".equals(m.getId())) {
                        intent = new Intent(mContext, CountryOrgActivity.class);
                    } else if ("-9996".equals(m.getId())) {
                        intent = new Intent(mContext, BindingActivity.class);
                    } else if ("-9998".equals(m.getId())) {
                        intent = new Intent(mContext, VerifyMessageActivity.class);
                    } else if ("-9994".equals(m.getId())) {
                        intent = new Intent(mContext, ServiceListActivity.class);
                    } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                            AccountManager.getInst().isCustomerManager()) {
                        if (!Utils.isFastDoubleClick()) {
                            CommonPrivateChatFragment fragment = new CommonPrivateChatFragment();
                            fragment.init(m, 1, null);
                            EventBus.getDefault().post(new ChangeMainSubFragmentEvent(fragment));
                        }
                    } else {
                        intent = new Intent(mContext, ZTMemberDetailActivity.class);
                        // The detail screen gets the member id under the "id" extra.
                        intent.putExtra("id", m.getId());
                    }

                    if(intent != null) {
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An out-of-range sectionIndex throws, and a letter with no rows gives -1.
        String letter = mSection[sectionIndex];

        Integer position = mIndexer.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getSectionForPosition(int position) { //得到该位置属以那个字母为头
        // Falls back to section 0 when the row's first letter is not in mSection.
        String key = mDataList.get(position).getFristLetter();

        for (int i = 0; i < mSection.length; i++) {
            if (mSection[i].equals(key)) //获取头字符为key的头序号
            {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return mSection;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHeaderHolder holder;
        if (convertView == null) {
            // The header layout is inflated only when no recycled header view is passed in.
            convertView = mInflater.inflate(R.layout.list_item_friend_type_header, parent, false);
            holder = new ViewHeaderHolder();
            holder.sectionRoot = convertView.findViewById(R.id.section_root);
            holder.section = (TextView) convertView.findViewById(R.id.section);
            holder.rlSection = convertView.findViewById(R.id.rl_section);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.mHeaderRightBtn = (TextView) convertView.findViewById(R.id.header_right_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHeaderHolder) convertView.getTag();
        }
        MemberModel m = mDataList.get(position);
        // The header text is the friend-flag group name, not the first letter used by the indexer.
        String currentLetter = m.getFriendFlag();
        String id = m.getId();
        holder.section.setText(currentLetter);
        //若是特殊item，则不显示头
        if ("-9999".equals(id) || "-9998".equals(id) || "-9997".equals(id) || "-9996".equals(id) || "-9994".equals(id)) {
            holder.sectionRoot.setVisibility(View.GONE);
            holder.section.setVisibility(View.GONE);
            holder.mTvCount.setVisibility(View.GONE);
            holder.mHeaderRightBtn.setVisibility(View.GONE);
            holder.rlSection.setVisibility(View.GONE);
        } else {
            holder.sectionRoot.setVisibility(View.VISIBLE);
            holder.section.setVisibility(View.VISIBLE);
            holder.mTvCount.setVisibility(View.VISIBLE);
            holder.mHeaderRightBtn.setVisibility(View.VISIBLE);
            holder.rlSection.setVisibility(View.VISIBLE);
            //header 事件处理
            if (mExpandableListener != null) {
                // Collapsed headers show the expand text with a down arrow, and expanded ones show
                // the pack-up text with an up arrow.
                boolean isCollapsed = mExpandableListener.isCollapsed(getHeaderId(position));
                if (isCollapsed) {
                    holder.mHeaderRightBtn.setText(R.string.click_expand);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_down);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.mHeaderRightBtn.setCompoundDrawables(null, null, drawable, null);
                } else {
                    holder.mHeaderRightBtn.setText(R.string.pack_up);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.mHeaderRightBtn.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // Count starts at 0 when there is no friend list response or the matching list is null
            // or empty; for example, header 2 with three zone friends reads "共3人".
            int count = 0;
            MobileAppFriendListRsp rsp = GameManager.getInst().getFriendListRsp();
            if (rsp != null) {
                if (getHeaderId(position) == 1 && rsp.marry != null) {
                    // Header 1 counts one person whenever a marry entry is present.
                    count = 1;
                } else if (getHeaderId(position) == 2 && rsp.zone_friends != null && rsp.zone_friends.size() > 0) {
                    count = rsp.zone_friends.size();
                } else if (getHeaderId(position) == 3 && rsp.friends != null && rsp.friends.size() > 0) {
                    count = rsp.friends.size();
                } else if (getHeaderId(position) == 4 && GameManager.getInst().getFollowUserList() != null) {
                    count = GameManager.getInst().getFollowUserList().size();
                }
            }
            holder.mTvCount.setText("共" + count + "人");
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView name;
        ImageView img;
        LinearLayout view_key;
        ImageView imgCover;
        View phone;
        TextView stateDetail;
        TextView zoneName;
        TextView noRead;
        View viewMenu;
        SwipeLayout swipeLayout;
    }

    /**
     * Caches header child views so that recycled headers skip findViewById.
     */
    public class ViewHeaderHolder {
        TextView section;
        View sectionRoot;
        View rlSection;
        TextView mTvCount;
        TextView mHeaderRightBtn;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that share an id share one sticky header, so the id groups rows by friend flag.
        String id = mDataList.get(position).getId();
        //若是特殊item，则不显示头
        if ("-9999".equals(id) || "-9998".equals(id) || "-9997".equals(id) || "-9996".equals(id) || "-9994".equals(id)) {
            return 0;
        } else {
            String letter = mDataList.get(position).getFriendFlag();
            // An empty flag gives 0, the marry name gives 1, the zone name gives 2 and the follow
            // name gives 4; any other non-empty flag, including FRIEND_ALL and FRIEND_BIG_CUSTOM,
            // gives 3.
            return TextUtils.isEmpty(letter)
                    ? 0 : FRIEND_MARRY.equals(letter)
                    ? 1 : FRIEND_ZONE.equals(letter)
                    ? 2 : FRIEND_FOLLOW.equals(letter)
                    ? 4 : 3;
        }
    }

    //头像加载完成后显示为小图
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Attached once to each row's view_key, it reads the member from the view's tag and opens an
     * edit dialog for that member's comment name.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final MemberModel memberModel = (MemberModel) v.getTag();

            //将文本显示弹出框拆分开，区别于一般文本弹出信息，本处EditText可操作性
            View mDialogEditView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
            final EditText mDialogEdit = (EditText) mDialogEditView.findViewById(R.id.edit);

            //备注名字长度提示及初始值
            final String hint = mContext.getString(R.string.max_len_string_hint) + 20;
            mDialogEdit.setHint(hint);
            if (!TextUtils.isEmpty(memberModel.getCommentName())) {
                mDialogEdit.setText(memberModel.getCommentName());

                // When the field is prefilled with the current comment name, the cursor moves to
                // the end for appending.
                mDialogEdit.setSelection(mDialogEdit.length());//将光标移至末尾
            }

            DialogUtils.createCustomDialog(mContext, 0, mContext.getString(R.string.member_set_comment),
                    mDialogEditView,
                    mContext.getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String updateStr = mDialogEdit.getText().toString();
                            // Unchanged text only shows the ok toast, and text failing checkLength
                            // with a limit of 20 shows the hint; only text passing both checks
                            // goes on to doHttpAddComment.
                            if (updateStr.equals(memberModel.getCommentName())) {
                                Toast.makeText(mContext, mContext.getString(R.string.op_ok), Toast.LENGTH_SHORT).show();
                            }
                            //对备注名字进行长度判断
                            else if (!StringUtils.checkLength(updateStr, 20)) {
                                Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
                            } else {


                                doHttpAddComment(updateStr, memberModel);
                            }
                        }
                    },
                    mContext.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    };

    //设置备注名，当前不做任何处理
    private void doHttpAddComment(final String comment, final MemberModel memberModel) {
    }

    public void setExpandableListener(IExpandableListener listener) {
        // Can be set at any time, and it takes effect the next time a header is bound.
        mExpandableListener = listener;
    }

    /**
     * header是否展开或折叠
     */
    public interface IExpandableListener {
        /**
         * Called with the value from getHeaderId, so 0 through 4.
         */
        boolean isCollapsed(long headerId);
    }
}
