/*
 * Shows a member's details by resolving a MemberModel from the launching intent and placing a
 * MemberDetailFragment into the fragment container. onCreate sets the layout and header, then
 * loadExtras either takes a parcelable "model" extra or looks up an "id" extra in the member
 * database. Both paths feed initData, which builds the fragment from mModel and mMemberId. When
 * the member matches the inherited mUserId, MyDetailActivity is opened and this screen finishes.
 */
package com.quadania.ztas.ui.activity.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.fragment.account.MemberDetailFragment;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

/**
 * 玩家详细信息activity
 */

public class ZTMemberDetailActivity extends BaseActivity {

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;

    /**
     * Both are filled in by loadExtras before initData reads them.
     */
    private MemberModel mModel;
    private String mMemberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_zt_fragment);
        ButterKnife.bind(this);
        // In landscape, customer-manager accounts get no detail screen: the activity finishes
        // before the header or extras are touched, and return skips the rest of onCreate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                AccountManager.getInst().isCustomerManager()) {
            finish();
            return;
        }
        mHeader.title(com.quadania.ztas.R.string.member_detail).autoCancel(this);
        loadExtras(getIntent());
    }

    private void loadExtras(Intent intent) {
        mModel = getIntent().getParcelableExtra("model");
        // Without a parcelable model the id extra is used instead, and mMemberId keeps it whether
        // or not the lookup below finds a member.
        if (mModel == null) {
            String id = getIntent().getStringExtra("id");
            mMemberId = id;

            if (TextUtils.equals(mUserId, id)) {
                Intent in = new Intent(mContext, MyDetailActivity.class);
                startActivity(in);
                finish();
            }

            // A null or empty id leaves mModel null, so no fragment is added and the container
            // stays empty.
            if (!TextUtils.isEmpty(id)) {
                MemberDBHelper dbHelper = MemberDBHelper.getInstance(mContext);
                // The database is open only for the single getMember call and is closed right
                // after it.
                dbHelper.openDatabase();
                mModel = dbHelper.getMember(id);
                dbHelper.closeDatabase();

                if (mModel != null) {
                    initData();
                }
            }
        } else {
            mMemberId = mModel.getId();
            if (TextUtils.equals(mUserId, mModel.getId())) {
                Intent in = new Intent(mContext, MyDetailActivity.class);
                startActivity(in);
                finish();
            } else {
                // A model that came in through the intent is shown directly, with its own id as
                // mMemberId.
                initData();
            }
        }
    }

    private void initData() {
        MemberDetailFragment fragment = MemberDetailFragment.newInstance(mModel, mMemberId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the change not being kept if that state is restored.
        transaction.replace(com.quadania.ztas.R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
