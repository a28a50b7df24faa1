/*
 * Shows the "squareId", "commentTag" and "content" extras as text in that order, each read as a
 * String and handed to the inherited append.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 发表评论：显示评论对象
 */
public class CommentCreateActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_create);
        mContentTv = (TextView) findViewById(R.id.comment_create_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // Any key that is missing or not a String reaches append as null; the order of these calls
        // is the order on screen.
        append(sb, "squareId", intent.getStringExtra("squareId"));
        append(sb, "commentTag", intent.getStringExtra("commentTag"));
        append(sb, "content", intent.getStringExtra("content"));
        mContentTv.setText(sb.toString());
    }
}
