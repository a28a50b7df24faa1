/*
 * Hosts a single SubSummaryInfoFragment in the chat_root container and titles the screen with the
 * group name from the "model" extra. The fragment is added only on a fresh start and is looked up
 * again after recreation.
 */
package com.quadania.tw.activity.summary;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.SubSummaryInfoFragment;
import com.quadania.tw.model.summary.SubSummaryGroupModel;
import com.quadania.zgas.R;

public class WorkSummarySubGroupActivity extends BaseActionBarActivity {

    private SubSummaryInfoFragment mSubGroupSummaryFragment;
    private SubSummaryGroupModel mGroupModel;
    private String mType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        // On a fresh start the fragment is added. After recreation the FragmentManager has already
        // restored it, so it is only looked up, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            mSubGroupSummaryFragment = new SubSummaryInfoFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.chat_root, mSubGroupSummaryFragment).commit();
        } else {
            mSubGroupSummaryFragment = (SubSummaryInfoFragment) getSupportFragmentManager().findFragmentById(R.id.chat_root);
        }
        mGroupModel = getIntent().getParcelableExtra("model");

        mType =getIntent().getStringExtra("type");
        // Without a model the action bar title is left as it was.
        if (null != mGroupModel) {
            getSupportActionBar().setTitle(mGroupModel.getGroupName());
        }
    }
}
