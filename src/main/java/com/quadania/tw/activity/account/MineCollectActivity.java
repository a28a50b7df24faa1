/*
 * Shows the favourites screen with the shared simple list layout and sets its empty-state text to
 * the no-favourites message; nothing in this class fills the list.
 */
package com.quadania.tw.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 我的收藏：收藏列表由服务器给出，取到之前显示暂无收藏
 */
public class MineCollectActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.mine_collect);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.collect_empty);
    }
}
