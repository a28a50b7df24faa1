/*
 * Shows the name of the GroupModel passed as "group" and the "come_from" extra in the screen's
 * TextView.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 群公告/群分享列表：显示所属群和来源
 */
public class GroupShareListActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_share_list);
        mContentTv = (TextView) findViewById(R.id.group_share_list_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The group is checked for null before getName, so a launch without a group still builds
        // the text.
        GroupModel group = intent.getParcelableExtra("group");
        append(sb, "group", group == null ? null : group.getName());
        // "come_from" is read as a String here, so a value sent as another type reaches append as
        // null.
        append(sb, "come_from", intent.getStringExtra("come_from"));
        mContentTv.setText(sb.toString());
    }
}
