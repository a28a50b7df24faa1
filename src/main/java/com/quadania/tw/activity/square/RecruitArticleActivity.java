/*
 * Shows the name of the GroupModel passed as "group" and, when the intent has it, the "come_from"
 * extra as the screen's text.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

/**
 * 发布招募文章：显示所属群
 */
public class RecruitArticleActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_article);
        mContentTv = (TextView) findViewById(R.id.recruit_article_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The null check lets the screen open without a group, sending null to append instead of
        // failing on getName.
        GroupModel group = intent.getParcelableExtra("group");
        append(sb, "group", group == null ? null : group.getName());
        // Any value type is accepted for come_from; getExtras is non-null here because hasExtra
        // already found the key.
        if (intent.hasExtra("come_from")) {
            append(sb, "come_from", String.valueOf(intent.getExtras().get("come_from")));
        }
        mContentTv.setText(sb.toString());
    }
}
