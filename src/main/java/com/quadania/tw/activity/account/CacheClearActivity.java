/*
 * Shows the combined size of the internal and external cache directories and, on clear, deletes
 * their contents and then shows the size again.
 */
package com.quadania.tw.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.zgas.R;

import java.io.File;

/**
 * 清除缓存：显示缓存目录的大小，点击清除后删除其中的文件
 */
public class CacheClearActivity extends BaseActionBarActivity {

    private TextView mSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_clear);
        setTitle(R.string.cache_clear);
        mSize = (TextView) findViewById(R.id.cache_size);
        showSize();
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(getCacheDir());
                // The external cache directory can be null when external storage is unavailable,
                // so it is checked before deleting.
                if (getExternalCacheDir() != null) {
                    delete(getExternalCacheDir());
                }
                showSize();
                Toast.makeText(mContext, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSize() {
        long size = size(getCacheDir()) + size(getExternalCacheDir());
        // Converts bytes to megabytes with two decimals: 3,145,728 bytes shows as 3.00MB.
        mSize.setText(String.format("%.2fMB", size / 1024f / 1024f));
    }

    private static long size(File dir) {
        // Null or missing paths count as zero, which covers an absent external cache; directories
        // are summed recursively.
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long total = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) total += size(f);
        }
        return total;
    }

    /** 删除目录下的文件，目录本身保留 */
    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Contents go first because File.delete fails on a non-empty directory; a delete that
            // fails leaves the file and is not reported.
            if (f.isDirectory()) delete(f);
            f.delete();
        }
    }
}
