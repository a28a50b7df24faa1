/*
 * Runs a full-screen photo capture screen. Creating the preview surface opens the camera,
 * initCamera sizes and configures it and starts the preview, and the shutter button sends the JPEG
 * through pictureCallback to a worker thread. That thread saves the photo, rotates a thumbnail of
 * it and writes the thumbnail back to the same file. On success the activity finishes with that
 * file's path as its result; failures come back to handler as message 200 or 300, which restarts
 * the preview and re-arms capture. The flags safeToTakePicture, isCanTakePhoto and isCanAutoFocus
 * are shared by the click handlers, focus callbacks and capture path to keep tap focus and capture
 * apart. The flash choice lives in light_type, is saved through SharedHelper and is applied only
 * to the back camera.
 */
package com.quadania.tw.activity.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.camera.util.DeviceUtils;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.BreakPointLogUtils;
import com.quadania.tw.utils.CamParaUtil;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.PhoneUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.utils.Utils;
import com.quadania.zgas.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one open Camera in camera. It is replaced when the lens is switched and released
 * when the preview surface is destroyed.
 */
public class TakePhotoOnlyActivity extends BaseActivity {
    private Camera camera;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private RelativeLayout rel_bottom;
    private RelativeLayout rel_top;
    private Button btn_take;
    private Button btn_false;
    private LinearLayout btn_change;
    private LinearLayout btn_light;
    private TextView text_light;
    private TextView text_auto;
    private TextView text_open;
    private TextView text_close;
    /**
     * Working copy of the camera settings. initCamera and the torch methods re-read it from the
     * camera before each change, so it is only as fresh as the last of those calls.
     */
    private Camera.Parameters parameters;
    /**
     * 0 while the camera from surfaceCreated or a switch back is open, and 1 after changeOnclick
     * opens a front-facing camera. Flash handling and photo rotation both branch on it.
     */
    private int cameraPosition;
    /**
     * Current flash choice, one of LIGHT_AUTO, LIGHT_OPEN or LIGHT_CLOSE. Set it through
     * changeLightType so the saved preference stays in step.
     */
    private int light_type;
    private final int LIGHT_AUTO = 0;
    private final int LIGHT_OPEN = 1;
    private final int LIGHT_CLOSE = 2;
    /**
     * Screen size from PxUtils. x sizes the surface width and the preview choice; y sizes the
     * surface height and pictureConversionRate.
     */
    private Point pointMetrics;
    private LinearLayout lin_address;
    private LinearLayout lin_light_change;

    /**
     * Read from the launching intent. When true, leaving by the cancel button or the back key
     * returns RESULT_OK with isCancel set instead of a plain finish.
     */
    private boolean isReTakePhoto;
    private ProgressDialog mProgressDialog;

    private String userName = "";

    /**
     * Models whose front-camera photos are rotated 90 degrees, like back-camera ones, instead of
     * 270. isSpecialType matches them exactly against PhoneUtils.getModel().
     */
    private final String[] specialTypeList = new String[] { "M040" };

    /**
     * Cleared while a focus run started by a tap is pending and set again in autoFocusCallback.
     * The shutter button ignores presses while it is false.
     */
    private boolean isCanTakePhoto = true;
    /**
     * Cleared when a capture starts and set again by resetTakePhoto. The autoFocus method makes no
     * focus request while it is false.
     */
    private boolean isCanAutoFocus = true;
    //对焦动画所需工具
    private Animation mFocusAnimation;
    //对焦框宽度
    private int mFocusWidth;
    //布局
    private ImageView mFocusImage;

    /**
     * Message code on mHandler that hides the focus frame, posted one second after handCameraFocus
     * shows it.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 258;

    /**
     * Screen size from DeviceUtils, used only to keep the focus frame on screen in
     * handCameraFocus.
     */
    private int mWindowHeight;
    private int mWindowWidth;
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    /**
     * The call order matters. init needs the views from initView to get the surface holder,
     * initViewParams adds the surface callback to that holder, and initLightView draws the flash
     * state that init loads. The camera itself opens later, when the surface is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        initView();
        initHandler();
        init();
        initViewParams();
        initLightView();
    }

    private void initView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);

        rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        lin_light_change = (LinearLayout) findViewById(R.id.lin_light_change);
        btn_light = (LinearLayout) findViewById(R.id.btn_light);

        mFocusImage = (ImageView) findViewById(R.id.record_focusing);
        btn_take = (Button) findViewById(R.id.btn_take);
        btn_false = (Button) findViewById(R.id.btn_false);
        btn_change = (LinearLayout) findViewById(R.id.btn_change);
        lin_address = (LinearLayout) findViewById(R.id.lin_address);
        text_light = (TextView) findViewById(R.id.text_light);
        text_auto = (TextView) findViewById(R.id.text_auto);
        text_open = (TextView) findViewById(R.id.text_open);
        text_close = (TextView) findViewById(R.id.text_close);

        pointMetrics = PxUtils.getScreenMetrics(this);

        mFocusImage.setImageResource(R.drawable.video_focus);
        lin_address.setVisibility(View.GONE);

        // Measured with unspecified specs so both bars have measured sizes before the first layout
        // pass.
        rel_bottom.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rel_top.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * One listener serves every clickable view; an unknown id falls to default and does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_close:
                    // 关灯
                    changeLightType(LIGHT_CLOSE);
                    initLight();
                    lin_light_change.setVisibility(View.GONE);
                    break;
                case R.id.surfaceview:
                    // 点击聚焦
                    if (!Utils.isFastDoubleClick()) {
                        autoFocus();
                    }
                    break;
                case R.id.btn_light:
                    //闪光灯
                    if (lin_light_change.getVisibility() == View.GONE) {
                        lin_light_change.setVisibility(View.VISIBLE);
                    } else {
                        lin_light_change.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_change:
                    //前后置切换
                    if (!Utils.isFastDoubleClick()) {
                        changeOnclick();
                    }
                    break;
                case R.id.text_auto:
                    // 打开自动闪光灯
                    changeLightType(LIGHT_AUTO);
                    initLight();
                    lin_light_change.setVisibility(View.GONE);
                    break;
                case R.id.text_open:
                    // 打开闪光灯
                    changeLightType(LIGHT_OPEN);
                    initLight();
                    lin_light_change.setVisibility(View.GONE);

                    break;
                case R.id.btn_false:
                    // In retake mode the caller gets RESULT_OK with isCancel true; otherwise the
                    // activity just closes with no result set.
                    if (isReTakePhoto) {
                        Intent intent = new Intent();
                        intent.putExtra("isCancel", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                case R.id.btn_take:
                    //拍照
                    if (camera != null) {
                        // Needs no pending tap focus and at least two seconds since the last
                        // accepted press. Message 101 shows the progress dialog before the capture
                        // request goes out.
                        if (isCanTakePhoto && !Utils.isFastDoubleClick4(2000L)) {
                            isCanAutoFocus = false;
                            handler.sendEmptyMessage(101);
                            takePicture();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Whether the torch is lit. processOnFlash and processOffFlash keep it, and every camera
     * switch resets it to false.
     */
    boolean isOpen = false;

    private void initHandler() {
        btn_take.setOnClickListener(onClickListener);
        btn_change.setOnClickListener(onClickListener);
        btn_false.setOnClickListener(onClickListener);
        text_auto.setOnClickListener(onClickListener);
        text_open.setOnClickListener(onClickListener);
        text_close.setOnClickListener(onClickListener);
        // The preview gets both a click listener (tap focus through autoFocus) and a touch
        // listener (area focus and the focus frame through focusOnTouch).
        mSurfaceView.setOnClickListener(onClickListener);
        btn_light.setOnClickListener(onClickListener);
        mSurfaceView.setOnTouchListener(touchListener);
    }

    private void init() {
        isReTakePhoto = getIntent().getBooleanExtra("isReTakePhoto", false);
        mSurfaceHolder = mSurfaceView.getHolder();
        //设置camera始终处于高亮状态
        mSurfaceHolder.setKeepScreenOn(true);
        // Shown by handler message 101 when a capture starts, and dismissed on failure or after
        // the rotated photo is saved. The back key cannot close it.
        mProgressDialog = new ProgressDialog(mContext);
        // 设置 Title
        mProgressDialog.setTitle(getString(R.string.wait_load_ing));
        // 点击后退键,返回为false,不消失框
        mProgressDialog.setCancelable(false);
        // mLoginModel comes from BaseActivity; userName stays empty when it is null.
        if (mLoginModel != null) {
            userName = mLoginModel.getName();
        }
        mWindowWidth = DeviceUtils.getScreenWidth(mContext);
        mWindowHeight = DeviceUtils.getScreenHeight(mContext);
        // 64 dp converted to pixels, for example 192 px at a density of 3.
        mFocusWidth = com.quadania.component.utils.PxUtils.dip2px(mContext, 64.0F);

        // 初始化闪光灯状态
        if (isHaveLight()) {
            changeLightType(SharedHelper.getCameraLightType(this));
        } else {
            btn_light.setVisibility(View.GONE);
            light_type = LIGHT_CLOSE;
        }
        FileUtils.createNoMedioFile();
    }

    /**
     * Does nothing when no camera is open. It runs on the first open, on every lens switch and on
     * every flash change for the back camera, and each run restarts the preview and re-arms
     * safeToTakePicture.
     */
    private void initCamera() {
        if (camera != null) {
            parameters = camera.getParameters();
            // CamParaUtil picks a picture size and a preview size from the camera's supported
            // lists, guided by the screen's aspect rate. The preview choice also uses the screen
            // width.
            Camera.Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(),
                    PxUtils.getScreenRate(pointMetrics), 1090);
            Camera.Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(),
                    PxUtils.getScreenRate(pointMetrics), pointMetrics.x);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            // Turns the preview 90 degrees for portrait display. Saved photos are turned
            // separately in finishTakePhoto.
            camera.setDisplayOrientation(90);// 设置预览的角度
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The listed models get continuous-picture focus when it is offered. Other devices
            // prefer continuous-video, then auto, and keep the camera's default mode if none of
            // these is supported.
            if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL.endsWith(
                    "MEIZU MX3"))
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {// 这些机型使用连续拍照对焦
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);// 设置最适合摄像的对焦
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 设置自动对焦
            }

            // The front camera gets no flash mode here, so it keeps whatever the camera reports.
            if (cameraPosition == 0) {//只有在后置情况下开启闪光灯逻辑
                if (light_type == LIGHT_AUTO) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (light_type == LIGHT_OPEN) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else if (light_type == LIGHT_CLOSE) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }

            camera.setParameters(parameters);
            // A failure to attach the surface is only logged; the preview is started anyway.
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            // Parameters are read again after the preview starts, so the log shows the values the
            // camera actually applied.
            parameters = camera.getParameters();
            LogUtils.i("最终设置:PreviewSize--With = " + parameters.getPreviewSize().width + "Height = "
                    + parameters.getPreviewSize().height);
            LogUtils.i("最终设置:PictureSize--With = " + parameters.getPictureSize().width + "Height = "
                    + parameters.getPictureSize().height);

            // Picture width over screen height. For example, a 4000-wide picture on a 2000-high
            // screen gives 2.0.
            pictureConversionRate = (double) parameters.getPictureSize().width / pointMetrics.y;
            LogUtils.i("换算率 = " + pictureConversionRate);
            // Capture is allowed only once a preview is running.
            safeToTakePicture = true;
        }
    }

    private double pictureConversionRate;

    /**
     * Stretches the surface to the full screen and adds SurfaceCallback. It must run after init,
     * which fetches mSurfaceHolder.
     */
    private void initViewParams() {
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.width = pointMetrics.x;
        params.height = pointMetrics.y;
        mSurfaceView.setLayoutParams(params);
        mSurfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Ties the camera's lifetime to the preview surface: it opens the camera on creation and
     * releases it on destruction.
     */
    class SurfaceCallback implements SurfaceHolder.Callback {

        public void surfaceCreated(SurfaceHolder holder) {
            try {
                //先尝试进行获取camera对象，如果失败直接抛出异常
                camera = Camera.open();
                if (camera != null) {
                    cameraPosition = 0;
                    initCamera();
                } else {
                    showCameraNotEnableDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showCameraNotEnableDialog();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        /**
         * When the surface returns, surfaceCreated opens the back camera again and sets
         * cameraPosition to 0, even if the front camera was in use.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Every change is written to SharedHelper, so the next launch starts with this flash choice.
     */
    private void changeLightType(int light_type) {
        this.light_type = light_type;
        SharedHelper.setCameraLightType(this, this.light_type);
    }

    /**
     * On the back camera the whole camera setup is rerun to apply the new flash mode; on the front
     * camera, auto and on are turned back to closed. The icon is refreshed either way.
     */
    private void initLight() {
        if (cameraPosition == 0) {
            initCamera();
        } else {
            // 前置摄像头 不支持闪光灯 当状态是自动或打开时 直接关闭
            if (light_type == LIGHT_OPEN || light_type == LIGHT_AUTO) {
                changeLightType(LIGHT_CLOSE);
                ToastUtils.show(mContext, "前置摄像头暂不支持闪光灯", 0);
            }
        }
        initLightView();
    }

    /**
     * Sets the flash icon and highlights the label for the current mode in blue while the other
     * two stay white. Any other value leaves the views unchanged.
     */
    private void initLightView() {
        if (light_type == LIGHT_AUTO) {
            text_light.setBackgroundResource(R.drawable.ic_light_auto);
            text_auto.setTextColor(getResources().getColorStateList(R.color.tw_light_blue2));
            text_open.setTextColor(getResources().getColorStateList(R.color.tw_white));
            text_close.setTextColor(getResources().getColorStateList(R.color.tw_white));
        } else if (light_type == LIGHT_OPEN) {
            text_light.setBackgroundResource(R.drawable.ic_light_on);
            text_auto.setTextColor(getResources().getColorStateList(R.color.tw_white));
            text_open.setTextColor(getResources().getColorStateList(R.color.tw_light_blue2));
            text_close.setTextColor(getResources().getColorStateList(R.color.tw_white));
        } else if (light_type == LIGHT_CLOSE) {
            text_light.setBackgroundResource(R.drawable.ic_light_off);
            text_auto.setTextColor(getResources().getColorStateList(R.color.tw_white));
            text_open.setTextColor(getResources().getColorStateList(R.color.tw_white));
            text_close.setTextColor(getResources().getColorStateList(R.color.tw_light_blue2));
        }
    }

    /**
     * Shows the camera-unavailable notice; its confirm button finishes the activity.
     */
    private void showCameraNotEnableDialog() {
        DialogUtils.createNormalDialog(mContext, 0, mContext.getResources()
                .getString(R.string.kindly_reminder), mContext.getResources().getString(R.string.sign_in_camera_tip),
                mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, null, false).show();
    }

    /**
     * Toggles the torch. When it is off, the system feature list is scanned and the torch is lit
     * if the camera-flash feature appears; when it is on, the torch is turned off.
     */
    private void OpenLight() {
        if (isOpen == false) {
            PackageManager pm = getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { //判断设备是否支持闪光灯
                    processOnFlash();
                }
            }
        } else {
            processOffFlash();
        }
    }

    /**
     * Torch mode keeps the flash lit all the time, unlike the on and auto modes used at capture.
     */
    private void processOnFlash() {
        parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        isOpen = true;
    }

    private void processOffFlash() {
        parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        isOpen = false;
    }

    /**
     * 改变摄像头
     */
    private void changeOnclick() {
        // Scans camera ids in order and switches to the first one facing the other way. If no such
        // camera exists or no camera is open, nothing changes.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // 现为后置 改为 前置
            if (cameraPosition == 0) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && camera != null) {
                    // The current camera is stopped and released before Camera.open(i), because
                    // opening a camera that is still held fails.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    cameraPosition = 1;
                    initCamera();
                    // Going to the front camera forces and saves LIGHT_CLOSE. Going back to the
                    // rear camera does not restore the earlier mode, so flash stays closed until
                    // the user picks again.
                    changeLightType(LIGHT_CLOSE);
                    initLightView();
                    isOpen = false;
                    break;
                }
            } else {
                // 现为前置， 改为后置
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    cameraPosition = 0;
                    initCamera();
                    isOpen = false;
                    break;
                }
            }
        }
    }

    /**
     * Set once a preview is running and cleared as soon as a capture is requested, so a second
     * press cannot start a new capture before the first callback arrives.
     */
    private boolean safeToTakePicture = false;

    /**
     * 处理拍照回调数据
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            if ((data != null) && (data.length != 0)) {
                photoByte = data;
                finishTakePhoto();
            } else {
                safeToTakePicture = true;
            }
        }
    };
    /**
     * The last captured JPEG, read by the worker thread in finishTakePhoto.
     */
    private byte[] photoByte;

    /**
     * Created on the main thread along with the activity, so its messages run there. It only hides
     * the focus frame.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLE_HIDE_RECORD_FOCUS:
                    mFocusImage.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Returns at once. The outcome arrives later through setResult and finish, or through handler
     * messages.
     */
    private void finishTakePhoto() {
        if (photoByte != null) {
            // Saving, decoding and rotating run off the UI thread. Failures are reported back
            // through handler messages 200 (write failed) and 300 (exception or no bitmap).
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Timestamp-based name such as take_<millis>.jpg in the picture folder.
                        // The same path holds the raw JPEG first and the rotated picture
                        // afterwards.
                        String fileName = FileUtils.getPictureSavePath() + File.separator + "take_"
                                + System.currentTimeMillis() + ".jpg";
                        Boolean flag = FileUtils.saveFile(fileName, photoByte);
                        if (!flag) {
                            handler.sendEmptyMessage(200);
                        } else {
                            //先创建缩略图，再旋转
                            Matrix matrix = new Matrix();
                            // 前置摄像头旋转270度，其余旋转90度
                            if (cameraPosition != 0 && !isSpecialType()) {
                                matrix.setRotate(270f);
                            } else {
                                matrix.setRotate(90f);
                            }
                            Bitmap resizeBitmap = null;
                            // The thumbnail is decoded from the saved file, not from photoByte,
                            // using options that BitmapUtils reads from that file.
                            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(fileName);
                            //先创建一个缩略图
                            resizeBitmap = BitmapUtils.createImageThumbnail(fileName, options);
                            if (resizeBitmap != null) {
                                // Drawing through the matrix produces the rotated copy, and filter
                                // true smooths the resampling. A turn of 90 or 270 swaps the
                                // sides, so a 1600x1200 thumbnail becomes 1200x1600.
                                Bitmap cameraBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0,
                                        resizeBitmap.getWidth(),
                                        resizeBitmap.getHeight(), matrix, true);
                                if (resizeBitmap != null) {
                                    // The unrotated thumbnail is freed before the rotated one is
                                    // written, so only one of them holds pixel memory during the
                                    // save.
                                    resizeBitmap.recycle();
                                    resizeBitmap = null;
                                    System.gc();
                                }
                                if (cameraBitmap != null) {
                                    // Overwrites the raw JPEG at fileName with the rotated bitmap,
                                    // so the returned path points to the rotated picture.
                                    FileUtils.saveBitmap(cameraBitmap, fileName);
                                    cameraBitmap.recycle();
                                    cameraBitmap = null;
                                    System.gc();
                                    dismissDialog();
                                    // The result carries the saved file under "path". If the file
                                    // is missing, the activity stays open and reports the failure
                                    // through message 200.
                                    if (FileUtils.isFileExit(fileName)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("path", fileName);
                                        intent.putExtra("path", fileName);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        BreakPointLogUtils.writeLog("图片保存失败:" + fileName);
                                        handler.sendEmptyMessage(200);
                                    }
                                } else {
                                    handler.sendEmptyMessage(300);
                                }
                            } else {
                                handler.sendEmptyMessage(300);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BreakPointLogUtils.writeLog("图片处理发生异常:" + System.currentTimeMillis());
                        handler.sendEmptyMessage(300);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    /**
     * Created on the main thread, so the worker thread's messages 200 and 300 and the message 101
     * sent on a shutter press are handled there, alongside the toast, preview restart and dialog
     * calls.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.show();
                    }
                    break;
                // Messages 200 and 300 differ only in their toast text. Both restart the preview,
                // re-arm capture and focus, and hide the progress dialog.
                case 200:
                    ToastUtils.show(mContext, "保存图片文件失败", Toast.LENGTH_LONG);
                    resetTakePhoto();
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 300:
                    ToastUtils.show(TakePhotoOnlyActivity.this, getString(R.string.camera_error), Toast.LENGTH_SHORT);
                    resetTakePhoto();
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 借助文件内存映射复制位图
     */
    public static Bitmap copy(Bitmap srcBmp, String newFilePath) {
        // Pixels pass through a memory-mapped file of width*height*4 bytes, four bytes per
        // ARGB_8888 pixel; a 1000x750 bitmap maps 3,000,000 bytes. Any exception makes the method
        // return null.
        Bitmap destBmp = null;
        try {
            File newFile = new File(newFilePath);
            // Creates the target's parent folders so the random-access file can be opened there.
            newFile.getParentFile().mkdirs();
            RandomAccessFile saveFile = new RandomAccessFile(newFile, "rw");
            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();
            FileChannel fileChannel = saveFile.getChannel();
            MappedByteBuffer mbb = fileChannel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);
            srcBmp.copyPixelsToBuffer(mbb);
            // The source is recycled once its pixels sit in the mapped buffer; the new bitmap is
            // then filled from that buffer.
            srcBmp.recycle();

            // The file is removed from disk, and the pixels are read back from the mapped buffer
            // rather than from the file.
            FileUtils.deleteFile(newFilePath);

            // 把缓冲区的索引置回到开头（position = 0）。
            mbb.rewind();
            // The result is always ARGB_8888, matching the four bytes per pixel used to size the
            // mapping.
            destBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mbb.position(0);
            destBmp.copyPixelsFromBuffer(mbb);

            fileChannel.close();
            saveFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            destBmp = null;
        }
        if (srcBmp != null) {
            srcBmp.recycle();
            srcBmp = null;
            System.gc();
        }
        return destBmp;
    }

    private void takePicture() {
        //防止拍照还未返回就再一次点击时触发
        if (safeToTakePicture) {
            if (camera != null) {
                camera.takePicture(null, null, pictureCallback);
                // Cleared right after the request. pictureCallback, initCamera or resetTakePhoto
                // set it again.
                safeToTakePicture = false;
            } else {
                ToastUtils.show(this, "请检查相机设置", Toast.LENGTH_SHORT);
            }
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs after a failed save or processing step. It restarts the preview, which the camera stops
     * when a picture is taken, and re-arms tap focus and capture.
     */
    private void resetTakePhoto() {
        isCanAutoFocus = true;
        if (camera != null) {
            camera.startPreview();
            safeToTakePicture = true;
        }
    }

    /**
     * Exact, case-sensitive match of the device model against specialTypeList. An empty model
     * gives false.
     */
    private boolean isSpecialType() {
        String type = PhoneUtils.getModel();
        if (!TextUtils.isEmpty(type)) {
            for (String item : specialTypeList) {
                if (item.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ACTION_DOWN starts area focus. Returning false lets the same tap also reach the click
     * listener.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                focusOnTouch(motionEvent);
            }
            return false;
        }
    };

    /**
     * 点击屏幕，手动自动对焦
     */
    public void autoFocus() {
        // Blocks the shutter until autoFocusCallback reports back. The focus request is skipped
        // while a capture has cleared isCanAutoFocus.
        isCanTakePhoto = false;
        if (isCanAutoFocus) {
            if (camera != null) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    }

    /**
     * Re-enables the shutter whether or not focusing succeeded.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera mCamera) {
            isCanTakePhoto = true;
        }
    };

    /**
     * Builds a 300-unit focus area and a 450-unit metering area around the touch in camera
     * coordinates, shows the focus frame, switches to auto focus and starts a focus run. Each area
     * is set only when the camera supports at least one area of that kind; any exception,
     * including no open camera, is printed and ignored.
     */
    public void focusOnTouch(MotionEvent event) {
        try {
            // Raw Y goes in as x and raw X as y, so the screen's vertical axis is matched to the
            // preview width under the 90-degree display orientation.
            Rect focusRect = calculateTapArea(event.getRawY(), event.getRawX(), 1f);
            Rect meteringRect = calculateTapArea(event.getRawY(), event.getRawX(), 1.5f);
            checkCameraFocus(event);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // 1000 is the largest weight a Camera.Area accepts; a single area makes the weight
                // irrelevant to ranking.
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            camera.setParameters(parameters);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current preview size from the open camera; calculateTapArea calls it once per
     * axis.
     */
    public Camera.Size getResolution() {
        Camera.Parameters params = camera.getParameters();
        Camera.Size s = params.getPreviewSize();
        return s;
    }

    /**
     * Convert touch position x:y to {@link Camera.Area} position -1000:-1000 to 1000:1000.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        // Maps a position to -1000..1000. With a 1920x1080 preview, x=960 and y=540 give a center
        // of 0,0, and a size of 300 yields the rect -150,-150,150,150.
        float focusAreaSize = 300;
        // 300 units at coefficient 1, or 450 at 1.5. The later integer halving turns 450 into 225.
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / getResolution().width * 2000 - 1000);
        // The result is negated, so y=0 maps to 1000 and y=height maps to -1000.
        int centerY = (int) (y / getResolution().height * 2000 - 1000) * -1;
        // Left and top are clamped first and the far edges separately, so at a border the area
        // shrinks rather than shifts. A center of 1000 with size 300 gives left 850 and right
        // 1000.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        Log.d("cam_dbg", "takephoto:" + left + "-" + right + "-" + top + "-" + bottom
                + ",x:" + x + ",y:" + y + ",centerX:" + centerX + ",centerY:" + centerY);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Limits x to the closed range min..max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else if (x < min) {
            return min;
        } else {
            return x;
        }
    }

    /**
     * Places the focus frame so its corner sits half a frame width up and left of the touch rect's
     * top-left corner. It then runs the animation and hides the frame after one second.
     */
    private void handCameraFocus(Rect touchRect) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
        // 对焦框左上角不能超出左边缘
        int left = touchRect.left - mFocusWidth / 2;
        int top = touchRect.top - mFocusWidth / 2;
        // Horizontal placement is kept within the screen. With a width of 1080 and a 192-px frame,
        // a left of 1000 becomes 888. Vertically, only the bottom edge is limited.
        if (left < 0) {
            left = 0;
        } else if ((left + mFocusWidth) > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }
        if ((top + mFocusWidth) > mWindowHeight) {
            top = mWindowHeight - mFocusWidth;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        mFocusImage.setLayoutParams(lp);

        mFocusImage.setVisibility(View.VISIBLE);
        // The animation is loaded once and reused for later taps.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(mContext, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);
        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 1000);
    }

    /**
     * Uses view-local coordinates for drawing the frame, unlike the raw coordinates used for
     * camera areas. The rect spans the touch ellipse's major axis in width and minor axis in
     * height, and the method always returns true.
     */
    private boolean checkCameraFocus(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        final Rect touchRect = new Rect((int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));
        Log.d("cam_dbg", "takephoto:touchRect:" + touchRect.toString());
        handCameraFocus(touchRect);
        return true;
    }

    /**
     * Flash counts as present only when the system reports the camera-flash feature and the model
     * is not MI PAD.
     */
    private boolean isHaveLight() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && !PhoneUtils.getModel()
                .equals("MI PAD");
    }

    /**
     * In retake mode the back key returns RESULT_OK with isCancel, finishes the activity and
     * consumes the event. Every other key, and back outside retake mode, gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isReTakePhoto) {
                Intent intent = new Intent();
                intent.putExtra("isCancel", true);
                setResult(RESULT_OK, intent);
                finish();
                isExit = true;
            } else {
                isExit =  super.onKeyDown(keyCode, event);
            }
        }else {
            isExit =  super.onKeyDown(keyCode, event);
        }
        return isExit;
    }
}
