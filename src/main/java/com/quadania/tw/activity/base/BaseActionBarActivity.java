/*
 * Base for screens with a support ActionBar. onCreate loads the logged-in user from the
 * application, falls back to saved instance state, enables the back arrow, and registers the class
 * name and the instance with the application. onResume registers the name again and onDestroy
 * undoes both registrations. Subclasses also get a reused loading dialog, a network-error overlay
 * and a key/value line builder.
 */
package com.quadania.tw.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;
import com.quadania.zgas.R;

/**
 * 带 ActionBar 的 Activity 基类
 */
public class BaseActionBarActivity extends ActionBarActivity {

    protected Activity mContext;
    /**
     * Can be null when the application has no user and nothing was saved, so subclasses check it
     * before use.
     */
    protected LoginModel mLoginModel;
    protected String mUserId;

    private ProgressDialog mLoadingDialog;
    private View mNetErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication app = MyApplication.getAppInstance();
        mLoginModel = app.getMineModel(this);
        // Saved state is used only when the application returns no model and the activity is being
        // recreated; if both are missing, mLoginModel and mUserId stay null.
        if (mLoginModel == null && savedInstanceState != null) {
            mLoginModel = savedInstanceState.getParcelable("loginModel");
            mUserId = savedInstanceState.getString("id");
        } else if (mLoginModel != null) {
            mUserId = mLoginModel.getId();
        }
        // 返回键
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        app.addActivityName(getClass().getSimpleName());
        app.addToUploadCacheList(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 当前界面移到列表最后，作为顶部界面
        MyApplication.getAppInstance().addActivityName(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that a showing dialog does not outlive the activity's window.
        hideLoadingDialog();
        MyApplication.getAppInstance().removeActivityName(getClass().getSimpleName());
        MyApplication.getAppInstance().removeToUploadCacheList(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that the restore branch in onCreate reads.
        outState.putParcelable("loginModel", mLoginModel);
        outState.putString("id", mUserId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置布局，showBack 决定 ActionBar 是否显示返回键
     */
    public void setContentView(int layoutResID, boolean showBack) {
        setContentView(layoutResID);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    /**
     * 一行 "key: value"（value 为 null 时不加），供显示传入参数的界面使用
     */
    protected static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        // A newline is added only between entries; for example, appending (a,1), (b,null), (c,3)
        // gives "a: 1\nc: 3".
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(key).append(": ").append(value);
    }

    public LoginModel getLoginModel() {
        return mLoginModel;
    }

    /**
     * 加载中对话框
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        // No dialog is created for a finishing activity; one dialog is reused, and only its
        // message and cancelability change between calls.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 网络错误页，盖在内容之上；点击后移除错误页并执行 listener（重新加载）
     */
    public void showNetErrorPage(final View.OnClickListener listener) {
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mNetErrorView == null) {
            mNetErrorView = LayoutInflater.from(this).inflate(R.layout.view_net_error_page, content, false);
        }
        // The listener is replaced on every call, so the latest reload callback is the one that
        // runs.
        mNetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(mNetErrorView);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // The view is added only when detached, so repeated calls never add it twice.
        if (mNetErrorView.getParent() == null) {
            content.addView(mNetErrorView);
        }
    }
}
