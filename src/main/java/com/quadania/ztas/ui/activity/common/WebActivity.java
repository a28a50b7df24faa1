/*
 * Hosts one MomentWebFragment in web_container. The fragment is made by the overridable
 * createFragment from the intent's data URI, or from an empty string when there is none, and back
 * presses go to that fragment first.
 */
package com.quadania.ztas.ui.activity.common;

import android.net.Uri;
import android.os.Bundle;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.ztas.ui.fragment.main.moment.MomentWebFragment;
import com.quadania.ztas.ui.fragment.main.moment.WebFragment;

/**
 * Shows the page given as the intent data in a WebFragment.
 */
public class WebActivity extends BaseActivity {

    protected MomentWebFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_web_container);
        Uri data = getIntent().getData();
        String url = data == null ? "" : data.toString();
        // On a fresh start the fragment is created and added. After recreation the fragment
        // manager has already restored it, so it is only looked up, and no second copy is added.
        if (savedInstanceState == null) {
            mWebFragment = createFragment(url);
            getSupportFragmentManager().beginTransaction()
                    .replace(com.quadania.ztas.R.id.web_container, mWebFragment)
                    .commit();
        } else {
            // The lookup is cast to MomentWebFragment, so whatever createFragment returns must be
            // of that type.
            mWebFragment = (MomentWebFragment) getSupportFragmentManager()
                    .findFragmentById(com.quadania.ztas.R.id.web_container);
        }
    }

    protected MomentWebFragment createFragment(String url) {
        return WebFragment.Companion.newInstance(url);
    }

    @Override
    public void onBackPressed() {
        // the page goes back first; the screen closes when it has nothing to go back to
        if (mWebFragment != null && mWebFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
