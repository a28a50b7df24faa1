/*
 * Implements the SDK contract with the Android package manager and GammOpsManager. gammSendReq
 * fills a missing state, remembers the caller's Handler and either starts login or shows the
 * download screen; handleIntent later rebuilds a GammLoginResp from the returned intent's extras
 * and passes it with that Handler to the listener.
 */
package com.dorsara.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.dorsara.thirdlogin.model.GammBaseReq;
import com.dorsara.thirdlogin.model.GammLoginResp;
import com.dorsara.thirdlogin.util.GammLog;
import com.dorsara.thirdlogin.util.GammMd5;

import java.security.SecureRandom;

public class GammSDKApiImpl implements GammSDKApi {

    private String mAppId;

    private Handler mHandler;

    private Context mContext;

    public GammSDKApiImpl(Context context) {
        // This constructor leaves mAppId null and does not set the appId in GammOpsManager.
        mContext = context;
    }

    public GammSDKApiImpl(Context context, String appid) {
        mContext = context;
        mAppId = appid;
        GammOpsManager.getInstance().setAppId(appid);
    }

    @Override
    public void gammSendReq(final GammBaseReq req, Handler handler) {
        this.mHandler = handler;
        if (TextUtils.isEmpty(req.state)) {
            // The random long and appId are joined as text before hashing, so a long of -42 and
            // appId "abc" hash "-42abc"; a null appId adds "null".
            req.state = GammMd5.md5(new SecureRandom().nextLong() + mAppId);
        }
        GammLog.i("sended req data: " + req.toString());
        // When installed, only LOGIN requests are dispatched; any other type is silently dropped.
        if (isGammInstalled()) {
            if (req.type == GammOpsEnum.LOGIN.id) {
                GammOpsManager.getInstance().startGammClientLoginAuth(mContext, req);
            }
        } else {
            GammOpsManager.getInstance().gotoDownload(mContext);
        }
    }


    @Override
    public boolean isGammInstalled() {
        boolean isInstalled = false;
        try {
            PackageInfo localPackageInfo = mContext.getPackageManager()
                    .getPackageInfo(GammSDKConstants.GAMM_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            if (localPackageInfo != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            isInstalled = false;
        }
        return isInstalled;
    }


    @Override
    public void setGammDebug(boolean isDebug) {
        if (isDebug) {
            GammLog.enableLog();
        } else {
            GammLog.disableLog();
        }
    }

    @Override
    public void handleIntent(Intent dataIntent, GammRespListener listener) {

        if (listener == null) {
            return;
        }

        GammLog.i("intent call back from gamm: " + dataIntent.toString());

        // A missing or non-numeric command type makes parseInt throw NumberFormatException.
        int respType = Integer.parseInt(dataIntent.getStringExtra(GammIntentKeys.GAMM_COMMAND_TYPE));

        if (respType == GammOpsEnum.LOGIN.id) {
            GammLoginResp loginResp = new GammLoginResp();
            loginResp.authCode = dataIntent.getStringExtra(GammIntentKeys.GAMM_AUTH_CODE);
            // These overwrite the response's defaults, so an absent extra leaves errCode or errMsg
            // null rather than "0" or "success".
            loginResp.errCode = dataIntent.getStringExtra(GammIntentKeys.GAMM_ERROR_CODE);
            loginResp.errMsg = dataIntent.getStringExtra(GammIntentKeys.GAMM_ERROR_MSG);
            loginResp.type = respType;
            // mHandler is the one saved by the latest gammSendReq on this instance; types other
            // than LOGIN never reach the listener.
            listener.onResp(loginResp, mHandler);
        }

    }

    @Override
    public String gammVersion() {
        return "1.0.0";
    }

}
