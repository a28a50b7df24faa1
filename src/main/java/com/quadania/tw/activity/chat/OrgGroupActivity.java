/*
 * Shows organization nodes as "name (count)" rows. onCreate sets the layout and then calls
 * initData, which asks getOrgData for the nodes and builds a new adapter. The setContentView
 * override finds the list again after any layout change and reattaches the current adapter, so a
 * subclass can swap layouts before or after the data loads.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.OrgGroupNode;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构列表；节点由 getOrgData 提供，子类（如 CountryOrgActivity）覆盖它。
 */
public class OrgGroupActivity extends BaseActionBarActivity {

	protected ListView mListView;
	protected ArrayList<OrgGroupNode> mNodes = new ArrayList<OrgGroupNode>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_org);
		initData();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// 子类换布局后重新取列表
		mListView = (ListView) findViewById(R.id.listView);
		// During the first setContentView in onCreate the adapter does not exist yet, so initData
		// attaches it instead.
		if (mAdapter != null && mListView != null) {
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 重新取节点并刷新列表。
	 */
	protected void initData() {
		mNodes = getOrgData(new ArrayList<OrgGroupNode>());
		List<String> names = new ArrayList<String>();
		for (OrgGroupNode node : mNodes) {
			// For a node named Sales whose getEmpNum is 12, the row reads "Sales (12)".
			names.add(node.getName() + " (" + node.getEmpNum() + ")");
		}
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names);
		if (mListView != null) {
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 把节点加到 treeList 后返回；默认没有节点。
	 */
	protected ArrayList<OrgGroupNode> getOrgData(ArrayList<OrgGroupNode> treeList) {
		return treeList;
	}
}
