/*
 * Switches one content area between a crop page and a drawing page for the same image, then
 * returns the edited file. onCreate builds both fragments once with the local path and shows the
 * crop page. The bottom buttons swap pages, rotate, or finish. Because show replaces the content,
 * only one fragment is added at a time, and done uses that to choose whether the result comes from
 * cropping or from the drawing.
 */
package com.quadania.tw.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.fragment.DrawBaseFragment;
import com.quadania.tw.fragment.ImageCropFragment;
import com.quadania.zgas.R;

/**
 * 图片编辑：裁剪（ImageCropFragment）和涂鸦（DrawBaseFragment）两页。
 * extra "imgPath" 为原图，"isFromCamera" 表示是否刚拍的照片；完成后以 "imgPath"（编辑后的图）
 * 和 "originalFile"（原图）返回
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener {

    private String mImgPath;
    private ImageCropFragment mCropFragment;
    private DrawBaseFragment mDrawFragment;
    private View mBottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        mImgPath = getIntent().getStringExtra("imgPath");
        if (mImgPath != null && mImgPath.startsWith("file://")) {
            mImgPath = mImgPath.substring("file://".length());
        }
        // Without this extra, the image is treated as a fresh camera photo.
        boolean isFromCamera = getIntent().getBooleanExtra("isFromCamera", true);

        mBottomLayout = findViewById(R.id.image_edit_bottom);
        findViewById(R.id.btn_edit_crop).setOnClickListener(this);
        findViewById(R.id.btn_edit_draw).setOnClickListener(this);
        findViewById(R.id.btn_edit_rotate).setOnClickListener(this);
        findViewById(R.id.btn_edit_done).setOnClickListener(this);

        mCropFragment = new ImageCropFragment();
        Bundle crop = new Bundle();
        crop.putString("path", mImgPath);
        mCropFragment.setArguments(crop);
        mDrawFragment = new DrawBaseFragment();
        Bundle draw = new Bundle();
        draw.putString("path", mImgPath);
        draw.putBoolean("isFromCamera", isFromCamera);
        mDrawFragment.setArguments(draw);
        show(mCropFragment);
    }

    private void show(Fragment f) {
        // commitNow applies the replace at once, so isAdded reflects the visible page as soon as
        // this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.image_edit_content, f).commitNow();
    }

    /** 涂鸦时隐藏底部按钮，抬手后再显示 */
    public void showOrHideBottomLayout(int visibility) {
        mBottomLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_crop:
                show(mCropFragment);
                break;
            case R.id.btn_edit_draw:
                show(mDrawFragment);
                break;
            case R.id.btn_edit_rotate:
                // Rotation belongs to the crop page and is ignored while the drawing page is
                // shown.
                if (mCropFragment.isAdded()) {
                    mCropFragment.rotateImage();
                }
                break;
            case R.id.btn_edit_done:
                done();
                break;
        }
    }

    private void done() {
        String path = mCropFragment.isAdded() ? mCropFragment.cropImage() : mDrawFragment.getImagePath();
        // A null or empty path from either page shows an error toast and keeps the screen open
        // without setting a result.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("imgPath", path);
        data.putExtra("originalFile", mImgPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
