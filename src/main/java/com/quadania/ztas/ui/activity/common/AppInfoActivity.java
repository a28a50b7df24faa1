/*
 * Lists build, device and connection details as label/value rows in a ListView. initView sets the
 * header title, then an RxJava chain builds the rows as a String[][] on the io scheduler and hands
 * them to an AppInfoAdapter on the main thread. Errors in that chain go to
 * RxUtil.ACTION_EXCEPTION. ButterKnife.bind in onCreate must run before initView because both
 * bound views are used there.
 */
package com.quadania.ztas.ui.activity.common;

import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.ztas.ui.adapter.common.AppInfoAdapter;
import com.quadania.ztas.ui.widget.common.HeaderLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppInfoActivity extends BaseActivity {

    @Bind(com.quadania.zgas.R.id.common_actionbar)
    HeaderLayout mHeader;

    @Bind(com.quadania.zgas.R.id.list_view)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadania.ztas.R.layout.activity_list_view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String title;
        // build type of this build
        switch ("release") {
            case "debug":
                title = "Debug info";
                break;
            default:
                title = "App Info";
        }
        mHeader.title(title).autoCancel(this);

        // Observable.just(this) passes the activity into map, so the shared-preference token reads
        // happen on an io thread. The result is moved back with observeOn because mListView may
        // only be touched on the UI thread.
        Observable.just(this).subscribeOn(Schedulers.io())
                .map(new Func1<AppInfoActivity, String[][]>() {
            @Override
            public String[][] call(AppInfoActivity app) {
                // The push row starts with one label and token. When AppUtils.isEmuiSystem() is
                // true, both the label and the value are replaced, so exactly one push row is
                // produced.
                String pushName = "XiaoMi cid";
                String pushValue = SharedHelper.getXiaomiPushToken(app);
                if (AppUtils.isEmuiSystem()) {
                    pushName = "HuaWei";
                    pushValue = SharedHelper.getHuaweiPushToken(app);
                }
                // Each inner array is one row, label first and value second. Numbers go through
                // String.valueOf or concatenation with "" because every cell must be a String for
                // the adapter.
                return new String[][] {
                        {"build time", "2018/09/25 12:26:38"},
                        {"version code", "2"},
                        {"version name", "1.0.1"},
                        {"bid", CrashReport.getAppID()},
                        {"tid", TinkerManager.getTinkerId()},
                        {"pid", TinkerManager.getNewTinkerId()},
                        {"brand", Build.BRAND},
                        {"model", Build.MODEL},
                        {"sdk int", "" + Build.VERSION.SDK_INT},
                        {"product", Build.PRODUCT},
                        {"device", Build.DEVICE},
                        {"product", Build.PRODUCT},
                        {"cpu_abi", Build.CPU_ABI},
                        {"cpu_abi2", Build.CPU_ABI2},
                        {"manufacturer", Build.MANUFACTURER},
                        {"display", Build.DISPLAY},
                        {pushName, pushValue},
                        {"platform ip", SocketConst.NetInfo.PLATFORM_IP},
                        {"platform port", SocketConst.NetInfo.PLATFORM_PORT},
                        {"login game", String.valueOf(SocketConst.NetInfo.LOGIN_GAME)},
                        {"login zone", String.valueOf(SocketConst.NetInfo.LOGIN_ZONE)},
                        {"login version", String.valueOf(SocketConst.NetInfo.LOGIN_VERSION)},
                        {"moments", "https://community.example/moments/"}
                };
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[][]>() {
            @Override
            public void call(String[][] infos) {
                // The adapter is created here on the main thread from the finished rows, replacing
                // whatever the list showed before.
                AppInfoAdapter appInfoAdapter = new AppInfoAdapter(mContext, infos);
                mListView.setAdapter(appInfoAdapter);
            }
        }, RxUtil.ACTION_EXCEPTION);
    }
}
