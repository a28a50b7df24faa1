/*
 * Base fragment that takes the host activity, the application and the logged-in user in onCreate,
 * falling back to saved state when the application has no user. The user model and id are saved
 * under "model" and "id" and reapplied when the view state is restored.
 */
package com.quadania.tw.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadania.tw.MyApplication;
import com.quadania.tw.model.LoginModel;

public class BaseMainFragment extends Fragment
{
    protected Activity mContext;
    protected MyApplication mApp;
    protected LoginModel mLoginModel;
    protected String mUserId; 

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mApp = MyApplication.getAppInstance();
        mLoginModel = mApp.getMineModel(mContext);
        // The application's model wins. The bundle is read here only when the application returns
        // null and a bundle exists, so with neither source the fields stay null.
        if (mLoginModel == null && savedInstanceState != null)
        { 
            mLoginModel = savedInstanceState.getParcelable("model");
            mUserId = savedInstanceState.getString("id");
        } else if (mLoginModel != null)
        { 
            mUserId = mLoginModel.getId();
        }

    }
 
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under "model", the key read both in onCreate and in onViewStateRestored.
        outState.putParcelable("model", mLoginModel);
        outState.putString("id", mUserId);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // onViewStateRestored runs after onCreate, so a saved bundle replaces whatever
            // onCreate took from the application.
            mLoginModel = savedInstanceState.getParcelable("model");
            mUserId = savedInstanceState.getString("id");
        }
    }
}
