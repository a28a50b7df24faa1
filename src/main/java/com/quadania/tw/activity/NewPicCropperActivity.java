/*
 * Loads the image named by the "path" extra and, on confirm, cuts the largest centered area with
 * the aspect ratio from rate(), then writes it as a JPEG in the cache directory. Subclasses change
 * the shape by overriding rate() and the returned data by overriding result().
 */
package com.quadania.tw.activity;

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
 * 简单裁剪：extra "path" 为原图路径（"type" 0 为头像）；确定后截取居中的正方形存到缓存目录，
 * 以 extra "avatar" 返回新图路径
 */
public class NewPicCropperActivity extends BaseActionBarActivity {

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_cropper);
        String path = getIntent().getStringExtra("path");
        // A missing path or an undecodable file leaves mBitmap null; the screen shows an error,
        // and confirming then returns RESULT_CANCELED.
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
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Starts from the full width and derives the height; if that is too tall, it uses the full
        // height instead. For a 400 x 300 image at rate 1, height 400 exceeds 300, so the crop is
        // 300 x 300 starting at x 50, y 0.
        float rate = rate();
        int width = mBitmap.getWidth();
        int height = Math.round(width / rate);
        if (height > mBitmap.getHeight()) {
            height = mBitmap.getHeight();
            width = Math.round(height * rate);
        }
        Bitmap square = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2,
                (mBitmap.getHeight() - height) / 2, width, height);
        // A timestamp in the name gives each crop its own file in the cache directory.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            Toast.makeText(mContext, R.string.op_error, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, result(out));
        finish();
    }

    /** 宽高比（宽 / 高） */
    protected float rate() {
        return 1F;
    }

    protected Intent result(File out) {
        return new Intent().putExtra("avatar", out.getAbsolutePath());
    }
}
