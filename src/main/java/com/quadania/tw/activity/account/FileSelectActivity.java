/*
 * Hosts MyFileFragment for picking files and returns the picked files to the caller. The fragment
 * holds the chosen list, and this activity reads it to build the title, enable the send button and
 * answer isSelect. fromFlag carries the entry mode from the launching intent.
 */
package com.quadania.tw.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.fragment.MyFileFragment;
import com.quadania.tw.model.MyFileModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选文件发送：里面是我的文件（MyFileFragment），extra "action" 为 "selectFiles" 或
 * "selectFilesNoPic"（不显示图片页）；点“发送”以 "fileModes" 返回选中的文件
 */
public class FileSelectActivity extends BaseActionBarActivity {

    /** 进入的方式，MyFileFragment 读它 */
    public String fromFlag;

    private MyFileFragment mFragment;
    private TextView mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the fragment is added, so the fragment finds it when it starts.
        fromFlag = getIntent().getStringExtra("action");
        setContentView(R.layout.activity_file_select);
        mSend = (TextView) findViewById(R.id.btn_file_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MyFileModel> chosen = mFragment.getChooseList();
                // Send with nothing chosen does nothing; the button is also disabled while the
                // count is zero.
                if (chosen == null || chosen.isEmpty()) {
                    return;
                }
                Intent data = new Intent();
                // Copied into an ArrayList because this extra needs that type.
                data.putParcelableArrayListExtra("fileModes", new ArrayList<MyFileModel>(chosen));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up instead of adding a second one.
        if (savedInstanceState == null) {
            mFragment = new MyFileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.file_select_content, mFragment).commit();
        } else {
            mFragment = (MyFileFragment) getSupportFragmentManager().findFragmentById(R.id.file_select_content);
        }
        initTitle();
    }

    /** 标题显示已选的个数 */
    public void initTitle() {
        int n = mFragment == null || mFragment.getChooseList() == null ? 0 : mFragment.getChooseList().size();
        if (n == 0) {
            setTitle(R.string.my_file);
        } else {
            // With 3 files chosen, the title is the already-chosen text, then 3, then the
            // file-count text.
            setTitle(getString(R.string.already_choose) + n + getString(R.string.file_num));
        }
        mSend.setEnabled(n > 0);
    }

    /** 文件是否已选中 */
    public boolean isSelect(MyFileModel model) {
        // Matching goes through MyFileModel's equals via List.contains.
        return mFragment != null && mFragment.getChooseList() != null && mFragment.getChooseList().contains(model);
    }
}
