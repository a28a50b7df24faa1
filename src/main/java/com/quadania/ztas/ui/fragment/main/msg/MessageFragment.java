/*
 * Shows the message tab's session list and keeps it current. refresh reads the sessions from
 * SessionDBHelper and the set of groups from AtDBHelper, then pushes both into the adapter. It
 * runs once when the view is created and again whenever either registered broadcast arrives. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, so every view that is
 * created owns exactly one registration. Tapping a session opens a chat screen chosen by the
 * session's type.
 */
package com.quadania.ztas.ui.fragment.main.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.chat.ChatPrivateActivity;
import com.quadania.tw.activity.chat.GroupChatDetailActivity;
import com.quadania.tw.adapter.MessageCenterListAdapter2;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.AtDBHelper;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.fragment.base.BaseFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息页签：会话列表。MyApplication 重建会话后发出的广播到达时刷新；点单聊、群聊会话进入聊天。
 */
public class MessageFragment extends BaseFragment {

    /**
     * These views are set in onCreateView and used by refresh, so refresh must not run before the
     * view exists.
     */
    private ListView mListView;
    private View mEmptyView;
    private MessageCenterListAdapter2 mAdapter;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Any of the registered actions triggers a full reload, whatever the intent carries.
     */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        ((HeaderLayout) view.findViewById(R.id.common_actionbar)).title(R.string.main_tab_message);
        mListView = (ListView) view.findViewById(R.id.message_list);
        mEmptyView = view.findViewById(R.id.message_empty);
        // The adapter starts empty. refresh fills it right after registration, before the view is
        // returned.
        mAdapter = new MessageCenterListAdapter2(getActivity(), new ArrayList<SessionModel>(), new HashSet<String>());
        mAdapter.setListView(mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单聊、群聊会话进入其聊天，与通知栏打开的界面相同
                SessionModel session = mAdapter.getItem(position);
                // Type "7" opens ChatPrivateActivity and type "8" opens GroupChatDetailActivity.
                // Any other type gives null, and the tap does nothing.
                Class<?> chat = "7".equals(session.getSessionType()) ? ChatPrivateActivity.class
                        : "8".equals(session.getSessionType()) ? GroupChatDetailActivity.class : null;
                if (chat != null) {
                    // The chosen screen gets the session id under the "id" extra.
                    startActivity(new Intent(getActivity(), chat).putExtra("id", session.getSessionId()));
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_APPLICATION_FILTER_MESSAGE);
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_APPLICATION_READ_MESSAGE);
        // The receiver is registered on the activity, so it must be unregistered with the same
        // activity in onDestroyView.
        getActivity().registerReceiver(mMessageReceiver, filter);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView. Without it, the receiver
        // would keep a destroyed view alive and call refresh on it.
        getActivity().unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    private void refresh() {
        SessionDBHelper helper = SessionDBHelper.getInstance(getActivity());
        helper.openDatabase();
        // Each helper is opened only around its own read and closed before the next database is
        // touched.
        List<SessionModel> sessions = helper.getMessageSessionModelList();
        helper.closeDatabase();
        AtDBHelper atHelper = AtDBHelper.getInstance(getActivity());
        atHelper.openDatabase();
        Set<String> atMeGroups = atHelper.getGroupAtMeSets();
        atHelper.closeDatabase();
        // The adapter gets both the sessions and the group set from the same refresh, so the list
        // and its group markers come from one read.
        mAdapter.updateData(sessions, atMeGroups);
        mAdapter.notifyDataSetChanged();
        // With no sessions the empty view shows. Otherwise it is hidden.
        mEmptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
