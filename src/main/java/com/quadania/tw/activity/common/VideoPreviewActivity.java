/*
 * Plays one video full screen in a loop, with a long-press menu for forwarding. getIntents picks
 * the source and initView then decides how to play it: a file URL plays directly, a remote URL
 * whose cached copy VideoHelper accepts plays that copy, and any other remote URL is handed to
 * CommonDownLoadService. During a download, progress arrives as DownLoadProgressEvent on the
 * EventBus, registered in onCreate and unregistered in onDestroy, and is matched by mDownLoadKey;
 * the service's result, delivered through a pending result to onActivityResult, starts playback of
 * the downloaded file.
 */
package com.quadania.tw.activity.common;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.quadania.component.widget.progressimage.VideoCtrLayout;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.task.TaskCreateActivity;
import com.quadania.tw.activity.task.TaskPickGroupActivity;
import com.quadania.tw.helper.VideoHelper;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.file.VideoFileModel;
import com.quadania.tw.model.message.DownLoadProgressEvent;
import com.quadania.tw.persistent.MessageDBHelper;
import com.quadania.tw.persistent.obj.ChatMessageModel;
import com.quadania.tw.service.CommonDownLoadService;
import com.quadania.tw.service.model.DownLoadEvent;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.zgas.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class VideoPreviewActivity extends BaseActionBarActivity {

	/**
	 * Request code of the pending result the download service reports through; the other code is
	 * for the group picker.
	 */
	private static final int REQ_PEDNING_DOWN = 10001;
	private static final int REQ_UPLOAD_FILE = 10002;
	private VideoCtrLayout mViewCtrLayout;
	private VideoView mVideoView;
	private VideoFileModel mVideoModel;
	public static final int FROM_CHAT = 1;
	private int mFrom;
	private String mUrl;
	private String mDownLoadKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview);
		getSupportActionBar().hide();
		// Must run before initView, which reads mUrl to choose how to play.
		getIntents();
		initView();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		View root = findViewById(R.id.root);
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Returning true consumes the long press so the click listener does not also finish the
		// activity; the menu only opens for a model with a file id.
		root.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(mVideoModel != null && !TextUtils.isEmpty(mVideoModel.getFileId()))
				{
					showMenu();
				}
				return true;
			}
		});
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mViewCtrLayout = (VideoCtrLayout) findViewById(R.id.ctr_layout);

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set on each prepare, so the video restarts at its end until the
				// screen is closed.
				mp.setLooping(true);
				mp.start();
			}
		});

		// With an empty or null URL nothing is played or downloaded.
		if (!TextUtils.isEmpty(mUrl)) {
			if (URLUtil.isFileUrl(mUrl)) {
				play(mUrl);
				mViewCtrLayout.setVisibility(View.GONE);
			} else if (VideoHelper.checkVideoValid(mUrl)) {
				String fileUrl = "file://" + VideoHelper.getLocalVideoFile(mUrl);
				play(fileUrl);
				mViewCtrLayout.setVisibility(View.GONE);
			} else {
				mViewCtrLayout.setVisibility(View.VISIBLE);
				mDownLoadKey = mUrl;
				sendDownEvent(mUrl);

			}
		}
	}

	private void showMenu() {
		int[] menuItems;
		if (mFrom == FROM_CHAT) {
			menuItems = new int[] { R.string.chat_msg_option_menu_transpond };
		} else {
			menuItems = new int[] { R.string.chat_msg_option_menu_transpond };
		}

		// Final copy so the dialog callback can map the picked index back to a string resource id.
		final int[] menuItems2 = menuItems;
		String[] itemNames = StringUtils.getResourceStrings(mContext, menuItems);

		DialogUtils.createListDialog(mContext, 0, getString(R.string.video_preview_menu_title), itemNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (menuItems2[which]) {
					case R.string.chat_msg_option_menu_transpond:
						doSendTo();
						break;
					case R.string.chat_msg_option_menu_groupfile:
						Intent it = new Intent(mContext, TaskPickGroupActivity.class);
						startActivityForResult(it, REQ_UPLOAD_FILE);
						break;
					case R.string.chat_msg_option_menu_collect:
						dohttpCollectVideo();
						break;
					case R.string.chat_msg_option_menu_task:
						doTask();
						break;
					default:
						break;
				}

			}
		}).show();
	}

	private void doTask() {
		// fileUrl stays null when the video is neither a file URL nor cached; the group extra is
		// passed through if present.
		String fileUrl = null;
		if (URLUtil.isFileUrl(mUrl)) {
			fileUrl = mUrl;
		} else if (VideoHelper.checkVideoValid(mUrl)) {
			fileUrl = "file://" + VideoHelper.getLocalVideoFile(mUrl);
		}
		Intent intent = new Intent(this, TaskCreateActivity.class);
		intent.putExtra("videoUrl", fileUrl);
		GroupModel groupModel = getIntent().getParcelableExtra("group");
		if(groupModel != null){
			intent.putExtra("group", groupModel);
		}
		startActivity(intent);		
	}

	private void doSendTo() {
		// With a message id the stored chat message is loaded, with the database opened and closed
		// around the query, and sent to SendToActivity as an ACTION_SEND; without one
		// httpGetIMFileId is called instead. A null model does nothing.
		if (mVideoModel != null) {
			if (!TextUtils.isEmpty(mVideoModel.getMessageId())) {
				MessageDBHelper mHelper = MessageDBHelper.getInstance(mContext);
				mHelper.openDatabase();
				ChatMessageModel msg = mHelper.getChatDao().getMessageByMessageId(mVideoModel.getMessageId());
				mHelper.closeDatabase();
				Intent it2 = new Intent(mContext, SendToActivity.class);
				it2.setAction(Intent.ACTION_SEND);
				it2.putExtra("message", msg);
				mContext.startActivity(it2);
			} else {
				httpGetIMFileId();
			}
		}
	}

	private void httpGetIMFileId() {
	}

	/** 收藏视频 */
	private void dohttpCollectVideo() {

	}

	private void sendDownEvent(String url) {

		// The pending result lets the service report back to onActivityResult under
		// REQ_PEDNING_DOWN; the file goes to the same local path that play later builds from mUrl.
		PendingIntent pendingIntent = createPendingResult(REQ_PEDNING_DOWN, new Intent(), 0);
		Intent intent = new Intent(getApplicationContext(), CommonDownLoadService.class);
		DownLoadEvent model = new DownLoadEvent(VideoHelper.getLocalVideoFile(url), url, mDownLoadKey);
		intent.putExtra("key", model);
		intent.putExtra("pending_extra", pendingIntent);
		startService(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_PEDNING_DOWN) {
			// Only result code 3 is handled; any other code leaves the progress layout visible and
			// nothing plays.
			switch (resultCode) {
				// download finished
				case 3:
					mViewCtrLayout.setVisibility(View.GONE);
					String fileUrl = "file://" + VideoHelper.getLocalVideoFile(mUrl);
					play(fileUrl);
					mViewCtrLayout.setVisibility(View.GONE);
					break;
			}
		} else if (requestCode == REQ_UPLOAD_FILE) {
			if (resultCode == RESULT_OK) {
				ArrayList<GroupModel> mPickedList = data.getParcelableArrayListExtra("pick");
				if (mPickedList != null && mPickedList.size() > 0) {
					// Ids are joined with a trailing comma: picked groups with ids 5 and 7 give
					// "5,7,".
					String idStr = "";
					for (GroupModel g : mPickedList) {
						idStr += g.getId() + ",";
					}
					addGroupFileByChat(idStr);
				}

			}
		}
	}

	private void addGroupFileByChat(String idStr) {

	}

	private void play(String url) {
		// Anything but a file URL is ignored, so remote addresses must be resolved to a local file
		// first.
		if (URLUtil.isFileUrl(url)) {
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView.start();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LinearLayout.LayoutParams lp = null;
		// Landscape gets wrap width and full height; portrait gets full width and wrap height.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		mVideoView.setLayoutParams(lp);
	}

	private void getIntents() {
		mFrom = getIntent().getIntExtra("from", 0);
		mUrl = getIntent().getStringExtra("url");
		mVideoModel = getIntent().getParcelableExtra("model");
		// The model's URL takes precedence over the plain "url" extra; a local file that is not
		// there yet (a received video's cache file) is fetched from the model's web address.
		if (mVideoModel != null) {
			mUrl = mVideoModel.getUrl();
			if (URLUtil.isFileUrl(mUrl) && !new File(Uri.parse(mUrl).getPath()).exists()
					&& URLUtil.isNetworkUrl(mVideoModel.getHttpUrl())) {
				mUrl = mVideoModel.getHttpUrl();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this method on a background thread, so the view update is posted to the UI
	 * thread; events tagged for other downloads are dropped.
	 */
	public void onEventBackgroundThread(DownLoadProgressEvent event) {
		if (event != null && event.tag.equals(mDownLoadKey)) {
			final int progress = event.progress;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					postProgress(progress);
				}
			});
		}
	}

	public void postProgress(int progress) {
		mViewCtrLayout.postProgress(progress);
	}
}
