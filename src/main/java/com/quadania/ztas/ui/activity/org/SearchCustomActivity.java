/*
 * Search screen that shows SearchCustomFragment below a titled header. In landscape, a customer
 * manager gets no screen at all, because the activity finishes at once.
 */
package com.quadania.ztas.ui.activity.org;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.fragment.account.SearchCustomFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class SearchCustomActivity extends BaseActivity {
    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_zt_fragment);
        ButterKnife.bind(this);
        // Returning after finish keeps initView from adding the fragment to an activity that is
        // closing.
        if (mIsLandscape && AccountManager.getInst().isCustomerManager()) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.search).autoCancel(this);
        SearchCustomFragment fragment = SearchCustomFragment.Companion.newInstance();
        // commitAllowingStateLoss lets the replacement go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.quadania.ztas.R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
