/*
 * Base fragment that, on creation, takes the host activity, the application object and the
 * logged-in user from it, and records the screen size. The user model and id are saved with the
 * instance state under "loginModel" and "id" and read back once the view state is restored.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;

/**
 * 所有的Fragment
 */
public class BaseFragment extends Fragment
{

    protected Activity mContext;
    protected MyApplication mApp;
    protected LoginModel mLoginModel;
    protected String mUserId;

    /** 屏幕宽度 */
    static int w1;
    /** 屏幕高度 */
    static int h1;
    /**
     * Filled from the default display in onCreate; the host activity must already be attached at
     * that point.
     */
    DisplayMetrics dm;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mApp = MyApplication.getAppInstance();
        mLoginModel = mApp.getMineModel(mContext);
        if (mLoginModel != null)
        {
            // mUserId stays null when the application has no login model.
            mUserId = mLoginModel.getId();
        }
        dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // w1 and h1 are static, so every instance of this class shares them and the latest
        // onCreate overwrites them.
        w1 = dm.widthPixels;
        h1 = dm.heightPixels;

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewStateRestored.
        outState.putParcelable("loginModel", mLoginModel);
        outState.putString("id", mUserId);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            mLoginModel = savedInstanceState.getParcelable("loginModel");
            mUserId = savedInstanceState.getString("id");
        }
    }

}
