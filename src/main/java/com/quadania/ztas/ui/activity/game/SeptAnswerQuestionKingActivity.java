/*
 * Only sets the header title and attaches an adapter built from a new empty list. It reads no
 * intent extras and registers for no events, so the rows shown are exactly the list given here. It
 * reuses the activity_game_libao layout, which provides the header and list_view.
 */
package com.quadania.ztas.ui.activity.game;

import android.os.Bundle;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.zs.SeptAnswerUser;
import com.quadania.ztas.ui.adapter.account.SeptAnswerQuestionAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import java.util.ArrayList;

/**
 * 家族答题王：收到 MsgAppSeptAnswerQuestionKing 时打开（消息先存在 Hawk 的 "sept_qa_king" 里），
 * 列出家族成员答题数
 */
public class SeptAnswerQuestionKingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_game_libao);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(getString(com.quadania.ztas.R.string.sept_answer_question_king)).autoCancel(this);
        // 消息本身不带成员数据，列表为空
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new SeptAnswerQuestionAdapter(mContext, new ArrayList<SeptAnswerUser>()));
    }
}
