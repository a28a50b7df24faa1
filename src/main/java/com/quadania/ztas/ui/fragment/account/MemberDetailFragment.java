/*
 * Shows one member's profile: avatar and name, sept and union labels, pin-to-top and follow
 * toggles, and chat and add-friend actions. onCreateView binds the views and registers with
 * EventBus. It then calls loadExtra to resolve the member from the arguments or the local member
 * database, initView to set the title and button visibility, and initData to fill the fields and
 * ask GameManager for the member's user info. Replies arrive later on the EventBus subscribers,
 * which match on mMemberId before touching the views. onDestroyView unbinds the views and
 * unregisters from EventBus.
 */
package com.quadania.ztas.ui.fragment.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.event.FollowUserListEvent;
import com.braredex.chat.socket.event.MobileAppAddFriendEvent;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.fragment.CommonPrivateChatFragment;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.ztas.R;
import com.quadania.ztas.data.event.ChangeMainSubFragmentEvent;
import com.quadania.ztas.ui.activity.account.CopyTextActivity;
import com.quadania.ztas.ui.fragment.base.SubMainFragment;
import com.quadania.ztas.util.ui.ToastUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberDetailFragment extends SubMainFragment {
    @Bind(R.id.img)
    ImageView mImvAvatar;
    @Bind(R.id.name)
    TextView  mTvName;
    @Bind(R.id.sept)
    TextView  mTvSept;
    @Bind(R.id.union)
    TextView  mTvUnion;
    @Bind(R.id.layoutTask)
    LinearLayout mBtnTask;
    @Bind(R.id.layoutChat)
    LinearLayout mBtnChat;
    @Bind(R.id.layoutFriend)
    LinearLayout mBtnAddFriend;
    @Bind(R.id.layoutCall)
    LinearLayout mBtnCall;
    @Bind(R.id.imv_top)
    ImageView mIvTop;
    @Bind(R.id.rl_top)
    View mSetTop;
    @Bind(R.id.imv_follow)
    ImageView mIvFollow;
    @Bind(R.id.tv_follow_desc)
    TextView mTvFollowDesc;

    /**
     * onActivityResult passes a result carrying this request code to doAddFriend.
     */
    private static final int REQ_ADD_FRIEND = 10011;

    /**
     * The member being shown. It stays null when the arguments carry no model and the id is empty
     * or missing from the database, so every use checks it or catches the failure.
     */
    private MemberModel mModel;
    /**
     * The member id as a string. Several methods parse it with Integer.valueOf, so it must hold a
     * decimal integer there.
     */
    private String      mMemberId;

    /**
     * Pass either a model or an id. If a model is given, loadExtra uses the model's id and ignores
     * the id argument.
     */
    public static MemberDetailFragment newInstance(MemberModel model, String id) {
        MemberDetailFragment fragmentOne = new MemberDetailFragment();
        Bundle               bundle      = new Bundle();
        bundle.putParcelable("model", model);
        bundle.putString("id", id);
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params on the layout's root element are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_zt_member_detail, null);
        ButterKnife.bind(this, view);

        // A failed registration is only logged. The screen still shows, but the sept/union,
        // add-friend and follow updates will not arrive.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        // This order is required: initView and initData both read mModel and mMemberId, which
        // loadExtra sets.
        loadExtra();
        initView();
        initData();
        return view;
    }

    /**
     * Resolves mModel and mMemberId. For example, with a null model and id "42", mMemberId becomes
     * "42" and mModel is whatever the database returns for "42", possibly null. With a model whose
     * id is "7", mMemberId becomes "7".
     */
    private void loadExtra() {
        mModel = getArguments().getParcelable("model");
        if (mModel == null) {
            String id = getArguments().getString("id");
            mMemberId = id;
            if (!TextUtils.isEmpty(id)) {
                MemberDBHelper db = MemberDBHelper.getInstance(getContext());
                db.openDatabase();
                mModel = db.getMember(id);
                db.closeDatabase();
            }
        } else {
            mMemberId = mModel.getId();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // If unbind throws, the unregister after it is skipped, and the exception is only
            // logged.
            ButterKnife.unbind(this);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void initView() {
        mBtnCall.setVisibility(View.GONE);
        mBtnTask.setVisibility(View.GONE);
        if (mListener != null && mModel != null) {
            // The title is only set when a model came from the arguments or the database.
            mListener.onTitleChange(getString(R.string.member_detail) + " - " + mModel.getDepartment(),
                                    null,
                                    null);
        }

        // A long press copies the displayed name to the clipboard and also opens CopyTextActivity
        // with that text.
        mTvName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String title = mTvName.getText().toString();
                ClipboardUtils.copy(mContext, title);

                Intent intent = new Intent(mContext, CopyTextActivity.class);
                intent.putExtra("content", title);
                startActivity(intent);
                return true;
            }
        });

        // Hides the add-friend button if the member is already in the cached friend list. The
        // match is on string form: the id "42" matches a user whose id is 42, but "042" does not.
        List<MobileAppUserEntry> friendList = GameManager.getInst().getAllFriendList();
        if (friendList != null) {
            for (MobileAppUserEntry user : friendList) {
                if (TextUtils.equals(mMemberId, String.valueOf(user.id))) {
                    mBtnAddFriend.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    private void initData() {
        if (mModel != null) {
            mImvAvatar.setImageResource(MessageCenterBrige.getSexAvatar(mModel.getGender()));
            mTvName.setText(mModel.getShowName());
        }
        // Sept and union start with an empty name filled into their format strings.
        // onMobileAppUserInfoEvent replaces them once the info request below is answered.
        mTvSept.setText(getString(R.string.user_info_sept, ""));
        mTvUnion.setText(getString(R.string.user_info_union, ""));

        MobileAppUserEntry entry = new MobileAppUserEntry();
        // Integer.valueOf throws here if mMemberId is null or not numeric, and nothing in this
        // method catches it.
        entry.id = Integer.valueOf(mMemberId);
        GameManager.getInst().requestUserInfo(entry);

        // mModel is null when the member id was not found in the database.
        if (mModel!=null && mModel.getIsChatTop()==1){
            mIvTop.setBackgroundResource(R.drawable.save_1);
        }else{
            mIvTop.setBackgroundResource(R.drawable.save_0);
        }

        // Follow state comes from GameManager's cached follow list. If mModel is null or its id is
        // not numeric, the exception is logged and the icon shows as not followed.
        boolean isFollow = false;
        try {
            int id = Integer.valueOf(mModel.getId());
            List<MobileAppUserEntry> followList = GameManager.getInst().getFollowUserList();
            if (followList!=null && followList.size()>0){
                for (MobileAppUserEntry entry1: followList){
                    if (entry1.id == id){
                        isFollow = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        if (isFollow){
            mIvFollow.setBackgroundResource(R.drawable.save_1);
        }else{
            mIvFollow.setBackgroundResource(R.drawable.save_0);
        }
    }

    /**
     * Receives the clicks that the view binder forwards from the chat, add-friend, pin-to-top and
     * follow views.
     */
    @OnClick({R.id.layoutChat, R.id.layoutFriend, R.id.rl_top, R.id.rl_follow})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top:
                if (mModel != null) {
                    // Inverts the current pin state: a stored 1 unpins, and any other value pins.
                    doSetTop(1 == mModel.getIsChatTop() ? false : true);
                }
                break;
            case R.id.rl_follow:
                doFollowUser();
                break;
            case R.id.layoutChat:
                // In landscape, a customer manager gets the private chat embedded as a sub
                // fragment through a ChangeMainSubFragmentEvent. Every other case starts
                // ChatPrivateActivity with the member id.
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE
                        && AccountManager.getInst().isCustomerManager()) {
                    // The fast-double-click guard applies only to the embedded path, which would
                    // otherwise post duplicate fragment-change events.
                    if (!Utils.isFastDoubleClick()) {
                        CommonPrivateChatFragment fragment = new CommonPrivateChatFragment();
                        fragment.init(mModel, 1, null);
                        EventBus.getDefault().post(new ChangeMainSubFragmentEvent(fragment));
                    }
                } else {
                    Intent intent = new Intent(getContext(), ChatPrivateActivity.class);
                    intent.putExtra("id", mMemberId);
                    startActivity(intent);
                }
                break;
            case R.id.layoutFriend:
                doAddFriend(null);
                break;
        }
    }

    /**
     * Sends a follow or unfollow request depending on GameManager's current follow state for this
     * id. The icon is not changed here; it changes when onEvent receives a FollowUserListEvent.
     */
    private void doFollowUser(){
        if(mModel!=null) {
            try {
                int id = Integer.valueOf(mModel.getId());
                if (GameManager.getInst().isUserFollowed(id)){
                    GameManager.getInst().requestCancelFollowUser(id);
                } else {
                    GameManager.getInst().requestFollowUser(id);
                }
            }catch(Exception e){
                LogUtil.exception(e);
            }
        }
    }

    /**
     * Writes the new pin flag and one shared timestamp to mModel and to the database, so both hold
     * the same chat-top date. It then updates the icon and broadcasts the member id on the friend
     * broadcast filter.
     */
    private void doSetTop(boolean setTopToggle) {
        if (mModel != null) {
            long chatTopDate = System.currentTimeMillis();
            mModel.setIsChatTop(setTopToggle?1:0);
            mModel.setChatTopDate(chatTopDate);

            if (1 == mModel.getIsChatTop()) {
                mIvTop.setBackgroundResource(R.drawable.save_1);
            } else {
                mIvTop.setBackgroundResource(R.drawable.save_0);
            }

            MemberDBHelper memberDBHelper = MemberDBHelper.getInstance(getContext());
            memberDBHelper.openDatabase();
            memberDBHelper.updateMemberChatTop(mMemberId, setTopToggle?1:0, chatTopDate);
            memberDBHelper.closeDatabase();

            Intent intent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND);
            intent.putExtra("id", mModel.getId());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Only RESULT_OK results are handled. For REQ_ADD_FRIEND, data is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_ADD_FRIEND:
                    String msg = data.getStringExtra("message");
                    doAddFriend(msg);
                    break;
            }
        }
    }

    /**
     * Builds a user entry from the parsed member id and asks GameManager to send a friend request.
     * Confirmation comes back through onMobileAppAddFriendEvent.
     */
    private void doAddFriend(String msg) {
        MobileAppUserEntry userEntry = new MobileAppUserEntry();
        userEntry.id = Integer.valueOf(mMemberId);
        GameManager.getInst().requestAddFriend(userEntry);
    }

    private void showDeleteFriendDialog() {
        Dialog dlg = DialogUtils.createNormalDialog(getContext(),
                                                    0,
                                                    getString(R.string.member_del_friend),
                                                    getString(R.string.member_del_friend_note) + "“" + mModel.getShowName() + "”？",
                                                    getString(R.string.sure),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            doDeleteFriend();
                                                        }
                                                    },
                                                    getString(R.string.cancel),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
        dlg.show();
    }

    private void doDeleteFriend() {

    }

    /**
     * Runs on the main thread and only for the member shown here. Sept and union are each updated
     * only when present, so a missing one keeps its empty label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        if (event.userInfo != null && event.userInfo.entry != null &&
                TextUtils.equals(mMemberId, String.valueOf(event.userInfo.entry.id))) {
            if (event.userInfo.sept != null) {
                mTvSept.setText(getString(R.string.user_info_sept, event.userInfo.sept.getShowName()));
            }

            if (event.userInfo.union != null) {
                mTvUnion.setText(getString(R.string.user_info_union, event.userInfo.union.getShowName()));
            }
        }
    }

    /**
     * Shows a success toast once the friend-request reply for this member arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppAddFriendEvent(MobileAppAddFriendEvent event) {
        if (event.rsp != null && event.rsp.user != null &&
                TextUtils.equals(mMemberId, String.valueOf(event.rsp.user.id))) {
            ToastUtil.show("请求发送成功");
        }
    }

    /**
     * Runs on a background thread, so it recomputes the follow state with the same rule as
     * initData and hands the icon change to the view's queue. post runs the Runnable on the UI
     * thread, where view changes must happen.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FollowUserListEvent event){
        boolean isFollow = false;
        try {
            int id = Integer.valueOf(mModel.getId());
            List<MobileAppUserEntry> followList = GameManager.getInst().getFollowUserList();
            if (followList!=null && followList.size()>0){
                for (MobileAppUserEntry entry:followList){
                    if (entry.id==id){
                        isFollow = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        final boolean finalIsFollow = isFollow;
        mIvFollow.post(new Runnable() {
            @Override
            public void run() {
                if (finalIsFollow){
                    mIvFollow.setBackgroundResource(R.drawable.save_1);
                }else{
                    mIvFollow.setBackgroundResource(R.drawable.save_0);
                }
            }
        });
    }
}
