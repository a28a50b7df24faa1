/*
 * Shows the current user's own member details. After binding and titling the header, it reads that
 * member from the local member database and places a MemberDetailFragment built from the record
 * into the fragment container.
 */
package com.quadania.ztas.ui.activity.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 自己的详细信息activity
 */

public class MyDetailActivity extends BaseActivity {

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_zt_fragment);
        ButterKnife.bind(this);
        mHeader.title(com.quadania.ztas.R.string.member_detail).autoCancel(this);
        // mUserId is inherited; when it is empty no fragment is added, and only the titled header
        // is shown.
        if (!TextUtils.isEmpty(mUserId)) {
            MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
            // The database is opened only around the single getMember read and is closed before
            // the fragment is built.
            dbHelper.openDatabase();
            MemberModel model = dbHelper.getMember(mUserId);
            dbHelper.closeDatabase();
            MemberDetailFragment fragment = MemberDetailFragment.newInstance(model, mUserId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss lets the replace go ahead even after the activity state has
            // been saved, but then the transaction is not kept when that state is restored.
            transaction.replace(com.quadania.ztas.R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }
}
