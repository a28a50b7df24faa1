/*
 * Lists hero posts in a grid and tracks how many uses are left. onCreate first passes the status
 * that GameManager already holds to the status handler, then registers on EventBus and requests
 * the post list. After that, MobileAppYXTInfoMsg replaces the grid data and MobileAppYXTStatusMsg
 * updates the remaining count.
 */
package com.quadania.ztas.ui.activity.game;

import android.os.Bundle;
import android.widget.GridView;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.DrinkInterface;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.game.YXTAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 英雄帖：列出英雄帖，数据由 MobileAppYXTInfoMsg 送来
 */
public class YXTActivity extends BaseActivity {
    private YXTAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_yxt);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.yxt)).autoCancel(this);
        mAdapter = new YXTAdapter(mContext, null);
        // The stored status may be null, which the handler ignores. It is applied before the
        // adapter is attached, so the grid's first draw already uses the count.
        onEvent(GameManager.getInst().getYXTStatusMsg());
        ((GridView) findViewById(com.quadania.ztas.R.id.grid_view)).setAdapter(mAdapter);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        GameManager.getInst().requestYXTInfo();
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
    public void onEvent(DrinkInterface.MobileAppYXTInfoMsg msg) {
        // Each info message replaces the whole grid list.
        mAdapter.setData(msg.getObjsList());
    }

    /** The hero-post status (141, kept by GameManager): the uses left are what the adapter allows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrinkInterface.MobileAppYXTStatusMsg msg) {
        if (msg != null) {
            // The uses left are max minus used; for example 5 max and 2 used gives 3.
            // notifyDataSetChanged then redraws the rows with the new count.
            mAdapter.setCanUse(msg.getMaxUsed() - msg.getHasUsed());
            mAdapter.notifyDataSetChanged();
        }
    }
}
