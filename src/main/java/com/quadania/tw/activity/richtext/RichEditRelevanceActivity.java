/*
 * Sets the layout and fills its TextView from a StringBuilder that receives nothing, so the text
 * is always the empty string; no intent extras are read.
 */
package com.quadania.tw.activity.richtext;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 添加相关文章
 */
public class RichEditRelevanceActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_edit_relevance);
        mContentTv = (TextView) findViewById(R.id.rich_edit_relevance_tv);
        StringBuilder sb = new StringBuilder();

        // Setting "" replaces any text the layout gave the view.
        mContentTv.setText(sb.toString());
    }
}
