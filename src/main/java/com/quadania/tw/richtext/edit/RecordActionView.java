/*
 * Records an audio clip while a support action mode shows a running timer and a cancel button.
 * startActionMode inflates the custom view, wires its cancel and tick listeners, then starts the
 * action mode with this object as callback. onStateChanged(true) starts the timer and the
 * recorder, and false finishes both. Each tick refreshes mDuration and auto-stops past the limit;
 * when the recorder reports a finished file, its path is sent as a file Uri string with mDuration
 * to the registered OnActionRecorderListener.
 */
package com.quadania.tw.richtext.edit;

import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.view.ActionMode;
import android.view.View;
import android.widget.Chronometer;

import com.quadania.component.media.AudioFunc;
import com.quadania.component.media.OnMediaRecordListener;
import com.quadania.component.media.SimpleMediaRecordListener;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.StorageUtils;
import com.quadania.zgas.R;

import java.io.File;

/**
 * 录制音频模型
 */
public class RecordActionView
		extends EditBaseActionMode
		implements EditorActionListener {

	/**
	 * Limit in milliseconds: 1000 * 60 * 30 = 1,800,000, i.e. thirty minutes.
	 */
	private static final long		MAX_DURATON	= 1000 * 60 * 30;

	private final BaseActionBarActivity mActivity;

	private ActionMode	mActionMode;

	private View		mCancel;

	private Chronometer	mTimerView;

	private final AudioFunc	mAudioFunc;

	/**
	 * Elapsed recording time in milliseconds, refreshed on every timer tick and reported with the
	 * finished file.
	 */
	private long	mDuration;

	public RecordActionView(BaseActionBarActivity act) {
		super();
		mActivity = act;

		setEditorActionListener(this);

		// 录音功能设置
		File rootPath = StorageUtils.getIndividualCacheDirectory(mActivity,
				"audio");
		mAudioFunc = new AudioFunc(rootPath.getAbsolutePath());
		// Field initializers run before the constructor body, so onMediaRecordListener is already
		// set here although it is declared below.
		mAudioFunc.setOnMediaRecordListener(onMediaRecordListener);
	}

	private final OnMediaRecordListener onMediaRecordListener = new SimpleMediaRecordListener() {
		@Override
		public void onFinish(String path) {
			// With no listener registered, the finished recording is not reported anywhere.
			if(onActionRecorderListener != null) {
				Uri uri = Uri.fromFile(new File(path));
				onActionRecorderListener.onFinish(uri.toString(), mDuration);
			}
		}
	};

	@Override
	protected int getMenuResource() {
		return 0;
	}

	public void startActionMode() {
		View menu = View.inflate(mActivity, R.layout.view_action_record, null);

		mTimerView = (Chronometer) menu.findViewById(R.id.timer);
		mCancel = menu.findViewById(R.id.cancel);

		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAudioFunc.cancelRecord();
				mTimerView.stop();
				mActionMode.finish();
			}
		});
		mTimerView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Measured from the chronometer's base, so the value is only as accurate as the
				// base the timer view holds.
				mDuration = SystemClock.elapsedRealtime() - chronometer.getBase();
				if(mDuration > MAX_DURATON) {
					LogUtils.d("ActionMode", "audio recorder over max, auto stop !");
					stop();
					if(mActionMode != null) {
						mActionMode.finish();
					}
				}
			}
		});

		// The custom view can only be attached once the action mode exists.
		mActionMode = mActivity.startSupportActionMode(this);
		mActionMode.setCustomView(menu);
	}

	public void endActionMode() {
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	@Override
	public boolean onAction(ActionMode model, int id) {
		return false;
	}

	@Override
	public void onStateChanged(boolean isShowing) {
		LogUtils.d("ActionMode", "onStateChanged : " + isShowing);
		if (isShowing) {
			start();
		} else {
			stop();
		}
	}

	private void start() {
		// mTimerView is assigned in startActionMode, so start() requires that method to have run
		// first.
		mTimerView.start();

		// Named by the current time in milliseconds, so recordings started in different
		// milliseconds get different files.
		String fileName = System.currentTimeMillis() + ".m4a";
		mAudioFunc.startRecord(fileName);
	}

	private void stop() {
		mAudioFunc.finishRecord();
		mTimerView.stop();
	}

	private OnActionRecorderListener	onActionRecorderListener;

	public OnMediaRecordListener getOnMediaRecordListener() {
		return onMediaRecordListener;
	}

	public OnActionRecorderListener getOnActionRecorderListener() {
		return onActionRecorderListener;
	}

	public void setOnActionRecorderListener(
			OnActionRecorderListener onActionRecorderListener) {
		this.onActionRecorderListener = onActionRecorderListener;
	}
}
