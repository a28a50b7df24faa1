/*
 * Lets the user pick one group from all groups returned by GroupDBHelper. The names are shown in a
 * plain list. Tapping one returns RESULT_OK with a one-element parcelable list under "pick", then
 * finishes.
 */
package com.quadania.tw.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择一个群，结果以 "pick"（群列表）返回
 */
public class TaskPickGroupActivity extends BaseActionBarActivity {

    private List<GroupModel> mGroupList = new ArrayList<GroupModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_pick_group);
        // A null result from the helper leaves mGroupList empty, so the list shows no rows instead
        // of throwing.
        List<GroupModel> groups = GroupDBHelper.getInstance(this).getAllGroupList();
        if (groups != null) {
            mGroupList.addAll(groups);
        }
        // Names are built in the same order as mGroupList, so the clicked list position indexes
        // both. For example, position 2 returns mGroupList.get(2).
        List<String> names = new ArrayList<String>();
        for (GroupModel model : mGroupList) {
            names.add(model.getName());
        }
        ListView listView = (ListView) findViewById(R.id.task_pick_group_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is always a list holding exactly one group, since the caller reads
                // "pick" as a list.
                ArrayList<GroupModel> picked = new ArrayList<GroupModel>();
                picked.add(mGroupList.get(position));
                // The result intent copies the launching intent, so its extras go back with "pick"
                // added.
                Intent data = new Intent(getIntent());
                data.putParcelableArrayListExtra("pick", picked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
