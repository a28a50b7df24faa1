/*
 * Shows the string from the "content" extra in one text view, under a header titled with
 * copy_text_title.
 */
package com.quadania.ztas.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 长按复制后显示全文("content")，可选中部分复制
 */
public class CopyTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_content);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(R.string.copy_text_title).autoCancel(this);
        TextView content = (TextView) findViewById(R.id.tv_content);
        // A missing extra gives null here, and TextView shows null as empty text.
        content.setText(getIntent().getStringExtra("content"));
    }
}
