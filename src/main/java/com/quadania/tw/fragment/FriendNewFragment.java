/*
 * Shows incoming friend requests in a list loaded from local storage through
 * NewFriendSharedHelper, and lets the user open a requester's profile, delete an entry, or add,
 * accept or reject a request. Loading runs in LoadNewFriendDataTask, whose onPostExecute replaces
 * mDatas, refreshes the adapter and then checks the entries against GameManager's friend list,
 * marking the ones already accepted and saving that state back. EventBus events for friend-request
 * results and friend-list changes start the same reload, so the fragment has to stay registered
 * between onCreate and onDestroy. The static shouldRefresh flag lets onResume reload when asked
 * to.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.event.MobileAppAddFriendRetEvent;
import com.braredex.chat.socket.event.MobileAppFriendListEvent;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.chat.FriendVerifyActivity;
import com.quadania.tw.adapter.NewFriendListAdapter;
import com.quadania.tw.helper.NewFriendSharedHelper;
import com.quadania.tw.model.RequestMemberModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能说明: 新的朋友请求
 */
public class FriendNewFragment extends BaseFragment {
    private ListView mList;
    private List<RequestMemberModel> mDatas;
    private NewFriendListAdapter mAdapter;
    /**
     * Request code for FriendVerifyActivity; onActivityResult acts on a result only when it
     * carries this code.
     */
    private static final int ADD_FRIEND_VERIFY_REQ = 10010;
    /**
     * mPosition and mId keep the row and user id chosen in onAddClick, because the verification
     * result arrives later in onActivityResult, which gets no row of its own.
     */
    private int mPosition;
    private String mId;

    /**
     * Static, so it is shared by every instance: onResume reloads only while it is true, and
     * initView clears it after the first load.
     */
    public static boolean shouldRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_friend_new, container, false);
        initView(root);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without both, the @Subscribe
        // handlers would either never fire or keep receiving events on a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on an EventBus background thread and ignores a null rsp. The result for one user is
     * saved before the reload so that the task reads the updated flag.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMobileAppAddFriendRetEvent(MobileAppAddFriendRetEvent event) {
        if (event.rsp != null) {
            // The numeric user id becomes a String because the helper is given ids in string form,
            // the same form RequestMemberModel.getId returns.
            String userId = "" + event.rsp.user.id;
            int action = event.rsp.action;

            // 保存该请求的处理结果
            NewFriendSharedHelper.updateOrInsertNewFriendFlag(mContext, userId, action);
            //更新新的朋友列表
            doRefresh();
        }

    }

    /**
     * Any friend-list change can turn a pending request into an accepted one, so the whole list is
     * reloaded and checked again in doHttpGetContactRequest.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMobileAppFriendListEvent(MobileAppFriendListEvent event) {
        //更新新的朋友列表
        doRefresh();
    }

    private void initView(View root) {
        mList = (ListView) root.findViewById(R.id.list);
        // The adapter starts with whatever mDatas holds at this point; the loaded list reaches it
        // later through updateData in onPostExecute.
        mAdapter = new NewFriendListAdapter(mContext, mDatas);
        mList.setAdapter(mAdapter);

        mAdapter.setOnFriendActionListener(onFriendActionListener);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看朋友信息
                RequestMemberModel model = mDatas.get(position);
                // The click position indexes mDatas directly, which matches because no header
                // views are added to this list; the detail screen gets the requester's id under
                // the "id" extra.
                Intent intent = new Intent(mContext, ZTMemberDetailActivity.class);
                intent.putExtra("id", model.getId());
                mContext.startActivity(intent);

            }
        });

        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                doLongClick(position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        // 显示新朋友列表
        new LoadNewFriendDataTask().execute();

        // Cleared after the first load is scheduled, so onResume does not start a second load for
        // the same view.
        shouldRefresh = false;

    }

    private void doLongClick(final int position) {

        // The dialog offers a single option, so which == 0 is the delete choice.
        DialogUtils.createListDialog(mContext, -1, mContext.getString(R.string.oper), new String[]{"删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    //删除
                    RequestMemberModel model = mDatas.get(position);
                    String contactUuid = model.getContactUuid();

                    // An entry without a contact UUID is removed from storage, from mDatas and
                    // from the view at once; otherwise the UUID and the row position go to
                    // doHttpDelContactRequest.
                    if (TextUtils.isEmpty(contactUuid)) {
                        NewFriendSharedHelper.remove(mContext, model.getId());
                        mDatas.remove(position);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        doHttpDelContactRequest(model.getContactUuid(), position);
                    }
                }
            }
        }).show();
    }

    /**
     * 加载新朋友列表
     */
    class LoadNewFriendDataTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Holds the worker-thread result until onPostExecute, so mDatas is assigned only on the UI
         * thread.
         */
        private List<RequestMemberModel> mLoaded;

        @Override
        protected Boolean doInBackground(Void... params) {
            // The new list is read here; mDatas is replaced with it on the UI thread in
            // onPostExecute, before the adapter is refreshed with it.
            mLoaded = NewFriendSharedHelper.getAllNewFriend(mContext);
            // An empty result skips only the broadcast in onPostExecute.
            return mLoaded.isEmpty() ? false : true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Order matters: mDatas is replaced before doHttpGetContactRequest runs, because that
            // method loops over mDatas and saves it. The broadcast goes out only when at least one
            // request was loaded.
            mDatas = mLoaded;
            mAdapter.updateData(mDatas);
            mAdapter.notifyDataSetChanged();
            if (result) {
                mContext.sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND));
            }
            initNoData(mDatas);
            doHttpGetContactRequest();
            super.onPostExecute(result);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when shouldRefresh has been set to true since initView; otherwise the list
        // from the last load stays.
        if (shouldRefresh) {
            new LoadNewFriendDataTask().execute();

        }
    }

    /**
     * 根据好友列表更新请求状态
     */
    private void doHttpGetContactRequest() {
        // 获取当前好友列表
        List<MobileAppUserEntry> friendList = GameManager.getInst().getAllFriendList();
        // Friend ids are turned into strings so they can be compared with RequestMemberModel ids.
        List<String> friendIdList = new ArrayList<String>();

        if (friendList != null && friendList.size() > 0) {
            // 收集好友id
            for (MobileAppUserEntry friend : friendList) {
                friendIdList.add(String.valueOf(friend.id));
            }
        }

        //已经是好友的请求标记为已接受
        for (RequestMemberModel model : mDatas) {
            // Example: friends 7 and 12 give ["7", "12"]; a request with id "12" then gets accept
            // flag 2, while one with id "5" keeps its flag.
            if (friendIdList.size() > 0 && friendIdList.contains(model.getId())) {
                model.setAcceptFlag(2);
            }
        }

        // Nothing is saved or redrawn for an empty list; otherwise the updated flags are written
        // back, so the next load from storage already shows them.
        if (mDatas.size() > 0) {
            //保存新朋友列表的状态
            NewFriendSharedHelper.updateOrInsertNewFriendList(mContext, mDatas);

            //刷新list列表
            mAdapter.updateData(mDatas);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void doHttpDelContactRequest(String contactUuid, final int position) {


    }

    /**
     * 通过好友请求
     */
    protected void doHttpAcceptFriendRequest(int position, RequestMemberModel model) {

        // Integer.valueOf throws NumberFormatException for a non-numeric id. Only the id is set on
        // the entry, and the value 2 sent with it is the same flag doHttpGetContactRequest stores
        // for accepted requests.
        int acceptId = Integer.valueOf(model.getId());
        MobileAppUserEntry acceptInfo = new MobileAppUserEntry();
        acceptInfo.id = acceptId;
        GameManager.getInst().requestAddFriendRet(acceptInfo, 2);
    }


    private void doHttpAddFriend(final int pos, String userId, String message, String remark) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with this request code is handled; the message and remark it
        // returns are passed on together with the row and id saved by onAddClick.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_FRIEND_VERIFY_REQ) {
                String message = data.getStringExtra("message");
                String remark = data.getStringExtra("remark");

                doHttpAddFriend(mPosition, mId, message, remark);
            }
        }
    }

    /**
     * 刷新新朋友列表数据
     */
    public void doRefresh() {
        // Each call starts a new task, so several events in a row start several reloads, and each
        // one replaces mDatas when it finishes.
        new LoadNewFriendDataTask().execute();
    }

    /**
     * The parameter shadows the field; a null or empty list hides the ListView with GONE, and any
     * entry shows it.
     */
    private void initNoData(List<RequestMemberModel> mDatas) {
        if (mDatas != null && mDatas.size() != 0) {
            mList.setVisibility(View.VISIBLE);
        } else {
            mList.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the adapter's row buttons: add opens FriendVerifyActivity for a result, accept
     * goes through doHttpAcceptFriendRequest, and reject sends requestAddFriendRet for an entry
     * that carries only the id.
     */
    NewFriendListAdapter.OnFriendActionListener onFriendActionListener = new NewFriendListAdapter.OnFriendActionListener() {
        @Override
        public void onAddClick(int position, RequestMemberModel model) {
            mPosition = position;
            mId = model.getId();
            startActivityForResult(new Intent(mContext, FriendVerifyActivity.class), ADD_FRIEND_VERIFY_REQ);
        }

        @Override
        public void onAcceptClick(int position, RequestMemberModel model) {
            doHttpAcceptFriendRequest(position, model);
        }

        @Override
        public void onRejectClick(int position, RequestMemberModel model) {
            // As in doHttpAcceptFriendRequest, the id must parse as an int; the reject answer is
            // sent with flag 1 instead of 2.
            int acceptId = Integer.valueOf(model.getId());
            MobileAppUserEntry rejectInfo = new MobileAppUserEntry();
            rejectInfo.id = acceptId;
            GameManager.getInst().requestAddFriendRet(rejectInfo, 1);
        }
    };
}
