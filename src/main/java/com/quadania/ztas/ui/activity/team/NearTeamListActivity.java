/*
 * Screen that lists nearby teams. onCreate binds the views, sets an empty adapter, registers on
 * the EventBus and then asks GameManager for nearby teams. The answer arrives later as a
 * MobileAppNearTeamRsp event on the main thread, and its teams replace the adapter's data. Changes
 * to the user's own team only redraw the rows already shown.
 */
package com.quadania.ztas.ui.activity.team;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.entry.team.MobileAppTeamInfo;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.data.response.team.MobileAppNearTeamRsp;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.team.NearTeamAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近的队伍
 */
public class NearTeamListActivity extends BaseActivity {

    private NearTeamAdapter mAdapter;

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(R.id.list_view)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_common_list);
        // Binding has to come before initView, which uses mHeader and mListView.
        ButterKnife.bind(this);

        initView();
        // Registering before initData means a response posted for the request cannot arrive while
        // no subscriber is registered.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        GameManager.getInst().requestNearTeam();
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.team_near).autoCancel(this);

        // The list stays empty until the first nearby-team response arrives.
        List<MobileAppTeamInfo> list = new ArrayList<>();
        mAdapter = new NearTeamAdapter(mContext, list);
        mListView.setAdapter(mAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppNearTeamRsp(MobileAppNearTeamRsp rsp) {
        // A response with null teams is ignored and the list already shown is kept.
        if (rsp.teams != null) {
            mAdapter.setData(rsp.teams);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyTeamEvent(MobileAppMyTeamRsp rsp) {
        // 自己的队伍信息变化后刷新列表
        if (mAdapter != null) {
            // Redraws the existing rows with the same data and sends no new request.
            mAdapter.notifyDataSetChanged();
        }
    }
}
