/*
 * Hosts a video recorder fragment under a titled header and hands its recording back to the
 * caller: when recording finishes, the output video path and thumbnail path are returned as the
 * path and thumbPath extras with RESULT_OK and the activity finishes.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.yixia.camera.model.MediaObject;
import com.quadania.component.video.OnVideoRecorderListener;
import com.quadania.component.video.VideoRecorderFragment;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.zgas.R;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

public class VideoCaptureActivity extends BaseActivity {

	private VideoRecorderFragment f;
	private HeaderLayout mHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);

		mHeader.title(R.string.video_preview_menu_title).autoCancel(this);

		initFragment(savedInstanceState);
	}

	private void initFragment(Bundle savedInstanceState) {
		// On first creation the fragment is added to chat_root; after recreation the fragment
		// manager has restored it, so it is looked up by that container id instead of adding a
		// second one. The listener is set in both cases.
		if(savedInstanceState == null)
		{
			f= new VideoRecorderFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.chat_root,f).commit();	
		}else{
			f = (VideoRecorderFragment) getSupportFragmentManager().findFragmentById(R.id.chat_root);
		}

		f.setOnVideoRecorderListener(new OnVideoRecorderListener() {
			@Override
			public void onStart(MediaObject mediaObj) {
			}

			@Override
			public void onFinish(MediaObject mediaObj) {
				deal(mediaObj);
			}

			@Override
			public void onCancel(MediaObject mediaObj) {
			}
		});
	}

	private void deal(MediaObject mediaObj) {
		Intent intent = new Intent();
		intent.putExtra("path", mediaObj.getOutputVideoPath());
		intent.putExtra("thumbPath", mediaObj.getOutputVideoThumbPath());
		setResult(RESULT_OK, intent);
		finish();
	}
}
