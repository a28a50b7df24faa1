/*
 * Collects free-text feedback and sends it to the server. EnableStateUtil.proxy links the commit
 * button to the content editor. Tapping the button opens a confirmation dialog, and confirming
 * calls commitFeedback. That method shows a loading dialog, posts the text with
 * HttpDataHelper.commitFeedback and, in the callback, hides the dialog and finishes the activity
 * when the result is true.
 */
package com.quadania.ztas.ui.activity.common;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.fragment.MyDialogFragment;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.EnableStateUtil;

/**
 * 反馈界面
 */

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;

    @Bind(R.id.edt_content)
    EditText mEdtContent;

    @Bind(com.quadania.ztas.R.id.tv_commit)
    TextView mTvCommit;

    /**
     * Set by showLoadingDialog and cleared by hideLoadingDialog, so it is non-null only while a
     * loading dialog from this activity is up.
     */
    private MyDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_zt_feedback);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.settings_about_must_feedback).autoCancel(this);
        EnableStateUtil.proxy(mTvCommit, mEdtContent);
    }

    /**
     * Only the sure button leads to a commit. The cancel button has a null listener and just
     * closes the dialog, leaving the typed text in place.
     */
    @OnClick(com.quadania.ztas.R.id.tv_commit)
    public void onCommitClick() {
        DialogUtils.createNormalDialog(mContext, -1,
                com.quadania.ztas.R.string.hint, com.quadania.ztas.R.string.tip_confirm_commit_feedback,
                com.quadania.ztas.R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Any exception from commitFeedback is logged here instead of escaping the
                        // dialog's click handler.
                        try {
                            commitFeedback();
                        } catch (Exception e) {
                            LogUtil.exception(e);
                        }
                    }
                }, com.quadania.ztas.R.string.cancel, null)
                .show();
    }

    private void commitFeedback() {
        // With no network nothing happens: no loading dialog, no request, and the activity stays
        // open with the text intact.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            showLoadingDialog();
            HttpDataHelper.commitFeedback(mContext, mEdtContent.getText().toString(),
                    new ZTCallback<Boolean>() {
                        @Override
                        public void call(Boolean isCommitted) {
                            // The dialog is dismissed through runOnUiThread, so the callback may
                            // arrive on any thread. finish is then called from the callback
                            // itself.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                }
                            });
                            // A false result keeps the activity open with the text, so the user
                            // can confirm and send again.
                            if (isCommitted) {
                                finish();
                            }
                        }
                    });
        }
    }

    private void showLoadingDialog() {
        mLoadingDialog = MyDialogFragment.newInstance(mContext,
                getString(com.quadania.ztas.R.string.app_name),
                getString(com.quadania.ztas.R.string.tip_dialog_loading),
                false, true);
        // The dialog is added through the platform FragmentManager of mContext under the tag
        // "loading". commitAllowingStateLoss avoids a failure if state was already saved.
        FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.add(mLoadingDialog, "loading");
        ft.commitAllowingStateLoss();
    }

    private void hideLoadingDialog() {
        try {
            if (mLoadingDialog != null) {
                // dismissAllowingStateLoss and the surrounding catch keep a late callback from
                // crashing after the activity has stopped. Resetting the field to null makes a
                // second hide call do nothing.
                mLoadingDialog.dismissAllowingStateLoss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

    }
}
