/*
 * Launches the Gamm app's login screen through a view intent, or opens the download activity when
 * Gamm is missing or older than the supported version. One lazily created instance keeps the appId
 * given by GammSDKApiImpl's two-argument constructor and appends it to every login URI; without
 * that constructor it stays null.
 */
package com.dorsara.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.dorsara.thirdlogin.model.GammBaseReq;
import com.dorsara.thirdlogin.model.GammLoginReq;
import com.dorsara.thirdlogin.ui.GammDownloadActivity;
import com.dorsara.thirdlogin.util.GammLog;
import com.dorsara.thirdlogin.util.GammReflect;

public class GammOpsManager {

    private static GammOpsManager instance = null;

    private GammOpsManager() {
    }

    public static GammOpsManager getInstance() {
        if (instance == null) {
            instance = new GammOpsManager();
        }
        return instance;
    }

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 跳转到下载页面
     *
     * @param context
     */
    public void gotoDownload(Context context) {
        Intent intent = new Intent(context, GammDownloadActivity.class);
        // The new-task flag lets a non-activity context, such as an application context, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startGammClientLoginAuth(Context context, GammBaseReq req) {

        // The cast throws ClassCastException for any request that is not a GammLoginReq.
        GammLoginReq loginReq = (GammLoginReq) req;
        // A missing package reads as version 0, so an uninstalled app also goes to the download
        // screen.
        if (getCurVersionName(context) < GammSDKConstants.GAMM_SUPPORT_MIN_VERSION) {
            gotoDownload(context);
        } else {
            //构建scheme数据
            String scheme = GammSDKConstants.GAMM_CALL_SCHEME;

            // The query built from the request's fields is appended directly to the base scheme,
            // followed by appId.
            scheme = scheme + GammReflect.buildUriQuerys(loginReq);

            scheme += "&appId=" + appId;

            GammLog.i("login scheme: " + scheme);

            Intent intent = new Intent();
            intent.addCategory(GammSDKConstants.INTENT_SCHEME_CATEGORY);//添加过滤器
            // Clearing component and selector and fixing the package means only an activity inside
            // the Gamm package that declares this category, the view action and the scheme can
            // receive the intent.
            intent.setComponent(null);
            // setSelector exists only from API 15, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            intent.setPackage(GammSDKConstants.GAMM_PACKAGE_NAME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(scheme));

            context.startActivity(intent);
        }
    }

    /**
     * 获取gamm版本号
     *
     * @param context
     */
    private int getCurVersionName(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(GammSDKConstants.GAMM_PACKAGE_NAME, 0);
            // Dots are stripped and the digits read as one number; "1.1.1" becomes 111, which
            // meets the minimum, while "1.1.0" becomes 110. A versionName holding anything but
            // digits and dots makes valueOf throw NumberFormatException, which this catch does not
            // handle.
            versionCode = Integer.valueOf(info.versionName.replaceAll("\\.", ""));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        GammLog.i("gamm version: " + versionCode);
        return versionCode;
    }

}
