/*
 * Group chat screen. onCreate loads the group and its stored messages, marks them read, binds them
 * to the adapter and registers a socket handler. A new message is shown and stored locally first,
 * and goes to SocketHelper only when a network is available. Socket callbacks then update the send
 * state or append incoming messages on the UI thread. mAtMembers maps @ text inserted by avatar
 * long-press to member ids until the next send.
 */
package com.quadania.tw.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.quadania.component.at.AtUtils;
import com.quadania.component.at.DefaultAtStringMatchingHandler;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.adapter.GroupChatMessageAdapter;
import com.quadania.tw.db.GroupDBHelper;
import com.quadania.tw.helper.MessageHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.socket.ISocketHandler;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;
import com.quadania.ztas.util.msg.ZTMessageHelper;
import com.quadania.ztas.util.ui.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊界面：按 intent 的 "id"（群 id，会话类型 "8"）列出群消息（GroupChatMessageAdapter），
 * 发送文字；长按成员头像可 @ 他；菜单进入群资料。
 */
public class GroupChatDetailActivity extends BaseActionBarActivity {

	private String mGroupId;
	private GroupModel mGroupModel;
	private List<ChatMessageModel> mMessageData;
	private GroupChatMessageAdapter mChatAdapter;
	private ListView mListView;
	private EditText mEdit;
	/** 输入框里 @ 的成员：显示的 "@名字 " 与其 id，发送时换成 @ 编码 */
	private final Map<String, String> mAtMembers = new LinkedHashMap<String, String>();

	/**
	 * Each callback posts its work with runOnUiThread, so mMessageData and the adapter are changed
	 * only on the UI thread.
	 */
	private final ISocketHandler mSocketHandler = new ISocketHandler() {
		@Override
		public void onCallBackSendMsg(final ChatMessageModel request, Object response, final boolean toSuccess) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Matches on ccd, the client token set in sendNewMessage; 1 marks the message
					// sent and -1 marks it failed.
					for (ChatMessageModel m : mMessageData) {
						if (TextUtils.equals(m.getCcd(), request.getCcd())) {
							m.setSendSuccess(toSuccess ? 1 : -1);
						}
					}
					mChatAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void onReceiveMessage(final ChatMessageModel message) {
			// Only group messages (type "8") for this group id get through; everything else is
			// ignored.
			if (message == null || !"8".equals(message.getType()) || !TextUtils.equals(mGroupId, message.getSessionId())) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A message whose messageId is already in the list is dropped, so a repeated
					// delivery is not shown twice.
					for (ChatMessageModel m : mMessageData) {
						if (TextUtils.equals(m.getMessageId(), message.getMessageId())) {
							return;
						}
					}
					mMessageData.add(message);
					mChatAdapter.notifyDataSetChanged();
					mListView.setSelection(mMessageData.size() - 1);
				}
			});
		}

		@Override
		public void onReceiveLoadMoreMessage(List<ChatMessageModel> messages) {
		}

		@Override
		public void onCallBackReceiptMsg(int operationType, String chatId, boolean toSuccess, String errorMessage) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat_detail);
		mGroupId = getIntent().getStringExtra("id");
		GroupDBHelper groupDB = GroupDBHelper.getInstance(mContext);
		groupDB.openDatabase();
		mGroupModel = groupDB.getGroup(mGroupId);
		groupDB.closeDatabase();
		if (mGroupModel != null) {
			getSupportActionBar().setTitle(mGroupModel.getName());
		}

		MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
		messageDB.openDatabase();
		// The same list becomes the adapter's data, so adds followed by notifyDataSetChanged
		// appear without rebinding.
		mMessageData = messageDB.getChatDao().getMessageByGroupId(mContext, mGroupId, 20);
		messageDB.readMessage(mContext, mUserId, 5, mGroupId);
		messageDB.closeDatabase();

		mListView = (ListView) findViewById(R.id.list);
		mChatAdapter = new GroupChatMessageAdapter(mContext, mGroupModel, mMessageData, new HashMap<String, MemberModel>(), new ZTCallback<String>() {
			@Override
			public void call(String ccd) {
				// Deleting a message in the adapter is forwarded to SocketHelper by its ccd.
				SocketHelper.onDelMessage(ccd);
			}
		});
		mChatAdapter.setOnAtStringMatchingListener(new DefaultAtStringMatchingHandler(mContext, getResources().getColor(R.color.tw_cyan)));
		mChatAdapter.setOnAvatarLongClickListener(new GroupChatMessageAdapter.OnAvatarLongClickListener() {
			@Override
			public void onLongClick(String memberId, String memberName) {
				insertAt(memberId, memberName);
			}
		});
		mListView.setAdapter(mChatAdapter);
		mListView.setSelection(mMessageData.size() - 1);

		mEdit = (EditText) findViewById(R.id.edit);
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendNewMessage(mEdit.getText().toString());
			}
		});
		// Registered last, once the list and adapter exist, because the callbacks use both; it is
		// unregistered in onDestroy.
		SocketHelper.register(mSocketHandler);
	}

	/** 在光标处加入 "@名字 " */
	private void insertAt(String id, String name) {
		// The stored key is exactly the inserted text, trailing space included, which
		// sendNewMessage relies on to find and replace it.
		String shown = AtUtils.getAtStringByName(name) + " ";
		mAtMembers.put(shown, id);
		// When there is no selection, getSelectionStart returns -1, so the text is inserted at the
		// start.
		int at = Math.max(mEdit.getSelectionStart(), 0);
		mEdit.getText().insert(at, shown);
	}

	private void sendNewMessage(String text) {
		if (StringUtils.isEmpty(text)) {
			ToastUtil.show("消息不得为空");
			return;
		}
		String content = text;
		// Each "@name " key is swapped for the encoded form. The name is the key minus AT_HEAD and
		// the trailing space; for example, AT_HEAD + "abc" + " " gives "abc".
		for (Map.Entry<String, String> at : mAtMembers.entrySet()) {
			String name = at.getKey().substring(AtUtils.AT_HEAD.length(), at.getKey().length() - 1);
			content = content.replace(at.getKey(), AtUtils.getTWAtCodingFromId(at.getValue(), name));
		}
		// Cleared on every send, so @ entries deleted from the text are not carried into the next
		// message.
		mAtMembers.clear();
		long token = System.currentTimeMillis();
		ChatMessageModel model = new ChatMessageModel();
		model.setContentType(1);
		model.setContent(content);
		model.setRead(1);
		model.setSenderId(mUserId);
		model.setTimeStamp(token);
		model.setSendTime(token);
		// ccd is the millisecond time cast to int, which keeps only its low 32 bits; the send
		// callback matches on this value.
		model.setCcd("" + (int) token);
		// Offline sends are marked failed (-1) at once; 0 means pending until the callback sets 1
		// or -1.
		model.setSendSuccess(NetworkUtils.isNetworkAvailable(mContext) ? 0 : -1);
		model.setMessageId(MessageHelper.getDbIncreaseMessageId(mContext, 1, ZTMessageHelper.getInst().getLatestUniqueId(mMessageData)));
		model.setSessionId(mGroupId);
		model.setType("8");
		// The message is shown and stored before sending, so it is kept even when it is never
		// sent.
		mMessageData.add(model);
		mChatAdapter.notifyDataSetChanged();
		mListView.setSelection(mMessageData.size() - 1);

		MessageDBHelper messageDB = MessageDBHelper.getInstance(mContext);
		messageDB.openDatabase();
		messageDB.getChatDao().updateOrInsertMessage(model);
		messageDB.closeDatabase();
		mEdit.setText("");
		// Sent only when not already marked failed; mLoginModel must be non-null at this point.
		if (model.getSendSuccess() != -1) {
			SocketHelper.sendMessage(model, mLoginModel.getName(), null, false, false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.group_chat_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_group_detail) {
			Intent intent = new Intent(mContext, GroupSimpleDetailActivity.class);
			intent.putExtra("id", mGroupId);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the group session read every time the screen leaves the foreground.
		MessageHelper.readSession(mContext, new MSessionKey("8", mGroupId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops callbacks from touching this destroyed screen; the adapter's
		// countdown is cancelled as well.
		SocketHelper.unRegister(mSocketHandler);
		mChatAdapter.cancelCountDown();
	}
}
