/*
 * Runs a full-screen photo capture screen on the legacy android.hardware.Camera API.
 * SurfaceCallback opens the back camera once the preview surface exists, and initCamera sets
 * picture and preview sizes, focus and flash modes, then starts the preview. Tapping the shutter
 * stops the on-screen clock, shows a progress dialog and calls takePicture. The JPEG bytes arrive
 * in pictureCallback, and finishTakePhoto handles them on a worker thread only when the location
 * flag, the server-time flag and the bytes are all ready. That thread saves, rotates and crops the
 * image, draws a name, time and address watermark, overwrites the file and returns its path
 * through setResult.
 */
package com.quadania.tw.activity.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.util.DeviceUtils;
import com.quadania.component.dialog.ProgressDialog;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.attendance.TerminalInfoModel;
import com.quadania.tw.model.attendance.WorkInfoModel;
import com.quadania.tw.utils.BitmapUtils;
import com.quadania.tw.utils.BreakPointLogUtils;
import com.quadania.tw.utils.CamParaUtil;
import com.quadania.tw.utils.DateUtils;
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
import java.nio.channels.FileChannel.MapMode;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoActivity extends BaseActivity {
    /**
     * When greater than zero, the clock and watermark show this time, and each tick advances it;
     * zero means phone time is shown with the "手机时间" label. doHttpServerTime resets it to zero on
     * every shutter press.
     */
    private long waterTimestamp;//水印时间
    private Button btn_take, btn_false;
    private LinearLayout btn_change, btn_light, lin_light_change;
    private Camera camera;
    private Parameters parameters;
    private RelativeLayout rel_bottom, rel_top;
    /**
     * Screen size in pixels; x is used as width and y as height for the surface size, preview size
     * choice and crop math.
     */
    private Point pointMetrics;
    /**
     * Message id of the clock tick, which mHandler reposts every UpdateTime milliseconds (1000, so
     * once per second).
     */
    private final int Handler_UpdateTime = 1;
    private final int UpdateTime = 1000;
    private TextView text_auto, text_open, text_close, text_light, text_date, text_address;
    /**
     * Holds LIGHT_AUTO, LIGHT_OPEN or LIGHT_CLOSE (0, 1, 2); init writes 2 directly when the
     * device has no flash.
     */
    private int light_type;
    private  final int LIGHT_AUTO=0;//顶部闪光灯自动开
    private  final int LIGHT_OPEN=1;//顶部闪光灯开
    private  final int LIGHT_CLOSE=2;//顶部闪光灯关
    private String userName = "";
    /**
     * Advanced on each tick, but the displayed phone time is read from System.currentTimeMillis()
     * instead.
     */
    private long phoneTimestamp;
    private WorkInfoModel mWorkInfoModel;
    /**
     * CameraInfo facing constant of the open camera; surfaceCreated sets it to back and
     * changeOnclick flips it. It decides whether flash modes are applied and which rotation the
     * saved photo gets.
     */
    private int cameraPosition;
    /**
     * Picture width divided by screen height. Because the preview is rotated 90 degrees, the
     * picture's width runs along the screen's height, so screen pixels times this rate give
     * picture pixels; for example 3840 / 1920 = 2.0.
     */
    private double pictureConversionRate;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private int busType;
    /**
     * finishTakePhoto proceeds only when this flag, hasGetServerTimeFinish and photoByte are all
     * set.
     */
    private boolean hasGetLocationFinish;
    /**
     * While false, shutter clicks return early; doHttpServerTime ends with it set to true.
     */
    private boolean hasGetServerTimeFinish = true;
    private ProgressDialog mProgressDialog;
    private TerminalInfoModel mSelectTerminalModel;
    /**
     * JPEG bytes from pictureCallback, read later by the worker thread in finishTakePhoto.
     */
    private byte[] photoByte;
    /**
     * Drawn as the second watermark line only when non-empty.
     */
    private String addressDesc;
    /**
     * isSpecialType compares the device model against these entries exactly; a match makes
     * front-camera photos use the back camera's 90 degree rotation.
     */
    private final String[] specialTypeList = {"M040"};//照片旋转方向需特殊处理的机型
    /**
     * Cleared by autoFocus and set again in autoFocusCallback; the shutter button is ignored while
     * it is false.
     */
    private boolean isCanTakePhoto = true;
    /**
     * Cleared on a shutter press, so later surface clicks no longer start autofocus.
     */
    private boolean isCanAutoFocus = true;
    /**对焦相关变量**/
    private static final int HANDLE_HIDE_RECORD_FOCUS = 0x102;

    /**
     * Focus indicator placed by handCameraFocus and hidden by mHandler one second later.
     */
    private ImageView mFocusImage;
    /**
     * Loaded on first use in handCameraFocus and reused afterward.
     */
    private Animation mFocusAnimation;
    /**屏幕宽度**/
    private int mWindowWidth;
    /**屏幕高度**/
    private int mWindowHeight;
    /**
     * 对焦图片大小
     **/
    private int mFocusWidth;
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_take_photo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run first because the later steps use its views. initViewParams registers
        // the surface callback that opens the camera, and initLightView runs last so it sees the
        // light_type that init restored.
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
        text_light = (TextView) findViewById(R.id.text_light);
        text_auto = (TextView) findViewById(R.id.text_auto);
        text_open = (TextView) findViewById(R.id.text_open);
        text_close = (TextView) findViewById(R.id.text_close);
        text_date = (TextView) findViewById(R.id.text_date);
        text_address = (TextView) findViewById(R.id.text_address);
        pointMetrics = PxUtils.getScreenMetrics(this);
        mFocusImage.setImageResource(R.drawable.video_focus);
        // Measuring both bars with UNSPECIFIED specs makes getMeasuredHeight usable for the crop
        // in finishTakePhoto even before layout has run.
        rel_bottom.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rel_top.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    private void initHandler() {
        btn_take.setOnClickListener(onClickListener);
        btn_change.setOnClickListener(onClickListener);
        btn_false.setOnClickListener(onClickListener);
        text_auto.setOnClickListener(onClickListener);
        text_open.setOnClickListener(onClickListener);
        text_close.setOnClickListener(onClickListener);
        mSurfaceView.setOnClickListener(onClickListener);
        btn_light.setOnClickListener(onClickListener);
        // The surface gets both a click listener (autoFocus) and a touch listener (focusOnTouch);
        // the touch listener returns false, so clicks still get through.
        mSurfaceView.setOnTouchListener(touchListener);
    }

    private void init() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setKeepScreenOn(true);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle(getString(R.string.get_server_time));
        mProgressDialog.setCancelable(false);
        // Without a login model userName stays empty, and the watermark skips the name.
        if (mLoginModel != null) {
            userName = mLoginModel.getName();
        }
        if (getIntent().hasExtra("bus_type")) {
            busType = getIntent().getIntExtra("bus_type", 0);
        }
        if (getIntent().hasExtra("terminal")) {
            mSelectTerminalModel = getIntent().getParcelableExtra("terminal");
        }
        if (getIntent().hasExtra("workinfo_model")) {
            mWorkInfoModel = getIntent().getParcelableExtra("workinfo_model");
        }
        if(getIntent().hasExtra("address")){
            text_address.setText(getIntent().getStringExtra("address"));
        }
        // With a "time" extra the clock starts from that value and shows no phone-time label.
        if (getIntent().hasExtra("time")) {
            waterTimestamp = getIntent().getLongExtra("time", System.currentTimeMillis());
            text_date.setText(userName + " " + DateUtils.getFormatDataThree(waterTimestamp));
        } else {
            phoneTimestamp = System.currentTimeMillis();
            text_date.setText(userName + " 手机时间: " + DateUtils.getFormatDataThree(phoneTimestamp));
        }

        mWindowWidth = DeviceUtils.getScreenWidth(mContext);
        mWindowHeight = DeviceUtils.getScreenHeight(mContext);
        // Side length of the square focus indicator: 64dp converted to pixels.
        mFocusWidth = com.quadania.component.utils.PxUtils.dip2px(mContext, 64.0f);
        // With a flash, the saved mode is restored; without one, the light button is hidden and
        // the mode is forced to closed.
        if (isHaveLight()) {
            changeLightType(SharedHelper.getCameraLightType(this));//设置闪光灯模式
        } else {
            btn_light.setVisibility(View.GONE);
            light_type = 2;
        }
        // Starts the one-second clock loop driven by mHandler.
        startTime();
        FileUtils.createNoMedioFile();
    }

    //设置相机
    private void initCamera() {
        // Does nothing when no camera is open. It is called from surfaceCreated, from
        // changeOnclick after a switch, and from initLight to reapply the flash mode on the back
        // camera.
        if (camera != null) {
            parameters = camera.getParameters();
            // CamParaUtil picks the picture size from the screen aspect ratio, and the preview
            // size from the aspect ratio and the screen width.
            Size pictureSize = CamParaUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(), PxUtils.getScreenRate(pointMetrics),
                    1090);
            Size previewSize = CamParaUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), PxUtils.getScreenRate(pointMetrics),
                    pointMetrics.x);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            // The preview is turned 90 degrees for portrait; this is why the crop and tap math
            // treat the picture's width as the screen's height.
            camera.setDisplayOrientation(90);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The listed model strings get continuous-picture when they support it. Other devices
            // use continuous-video, else auto, else keep the camera's default mode.
            if (((Build.MODEL.startsWith("GT-I950")) || (Build.MODEL.endsWith("SCH-I959")) || (Build.MODEL.endsWith("MEIZU MX3"))) && focusModes.contains("continuous-picture")) {
                parameters.setFocusMode("continuous-picture");
            } else if (focusModes.contains("continuous-video")) {
                parameters.setFocusMode("continuous-video");
            } else if (focusModes.contains("auto")) {
                parameters.setFocusMode("auto");
            }
            // Flash modes are set only on the back camera; the front camera keeps its defaults.
            if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (light_type == LIGHT_AUTO) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);//设置flash模式
                } else if (light_type == LIGHT_OPEN) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);//设置flash模式
                } else if (light_type == LIGHT_CLOSE) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//设置flash模式
                }
            }
            camera.setParameters(parameters);
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            // Parameters are read back after preview starts, so the log and the conversion rate
            // use the sizes the camera actually holds.
            parameters = camera.getParameters();
            LogUtils.i("最终设置:PreviewSize--With = " + parameters.getPreviewSize().width
                    + "Height = " + parameters.getPreviewSize().height);
            LogUtils.i("最终设置:PictureSize--With = " + parameters.getPictureSize().width
                    + "Height = " + parameters.getPictureSize().height);
            pictureConversionRate = (double) parameters.getPictureSize().width / pointMetrics.y;
            LogUtils.i("换算率 = " + pictureConversionRate);
            // Re-arms the shutter; every camera open or switch passes through here.
            safeToTakePicture = true;
        }
    }

    private void initViewParams() {
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        // The surface fills the whole screen, which the crop math assumes when it takes
        // pointMetrics.y as the preview height.
        params.width = pointMetrics.x;
        params.height = pointMetrics.y;
        mSurfaceView.setLayoutParams(params);
        // The camera opens only from this callback's surfaceCreated, after the surface exists.
        mSurfaceHolder.addCallback(new SurfaceCallback());
    }

    /**
     * Stores the mode and persists it through SharedHelper so init restores it next time; the
     * camera and views are not touched here, so callers follow with initLight or initLightView.
     */
    private void changeLightType(int light_type) {
        this.light_type = light_type;
        SharedHelper.setCameraLightType(this, this.light_type);
    }


    /**
     * On the back camera the whole initCamera runs again to apply the new flash mode. On the front
     * camera, auto or on is reset to closed with a toast. The indicator views are refreshed in
     * both cases.
     */
    private void initLight() {
        if (cameraPosition == Camera.CameraInfo.CAMERA_FACING_BACK) {
            initCamera();
        } else {
            if (light_type == LIGHT_OPEN || light_type == LIGHT_AUTO) {
                changeLightType(LIGHT_CLOSE);//设置闪光灯模式
                ToastUtils.show(mContext, "前置摄像头暂不支持闪光灯", 0);
            }
        }
        initLightView();
    }

    /**
     * Sets the icon for the current mode and colors its option light blue and the other two white;
     * any other value leaves the views unchanged.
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

    private void showCameraNotEnableDialog() {
        // The confirm button finishes the activity; it is shown when the camera cannot be opened.
        DialogUtils.createNormalDialog(mContext, 0, mContext.getResources().getString(R.string.kindly_reminder),
                mContext.getResources().getString(R.string.sign_in_camera_tip),
                mContext.getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TakePhotoActivity.this.finish();
                    }
                },
                null,
                null,
                false)
                .show();
    }

    /**
     * Torch state toggled by OpenLight; changeOnclick resets it to false after a switch.
     */
    boolean isOpen = false;

    /**
     * Toggles the torch. It turns the torch on only when FEATURE_CAMERA_FLASH is among the system
     * features, and turns it off otherwise when it is already on.
     */
    private void OpenLight() {
        if (!isOpen) {
            PackageManager pm = getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
                    processOnFlash();
                }
            }
        } else {
            processOffFlash();
        }
    }

    private void processOnFlash() {
        // Fresh parameters are read from the camera so the other settings are kept;
        // FLASH_MODE_TORCH keeps the lamp lit continuously.
        parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        isOpen = true;
    }

    private void processOffFlash() {
        parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        isOpen = false;
    }

    /**
     * Walks the camera ids and opens the first one facing the other way. The current camera is
     * stopped and released before Camera.open(i). The break stops the loop right after the switch;
     * without it, the updated cameraPosition could match a later id and flip back. Nothing happens
     * while camera is null.
     */
    private void changeOnclick() {
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraPosition == CameraInfo.CAMERA_FACING_BACK) {
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                        camera = Camera.open(i);
                        cameraPosition = CameraInfo.CAMERA_FACING_FRONT;
                        initCamera();
                        // The front camera gets no flash, so the closed mode is persisted; it
                        // stays closed after switching back.
                        changeLightType(LIGHT_CLOSE);//设置闪光灯模式
                        initLightView();
                        isOpen = false;
                        break;
                    }
                }
            } else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    cameraPosition = CameraInfo.CAMERA_FACING_BACK;
                    initCamera();
                    isOpen = false;
                    break;
                }
            }
        }
    }

    private void finishTakePhoto() {
        // Called from doHttpServerTime and from pictureCallback, so whichever call comes second
        // with all three conditions true starts the processing.
        if (hasGetLocationFinish && hasGetServerTimeFinish && photoByte != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The output is named take_<current millis>.jpg in
                        // FileUtils.getPictureSavePath().
                        String savePath = FileUtils.getPictureSavePath();
                        String newFile = savePath + File.separator + "take_"
                                + System.currentTimeMillis() + ".jpg";
                        // The raw JPEG is written first so BitmapUtils can decode a downsampled
                        // copy from the file; a failed write posts Handler_SaveFileFail and stops.
                        Boolean isSavePicture = FileUtils.saveFile(newFile, photoByte);
                        if (!isSavePicture) {
                            handler.sendEmptyMessage(Handler_SaveFileFail);
                            return;
                        }
                        Matrix matrix = new Matrix();

                        //前置摄像头照片旋转方向与后置相反，特殊机型除外
                        if (cameraPosition != Camera.CameraInfo.CAMERA_FACING_BACK&&isSpecialType()==false) {
                            // Sensor frames are landscape: the back camera needs 90 degrees and
                            // the front 270, except for models matched by isSpecialType.
                            matrix.setRotate(270);
                        } else {
                            matrix.setRotate(90);
                        }
                        // options carries the inSampleSize of the decoded thumbnail, which scales
                        // the crop coordinates below.
                        BitmapFactory.Options options = BitmapUtils.getBitmapOptions(newFile);
                        Bitmap resizeBitmap = BitmapUtils.createImageThumbnail(newFile, options);
                        // A null thumbnail skips the rest and ends at Handler_CameraError.
                        if (resizeBitmap != null) {
                            Bitmap cameraBitmap = Bitmap.createBitmap(resizeBitmap, 0, 0,
                                    resizeBitmap.getWidth(), resizeBitmap.getHeight(),
                                    matrix, true);
                            if (resizeBitmap != null){
                                resizeBitmap.recycle();
                                resizeBitmap = null;
                                System.gc();
                            }

                            // Keeps only the band between the top and bottom bars. The ints are
                            // divided before the double multiply. With screen height 1920, top
                            // 150, bottom 300, rate 2.0 and inSampleSize 2: y = 150*2.0/2 = 150,
                            // height = (1470/2)*2.0 = 1470.
                            Bitmap cameraBitmap2 = Bitmap.createBitmap(cameraBitmap, 0,
                                    (int) (rel_top.getMeasuredHeight() * pictureConversionRate) / options.inSampleSize,
                                    cameraBitmap.getWidth(),
                                    (int) ((pointMetrics.y - rel_top.getMeasuredHeight() - rel_bottom.getMeasuredHeight()) / options.inSampleSize * pictureConversionRate));
                            if (cameraBitmap != null){
                                cameraBitmap.recycle();
                                cameraBitmap = null;
                                System.gc();
                            }
                            if (cameraBitmap2 != null) {
                                // A new ARGB_8888 bitmap is mutable, so the Canvas can draw the
                                // cropped photo and watermark onto it.
                                Bitmap destBitmap = Bitmap.createBitmap(
                                        cameraBitmap2.getWidth(),
                                        cameraBitmap2.getHeight(),
                                        Config.ARGB_8888);
                                Canvas canvas = new Canvas(destBitmap);
                                canvas.drawBitmap(cameraBitmap2, 0, 0, null);
                                Paint mPaint = new Paint();
                                float wb = cameraBitmap2.getWidth();
                                float wb2 = (float) PxUtils.getDeviceWidth();
                                // Device width over bitmap width, for example 1080 / 2160 = 0.5,
                                // maps screen dp sizes onto the larger bitmap.
                                float wProportion = wb2 / wb;
                                //水印文字大小
                                float dip20 = PxUtils.dip2px(20);
                                // With dip20 = 60px and wProportion 0.5, the size is 60 / (1.414 *
                                // 0.5), about 84.9px.
                                float textHeight = dip20 / ((float) Math.sqrt(2) * wProportion);
                                mPaint.setTextSize(textHeight);
                                mPaint.setDither(true); // 获取跟清晰的图像采样
                                mPaint.setAntiAlias(true);
                                mPaint.setFilterBitmap(true);
                                Rect boundTextAddress = new Rect();
                                Rect boundTextTime = new Rect();
                                Rect boundTextName = new Rect();

                                Rect boundTestall = new Rect();
                                String str0 = "手";
                                // The bounds of a single glyph serve as the line height when the
                                // band is sized.
                                mPaint.getTextBounds(str0, 0, str0.length(), boundTestall);

                                mPaint.setColor(getResources().getColor(R.color.tw_bg));
                                // Uses the extra-supplied time when waterTimestamp is set;
                                // otherwise it uses the current phone time with its label.
                                String strall="";
                                if(waterTimestamp > 0){
                                    strall  = "  "+DateUtils.getFromatAllDayDateFromLong(waterTimestamp);
                                }else {
                                    strall  = "  手机时间: "+DateUtils.getFromatAllDayDateFromLong(System.currentTimeMillis());
                                }

                                // Without an address, boundTextAddress stays all zero, so the
                                // baseline below gets no ascent offset from it.
                                if (!TextUtils.isEmpty(addressDesc)) {
                                    mPaint.getTextBounds(addressDesc, 0, addressDesc.length(), boundTextAddress);
                                }

                                mPaint.getTextBounds(strall, 0, strall.length(), boundTextTime);

                                Paint textPaint = new Paint();
                                textPaint.setAntiAlias(true);
                                textPaint.setColor(mContext.getResources().getColor(R.color.tw_half_black3));
                                // The translucent band spans from two glyph heights plus dip20
                                // above the bottom edge down to the bottom, starting at x = 1.
                                Rect rect = new Rect(1, destBitmap.getHeight() - boundTestall.height()-boundTestall.height()-(int)dip20, destBitmap.getWidth(), destBitmap.getHeight());
                                canvas.drawRect(rect, textPaint);
                                // The first baseline sits (int)dip20/5*2 pixels below the band
                                // top, lowered by the address ascent (top is negative); with dip20
                                // = 60 that is 24px.
                                int ybase =destBitmap.getHeight()-(rect.height()-(int)dip20/5*2) -boundTextAddress.top;

                                if(!TextUtils.isEmpty(userName)){
                                    mPaint.getTextBounds(userName, 0, userName.length(), boundTextName);
                                    // The name starts dip20 / wProportion from the left; the time
                                    // follows right after the name width, which is zero when no
                                    // name was drawn.
                                    canvas.drawText(userName, dip20 / wProportion, ybase, mPaint);
                                }
                                if(waterTimestamp > 0){
                                    canvas.drawText(strall, dip20 / wProportion +boundTextName.width(), ybase , mPaint);
                                }else {
                                    // Phone time is drawn in color_ff9c01 instead of mPaint's
                                    // color.
                                    Paint textPaint2 = new Paint();
                                    textPaint2.setAntiAlias(true);
                                    textPaint2.setTextSize(textHeight);
                                    textPaint2.setColor(mContext.getResources().getColor(R.color.color_ff9c01));
                                    canvas.drawText(strall, dip20 / wProportion +boundTextName.width(), ybase , textPaint2);
                                }
                                //地址
                                if (!TextUtils.isEmpty(addressDesc)) {
                                    // y轴对齐
                                    Paint.FontMetricsInt fi = mPaint.getFontMetricsInt();
                                    int tmpHeight = boundTextAddress.bottom + boundTextAddress.top;
                                    int tmpFh = fi.bottom + fi.top;
                                    int ybase2 =  (tmpHeight - tmpFh) / 2;
                                    // The address baseline sits (int)dip20/5*3 plus one glyph
                                    // height below the band top, lowered by the time text's
                                    // ascent, so it forms a second line.
                                    int ybase3 =destBitmap.getHeight()-(rect.height()-(int)dip20/5*3-boundTestall.height()) -boundTextTime.top;
                                    canvas.drawText(addressDesc, dip20 / wProportion, ybase3 , mPaint);
                                }
                                cameraBitmap2.recycle();
                                if (destBitmap != null) {
                                    // The watermarked image overwrites the raw JPEG at the same
                                    // path. When that file exists, its path is returned as the
                                    // "path" extra with RESULT_OK.
                                    FileUtils.saveBitmap(destBitmap, newFile);
                                    destBitmap.recycle();
                                    destBitmap = null;
                                    System.gc();
                                    dismissDialog();
                                    boolean isExist = FileUtils.isFileExit(newFile);
                                    if (isExist) {
                                        Intent intent = new Intent();
                                        intent.putExtra("path", newFile);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        return;
                                    } else {
                                        // This branch returns before Handler_CameraError, so it
                                        // only logs; the dialog was already dismissed above.
                                        BreakPointLogUtils.writeLog("图片保存失败:" + newFile);
                                        return;
                                    }
                                } else {
                                    BreakPointLogUtils.writeLog("图片处理失败:" + newFile);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is logged and then falls through to Handler_CameraError.
                        e.printStackTrace();
                        BreakPointLogUtils.writeLog("图片处理发生异常:" + System.currentTimeMillis());
                    }
                    // Reached when a bitmap step yields null or an exception is caught; it shows
                    // the camera error toast and dismisses the dialog.
                    handler.sendEmptyMessage(Handler_CameraError);
                }
            }).start();
        }

    }

    private void startTime() {
        // Removing any pending tick first keeps a single tick chain; each tick calls startTime
        // again until the shutter or onDestroy removes it.
        mHandler.removeMessages(Handler_UpdateTime);
        mHandler.sendEmptyMessageDelayed(Handler_UpdateTime, UpdateTime);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick loop so it no longer updates text_date after destroy.
        mHandler.removeMessages(Handler_UpdateTime);

        dismissDialog();
        destroyLocation();
    }


    /**
     * Message ids handled by handler: show the progress dialog, report a save failure, report a
     * processing error.
     */
    private static final int Handler_initData = 101;
    private static final int Handler_SaveFileFail = 200;
    private static final int Handler_CameraError = 300;

    /**
     * Runs the clock tick and hides the focus indicator. With waterTimestamp set, each tick adds
     * 1000 ms so the clock runs on from the supplied time; otherwise it shows the current phone
     * time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Handler_UpdateTime) {
                if (waterTimestamp > 0) {
                    waterTimestamp += UpdateTime;
                    text_date.setText(userName+" "+DateUtils.getFormatDataThree(waterTimestamp));
                } else {
                    phoneTimestamp += UpdateTime;
                    text_date.setText(userName+" " +"手机时间: " +DateUtils.getFormatDataThree(System.currentTimeMillis()));
                }
                startTime();
            } else if (msg.what == HANDLE_HIDE_RECORD_FOCUS) {
                mFocusImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Round-trips a bitmap's pixels through a memory-mapped file and returns a new ARGB_8888
     * bitmap, or null on any exception; the source is recycled in both cases.
     */
    public static Bitmap copy(Bitmap srcBmp, String newFilePath) {
        Bitmap dstBmp = null;
        try {
            File file = new File(newFilePath);
            file.getParentFile().mkdirs();
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
            int width = srcBmp.getWidth();
            int height = srcBmp.getHeight();
            FileChannel fc = accessFile.getChannel();
            // width * height * 4 matches ARGB_8888's four bytes per pixel; for 1000x800 the
            // mapping is 3,200,000 bytes.
            MappedByteBuffer map = fc.map(MapMode.READ_WRITE, 0, width * height * 4);
            srcBmp.copyPixelsToBuffer(map);
            srcBmp.recycle(); // 记得释放Bitmap，否则占用太多内存
            FileUtils.deleteFile(newFilePath);
            {
                // copyPixelsToBuffer advanced the buffer position, so it is moved back to 0 before
                // the pixels are read out.
                map.rewind();
                dstBmp = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                map.position(0);
                dstBmp.copyPixelsFromBuffer(map);
            }
            fc.close();
            accessFile.close();

        } catch (Exception e) {
            e.printStackTrace();
            dstBmp = null;
        }
        if (srcBmp != null){
            srcBmp.recycle();
            srcBmp = null;
            System.gc();
        }
        return dstBmp;
    }

    private void doHttpServerTime() {
        // Zeroes waterTimestamp so the watermark uses phone time, marks the server time done and
        // tries finishTakePhoto, which returns at once unless the photo bytes and location flag
        // are ready.
        waterTimestamp = 0;
        hasGetServerTimeFinish = false;
        hasGetServerTimeFinish=true;
        finishTakePhoto();
    }

    private void takePicture() {
        // The flag is cleared right after the call, so further presses do nothing until initCamera
        // or an empty picture callback sets it again; only the JPEG callback is passed.
        if (safeToTakePicture) {
            if (camera != null) {
            camera.takePicture(null, null, pictureCallback);
            safeToTakePicture = false;
            } else {
                ToastUtils.show(this, "请检查相机设置", 0);
            }
        }
    }

    private void dismissDialog() {
        // Skipped while the activity is finishing.
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    private void doRequestLocation() {
    }

    private void stopLocation() {
    }

    private void destroyLocation() {
    }

    /**
     * Set by initCamera and by an empty picture callback; cleared by takePicture.
     */
    private boolean safeToTakePicture;

    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Camera.open() with no id opens the first back-facing camera and returns null
                // when there is none; null or an exception shows the dialog that closes the
                // screen.
                camera = Camera.open();
                if (camera != null) {
                    cameraPosition = Camera.CameraInfo.CAMERA_FACING_BACK;
                    initCamera();
                } else {
                    showCameraNotEnableDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showCameraNotEnableDialog();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing on surface loss frees the camera; a new surface opens the back camera
            // again through surfaceCreated.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Handler_initData:
                    // Each case checks isFinishing so the dialog is not shown or dismissed on a
                    // finishing activity.
                    if (mProgressDialog != null && !isFinishing()){
                        mProgressDialog.show();
                    }

                    break;
                case Handler_CameraError:
                    ToastUtils.show(TakePhotoActivity.this, getString(R.string.camera_error), 0);
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case Handler_SaveFileFail:
                    ToastUtils.show(TakePhotoActivity.this.mContext, "保存图片文件失败", 1);
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Non-empty data is stored and handed to finishTakePhoto; empty data re-arms the
            // shutter so another capture can be tried.
            if (data != null && data.length != 0) {
                photoByte = data;
                finishTakePhoto();
            } else {
                safeToTakePicture = true;
            }
        }
    };
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts touch focus. Returning false passes the event on to the
            // view, so the surface click handler still runs.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                focusOnTouch(motionEvent);
            }
            return false;
        }
    };
    AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The shutter is re-enabled whether or not focusing succeeded.
            isCanTakePhoto = true;
        }
    };

    public void autoFocus() {
        // The shutter stays blocked until autoFocusCallback reports back.
        isCanTakePhoto = false;
        if (isCanAutoFocus && camera != null) {
            camera.autoFocus(autoFocusCallback);
        }

    }

    /**
     * 触摸聚焦
     *
     * @param event
     */
    public void focusOnTouch(MotionEvent event) {
        try {
            // Raw y and x are passed in swapped order because the preview is rotated 90 degrees;
            // the metering area is 1.5 times the focus area.
            Rect focusRect = calculateTapArea(event.getRawY(), event.getRawX(), 1.0f);
            Rect meteringRect = calculateTapArea(event.getRawY(), event.getRawX(), 1.5f);
            checkCameraFocus(event);
            Parameters params = camera.getParameters();
            // Forces auto focus mode, because the areas take effect through the autoFocus call
            // below. Areas are set only when the camera supports them, at the maximum weight 1000.
            params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                params.setFocusAreas(focusAreas);
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(meteringAreas);
            }
            camera.setParameters(params);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
        	// Any failure, including a null camera, is printed and ignored.
        	e.printStackTrace();
        }
    }

    /**
     * 当前相机分辨率
     *
     * @return
     */
    public Size getResolution() {
        // Reads the current preview size fresh on every call; calculateTapArea calls it twice.
        Parameters params = camera.getParameters();
        Size s = params.getPreviewSize();
        return s;
    }

    /**
     * 把点击位置换算成相机的对焦区域，相机的对焦区域坐标范围是2000*2000，原点是相机的中心点
     *
     * @param x
     * @param y
     * @param coefficient
     * @return
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        // Maps a point to the driver's -1000..1000 space and negates Y. With preview 1920x1080, x
        // = 960, y = 540 and coefficient 1: center (0, 0), area 300, rect (-150, -150, 150, 150).
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / getResolution().width * 2000 - 1000);
        int centerY = (int) (y / getResolution().height * 2000 - 1000) * -1;
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        // right and bottom are clamped from the already clamped left and top. centerX = -1000
        // gives -1000..-700 (full 300), while centerX = 1000 gives 850..1000, only 150 wide.
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        Log.d("zxy", "takephoto:" + left + "-" + right + "-" + top + "-" + bottom + ",x:" + x + ",y:" + y + ",centerX:" + centerX + ",centerY:" + centerY);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Bounds are inclusive; for example clamp(1150, -1000, 1000) returns 1000.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 手动聚焦
     *
     * @param touchRect 触屏区域
     */

    private void handCameraFocus(Rect touchRect) {
        // The cast requires mFocusImage's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
        // The indicator is offset by half its width from the touch rect's left and top corner.
        // Horizontally it is kept on screen; vertically only the bottom edge is limited. With a
        // 192px indicator and touch left 50: 50 - 96 = -46, clamped to 0.
        int left = touchRect.left - mFocusWidth / 2;
        int top = touchRect.top - mFocusWidth / 2;
        if (left < 0) {
            left = 0;
        } else if (left + mFocusWidth > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }
        if (top + mFocusWidth > mWindowHeight) {
            top = mWindowHeight - mFocusWidth;
        }
        lp.leftMargin = left;
        lp.topMargin = top;
        mFocusImage.setLayoutParams(lp);
        mFocusImage.setVisibility(View.VISIBLE);

        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(mContext, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);
        // The indicator hides one second after each tap.
        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 1000);
    }

    /**
     * 根据触摸区域显示对焦框
     *
     * @param event
     * @return
     */
    private boolean checkCameraFocus(MotionEvent event) {
        // Uses view-local coordinates, while calculateTapArea is given raw screen coordinates.
        float x = event.getX();
        float y = event.getY();
        // 触摸区域的长轴和短轴
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();
        // The rect is the touch ellipse's major axis wide and its minor axis tall, centered on the
        // touch point.
        Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2), (int) (y + touchMinor / 2));

        Log.d("zxy", "takephoto:touchRect:" + touchRect.toString());
        handCameraFocus(touchRect);
        return true;
    }
	private boolean isHaveLight() {
		// True only when the system reports FEATURE_CAMERA_FLASH and the model string is not the
		// one excluded here.
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && !PhoneUtils.getModel().equals("MI PAD");
	}
    private boolean isSpecialType() {
        boolean isSpecial = false;
        String type = PhoneUtils.getModel();
        // An empty model never matches; the comparison is exact and case-sensitive.
        if (!TextUtils.isEmpty(type)) {
            for (String filterType : specialTypeList) {
                if (filterType.equals(type)) {
                    return  true;
                }
            }
        }
        return  isSpecial;
    }
    //onclick listener
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take://拍照
                    // The shutter needs an open camera and no pending autofocus, and it returns
                    // early when Utils.isFastDoubleClick4(2000) reports true or the server time is
                    // still pending.
                    if (camera != null && isCanTakePhoto) {
                        if (Utils.isFastDoubleClick4(2000)){
                            return;
                        }
						if (!hasGetServerTimeFinish){
							return;
						}
                        // Blocks focus, posts the dialog, freezes the clock, sets the time,
                        // requests location, then captures; the picture callback joins these
                        // through finishTakePhoto.
                        isCanAutoFocus = false;
                        handler.sendEmptyMessage(Handler_initData);
                        mHandler.removeMessages(Handler_UpdateTime);
                        doHttpServerTime();
                        doRequestLocation();
                        takePicture();//返回图片，然后保存到指定地点

                    }

                    break;
                case R.id.btn_change://切换前后置摄像头
                    if (!Utils.isFastDoubleClick()) {
                        changeOnclick();
                    }

                    break;
                case R.id.btn_false://返回按钮
                    finish();
                    break;
                case R.id.btn_light://外部闪光灯按钮
                    // Toggles the panel with the three flash options.
                    if (lin_light_change.getVisibility() == View.GONE) {
                        lin_light_change.setVisibility(View.VISIBLE);
                    } else {
                        lin_light_change.setVisibility(View.GONE);
                    }
                    break;
                case R.id.text_auto://顶部自动按钮
                    // Each flash option persists its mode, reapplies it through initLight and
                    // hides the panel.
                    changeLightType(LIGHT_AUTO);//设置闪光灯模式
                    initLight();
                    lin_light_change.setVisibility(View.GONE);
                    break;
                case R.id.text_open://顶部开启灯光按钮
                    changeLightType(LIGHT_OPEN);//设置闪光灯模式
                    initLight();
                    lin_light_change.setVisibility(View.GONE);
                    break;
                case R.id.text_close://顶部关闭按钮
                    changeLightType(LIGHT_CLOSE);//设置闪光灯模式
                    initLight();
                    lin_light_change.setVisibility(View.GONE);
                    break;
                case R.id.surfaceview:
                    // A surface click starts autofocus unless Utils.isFastDoubleClick() reports
                    // true.
                    if (!Utils.isFastDoubleClick()){
                        autoFocus();// 点击自动聚焦
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
