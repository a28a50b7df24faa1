/*
 * Lists greeting samples in a plain one-line ArrayAdapter that starts with an empty list, and asks
 * GameManager for the samples once on create. Tapping a row sends that row's string back to the
 * caller and closes the screen.
 */
package com.quadania.ztas.ui.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braredex.chat.socket.Game.GameManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.util.ArrayList;

/**
 * 祝福范例：点一条范例，以结果码 100 和 "selected" 返回给拜年界面
 */
public class SeptNewYearGreetingSampleActivity extends BaseActivity {
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_libao);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.bless_sample)).autoCancel(this);
        mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The tapped row's string is put under "selected"; if the screen is left with back
                // instead, no result is set and the caller gets RESULT_CANCELED.
                data.putExtra("selected", mAdapter.getItem(position));
                // 100 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller has to
                // check for 100 itself.
                setResult(100, data);
                finish();
            }
        });
        GameManager.getInst().requestAppSeptNewYearGreetingsExamples();
    }
}
