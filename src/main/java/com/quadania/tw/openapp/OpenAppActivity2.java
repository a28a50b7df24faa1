/*
 * Screen that hosts OpenAppWebFragment2 under a header bar. The title comes from the "title" extra
 * and the page address from the intent data, falling back to the "url" extra. The fragment is
 * created only on first launch and looked up again after recreation, and back presses go to the
 * fragment first.
 */
package com.quadania.tw.openapp;

import android.net.Uri;
import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 打开应用：通知点进来，id为应用id，页面地址为intent data或"url"
 */
public class OpenAppActivity2 extends BaseActivity {

    private OpenAppWebFragment2 mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_zt_fragment);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        String title = getIntent().getStringExtra("title");
        header.title(title == null ? "" : title).autoCancel(this);
        Uri data = getIntent().getData();
        String url = data != null ? data.toString() : getIntent().getStringExtra("url");
        // After recreation the fragment manager has already restored the fragment, so adding a new
        // one here would stack a second copy over it.
        if (savedInstanceState == null) {
            mFragment = OpenAppWebFragment2.newInstance(url);
            getSupportFragmentManager().beginTransaction()
                    .replace(com.quadania.ztas.R.id.fragment_container, mFragment)
                    .commit();
        } else {
            mFragment = (OpenAppWebFragment2) getSupportFragmentManager()
                    .findFragmentById(com.quadania.ztas.R.id.fragment_container);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
