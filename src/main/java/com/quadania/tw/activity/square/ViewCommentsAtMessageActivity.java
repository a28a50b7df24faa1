/*
 * Shows the "model" extra, of any type, through its toString as the screen's text.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 评论中@我的消息：显示传入的消息
 */
public class ViewCommentsAtMessageActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_comments_at_message);
        mContentTv = (TextView) findViewById(R.id.view_comments_at_message_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        // The intent may carry no extras Bundle at all, hence the null check; without a model,
        // null goes to append instead of a toString call.
        Object model = intent.getExtras() == null ? null : intent.getExtras().get("model");
        append(sb, "model", model == null ? null : model.toString());
        mContentTv.setText(sb.toString());
    }
}
