/*
 * Runs a scan loop on the legacy Camera API. onResume opens the camera, and surfaceCreated
 * attaches the preview and a per-frame callback; onPause or surfaceDestroyed releases them. Each
 * frame goes to decode, which crops the centre square, runs ZXing's QRCodeReader and passes any
 * text to handleDecode. mNeedCapture is the shared gate: handleDecode clears it while the subclass
 * handles a code, the listener sets it again, and showNoCamera clears it for good.
 */
package com.quadania.ztas.ui.activity.common;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadania.zgas.R;
import com.zbar.lib.decode.ICaptureActivity;

/**
 * 扫码界面：打开后置相机预览，解码取景框中间的二维码，结果交给 doDealQrCode；处理完回调
 * OnDealCodeListener 后继续扫。本机没有相机或相机打不开时，提示没有可用的相机。
 */
public abstract class CaptureActivity extends AppCompatActivity implements ICaptureActivity, SurfaceHolder.Callback {

    /** 扫到的码处理完后，调用 onDealEnd 继续扫描 */
    public interface OnDealCodeListener {
        void onDealEnd();
    }

    /**
     * A main-thread handler, handed out through getHandler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private TextView mHint;
    private Camera.Size mPreviewSize;
    /**
     * Starts true, so frames are decoded as soon as the preview runs.
     */
    private boolean mNeedCapture = true;
    /**
     * The torch state is tracked only in this field and is never read back from the camera.
     */
    private boolean mLightOn;

    /** 网络是否可用：不可用时提示，扫到的码仍交给 doDealQrCode */
    public abstract boolean isNetWorkValide();

    /** 是否提供闪光灯开关 */
    public abstract boolean isLightValide();

    /**
     * Gets each decoded text; the subclass must call listener.onDealEnd when it is done, or
     * scanning stays paused.
     */
    public abstract void doDealQrCode(String code, OnDealCodeListener listener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        mHint = (TextView) findViewById(R.id.capture_hint);
        View light = findViewById(R.id.capture_light);
        light.setVisibility(isLightValide() ? View.VISIBLE : View.GONE);
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLight();
            }
        });
        // Without network only the hint changes; the preview and decoding still start.
        if (!isNetWorkValide()) {
            mHint.setText(R.string.capture_no_network);
        }
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no camera feature the method returns before trying to open one, so mCamera stays
        // null and every later camera step is skipped.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            showNoCamera();
            return;
        }
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null if
            // there is none; a failure to open throws a RuntimeException, which is treated the
            // same way.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        // There is no return here: the surface step below still runs, but surfaceCreated exits at
        // once when the camera is null.
        if (mCamera == null) {
            showNoCamera();
        }
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // If the surface already exists, for example on resume after a pause, the holder will not
        // report it as created again, so surfaceCreated is called directly to start the preview on
        // the newly opened camera.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void showNoCamera() {
        mNeedCapture = false;
        mHint.setText(R.string.capture_no_camera);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The frame callback is removed before the preview stops and the camera is released.
            // Setting the field to null makes a second call, as in onPause followed by
            // surfaceDestroyed, do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void switchLight() {
        // Without a camera a tap does nothing, and mLightOn is not flipped.
        if (mCamera == null) return;
        Camera.Parameters p = mCamera.getParameters();
        mLightOn = !mLightOn;
        p.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(p);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            // The preview size is read from the camera, not set, and decode uses it to read each
            // frame buffer.
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            // Preview callbacks run on the thread that opened the camera, which here is the main
            // thread from onResume, so decoding and handleDecode happen on the main thread.
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    decode(data);
                }
            });
            mCamera.startPreview();
        } catch (Exception e) {
            showNoCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void decode(byte[] data) {
        // Frames that arrive while scanning is paused, or before the preview size is known, are
        // dropped.
        if (!mNeedCapture || mPreviewSize == null) return;
        try {
            // The buffer is read as a luminance plane of the full preview size, and only the
            // centre crop is decoded; false means the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height,
                    getX(), getY(), getCropWidth(), getCropHeight(), false);
            // decode throws when the frame holds no readable code, and that case ends in the empty
            // catch below.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleDecode(result.getText());
        } catch (Exception e) {
            // 这一帧没有码，等下一帧
        }
    }

    @Override
    public boolean isNeedCapture() {
        return mNeedCapture;
    }

    /** 取景框：预览画面中间的正方形，边长为短边的 3/5 */
    @Override
    public int getX() {
        // Example: for a 1280x720 preview the crop side is 720*3/5 = 432, so x = (1280-432)/2 =
        // 424 and y = (720-432)/2 = 144.
        return mPreviewSize == null ? 0 : (mPreviewSize.width - getCropWidth()) / 2;
    }

    @Override
    public int getY() {
        return mPreviewSize == null ? 0 : (mPreviewSize.height - getCropHeight()) / 2;
    }

    @Override
    public int getCropWidth() {
        return mPreviewSize == null ? 0 : Math.min(mPreviewSize.width, mPreviewSize.height) * 3 / 5;
    }

    @Override
    public int getCropHeight() {
        return getCropWidth();
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void handleDecode(String result) {
        // The flag is cleared before doDealQrCode, so frames that arrive while the code is being
        // handled are not decoded again.
        mNeedCapture = false;
        doDealQrCode(result, new OnDealCodeListener() {
            @Override
            public void onDealEnd() {
                mNeedCapture = true;
            }
        });
    }
}
