/*
 * Shows a greeting screen where the user writes a short greeting, sends it after a confirmation
 * dialog, and claims rewards as their greeting count passes thresholds. onCreate binds the views,
 * sets up the header, the length label and the commit enable check, registers with EventBus, and
 * then asks GameManager for the activity info. The response arrives in onEvent, which fills in the
 * count, the time labels, the commit state and three reward rows, and stores the awards sorted by
 * threshold in mAwardList. onGetGiftClick reads that list by row index, so it does nothing until a
 * response with enough awards has arrived.
 */
package com.quadania.ztas.ui.activity.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Protocol.NewYearGreetingInterface;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.ZTSocketManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.ui.EnableStateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拜年祝福活动
 */
public class SeptNewYearGreetingActivity extends BaseActivity {


    /**
     * Awards sorted in ascending order of getTimes. It stays null until an info response with
     * awards arrives, and element i belongs to reward row i.
     */
    private List<NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.Award> mAwardList;
    /**
     * The length at which the remaining-length label turns mMaxColor; nothing in this class stops
     * input at this length.
     */
    private int mMaxLen = 30;
    private int mMaxColor, mTipColor;

    @Bind(R.id.common_actionbar)
    HeaderLayout mHeader;
    @Bind(R.id.edt_content)
    EditText mEdtContent;
    @Bind(com.quadania.ztas.R.id.tv_content_length)
    TextView mTvContentLength;
    @Bind(com.quadania.ztas.R.id.tv_count)
    TextView mTvCount;
    @Bind(com.quadania.ztas.R.id.tv_commit)
    TextView mTvCommit;
    @Bind(com.quadania.ztas.R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind({com.quadania.ztas.R.id.tv_count_1, com.quadania.ztas.R.id.tv_count_2, com.quadania.ztas.R.id.tv_count_3})
    TextView[] mTvItemCount;
    @Bind({com.quadania.ztas.R.id.tv_get_1, com.quadania.ztas.R.id.tv_get_2, com.quadania.ztas.R.id.tv_get_3})
    TextView[] mTvItemGet;
    @Bind(com.quadania.ztas.R.id.tv_time1)
    TextView mTvTime1;
    @Bind(com.quadania.ztas.R.id.tv_time2)
    TextView mTvTime2;

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_sept_new_year_bless);
        // Views must be bound before initView uses them.
        ButterKnife.bind(this);
        initView();
        // Registration happens before initData sends the info request, so the subscriber is
        // already in place when the response event is posted; a failed registration is only
        // logged.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        initData();
    }

    private void initData() {
        GameManager.getInst().requestAppSeptNewYearGreetingsInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    private void initView() {
        mHeader.title(com.quadania.ztas.R.string.sept_new_year_bless).autoCancel(this).transparent();
        mMaxColor = getResources().getColor(com.quadania.ztas.R.color.tw_red);
        mTipColor = getResources().getColor(com.quadania.ztas.R.color.tw_text_gray);
        // The check reports the commit view as disabled exactly when its label equals the
        // sent-today text, so the label that onEvent sets also serves as the daily sent state.
        EnableStateUtil.proxy(mTvCommit, new EnableStateUtil.CheckEnableListener() {
            @Override
            public boolean checkEnabled() {
                return !TextUtils.equals(mTvCommit.getText().toString(), getString(com.quadania.ztas.R.string.tip_sept_new_year_greeting_send_today_done));
            }
        },mEdtContent);
        mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the action, only for an Enter key event; editor actions
                // that come without a KeyEvent stay unhandled.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        checkRemainLength();
    }

    private void checkRemainLength() {
        int length = mEdtContent.getText().length();
        mTvContentLength.setText(getString(com.quadania.ztas.R.string.tip_feedback_content_remain, length));
        // The test is equality, so 12 characters show gray, 30 show red, and 31 show gray again.
        mTvContentLength.setTextColor(length == mMaxLen ? mMaxColor : mTipColor);
    }

    @OnClick({com.quadania.ztas.R.id.tv_commit, com.quadania.ztas.R.id.tv_sample, com.quadania.ztas.R.id.tv_query_bless})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.quadania.ztas.R.id.tv_commit:
                onCommitClick();
                break;
            case com.quadania.ztas.R.id.tv_sample:
                onSampleClick();
                break;
            case com.quadania.ztas.R.id.tv_query_bless:
                onQueryBlessClick();
        }

    }

    @OnClick({com.quadania.ztas.R.id.tv_get_1, com.quadania.ztas.R.id.tv_get_2, com.quadania.ztas.R.id.tv_get_3})
    public void onGetGiftClick(View view) {
        try {
            // Nothing happens before an info response has stored awards, or when there are fewer
            // awards than the three get views.
            if (mTvItemGet == null || mAwardList == null) {
                return;
            }
            int count = mTvItemGet.length;
            if (mAwardList.size() < count) {
                return;
            }
            // The fast double-click check runs only after the data checks pass.
            if (Utils.isFastDoubleClick()) {
                return;
            }
            for (int i = 0; i < count; i++) {
                // Rows were filled from the same sorted list, so with thresholds 5, 10 and 20,
                // tapping the second get view requests the award for 10.
                if (view == mTvItemGet[i]) {
                    GameManager.getInst().requestGetSeptNewYearGreetingAward(mAwardList.get(i).getTimes());
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

    }

    private void onQueryBlessClick() {
        Intent intent = new Intent(mContext, SeptNewYearGreetingQueryActivity.class);
        startActivity(intent);
        overridePendingTransition(com.quadania.ztas.R.anim.zoom_in, 0);
    }

    private void onCommitClick() {

        // On confirm, the greeting is sent and the field cleared only when the socket reports its
        // data ready; otherwise nothing is sent and the text stays.
        DialogUtils.createNormalDialog(mContext, -1, getString(com.quadania.ztas.R.string.hint), "确定发送拜年祝福？", getString(com.quadania.ztas.R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (ZTSocketManager.getInst().isDataReady()) {
                    GameManager.getInst().requestAppSeptNewYearGreetings(mEdtContent.getText().toString());
                    mEdtContent.setText("");
                }

            }
        }, getString(com.quadania.ztas.R.string.cancel), null).show();
    }

    private void onSampleClick() {
        Intent intent = new Intent(mContext, SeptNewYearGreetingSampleActivity.class);
        // Request code 10 is the one that onActivityResult checks for.
        startActivityForResult(intent, 10);
        overridePendingTransition(com.quadania.ztas.R.anim.zoom_in, 0);
    }

    @OnTextChanged(R.id.edt_content)
    public void onTextChanged(Editable editable) {
        checkRemainLength();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with a non-empty "selected" extra replaces the text, and the cursor
        // then moves to its end. Null data throws from hasExtra, and the catch logs it.
        if (requestCode == 10 && resultCode == 100) {
            try {
                if (data.hasExtra("selected")) {
                    String sel = data.getStringExtra("selected");
                    if (!TextUtils.isEmpty(sel)) {
                        mEdtContent.setText(sel);
                        mEdtContent.setSelection(sel.length());
                    }
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }

        }
    }


    /**
     * MAIN thread mode delivers the response on the UI thread, so the views can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp rsp) {
        try {
            mTvCount.setText(String.valueOf(rsp.getTotalTimes()));
            String time = CommonUtil.getGBKString(rsp.getActivityTime());
            mTvTime1.setText(time);
            mTvTime2.setText(time);

            // A value of 1 means a greeting was already sent today. The else branch only restores
            // the send label and leaves the enabled state alone.
            if (rsp.getGreetingsToday() == 1) {
                mTvCommit.setText(com.quadania.ztas.R.string.tip_sept_new_year_greeting_send_today_done);
                mTvCommit.setEnabled(false);
            } else {
                mTvCommit.setText(com.quadania.ztas.R.string.send);
            }
            // With no awards, the count, times and commit state are still updated, but mAwardList
            // and the reward rows keep their previous values.
            if (rsp.getAwardsList() == null || rsp.getAwardsList().size() <= 0) {
                return;
            }
            // The list is copied before sorting, so the response's own list is not reordered.
            ArrayList<NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.Award> awards = new ArrayList<>(rsp.getAwardsList());

            Collections.sort(awards, new Comparator<NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.Award>() {
                @Override
                public int compare(NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.Award lhs, NewYearGreetingInterface.AppSeptNewYearGreetingsInfoRsp.Award rhs) {
                    // Null entries compare as equal to anything; the int thresholds widen to long
                    // for Long.compare.
                    if (lhs == null || rhs == null) {
                        return 0;
                    }
                    return Long.compare(lhs.getTimes(), rhs.getTimes());
                }
            });
            mAwardList = awards;
            int size = awards.size();
            // After the ascending sort, the last award has the highest threshold. For example,
            // thresholds 5, 10 and 20 with a total of 12 set the bar's max to 20 and its progress
            // to 12.
            int max = awards.get(size - 1).getTimes();
            mProgressBar.setMax(max);
            mProgressBar.setProgress(rsp.getTotalTimes());
            for (int i = 0; i < 3; i++) {
                mTvItemCount[i].setText(getString(com.quadania.ztas.R.string.tip_greeting_times, awards.get(i).getTimes()));
                // A value of 2 marks the award as claimed and disables its button, 1 marks it as
                // claimable and enables it, and any other value shows the get label but keeps the
                // button disabled.
                if (awards.get(i).getHasGet() == 2) {
                    mTvItemGet[i].setText(com.quadania.ztas.R.string.tip_get_gift_done);
                    mTvItemGet[i].setEnabled(false);
                } else if (awards.get(i).getHasGet() == 1) {
                    mTvItemGet[i].setText(com.quadania.ztas.R.string.tip_get_gift);
                    mTvItemGet[i].setEnabled(true);
                } else {
                    mTvItemGet[i].setText(com.quadania.ztas.R.string.tip_get_gift);
                    mTvItemGet[i].setEnabled(false);
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }

    }
}
