/*
 * Lists the service accounts stored locally and opens a private chat with the tapped one. The list
 * is read once in onCreate from MemberDBHelper between openDatabase and closeDatabase, and a null
 * result becomes an empty list. Names go into a plain ArrayAdapter in the same order as mServices,
 * so the clicked position indexes mServices to get the id passed to ChatPrivateActivity as "id".
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.MemberDBHelper;
import com.quadania.tw.model.MemberModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号列表，点一个进入与它的单聊。
 */
public class ServiceListActivity extends BaseActionBarActivity {

	private ListView mListView;
	private List<MemberModel> mServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_service_list);

		MemberDBHelper memberDB = MemberDBHelper.getInstance(mContext);
		memberDB.openDatabase();
		mServices = memberDB.getServiceList();
		memberDB.closeDatabase();
		if (mServices == null) {
			mServices = new ArrayList<MemberModel>();
		}
		List<String> names = new ArrayList<String>();
		for (MemberModel m : mServices) {
			names.add(m.getName());
		}
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ChatPrivateActivity.class);
				intent.putExtra("id", mServices.get(position).getId());
				startActivity(intent);
			}
		});
	}
}
