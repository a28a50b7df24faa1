/*
 * Runs a security check with two protection questions. onCreate registers the screen with
 * SetApplication, binds the views, prepares the question list and attaches the listeners. Next
 * step needs both answers to be non-empty before checkQuestionRight runs, and the other-way link
 * switches to SecurityCheckCommonActivity. toInitView reveals the main view and fills in the
 * question texts only when at least two question models are present; otherwise it shows a reminder
 * dialog.
 */
package com.quadania.tw.activity.account.set;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.QuestionModel;
import com.quadania.tw.utils.CommonMethod;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityCheckAnswerActivity extends BaseActionBarActivity implements View.OnClickListener {
    //第一个问题
    private TextView tvQuestionOne;
    //第二个问题
    private TextView tvQuestionTwo;
    //回答的
    private EditText etQuestionOne;
    private EditText etQuestionTwo;
    private Button btnNextStep;
    //其他验证方式
    private TextView tvOtherCheckWay;
    private String validateFlag;
    /**
     * Created empty in initData; toInitView reads only its first two entries.
     */
    private List<QuestionModel> questionModels;

    /**
     * The two questions on screen, taken from positions 0 and 1 of questionModels.
     */
    private QuestionModel questionModelOne;
    private QuestionModel questionModelTwo;
    private LinearLayout llMainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_answer);
        getSupportActionBar().setTitle(getString(R.string.security_check));
        SetApplication.getInstance().addActivity(this);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        tvQuestionOne = (TextView) findViewById(R.id.tvQuestionOne);
        tvQuestionTwo = (TextView) findViewById(R.id.tvQuestionTwo);
        etQuestionOne = (EditText) findViewById(R.id.etQuestionOne);
        etQuestionTwo = (EditText) findViewById(R.id.etQuestionTwo);
        btnNextStep = (Button) findViewById(R.id.btnNextStep);
        tvOtherCheckWay = (TextView) findViewById(R.id.tvOtherCheckWay);
        // setFlags replaces the whole flag set of this view's Paint with the underline flag alone.
        tvOtherCheckWay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        llMainView = (LinearLayout) findViewById(R.id.llMainView);
    }

    private void initData() {
        // The list must exist before toInitView, which treats null or fewer than two entries as no
        // data.
        questionModels = new ArrayList<>();
        getTwoProtectQuestions();
    }

    private void initAction() {
        btnNextStep.setOnClickListener(this);
        tvOtherCheckWay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNextStep:
                // Answers are checked in order, and the first empty one stops with its own toast,
                // so one tap shows at most one toast. TextUtils.isEmpty only checks length, so an
                // answer made only of spaces passes.
                String answerOne = etQuestionOne.getText().toString();
                if (TextUtils.isEmpty(answerOne)) {
                    Toast.makeText(mContext, getResources().getString(R.string.answer_one), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                String answerTwo = etQuestionTwo.getText().toString();
                if (TextUtils.isEmpty(answerTwo)) {
                    Toast.makeText(mContext, getResources().getString(R.string.answer_two), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                checkQuestionRight();
                break;
            case R.id.tvOtherCheckWay:
                // finish() closes this screen, so going back from the chosen method does not
                // return to these questions.
                startActivity(new Intent(SecurityCheckAnswerActivity.this, SecurityCheckCommonActivity.class));
                finish();
                break;
        }
    }

    private void getTwoProtectQuestions() {
    }

    private void toInitView() {
        // With only one question, or none, the dialog is shown and llMainView keeps whatever
        // visibility the layout gave it.
        if (questionModels == null || questionModels.size() < 2) {
            CommonMethod
                    .secondDialogShow(SecurityCheckAnswerActivity.this, getResources().getString(R.string.kindly_reminder),
                            getResources().getString(R.string.question_no_data), getResources().getString(R.string.sure));
            return;
        }
        // The main view is shown only once two questions exist; a null entry leaves its question
        // text as the layout set it.
        llMainView.setVisibility(View.VISIBLE);
        questionModelOne = questionModels.get(0);
        if (questionModelOne != null) {
            tvQuestionOne.setText(questionModelOne.getQuestion());
        }
        questionModelTwo = questionModels.get(1);
        if (questionModelTwo != null) {
            tvQuestionTwo.setText(questionModelTwo.getQuestion());
        }
    }

    private void checkQuestionRight() {
    }

}
