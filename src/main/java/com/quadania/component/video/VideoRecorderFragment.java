/*
 * Records a short video clip in a fragment, showing a camera preview with tap-to-focus and
 * double-tap zoom, plus a press-and-hold button that records for up to 15 seconds. onAttach and
 * onCreateView set up the context, the progress dialog and the views. onResume builds or
 * re-prepares the native recorder, whose prepared callback sizes the preview and focuses on its
 * center. Holding the button starts recording and a Timer whose 50 ms ticks drive two progress
 * bars; releasing stops or cancels depending on the tick count, and sliding off the button turns
 * the release into a cancel. Stop and cancel results and encode completion reach the
 * OnVideoRecorderListener through mHandler.
 */
package com.quadania.component.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.camera.MediaRecorderBase;
import com.yixia.camera.MediaRecorderNative;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.quadania.component.R;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.component.utils.PxUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 视频录制
 */
public class VideoRecorderFragment extends Fragment implements MediaRecorderBase.OnErrorListener,
        MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnPreparedListener {
    private static final String TAG = "VIDEO";
    /**
     * Message codes for mHandler; the stop and finish codes let the Timer thread and the encode
     * callbacks hand work to the handler's thread.
     */
    private static final int HANDLE_CANCEL_RECORD = 0x100;
    private static final int HANDLE_STOP_RECORD = 0x101;
    private static final int HANDLE_HIDE_RECORD_FOCUS = 0x102;
    private static final int HANDLE_STOP_RECORD_FINISH = 0x103;
    private static final int HANDLE_CANCEL_RECORD_FINISH = 0x104;

    /**
     * Shortest clip kept, in ms. The button handler applies it as more than 20 ticks of 50 ms, and
     * the seconds value fills the too-short toast.
     */
    public static final int RECORD_TIME_MIN = 1 * 1000;
    public static final int RECORD_TIME_MIN_S = 1;

    /**
     * Longest clip in ms. Divided by 50 it gives PERCENT (300), which is both the progress bar
     * maximum and the tick count at which recording stops on its own.
     */
    public static final int RECORD_TIME_MAX = 15 * 1000;//15 s
    public static final int RECORD_TIME_MAX_S = 15;//15 s


    private RelativeLayout mCameraLayout;

    private RelativeLayout mBottomLayout;

    private Button mRecordController;

    private View mSurfaceHolder;

    private SurfaceView mSurfaceView;

    private ImageView mFocusImage;

    private TextView mMessageHint;

    private ProgressBar mProgressBarLeft;

    private ProgressBar mProgressBarRight;


    /**
     * Created on the first onResume, prepared again on each later resume and released in onPause.
     */
    private MediaRecorderBase mMediaRecorder;

    private Animation mFocusAnimation;
    private Timer mTimer;

    /**
     * Timer ticks since recording started, each worth RECORD_TIME_MAX / PERCENT = 50 ms. It is
     * written on the Timer thread, read by the button handler and reset to 0 by stopRecord and
     * cancelRecord.
     */
    private int mTimeCount;//时间计数
    /**
     * Screen width and focus-marker size in px, used by handCameraFocus to keep the marker on
     * screen.
     */
    private int mWindowWidth;
    private int mFocusWidth;

    private Context mContext;
    private MediaObject mMediaObject;
    private ProgressDialog mProgressDialog;

    /**
     * 是否是创建的
     */
    private boolean mCreated;
    /**
     * While true, onPause skips releasing the recorder; onPause clears it after every pause.
     */
    private volatile boolean mReleased;

    /**
     * 录制完成
     */
    private boolean mFinished;
    private MotionEvent mPreviousUpEvent;
    private MotionEvent mCurrentDownEvent;

    private GestureDetector mGestureDetector;

    /**
     * 视频录制回调
     */
    private OnVideoRecorderListener mRecorderListener;


    /**
     * 聚焦事件
     */
    private View.OnTouchListener mOnSurfaveViewTouchListener = new View.OnTouchListener() {
        // Ignores touches until onCreateView has finished and the recorder exists. Every event
        // goes to the gesture detector for double-tap zoom, but only ACTION_DOWN asks for focus,
        // and true is returned only when a focus area was set.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean res = false;
            if (mMediaRecorder == null || !mCreated)
                return res;
            mGestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (checkCameraFocus(event))
                        res = true;
                    break;
            }
            return res;
        }
    };


    /**
     * 视频按钮点击事件
     */
    private View.OnTouchListener mOnVideoControllerTouchListener = new View.OnTouchListener() {
        // Set when the finger leaves the button or the gesture is cancelled, so the next ACTION_UP
        // discards the clip instead of keeping it.
        private boolean isCancel;

        // Returns true for every event once the recorder exists, so the button keeps receiving
        // MOVE and UP for the whole press.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean res = false;
            if (mMediaRecorder == null)
                return res;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isCancel = false;
                    startRecord();
                    pressAnimations();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isCancel) {
                        cancelRecord();
                    } else if (!mFinished) {
                        // Keeps clips of more than 20 ticks, i.e. over about 1 s. At 21 ticks (21
                        // × 50 = 1050 ms) the clip is stopped and kept; at 20 ticks it is
                        // cancelled and a toast is shown.
                        boolean checkValide = mTimeCount > 20 &&
                                mTimeCount <= PERCENT ? true : false;
                        if (checkValide) {
                            stopRecord();
                        } else {
                            cancelRecord();
                            String tip = String.format(mContext.getString(R.string.video_capture_short_hint_format), RECORD_TIME_MIN_S);
                            Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The hint and the button animation are reset on every release, whether or not
                    // the clip was kept.
                    mMessageHint.setVisibility(View.GONE);
                    releaseAnimations();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the gesture away, so the clip is discarded and isCancel
                    // makes any later UP discard rather than keep.
                    cancelRecord();
                    isCancel = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Inside the button's bounds the normal slide-up-to-cancel hint is shown;
                    // anywhere outside switches to the red release-to-cancel hint and marks the
                    // press for cancelling.
                    if (event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0
                            && event.getY() < v.getHeight()) {
                        showPressMessage();
                        isCancel = false;
                    } else {
                        cancelAnimations();
                        isCancel = true;
                    }
                    break;
            }
            res = true;
            return res;
        }
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, so the Timer's stop request
     * and the listener callbacks run there rather than on the thread that posts them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_CANCEL_RECORD:
                    handleCancelRecord();
                    break;
                case HANDLE_STOP_RECORD:
                    stopRecord();
                    break;
                // Posted by onEncodeComplete once encoding of the stopped clip has finished.
                case HANDLE_STOP_RECORD_FINISH:
                    if (mRecorderListener != null) {
                        mRecorderListener.onFinish(mMediaObject);
                    }
                    break;
                // Posted by handleCancelRecord. mMediaObject may be null if startRecord got no
                // object from the recorder.
                case HANDLE_CANCEL_RECORD_FINISH:
                    if (mRecorderListener != null) {
                        mRecorderListener.onCancel(mMediaObject);
                    }

                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The context and progress dialog are set up here, before any view or recorder exists, so
        // the encode callbacks can show the dialog.
        mContext = activity;

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在处理...");
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCreated is set only after the views are wired, and that flag is what lets the preview
        // touch listener start handling focus.
        View res = inflater.inflate(R.layout.fragment_media_recorder, container, false);
        loadIntent();
        loadViews(res);
        mCreated = true;
        return res;
    }

    private void loadIntent() {
        mWindowWidth = DeviceUtils.getScreenWidth(mContext); //获取屏幕的宽度
        // 64 dp converted to px; handCameraFocus uses this one size for both the horizontal and
        // the vertical bounds of the marker.
        mFocusWidth = PxUtils.dip2px(mContext, 64);  //获取聚焦图片的宽度
    }

    private void loadViews(View view) {
        mSurfaceView = (SurfaceView) view.findViewById(R.id.record_preview);
        mSurfaceHolder = view.findViewById(R.id.surface_holder);

        mFocusImage = (ImageView) view.findViewById(R.id.record_focusing);

        mRecordController = (Button) view.findViewById(R.id.record_controller);

        mBottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
        mCameraLayout = (RelativeLayout) view.findViewById(R.id.camera_layout);
        mMessageHint = (TextView) view.findViewById(R.id.message);   //提示的TextView
        mProgressBarLeft = (ProgressBar) view.findViewById(R.id.progressBar_left); //录制进度
        mProgressBarRight = (ProgressBar) view.findViewById(R.id.progressBar_right);//剩余时间的进度

        mGestureDetector = new GestureDetector(mContext, new DoubleTapGestureListener());

        // Touch focus uses Camera.Area, which needs API 14. On older devices the preview gets no
        // touch listener, so neither focus nor double-tap zoom is available.
        if (DeviceUtils.hasICS()) {
            mSurfaceHolder.setOnTouchListener(mOnSurfaveViewTouchListener);  //设置SurfaceHolder监听聚焦事件
        }
        mRecordController.setOnTouchListener(mOnVideoControllerTouchListener); //录制事件监听

        // Both bars count in timer ticks with a max of 300. The left bar starts full, and
        // performProgressValue later splits the 300 between the two bars.
        mProgressBarLeft.setMax(RECORD_TIME_MAX / 50);
        mProgressBarRight.setMax(RECORD_TIME_MAX / 50);
        mProgressBarLeft.setProgress(RECORD_TIME_MAX / 50);
        mFocusImage.setImageResource(R.drawable.video_focus);

    }

    private void initSurfaceView() {
        // Sizes the camera container to full width and half the screen height, e.g. 1080×1920
        // gives 1080×960.
        int screenWidth = DeviceUtils.getScreenWidth(mContext);  //录制窗口宽为屏幕宽度，高为屏幕高度的一半
        int height = DeviceUtils.getScreenHeight(mContext);
        int width = screenWidth;
        height = height / 2;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCameraLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCameraLayout.setLayoutParams(lp);
    }

    private void updateSurfaceView() {
        // Makes the container 4:3: its height is 0.75 of the width, e.g. 1080 px wide gives 810
        // px.
        int screenWidth = DeviceUtils.getScreenWidth(mContext);// 调整SurfaceView和录制窗口为3：4的长方形
        float v = 0.75f;
        int width = screenWidth;
        int height = (int) (screenWidth * v);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCameraLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCameraLayout.setLayoutParams(lp);
        // Worked example for the scaling below: width 1080 and a 640×480 preview give 1080 × 640 /
        // 480 = 1440 px of surface height, more than the 810 px container.
        Camera.Size surFaceSize = mMediaRecorder.getPreviewSize();
        // 预览尺寸是横向的，按宽度等比缩放出高度
        int surfaceHeight = width * surFaceSize.width / surFaceSize.height;
        RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        slp.width = width;
        slp.height = surfaceHeight;
        mSurfaceView.setLayoutParams(slp);

        // After 500 ms, once layout has settled, asks for focus on a 20×20 px square at the
        // container's on-screen center.
        mCameraLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect tmp = new Rect();
                mCameraLayout.getGlobalVisibleRect(tmp);
                Rect focusRect = new Rect(tmp.centerX() - 10, tmp.centerY() - 10,
                        tmp.centerX() + 10, tmp.centerY() + 10);
                handCameraFocus(focusRect);
            }
        }, 500);
        mMessageHint.setVisibility(View.VISIBLE);
        String text = getResources().getString(R.string.video_doubletap_to_scale);
        mMessageHint.setText(text);
        mMessageHint.setTextColor(getResources().getColor(R.color.white));
        final String finalText = text;
        // Hides the double-tap hint after 2 s, but only if its text is unchanged, so a press or
        // cancel hint shown in the meantime stays visible.
        mMessageHint.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalText.equals(mMessageHint.getText().toString()))
                    mMessageHint.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void initMediaRecorder() {
        // This fragment receives the error and encode callbacks. The prepared callback is an
        // anonymous listener that resizes the preview, and prepare() starts the preparation that
        // triggers it.
        mMediaRecorder = new MediaRecorderNative();
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
        mMediaRecorder.setOnPreparedListener(new MediaRecorderBase.OnPreparedListener() {
            @Override
            public void onPrepared() {
                updateSurfaceView();
            }
        });
        mMediaRecorder.prepare();
    }

    /**
     * This determines whether the set of actions used to identify a possible double tap are
     * within the defined slop and time thresholds. Although the only way a double tap can occur
     * is if firstDown is a tap, this method does not explicitly check it. A caller should ensure
     * that firstDown is a tap event.
     *
     * @param firstDown  The first down motion event of a possible double tap.
     * @param firstUp    The first up motion event of a possible double tap.
     * @param secondDown The second down motion event of a possible double tap.
     * @return True if the actions could be considered part of a double tap, false otherwise.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        boolean res = false;
        // The gap from the first release to the second press must be within the system double-tap
        // timeout and at least 40 ms.
        final long eventTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (eventTime <= ViewConfiguration.getDoubleTapTimeout() && eventTime >= 40) {
            int mDoubleTapSlopSquare;
            final int ds = ViewConfiguration.get(mContext).getScaledDoubleTapSlop();
            // Squared distances avoid a square root. With a 100 px slop the limit is 10000, and
            // offsets of 30 and 40 px give 2500, so that counts as a double tap.
            mDoubleTapSlopSquare = ds * ds;

            final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
            final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
            if ((deltaX * deltaX + deltaY * deltaY) < mDoubleTapSlopSquare)
                res = true;
        }
        return res;
    }

    public void cancelAnimations() {   //取消录制的时候界面的提示
        // Shown while the finger is outside the button: a red background and hint colours on both
        // progress bars. showPressMessage restores each of these settings.
        mMessageHint.setVisibility(View.VISIBLE);
        mMessageHint.setTextColor(getResources().getColor(android.R.color.white));
        mMessageHint.setBackgroundColor(getResources().getColor(R.color.video_capture_color_red));
        mMessageHint.setText(R.string.video_release_to_cancel);
        mProgressBarLeft.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_color_hint_left));   //进度条切换为提示颜色
        mProgressBarRight.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_color_hint_right));   //进度条切换为提示颜色
    }

    public void showPressMessage() {  //按下时候的提示
        mMessageHint.setVisibility(View.VISIBLE);
        mMessageHint.setTextColor(getResources().getColor(R.color.video_capture_color));
        mMessageHint.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mMessageHint.setText(R.string.video_move_up_to_cancel);
        mProgressBarLeft.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_color_left));   //进度条恢复常规颜色
        mProgressBarRight.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_color_right));   //进度条恢复常规颜色
    }

    /**
     * Grows the button to 1.5× about its center while fading it out over 200 ms. fillAfter keeps
     * it hidden until releaseAnimations plays the reverse.
     */
    public void pressAnimations() {  //按下时候的动画
        AnimationSet set = new AnimationSet(true);
        Animation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);

        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);

        set.setFillAfter(true);
        mRecordController.startAnimation(set);
    }

    public void releaseAnimations() {  //释放的动画
        AnimationSet set = new AnimationSet(true);
        Animation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);

        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);

        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);

        set.setFillAfter(true);
        mMessageHint.setVisibility(View.GONE);
        mRecordController.startAnimation(set);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The filter parser is freed and set up again on each resume, and it is freed once more in
        // onPause.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // The first resume creates the recorder; later resumes reuse it and prepare it again after
        // onPause released it.
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mMediaRecorder.prepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.freeFilterParser();
        if (!mReleased && mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mReleased = false;
    }

    /**
     * Maps a point in surface pixels to the camera's -1000..1000 area space and builds a square of
     * 300 × coefficient units around it. y is negated, so the top of the view maps to +1000.
     * Example: a width of 1080 and x = 540 give centerX 0, so left is -150 and right is 150.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        android.hardware.Camera.Size previewSize = mMediaRecorder.getPreviewSize();
        int centerX = (int) (x / mSurfaceView.getWidth() * 2000 - 1000);
        int centerY = (int) (y / mSurfaceView.getHeight() * 2000 - 1000) * -1;

        // Right and bottom are computed from the already clamped left and top. At the +1000 edge
        // centerX 900 gives left 750 and right clamped from 1050 to 1000; at the -1000 edge left
        // clamps to -1000 and right becomes -700.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    /**
     * Limits x to the inclusive range [min, max].
     */
    private int clamp(int x, int min, int max) {
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    /**
     * Builds a rectangle from the touch ellipse's major and minor axes around the touch point and
     * clips it to the surface. A device that reports zero touch size yields an empty rectangle, so
     * false is returned and no focus is requested.
     */
    private boolean checkCameraFocus(MotionEvent event) {
        mFocusImage.setVisibility(View.GONE);

        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Rect touchRect = new Rect(

                (int) (x - touchMajor / 2),

                (int) (y - touchMinor / 2),

                (int) (x + touchMajor / 2),

                (int) (y + touchMinor / 2));
        // Only right, bottom and left are pulled inside the surface here; top keeps its computed
        // value.
        if (touchRect.right > mSurfaceView.getWidth())
            touchRect.right = mSurfaceView.getWidth();
        if (touchRect.bottom > mSurfaceView.getHeight())
            touchRect.bottom = mSurfaceView.getHeight();
        if (touchRect.left < 0)
            touchRect.left = 0;
        if (touchRect.right < 0)
            touchRect.right = 0;

        // Empty or inverted after clipping, e.g. a touch entirely to the right of the surface,
        // where right is cut to the width but left stays beyond it.
        if ((touchRect.left >= touchRect.right) || (touchRect.top >= touchRect.bottom))
            return false;

        handCameraFocus(touchRect);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("NewApi")
    private void handCameraFocus(Rect focusRect) {
        ArrayList<Camera.Area> focusList = new ArrayList<Camera.Area>();

        Camera.Area focusArea = new Camera.Area(calculateTapArea(focusRect.centerX(), focusRect.centerY(), 1f), 1000);
        focusList.add(focusArea);

        if (!mMediaRecorder.manualFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusImage.setVisibility(View.GONE);
            }
        }, focusList)) {
            mFocusImage.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();

        // The marker's top-left is offset by half its size from the rectangle's top-left.
        // Horizontally it is kept within [0, mWindowWidth − mFocusWidth], e.g. a 192 px marker at
        // left 1000 on a 1080 px screen moves to 888.
        int left = focusRect.left - mFocusWidth / 2;
        int top = focusRect.top - mFocusWidth / 2;
        if (left < 0) {
            left = 0;
        } else if (left + mFocusWidth > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }
        // The vertical limit is also taken from mWindowWidth; top is only reduced here and never
        // raised.
        if (top + mFocusWidth > mWindowWidth) {
            top = mWindowWidth - mFocusWidth;
        }

        lp.leftMargin = left;
        lp.topMargin = top;
        mFocusImage.setLayoutParams(lp);
        mFocusImage.setVisibility(View.VISIBLE);

        // The animation is loaded on first use and reused for every later focus.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(mContext, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);

        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            boolean res = false;
            if (mMediaRecorder != null) {
                // Passes the pinch scale factor to the recorder as an int, truncating it: 1.3
                // becomes 1 and 0.8 becomes 0.
                int scale = (int) detector.getScaleFactor();
                mMediaRecorder.handleZoom(scale);
                res = true;
            } else
                res = super.onScale(detector);
            return res;
        }
    }

    /**
     * Fed by the preview's touch listener through mGestureDetector; a double tap toggles the
     * recorder's zoom.
     */
    private class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d(TAG, "onDoubleTap");
            boolean res = false;
            if (mMediaRecorder != null) {
                mMediaRecorder.switchZoom();
                res = true;
            } else
                res = super.onDoubleTap(e);
            return res;
        }
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        // Cleared so that the release ending this press can stop the new clip.
        mFinished = false;
        // Replacing dashes with '0' leaves a 36-character key of hex digits only, which is passed
        // with the cache path to the recorder.
        String key = UUID.randomUUID().toString().replace("-", "0");
        mMediaObject = mMediaRecorder.startRecord(key, VCamera.getVideoCachePath());
        // A null result means recording did not start, so no timer runs and the listener gets no
        // onStart.
        if (mMediaObject != null) {
            mTimer = new Timer();
            // Runs on the Timer's own thread: the first tick fires at once, then one every 15000 /
            // 300 = 50 ms. Tick 300 arrives about 15 s in and asks mHandler to stop.
            mTimer.schedule(new TimerTask() {//计时器用于进度条刻度进度的更新
                @Override
                public void run() {
                    mTimeCount++;
                    performProgressValue(mTimeCount);
                    if (mTimeCount == PERCENT)//到达最大刻度时发送停止录制消息
                        mHandler.sendEmptyMessage(HANDLE_STOP_RECORD);
                }
            }, 0, RECORD_TIME_MAX / PERCENT);
            // Drops any stop request still queued from an earlier clip so it cannot end this one.
            if (mHandler != null)
                mHandler.removeMessages(HANDLE_STOP_RECORD);

            if (mRecorderListener != null) {
                mRecorderListener.onStart(mMediaObject);
            }

        }
    }

    /**
     * 300 ticks, used both as the progress scale and as the tick count that ends a recording.
     */
    private static final int PERCENT = RECORD_TIME_MAX / 50;

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Cancelling the timer and resetting the count lets the next startRecord begin at tick 0.
        // performProgressValue(PERCENT) then fills the left bar and empties the right one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimeCount = 0;
        }
        performProgressValue(PERCENT);
        handleStopRecord();
    }

    /**
     * 处理完成录制
     */
    private void handleStopRecord() {
        // mFinished is set only when a recorder exists, and it keeps the later button release from
        // stopping the clip a second time.
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
            mFinished = true;
        }
        // Also clears a timer stop request that is still queued when the button release has
        // already stopped the clip.
        mHandler.removeMessages(HANDLE_STOP_RECORD);
    }

    /**
     * Unlike a stop, a cancel tells the listener straight away through HANDLE_CANCEL_RECORD_FINISH
     * rather than waiting for encoding.
     */
    private void handleCancelRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.cancelRecord();
        }
        mHandler.removeMessages(HANDLE_CANCEL_RECORD);
        mHandler.sendEmptyMessage(HANDLE_CANCEL_RECORD_FINISH);
    }

    /**
     * 取消录制
     */
    private void cancelRecord() {
        // Applies the same timer and bar reset as stopRecord, so a cancelled clip also leaves the
        // left bar full.
        if (mTimer != null) {
            mTimer.cancel();
            mTimeCount = 0;
        }
        performProgressValue(PERCENT);
        handleCancelRecord();
    }

    /**
     * coefficient is a tick count from 0 to PERCENT. The left bar shows elapsed ticks and the
     * right bar the remaining ones, e.g. 120 ticks gives 120 and 180.
     */
    private void performProgressValue(int coefficient) {
        mProgressBarLeft.setProgress(coefficient);
        mProgressBarRight.setProgress(PERCENT - coefficient);
    }


    @Override
    public void onEncodeStart() {
        // Shown when the recorder begins encoding after a stop; onEncodeComplete dismisses it.
        mProgressDialog.show();
    }

    @Override
    public void onEncodeProgress(int progress) {

    }

    @Override
    public void onEncodeComplete() {
        mProgressDialog.dismiss();
        // Handing off to mHandler makes onFinish arrive on the handler's thread with the clip's
        // MediaObject.
        mHandler.sendEmptyMessage(HANDLE_STOP_RECORD_FINISH);
    }

    @Override
    public void onEncodeError() {

    }

    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onAudioError(int what, String message) {

    }

    /**
     * initMediaRecorder registers an anonymous prepared listener rather than this fragment, so the
     * preview resizing happens there.
     */
    @Override
    public void onPrepared() {

    }

    public OnVideoRecorderListener getOnVideoRecorderListener() {
        return mRecorderListener;
    }

    /**
     * Set the listener before the first press to receive onStart; onFinish and onCancel arrive
     * later through mHandler.
     */
    public void setOnVideoRecorderListener(OnVideoRecorderListener onVideoRecorderListener) {
        mRecorderListener = onVideoRecorderListener;
    }
}
