/*
 * Shows the vote's "squareId", optional "type", then the "category", "companyId" and "topicName"
 * extras, in that order, as one block of text.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 投票详情：显示传入的投票编号、类型、分类
 */
public class VoteDisplayDetailActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_display_detail);
        mContentTv = (TextView) findViewById(R.id.vote_display_detail_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "squareId", intent.getStringExtra("squareId"));
        // type is the only value read as any type; for example, a boolean true prints as "true".
        if (intent.hasExtra("type")) {
            append(sb, "type", String.valueOf(intent.getExtras().get("type")));
        }
        // The last three are String extras, so absent keys reach append as null; reordering these
        // calls reorders the screen text.
        append(sb, "category", intent.getStringExtra("category"));
        append(sb, "companyId", intent.getStringExtra("companyId"));
        append(sb, "topicName", intent.getStringExtra("topicName"));
        mContentTv.setText(sb.toString());
    }
}
