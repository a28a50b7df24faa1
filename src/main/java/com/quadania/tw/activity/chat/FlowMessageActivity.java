/*
 * Flow-message screen opened from TYPE_FLOW notifications. It sets up an empty list. On each
 * resume it records its notification type id in SocketHelper and clears notifications when the
 * latest one has this type.
 */
package com.quadania.tw.activity.chat;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.zgas.R;

import java.util.ArrayList;

/**
 * 任务流程消息（通知 TYPE_FLOW 打开的界面）。
 */
public class FlowMessageActivity extends BaseActionBarActivity {

	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_chat2);
		getSupportActionBar().setTitle(R.string.chat2_title_flow);
		mListView = (ListView) findViewById(R.id.listView);
		// The adapter starts empty, and nothing here adds rows.
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>()));
	}

	@Override
	public void onResume() {
		// 与其他消息界面一样，只清掉最后一条是本类型的通知
		SocketHelper.mSystemId = NotificationHelper.getTypeId(getIntent().getStringExtra("id"), NotificationHelper.TYPE_FLOW);
		// Notifications are cleared only when the last one shown carries this screen's type id;
		// otherwise they stay.
		if (SocketHelper.mSystemId.equals(NotificationHelper.lastNotifId)) {
			NotificationHelper.clear(mContext);
		}
		super.onResume();
	}
}
