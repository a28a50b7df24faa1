/*
 * Background service that uploads a list of files for groups. Each start with type 1001 and a
 * non-empty list gets its own BreakPointUpload. When that upload finishes, a broadcast carries the
 * passed groupIds, the comma-joined media ids of the files that succeeded and the error count.
 * mRunning counts unfinished uploads, and the service stops when it reaches zero.
 */
package com.quadania.tw.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.fileupload.BreakPointUpload;
import com.quadania.tw.model.BreakPointModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群文件后台上传：type 1001 把选中的文件(list)断点上传后通知群文件界面(groupIds)
 */
public class UpdateGroupFileService extends Service {

	private static final String TAG = "UpdateGroupFileService";
	public static final int TYPE_UPLOAD = 1001;

	/**
	 * Changed in onStartCommand and onFinish; starts that bring no work stop the service only
	 * while this is zero.
	 */
	private int mRunning = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && intent.getIntExtra("type", 0) == TYPE_UPLOAD) {
			String userId = intent.getStringExtra("userId");
			final String groupIds = intent.getStringExtra("groupIds");
			ArrayList<MyFileModel> list = intent.getParcelableArrayListExtra("list");
			if (list != null && !list.isEmpty()) {
				mRunning++;
				final BreakPointUpload breakPointUpload = new BreakPointUpload(getApplicationContext(), userId);
				breakPointUpload.setOnBreakPointUploadListener(new BreakPointUpload.OnBreakPointUploadListener() {
					@Override
					public void onSuccess(BreakPointModel model, String mediaId) {
					}

					@Override
					public void onFailure(BreakPointModel model) {
						LogUtils.i(TAG, "group file upload error");
					}

					@Override
					public void onFinish() {
						List<MyFileModel> successList = breakPointUpload.getSuccessModels();
						String ids = "";
						for (MyFileModel item : successList) {
							// Joins ids without a leading comma: ids a, b and c give "a,b,c", and
							// no successes give an empty string.
							ids = ids + (ids.length() == 0 ? item.getMediaId() : ("," + item.getMediaId()));
						}
						Intent result = new Intent(MyBroadcastIntent.BROADCAST_UPDATE_GROUP_FILE);
						result.putExtra("groupIds", groupIds);
						result.putExtra("mediaIds", ids);
						result.putExtra("errorCount", breakPointUpload.getErrorModels().size());
						sendBroadcast(result);
						mRunning--;
						if (mRunning <= 0) {
							stopSelf();
						}
					}
				});
				breakPointUpload.upload(list);
				return START_NOT_STICKY;
			}
		}
		// Reached for other types, null intents and empty or missing lists.
		if (mRunning <= 0) {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}
}
