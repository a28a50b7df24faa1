/*
 * Inflates activity_dynamic_info and sets the header to the dynamic_info title, then calls
 * autoCancel with this activity; the class itself reads no intent extras and holds no state.
 */
package com.quadania.ztas.ui.activity.infomation.dynamic;

import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 动态详情：朋友圈列表点开的一条动态
 */
public class DynamicInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_dynamic_info);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.dynamic_info)).autoCancel(this);
    }
}
