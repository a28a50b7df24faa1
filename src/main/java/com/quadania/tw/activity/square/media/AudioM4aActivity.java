/*
 * Shows the recording's title, read from the launching intent's "title" extra, as the only text of
 * one TextView; the value goes to the base class's append helper as is, even when the extra is
 * absent.
 */
package com.quadania.tw.activity.square.media;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 录音：显示录音名称
 */
public class AudioM4aActivity extends BaseActionBarActivity {

    private TextView mContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_m4a);
        mContentTv = (TextView) findViewById(R.id.audio_m4a_tv);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        append(sb, "title", intent.getStringExtra("title"));
        mContentTv.setText(sb.toString());
    }
}
