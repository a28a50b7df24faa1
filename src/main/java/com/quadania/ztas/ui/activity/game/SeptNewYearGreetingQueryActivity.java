/*
 * Attaches a NewYearBlessHistoryAdapter that starts with null data, registers on EventBus, and
 * only then requests the greetings list, so the handler is in place before a reply can arrive.
 * Each AppSeptNewYearGreetingsListRsp replaces the adapter's data with its contents on the main
 * thread until onDestroy unregisters.
 */
package com.quadania.ztas.ui.activity.game;

import android.os.Bundle;
import android.widget.ListView;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.game.NewYearBlessHistoryAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询拜年祝福：请求祝福列表，AppSeptNewYearGreetingsListRsp 到达后显示
 */
public class SeptNewYearGreetingQueryActivity extends BaseActivity {
    private NewYearBlessHistoryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_libao);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.query_bless)).autoCancel(this);
        mAdapter = new NewYearBlessHistoryAdapter(mContext, null);
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
        // A registration failure is logged and swallowed; the request below is still sent, but its
        // reply would then never reach onEvent.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        GameManager.getInst().requestAppSeptNewYearGreetingsList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewYearGreetingInterface.AppSeptNewYearGreetingsListRsp rsp) {
        // Every response replaces the whole list rather than adding to it.
        mAdapter.setData(rsp.getContentsList());
    }
}
