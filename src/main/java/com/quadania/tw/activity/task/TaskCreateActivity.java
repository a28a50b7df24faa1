/*
 * Shows the fields passed to task creation as text. These are the description, image and video
 * URLs, the names of an optional member and group parcelable, and the optional "come_from" and
 * "sync" extras.
 */
package com.quadania.tw.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

/**
 * 新建任务：显示传入的描述、图片、视频、成员、群
 */
public class TaskCreateActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_create);
        mContentTv = (TextView) findViewById(R.id.task_create_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "desc", intent.getStringExtra("desc"));
        append(sb, "imageUrl", intent.getStringExtra("imageUrl"));
        append(sb, "videoUrl", intent.getStringExtra("videoUrl"));
        MemberModel member = intent.getParcelableExtra("member");
        // Member and group are optional parcelables; the name is read only when the object is
        // present, otherwise null is appended.
        append(sb, "member", member == null ? null : member.getName());
        GroupModel group = intent.getParcelableExtra("group");
        append(sb, "group", group == null ? null : group.getName());
        if (intent.hasExtra("come_from")) {
            // "come_from" is read untyped through get, so it prints whatever type the caller
            // stored.
            append(sb, "come_from", String.valueOf(intent.getExtras().get("come_from")));
        }
        // The hasExtra guard matters: without it a missing "sync" would print the getBooleanExtra
        // default, "false".
        if (intent.hasExtra("sync")) {
            append(sb, "sync", String.valueOf(intent.getBooleanExtra("sync", false)));
        }
        mContentTv.setText(sb.toString());
    }
}
