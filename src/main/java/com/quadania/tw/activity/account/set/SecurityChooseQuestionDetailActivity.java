/*
 * Lists security questions so the user can pick one, and returns the pick to the caller. The
 * caller's current picks arrive under "myquestion" and are kept in alreadyQuestionModels, while
 * the adapter is built on questionModels. Tapping a row sends that row's QuestionModel back under
 * the "question" extra with RESULT_OK, which are the key and result code
 * SecurityChooseQuestionActivity.onActivityResult reads.
 */
package com.quadania.tw.activity.account.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.SecurityQuestionAdapter;
import com.quadania.tw.model.QuestionModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择密保问题
 * 
 */
public class SecurityChooseQuestionDetailActivity extends
		BaseActionBarActivity implements AdapterView.OnItemClickListener {
	private ListView lvSecurityQuestion;
	private SecurityQuestionAdapter securityQuestionAdapter;
	/**
	 * Same list instance handed to SecurityQuestionAdapter; initData creates it empty.
	 */
	private List<QuestionModel> questionModels;
	/**
	 * Picks already made in the calling screen, excluding the slot being changed.
	 */
	private ArrayList<QuestionModel> alreadyQuestionModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_choose_question_detail);
		getSupportActionBar().setTitle(getString(R.string.security_check));
		SetApplication.getInstance().addActivity(this);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		lvSecurityQuestion = (ListView) findViewById(R.id.lvSecurityQuestion);
	}

	private void initData() {
		alreadyQuestionModels = getIntent().getParcelableArrayListExtra(
				"myquestion");
		questionModels = new ArrayList<QuestionModel>();
		securityQuestionAdapter = new SecurityQuestionAdapter(this,
				questionModels);
		lvSecurityQuestion.setAdapter(securityQuestionAdapter);
		toGetQuestion();
	}

	private void initAction() {
		lvSecurityQuestion.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the adapter at the tapped position. finish right after setResult
		// closes this picker so the caller receives the result.
		QuestionModel questionModel = (QuestionModel) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("question", questionModel);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 获取问题
	 */
	private void toGetQuestion() {
	}
}
