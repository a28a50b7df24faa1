/*
 * Inflates activity_post_video and sets the header to the post_video title, then calls autoCancel
 * with this activity; the class itself reads no extras and holds no state.
 */
package com.quadania.ztas.ui.activity.infomation.moments;

import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 发布视频：动态网页的 JS 接口打开，不带数据
 */
public class PostVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_post_video);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.post_video)).autoCancel(this);
    }
}
