/*
 * Shows three security questions passed in by the caller and asks for an answer to each before
 * submitting. The questions arrive as a QuestionModel list under the "myquestion" intent extra,
 * and initData puts the first three into the three text views. The next-step button calls
 * commitThreeQuestions only when all three answers are non-empty; otherwise it toasts the first
 * missing answer. showDialogView offers a dialog whose button ends the flow through
 * SetApplication.exit.
 */
package com.quadania.tw.activity.account.set;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.QuestionModel;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;

/**
 * 设置密保问题的回答
 * 
 */
public class SecurityChooseQuestionAnswerActivity extends BaseActionBarActivity
		implements View.OnClickListener {
	private TextView tvQuestionOne;
	private TextView tvQuestionTwo;
	private TextView tvQuestionThree;
	private EditText etQuestionOne, etQuestionTwo, etQuestionThree;
	private Button btnNextStep;
	/**
	 * List read from the intent; entries 0, 1 and 2 feed the three slots.
	 */
	private ArrayList<QuestionModel> questionModels;
	private QuestionModel questionModelOne;
	private QuestionModel questionModelTwo;
	private QuestionModel questionModelThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_choose_question_answer);
		getSupportActionBar().setTitle(getString(R.string.security_check));
		SetApplication.getInstance().addActivity(this);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		tvQuestionOne = (TextView) findViewById(R.id.tvQuestionOne);
		tvQuestionTwo = (TextView) findViewById(R.id.tvQuestionTwo);
		tvQuestionThree = (TextView) findViewById(R.id.tvQuestionThree);
		etQuestionOne = (EditText) findViewById(R.id.etQuestionOne);
		etQuestionTwo = (EditText) findViewById(R.id.etQuestionTwo);
		etQuestionThree = (EditText) findViewById(R.id.etQuestionThree);
		btnNextStep = (Button) findViewById(R.id.btnNextStep);
	}

	private void initData() {
		// The size check guards the three get calls. With a null list or fewer than three entries,
		// no slot field is set and the text views keep their layout text; for example, a two-item
		// list fills none of them.
		questionModels = getIntent().getParcelableArrayListExtra("myquestion");
		if (questionModels != null && questionModels.size() >= 3) {
			questionModelOne = questionModels.get(0);
			// A null entry inside the list is skipped for display but is still stored in its slot
			// field.
			if (questionModelOne != null) {
				tvQuestionOne.setText(questionModelOne.getQuestion());
			}
			questionModelTwo = questionModels.get(1);
			if (questionModelTwo != null) {
				tvQuestionTwo.setText(questionModelTwo.getQuestion());
			}
			questionModelThree = questionModels.get(2);
			if (questionModelThree != null) {
				tvQuestionThree.setText(questionModelThree.getQuestion());
			}
		}
	}

	private void initAction() {
		btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Answers are checked in the order one, two, three, and only the first empty one is
		// reported. For example, leaving answers one and three blank shows only answer_one.
		case R.id.btnNextStep:
			String answerOne = etQuestionOne.getText().toString();
			if (!TextUtils.isEmpty(answerOne)) {
				String answerTwo = etQuestionTwo.getText().toString();
				if (!TextUtils.isEmpty(answerTwo)) {
					String answerThree = etQuestionThree.getText().toString();
					if (!TextUtils.isEmpty(answerThree)) {
						commitThreeQuestions();
					} else {
						// 0 is the Toast.LENGTH_SHORT duration.
						Toast.makeText(
								mContext,
								getResources().getString(R.string.answer_three),
								0).show();
					}
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.answer_two), 0)
							.show();
				}
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.answer_one), 0)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交三个问题
	 */
	private void commitThreeQuestions() {
	}

	/**
	 * 提交密保后显示
	 * 
	 * @param title
	 * @param note
	 * @param ok
	 */
	public void showDialogView(String title, String note, String ok) {
		// Only the ok button gets a listener, which dismisses the dialog and then passes this
		// activity to SetApplication.exit.
		DialogUtils.createNormalDialog(this, 0,
				title, note, ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SetApplication.getInstance().exit(
								SecurityChooseQuestionAnswerActivity.this);
					}
				}, null, null).show();
	}
}
