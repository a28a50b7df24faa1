/*
 * Base for screens that draw their own header. onCreate loads the logged-in user from the
 * application or saved state, records whether the screen is landscape, locks portrait unless the
 * subclass allows rotation, tints the status bar and registers the class name with the
 * application. onResume and onDestroy keep that name registration current.
 */
package com.quadania.tw.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;
import com.quadania.zgas.R;

/**
 * 不带 ActionBar 的 Activity 基类，标题栏由页面自己的 HeaderLayout 提供
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mContext;
    protected MyApplication mApp;
    protected LoginModel mLoginModel;
    protected String mUserId;
    /** 是否横屏 */
    protected boolean mIsLandscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mApp = MyApplication.getAppInstance();
        mLoginModel = mApp.getMineModel(this);
        // Same restore rule as the ActionBar base: saved values are read only when the application
        // returns no model.
        if (mLoginModel == null && savedInstanceState != null) {
            mLoginModel = savedInstanceState.getParcelable("loginModel");
            mUserId = savedInstanceState.getString("id");
        } else if (mLoginModel != null) {
            mUserId = mLoginModel.getId();
        }
        // Read before the orientation lock, so it reflects the configuration at creation time.
        mIsLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 只有允许横屏的页面才跟随屏幕旋转，其余固定竖屏
        if (!canLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initStatusBar();
        mApp.addActivityName(getClass().getSimpleName());
    }

    /**
     * 页面是否允许横屏
     */
    protected boolean canLandscape() {
        return false;
    }

    /**
     * 状态栏颜色与标题栏一致；自己处理状态栏的页面覆盖此方法
     */
    protected void initStatusBar() {
        // setStatusBarColor exists only from Lollipop on, so older versions keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.header_bg));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mApp.addActivityName(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        mApp.removeActivityName(getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored by onCreate when the application has no model.
        outState.putParcelable("loginModel", mLoginModel);
        outState.putString("id", mUserId);
    }
}
