/*
 * Lists stored invitations to join a team and lets the user accept, reject or delete them. Each
 * load runs LoadNewFriendDataTask, which reads all invites from InviteJoinTeamSharedHelper on a
 * background thread. Its onPostExecute replaces mDatas, refreshes the adapter, and then calls
 * refreshJoinTeamState, which marks the invite from the user's current team as accepted and saves
 * it back. Accept and reject send requestJoinTeam through GameManager. Team events from EventBus
 * and the static shouldRefresh flag trigger fresh loads. mDatas is shared by the task, the click
 * handlers and the adapter, and it is null until the first load finishes.
 */
package com.quadania.ztas.ui.activity.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.data.entry.MobileAppUserEntry;
import com.braredex.chat.socket.data.entry.team.MobileAppTeamMemberMsg;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.adapter.NewFriendListAdapter;
import com.quadania.tw.helper.InviteJoinTeamSharedHelper;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.model.RequestMemberModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.activity.account.ZTMemberDetailActivity;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.ToastUtil;

import java.nio.charset.Charset;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteJoinTeamActivity extends BaseActivity {
    @Bind(R.id.common_actionbar) HeaderLayout mHeader;
    @Bind(R.id.list_view) ListView mListView;
    /**
     * Read in onResume to decide whether to reload; loadData clears it as soon as it starts a
     * load.
     */
    public static boolean shouldRefresh = false;
    /**
     * Replaced as a whole on the UI thread by each finished load, never edited from the background
     * thread.
     */
    private List<RequestMemberModel> mDatas;
    private NewFriendListAdapter mAdapter;
    private String mId;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_common_list);
        ButterKnife.bind(this);
        initView();
        // Registered after initView, so event handlers that reload the list always find the
        // adapter in place.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        // The task runs on its own thread, so the flag is cleared and readMessage runs before the
        // data arrives.
        new LoadNewFriendDataTask().execute();
        shouldRefresh = false;
        readMessage();
    }

    private void readMessage() {
        MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(mContext);
        messageDBHelper.openDatabase();
        // The database is opened around this single call and closed straight after. The broadcast
        // is sent only when the call reports more than zero messages.
        int infact = messageDBHelper.getSysDao().readMessage(mContext, null, 11, null);
        messageDBHelper.closeDatabase();
        if (infact > 0) {
            Intent it = new Intent(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
            it.putExtra("type", "50");
            mContext.sendBroadcast(it);
        }
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.remind_invite_join_team).autoCancel(this);
        // mDatas is still null here; the adapter receives real data through updateData once the
        // first load finishes.
        mAdapter = new NewFriendListAdapter(mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnFriendActionListener(onFriendActionListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the clicked position indexes mDatas directly.
                RequestMemberModel model = mDatas.get(position);
                Intent intent = new Intent(mContext, ZTMemberDetailActivity.class);
                intent.putExtra("id", model.getId());
                mContext.startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                doLongClick(position);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void doLongClick(final int position) {
        DialogUtils.createListDialog(mContext, -1, mContext.getString(com.quadania.ztas.R.string.oper),
                new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog offers one entry, so index 0 is the delete action.
                        if (which == 0) {
                            RequestMemberModel model = mDatas.get(position);
                            // Only invites with an empty contact uuid are deleted, from storage
                            // and from the list. For other invites the choice has no effect.
                            if (TextUtils.isEmpty(model.getContactUuid())) {
                                InviteJoinTeamSharedHelper.remove(mContext, model.getId());
                                mDatas.remove(position);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shown notification only when the last notification has the same id as this
        // screen's type.
        SocketHelper.mSystemId = NotificationHelper.getTypeId("invite_join_team", 9);
        if (SocketHelper.mSystemId.equals(NotificationHelper.lastNotifId)) {
            NotificationHelper.clear(mContext);
        }
        // Reloads on return to the screen only when the flag has been set since the last load.
        if (shouldRefresh) {
            new LoadNewFriendDataTask().execute();
        }
    }

    private void refreshJoinTeamState() {
        try {
            GameManager.getInst().getMyTeamRsp();
            if (AccountManager.getInst().hasTeam()) {
                // The team id is compared as text with each invite id, so team id 1234 matches the
                // invite whose id is "1234", and that invite gets accept flag 2.
                String leaderId = String.valueOf(AccountManager.getInst().getMyTeamId());
                for (RequestMemberModel model : mDatas) {
                    if (TextUtils.equals(model.getId(), leaderId)) {
                        model.setAcceptFlag(2);//已经接受了
                    }
                }
                // The list is saved and the adapter refreshed only when there is at least one
                // invite.
                if (mDatas.size() > 0) {
                    InviteJoinTeamSharedHelper.updateOrInsertInviteList(mContext, mDatas);
                    mAdapter.updateData(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Each run reads the stored invites into mLoaded off the UI thread. The result tells
     * onPostExecute whether any invites were found.
     */
    class LoadNewFriendDataTask extends AsyncTask<Void, Integer, Boolean> {
        private List<RequestMemberModel> mLoaded;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a background thread and loads into mLoaded; mDatas is replaced on the UI
            // thread in onPostExecute.
            mLoaded = InviteJoinTeamSharedHelper.getAllInvites(mContext);

            // With no invites, onPostExecute still sets mDatas to the empty list but leaves the
            // adapter and the list visibility as they were.
            if (mLoaded.isEmpty()) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mDatas = mLoaded;
            if (result) {
                mAdapter.updateData(mDatas);
                mAdapter.notifyDataSetChanged();

                mContext.sendBroadcast(new Intent(
                        MyBroadcastIntent.BROADCAST_INTENT_FILTER_FRIEND));
                initNoData(mDatas);
            }
            // Runs whether or not invites were found, so the accepted state is rechecked after
            // every load.
            refreshJoinTeamState();
            super.onPostExecute(result);
        }
    }

    NewFriendListAdapter.OnFriendActionListener onFriendActionListener = new
            NewFriendListAdapter.OnFriendActionListener() {
        @Override
        public void onAddClick(int position, RequestMemberModel model) {
            // Only shows a toast; no request is sent.
            ToastUtil.show("添加");
        }

        @Override
        public void onAcceptClick(int position, RequestMemberModel model) {
            try {
                MobileAppUserEntry leader = new MobileAppUserEntry();
                // An id that is not numeric throws here; the exception is logged and no join
                // request is sent.
                leader.id = Integer.valueOf(model.getId());
                leader.sex = model.getGender();
                leader.online = 1;
                // The name is sent as GBK bytes, matching how other strings from the game server
                // are decoded with getGBKString.
                leader.name = model.getName().getBytes(Charset.forName("gbk"));
                // The last argument is 1 here and 0 in onRejectClick, and only accept sets online.
                // Accept stores no flag itself: the team events that follow reload the list, and
                // refreshJoinTeamState then sets flag 2.
                GameManager.getInst().requestJoinTeam(leader, 0, 1);
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }

        @Override
        public void onRejectClick(int position, RequestMemberModel model) {
            MobileAppUserEntry leader = new MobileAppUserEntry();
            leader.id = Integer.valueOf(model.getId());
            leader.sex = model.getGender();
            leader.name = model.getName().getBytes(Charset.forName("gbk"));
            GameManager.getInst().requestJoinTeam(leader, 0, 0);
            // Reject stores flag 1 locally and then reloads at once, so the row shows the rejected
            // state without waiting for a server event.
            InviteJoinTeamSharedHelper.updateOrInsertModelFlag(mContext, model.getId(), 1);
            doRefresh();
        }
    };

    public void doRefresh() {
        // Each call starts a new task. Overlapping calls each replace mDatas when they finish, and
        // the last one to finish wins.
        new LoadNewFriendDataTask().execute();
    }

    private void initNoData(List<RequestMemberModel> mDatas) {
        // A null or empty list hides the list view. This is only called after a load that found
        // invites.
        if (mDatas == null || mDatas.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppTeamMemberMsgEvent(MobileAppTeamMemberMsg msg) {
        // A team member message or a team reply both reload the list, so refreshJoinTeamState can
        // mark the invite of a newly joined team.
        doRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppMyTeamRspEvent(MobileAppMyTeamRsp rsp) {
        doRefresh();
    }
}
