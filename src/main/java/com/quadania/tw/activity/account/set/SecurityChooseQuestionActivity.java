/*
 * Lets the user pick three security questions and type an answer for each before submitting.
 * Tapping one of the three question rows opens SecurityChooseQuestionDetailActivity for a result
 * and passes it the shared questionModels list. onActivityResult then stores the picked
 * QuestionModel in the matching slot field and shows its text. The next-step button checks the
 * slots in order from one to three, each for a picked question and then a non-empty answer, and
 * shows a toast for the first gap it finds. Only when all six checks pass does it call
 * commitThreeQuestions.
 */
package com.quadania.tw.activity.account.set;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.quadania.tw.utils.DialogUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 修改密保问题
 * 
 */
public class SecurityChooseQuestionActivity extends BaseActionBarActivity
		implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult compares against them to tell
	 * which of the three slots a returned question belongs to.
	 */
	private static final int QUESTION_ONE = 1;
	private static final int QUESTION_TWO = 2;
	private static final int QUESTION_THREE = 3;
	private LinearLayout llQuestionOne;
	private LinearLayout llQuestionTwo;
	private LinearLayout llQuestionThree;
	private TextView tvQuestionOne;
	private TextView tvQuestionTwo;
	private TextView tvQuestionThree;
	private Button btnNextStep;
	private EditText etQuestionOne, etQuestionTwo, etQuestionThree;
	/**
	 * Questions currently held by the slots. A slot's question is taken out before its picker
	 * opens and the new pick is added on return, and this list is sent to the picker under the
	 * "myquestion" key.
	 */
	private ArrayList<QuestionModel> questionModels;
	/**
	 * The question picked for each slot, or null until the picker returns one; onClick treats null
	 * as not yet chosen.
	 */
	private QuestionModel questionOneModel;
	private QuestionModel questionTwoModel;
	private QuestionModel questionThreeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_choose_question);
		getSupportActionBar().setTitle(getString(R.string.change_question));
		SetApplication.getInstance().addActivity(this);
		// initView runs first because initAction sets listeners on the views it finds.
		initView();
		initData();
		initAction();
	}

	private void initView() {
		llQuestionOne = (LinearLayout) findViewById(R.id.llQuestionOne);
		llQuestionTwo = (LinearLayout) findViewById(R.id.llQuestionTwo);
		llQuestionThree = (LinearLayout) findViewById(R.id.llQuestionThree);
		tvQuestionOne = (TextView) findViewById(R.id.tvQuestionOne);
		tvQuestionTwo = (TextView) findViewById(R.id.tvQuestionTwo);
		tvQuestionThree = (TextView) findViewById(R.id.tvQuestionThree);
		btnNextStep = (Button) findViewById(R.id.btnNextStep);
		etQuestionOne = (EditText) findViewById(R.id.etQuestionOne);
		etQuestionTwo = (EditText) findViewById(R.id.etQuestionTwo);
		etQuestionThree = (EditText) findViewById(R.id.etQuestionThree);
	}

	private void initData() {
		// The list must exist before any row click or result arrives, since both of those remove
		// from it and add to it.
		questionModels = new ArrayList<QuestionModel>();
		getThreeQuestions();
	}

	private void initAction() {
		llQuestionOne.setOnClickListener(this);
		llQuestionTwo.setOnClickListener(this);
		llQuestionThree.setOnClickListener(this);
		btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// For each slot the question is checked before its answer. For example, with question one
		// and its answer filled but no question two picked, only the choose_question_two toast
		// shows.
		case R.id.btnNextStep:
			if (questionOneModel != null) {
				String answerOne = etQuestionOne.getText().toString();
				if (!TextUtils.isEmpty(answerOne)) {
					if (questionTwoModel != null) {
						String answerTwo = etQuestionTwo.getText().toString();
						if (!TextUtils.isEmpty(answerTwo)) {
							if (questionThreeModel != null) {
								String answerThree = etQuestionThree.getText()
										.toString();
								if (!TextUtils.isEmpty(answerThree)) {
									commitThreeQuestions();
								} else {
									// A duration of 0 is Toast.LENGTH_SHORT.
									Toast.makeText(
											mContext,
											getResources().getString(
													R.string.answer_three), 0)
											.show();
								}
							} else {
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.choose_question_three),
										0).show();
							}
						} else {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.answer_two), 0).show();
						}
					} else {
						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.choose_question_two), 0)
								.show();
					}
				} else {
					Toast.makeText(
							mContext,
							getResources().getString(R.string.answer_one), 0)
							.show();
				}
			} else {
				Toast.makeText(mContext,
						getResources().getString(R.string.choose_question_one),
						0).show();
			}
			break;
		case R.id.llQuestionOne:
			// Removing this slot's own pick first means the list sent to the picker holds only the
			// other slots' questions.
			if (questionOneModel != null) {
				questionModels.remove(questionOneModel);
			}
			intent.setClass(this, SecurityChooseQuestionDetailActivity.class);
			intent.putParcelableArrayListExtra("myquestion", questionModels);
			// QUESTION_ONE tags the result so that onActivityResult fills slot one.
			startActivityForResult(intent, QUESTION_ONE);
			break;
		case R.id.llQuestionTwo:
			if (questionTwoModel != null) {
				questionModels.remove(questionTwoModel);
			}
			intent.setClass(this, SecurityChooseQuestionDetailActivity.class);
			intent.putParcelableArrayListExtra("myquestion", questionModels);
			startActivityForResult(intent, QUESTION_TWO);
			break;
		case R.id.llQuestionThree:
			if (questionThreeModel != null) {
				questionModels.remove(questionThreeModel);
			}
			intent.setClass(this, SecurityChooseQuestionDetailActivity.class);
			intent.putParcelableArrayListExtra("myquestion", questionModels);
			startActivityForResult(intent, QUESTION_THREE);
			break;

		default:
			break;
		}

	}

	/**
	 * 获取三个问题
	 */
	private void getThreeQuestions() {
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
								SecurityChooseQuestionActivity.this);
					}
				}, null, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is used only when data is non-null, carries a non-null "question" extra and the
		// result code is RESULT_OK. A cancelled picker leaves the slot field and its text as they
		// were.
		if (data != null) {
			if (data.hasExtra("question")
					&& data.getParcelableExtra("question") != null) {
				QuestionModel questionModel = (QuestionModel) data
						.getParcelableExtra("question");
				if (questionModel != null) {
					if (resultCode == Activity.RESULT_OK) {
						if (requestCode == QUESTION_ONE) {
							// The old pick is removed again before the new one is added, so a slot
							// never leaves two of its picks in the list. ArrayList.remove does
							// nothing when the item is already gone.
							if (questionOneModel != null) {
								questionModels.remove(questionOneModel);
							}
							questionOneModel = questionModel;
							questionModels.add(questionOneModel);
							tvQuestionOne.setText(questionOneModel
									.getQuestion());
						} else if (requestCode == QUESTION_TWO) {
							if (questionTwoModel != null) {
								questionModels.remove(questionTwoModel);
							}
							questionTwoModel = questionModel;
							questionModels.add(questionTwoModel);
							tvQuestionTwo
									.setText(questionTwoModel.getQuestion());
						} else if (requestCode == QUESTION_THREE) {
							if (questionThreeModel != null) {
								questionModels.remove(questionThreeModel);
							}
							questionThreeModel = questionModel;
							questionModels.add(questionThreeModel);
							tvQuestionThree.setText(questionThreeModel
									.getQuestion());
						}
					}
				}
			}
		}
	}

	/**
	 * Orders questions by their orderCode parsed as an int, ascending. It returns -1 when the
	 * first code is smaller and 1 otherwise; for example, "2" against "5" gives -1, and "5"
	 * against "2" gives 1.
	 */
	public class MyComp implements Comparator<QuestionModel> {

		@Override
		public int compare(QuestionModel o1, QuestionModel o2) {
			return (Integer.parseInt(o1.getOrderCode()) < Integer
					.parseInt(o2.getOrderCode())) ? -1 : 1;
		}

	}
}
