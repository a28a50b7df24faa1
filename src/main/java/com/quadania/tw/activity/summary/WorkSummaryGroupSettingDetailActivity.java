/*
 * Shows and edits one summary group's enable, show and remind switches. The group arrives as a
 * parcelable "model" extra, and the report type arrives as "type". initData fills in the title,
 * the hint texts and the initial checkbox states from the model. Only after that does it attach
 * listeners that send each change to its own doHttpCheck method.
 */
package com.quadania.tw.activity.summary;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.summary.SummaryGroupModel;
import com.quadania.zgas.R;

public class WorkSummaryGroupSettingDetailActivity extends BaseActionBarActivity {

    private SummaryGroupModel mSummaryGroupModel;
    private String mType;

    private TextView mEnbaleTitle;
    private TextView mEnbaleHint;
    private TextView mShowHint;
    private TextView mRemindHint;

    private CheckBox mEnableCheck;
    private CheckBox mShowCheck;
    private CheckBox mRemindCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_group_setting_detail);

        initView();
        initData();
    }

    private void initData() {
        // May be null; the text and checkbox setup below is then skipped, but the listeners are
        // still attached.
        mSummaryGroupModel = getIntent().getParcelableExtra("model");
        mType = getIntent().getStringExtra("type");
        if (mSummaryGroupModel != null) {
            getSupportActionBar().setTitle(mSummaryGroupModel.getName());
            // The type word is always the day string here, whatever mType holds.
            int typeValue = R.string.day;
            String typeValueStr = mContext.getResources().getString(typeValue);
            String hintRemindStr = "天";
            mEnbaleTitle.setText(String.format(mContext.getString(R.string.summary_group_setting_detail_enable_title_format), typeValueStr));
            mEnbaleHint.setText(String.format(mContext.getString(R.string.summary_group_setting_detail_enable_hint_format), typeValueStr));
            mShowHint.setText(String.format(mContext.getString(R.string.summary_group_setting_detail_show_hint_format), typeValueStr));
            // The remind format takes two arguments, the type word and then a unit suffix, in that
            // order.
            mRemindHint.setText(String.format(mContext.getString(R.string.summary_group_setting_detail_remind_hint_format), typeValueStr, hintRemindStr));

            // Each flag is checked only when its value is exactly 1; any other value, 0 included,
            // shows unchecked.
            mEnableCheck.setChecked(mSummaryGroupModel.getEnable() == 1);
            mShowCheck.setChecked(mSummaryGroupModel.getFlag() == 1);
            mRemindCheck.setChecked(mSummaryGroupModel.getRemindFlag() == 1);
        }

        // Listeners are attached after the initial setChecked calls. Attached earlier, loading the
        // saved state would fire the doHttpCheck methods as though the user had toggled them.
        mEnableCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                doHttpCheckEnable(isChecked);
            }
        });

        mShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                doHttpCheckShow(isChecked);
            }
        });

        mRemindCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                doHttpCheckRemind(isChecked);
            }
        });
    }

    private void doHttpCheckRemind(boolean isChecked) {
    }

    /**
     * Must run before initData, which writes into every one of these views.
     */
    private void initView() {
        mEnbaleTitle = (TextView) findViewById(R.id.enable_title);
        mEnableCheck = (CheckBox) findViewById(R.id.enable_check);
        mShowCheck = (CheckBox) findViewById(R.id.show_check);
        mEnbaleHint = (TextView) findViewById(R.id.enable_hint);
        mShowHint = (TextView) findViewById(R.id.show_hint);
        mRemindCheck = (CheckBox) findViewById(R.id.remind_check);
        mRemindHint = (TextView) findViewById(R.id.remind_hint);
    }

    private void doHttpCheckShow(boolean isChecked) {
    }

    private void doHttpCheckEnable(boolean isChecked) {
    }
}
