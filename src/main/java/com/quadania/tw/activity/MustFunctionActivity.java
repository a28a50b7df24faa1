/*
 * Reuses the About screen's layout to show the function introduction text in the view that
 * otherwise holds the version.
 */
package com.quadania.tw.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

/**
 * 功能介绍
 */
public class MustFunctionActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.function_intro);
        ((TextView) findViewById(R.id.about_version)).setText(R.string.function_intro_text);
    }
}
