/*
 * Sets the layout and gives its TextView the empty text of a StringBuilder that receives no
 * values; no intent extras are read.
 */
package com.quadania.tw.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 选择成就
 */
public class AchieveSelectActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achieve_select);
        mContentTv = (TextView) findViewById(R.id.achieve_select_tv);
        StringBuilder sb = new StringBuilder();

        // Setting "" replaces any placeholder text the layout gives the view.
        mContentTv.setText(sb.toString());
    }
}
