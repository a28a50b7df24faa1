/*
 * Fills the achievements screen header with the member's name from the "model" extra, leaving it
 * empty when the extra is missing, and sets the empty-list text.
 */
package com.quadania.tw.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 成就：extra "model" 为成员；成就列表由服务器给出，取到之前显示暂无成就
 */
public class AchieveActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.achieve_title);
        MemberModel model = getIntent().getParcelableExtra("model");
        ((TextView) findViewById(R.id.tv_head)).setText(model == null ? "" : model.getName());
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.achieve_empty);
    }
}
