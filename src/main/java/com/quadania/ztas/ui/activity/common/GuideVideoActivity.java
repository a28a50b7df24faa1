/*
 * Marks the guide video as read through HawkUtil as soon as the screen is created, so leaving at
 * once still counts as having seen it. The skip button finishes the screen, and back presses are
 * swallowed unless can_back is true; can_back defaults to false.
 */
package com.quadania.ztas.ui.activity.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.zgas.R;

/**
 * 引导视频：看过即记为已读；extra "can_back" 为 true 时可以返回，否则只能点“跳过”离开
 */
public class GuideVideoActivity extends AppCompatActivity {

    private boolean mCanBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video);
        mCanBack = getIntent().getBooleanExtra("can_back", false);
        HawkUtil.readAppGuideVideo();
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mCanBack) {
            super.onBackPressed();
        }
    }
}
