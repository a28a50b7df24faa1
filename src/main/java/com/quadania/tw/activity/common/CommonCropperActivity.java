package com.quadania.tw.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按比例裁剪：extra "path" 为原图路径，"rate" 为宽高比（宽 / 高）；确定后截取居中的最大区域存到缓存目录，
 * 以 extra "resultUri"（file:// 地址）返回
 */
public class CommonCropperActivity extends BaseActionBarActivity {

    private Bitmap mBitmap;
    private float mRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_cropper);
        String path = getIntent().getStringExtra("path");
        mRate = getIntent().getFloatExtra("rate", 1F);
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        ImageView img = (ImageView) findViewById(R.id.crop_img);
        if (mBitmap != null) {
            img.setImageBitmap(mBitmap);
        } else {
            Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        if (mBitmap == null || mRate <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int width = mBitmap.getWidth();
        int height = Math.round(width / mRate);
        if (height > mBitmap.getHeight()) {
            height = mBitmap.getHeight();
            width = Math.round(height * mRate);
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
                (mBitmap.getHeight() - height) / 2, width, height);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("resultUri", "file://" + out.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
