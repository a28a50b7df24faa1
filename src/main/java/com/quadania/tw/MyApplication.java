/*
 * Sets up process-wide state for the app as a Tinker application delegate. onCreate configures the
 * image loaders, storage, socket and account managers, push, social keys and native video
 * libraries, then registers a message broadcast receiver and an activity lifecycle tracker. The
 * logged-in account is cached in mMineModel, loaded lazily from SharedHelper and nulled on logout;
 * logout cleanup runs through the MyHandler message MSG_LOG_OUT_DATA_DEAL. Incoming message
 * broadcasts move to an Rx io thread, are rebuilt into SessionModel objects by SessionBuilder and
 * are re-broadcast under the application-level actions.
 */
package com.quadania.tw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.common.logger.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.dorsara.thirdlogin.GammApiFactory;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.hawk.Hawk;
import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.Log.BnLog;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.braredex.chat.socket.Util.stream.StreamUtils;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.event.AccountChangeEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.socialize.PlatformConfig;
import com.quadania.component.emoji.EmojiManager;
import com.quadania.component.video.VideoManager;
import com.quadania.tw.activity.account.LoginActivity;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.FileUploadingActivity;
import com.quadania.tw.attendance.AttendanceHelper;
import com.quadania.tw.db.DBHelper;
import com.quadania.tw.imageLoader.ImagePipelineConfigFactory;
import com.quadania.tw.helper.NotificationHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.helper.TaskHelper;
import com.quadania.tw.http.XHttpParamsWithToken;
import com.quadania.tw.mipushapi.MiUtils;
import com.quadania.tw.mipushapi.huaweipushapi.HuaweiPushHelp;
import com.quadania.tw.mipushapi.xgpush.XinGePushHelp;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.MSessionKey;
import com.quadania.tw.model.MemberModel;
import com.quadania.tw.model.session.SessionModel;
import com.quadania.tw.persistent.SessionDBHelper;
import com.quadania.tw.persistent.convert.SessionBuilder;
import com.quadania.tw.service.MyBroadcastReceiver;
import com.quadania.tw.service.PreLoadX5Service;
import com.quadania.tw.signin.SignInHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.FileUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.LogUtils;
import com.quadania.ztas.sunlogin.SunLoginUtil;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.util.common.GlobalEventReceiver;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.gaint.LoginHelper;
import com.quadania.ztas.util.socket.GameHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Application
 */
public class MyApplication extends DefaultApplicationLike {

    /**
     * Assigned in onCreate, so getAppInstance returns null until onCreate has run.
     */
    private static MyApplication instance;
    // 移动端帐号信息
    private LoginModel mMineModel;

    private boolean needReset = false;
    /**
     * Set by the lifecycle callback below when the count of started activities reaches zero, and
     * cleared when it leaves zero.
     */
    private boolean isBackground = false;
    /**
     * Ordered activity names with no duplicates; the last element is the most recently added or
     * re-added name, which getTopActivity reports as the top.
     */
    private List<String> activityNameList = new ArrayList<>();
    /**
     * Chain of activities collected by addToUploadCacheList; a non-empty chain begins with a
     * FileUploadingActivity.
     */
    private List<BaseActionBarActivity> uploadCacheActivitys = new ArrayList<>();

    /**
     * Passes the Tinker launch parameters unchanged to DefaultApplicationLike; the real
     * Application is reached later through getApplication().
     */
    public MyApplication(Application application, int tinkerFlags,
                         boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                         long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each image loaded with these defaults is cached both in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Decoded images are held in memory at up to 480x800, with a 2 MB frequency-limited memory
        // cache. Loading uses 5 threads just below normal priority, LIFO so the newest request
        // loads first. The disk cache keeps up to 1000 files or 50*1024*1024 = 52,428,800 bytes
        // under MD5-hashed names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplication())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .diskCacheFileCount(1000)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheSize(4194304)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        // Set before the managers below are initialized, so code they reach can already call
        // getAppInstance.
        instance = this;
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        // Hawk must be built before any Hawk read or write, so it comes before the managers below
        // start.
        Hawk.init(getApplication()).build();
        // ImageLoader must receive the config above before its first display call.
        ImageLoader.getInstance().init(config);
        Fresco.initialize(getApplication(), ImagePipelineConfigFactory.getOkHttpImagePipelineConfig(getApplication()));
        EmojiManager.init(getApplication());
        GameManager.getInst().init(getApplication());
        ZTSocketManager.getInst().init(getApplication());
        AccountManager.getInst().init(getApplication());
        SocketHelper.initIMConfig(getApplication());
        // The socket callback is fetched only after ZTSocketManager.init above, so it belongs to
        // an initialized manager.
        ZTSocketManager.getInst().getSocketCallback().init360Login();
        initPush();
        initSocialSDK();
        // Video files are cached under the FileUtils directory for FindConstant.VIDEO; logging
        // follows GlobalConfig.IF_LOG.
        VideoManager.init(getApplication(), FileUtils.getCaCheFilePath(FindConstant.VIDEO), GlobalConfig.IF_LOG);
        reportData();
        initBroadCast();
        GlobalEventReceiver.getInst().init(getApplication());
        // From here each activity start and stop in this process updates the started-activity
        // counter defined below.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        SunLoginUtil.init(getApplication());
        initX5();

        // The API must be created here before the getter on the next line can return it.
        GammApiFactory.createSDKApi(getApplication(), "YOUR_GAMM_APP_ID");
        GammApiFactory.getGammSDKApi().setGammDebug(false);

        // Stetho runs only in the main process and only when BnLog.debug is set, so other
        // processes running this onCreate skip it.
        if (AppUtils.isMainProcess() && BnLog.debug) {
            Stetho.initializeWithDefaults(getApplication());
        }

        // Reads the selected user ids, so it must run after AccountManager.init above.
        initAccountType();
        initAliVideo();
    }

    /**
     * Runs only on API 18 (JELLY_BEAN_MR2) and later; on older devices the native libraries are
     * not loaded and neither HTTP client is initialized. The two QupaiHttpFinal classes come from
     * different packages, and each is initialized.
     */
    private void initAliVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.loadLibs();
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
            Logger.setDebug(BnLog.debug);
        }
    }
    //加载视频策略库
    private void loadLibs(){
        // Libraries load in this order. System.loadLibrary throws UnsatisfiedLinkError when a
        // library is missing, and nothing here catches it.
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");

    }
    /**
     * Acts only when exactly two ids come back. The first id is parsed as an int, passed through
     * StreamUtils.getUnsignedInt and LoginHelper.isCustomManager, and the result is stored on
     * AccountManager. A null array or one of length 3 leaves the flag untouched. A non-numeric
     * first id throws NumberFormatException, which is caught and logged.
     */
    private void initAccountType() {
        try {
            String[] ids = AccountManager.getInst().getSelectUserIds(getApplication());
            if (ids != null && ids.length == 2) {
                int entryId = Integer.valueOf(ids[0]);
                AccountManager.getInst().setIsCustomManager(LoginHelper.isCustomManager(StreamUtils.getUnsignedInt(entryId)));
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Only HuaweiPushHelp is started here; the other push helpers appear only in the logout clear
     * calls.
     */
    private void initPush() {
        HuaweiPushHelp.getInstance().initHMSAgent(getApplication());
    }

    /**
     * Releases the agent started by initPush.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        HuaweiPushHelp.getInstance().destoryHMSAgent();

    }
    /**
     * 注册消息广播：新消息和消息已读，由 messageReceiver 重建会话
     */
    private void initBroadCast() {
        // Both actions go to one receiver; mActionMessageReceiver tells them apart by getAction.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE);
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE);
        getApplication().registerReceiver(messageReceiver, filter);
    }

    /**
     * Any exception from startService is caught and logged, so the rest of onCreate still runs.
     */
    private void initX5() {
        try {
            Intent intent = new Intent(getApplication(), PreLoadX5Service.class);
            getApplication().startService(intent);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Reads four manifest meta-data values and registers the two id/secret pairs with
     * PlatformConfig; only the ids are logged, not the secrets.
     */
    private void initSocialSDK() {
        String qqAppId = AppUtils.getMetaDataString(getApplication(), "QQ_APPID");
        String qqAppSecret = AppUtils.getMetaDataString(getApplication(), "QQ_APPSECRET");
        String wxAppId = AppUtils.getMetaDataString(getApplication(), "WEIXIN_APPID");
        String wxAppSecret = AppUtils.getMetaDataString(getApplication(), "WEIXIN_APPSECRET");
        LogUtils.d("SocialSDK:" + qqAppId + "," + wxAppId);
        PlatformConfig.setQQZone(qqAppId, qqAppSecret);
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
    }

    /**
     * Opens the socket helper only when it is closed and the manager allows login, so repeated
     * calls while connected do nothing. The lifecycle callback calls it each time the app returns
     * to the foreground.
     */
    public void initIMHelper() {
        if (SocketHelper.checkClosed() && ZTSocketManager.getInst().canLogin()) {
            SocketHelper.initSocketHelper(getApplication(), this, "0");
        }
    }

    /**
     * 登录成功后，初始化相关数据
     */
    public void initDataCacheAfterLogin() {
        // Must run only after login info has been saved, because getId is called on the model
        // without a null check.
        VideoManager.setVideoPath(FileUtils.getCaCheFilePath(FindConstant.VIDEO));
        MiUtils.setAlias(getApplication(), MyApplication.getAppInstance().getMineModel(getApplication()).getId());
    }

    /**
     * 获取Model
     */
    public LoginModel getMineModel(Context context) {
        // The first call reads SharedHelper, and later calls reuse the cached object until
        // updateMineModel(Context) or logout replaces it. When nothing is stored, null is returned
        // and the next call reads storage again.
        if (mMineModel == null) {
            mMineModel = SharedHelper.getLoginInfoModel(context);
        }
        return mMineModel;
    }

    /**
     * 更新帐号信息
     */
    public void updateMineModel(Context context) {
        // Reloads unconditionally and replaces the cached model; use it right after new login info
        // has been saved.
        mMineModel = SharedHelper.getLoginInfoModel(context);
    }

    /**
     * 是否已登录
     */
    public boolean hasLogin() {
        // True when a model is cached or can be loaded from SharedHelper.
        return getMineModel(getApplication()) != null;
    }


    /**
     * 更新用户信息
     */
    public synchronized boolean updateMineModel(MemberModel updateMineModel) {
        // Uses the field directly, so a model not yet loaded counts as not logged in, and the
        // method returns false with no change. Otherwise it merges the update and writes the whole
        // model back as JSON, so a later reload returns the merged data. It is synchronized with
        // the logout methods, so merging and saving cannot interleave with clearing.
        if (mMineModel != null && updateMineModel != null) {
            mMineModel.updateData(updateMineModel);
            SharedHelper.setLoginInfo(getApplication(), new Gson().toJson(mMineModel));
            return true;
        }
        return false;
    }

    public static MyApplication getAppInstance() {
        return instance;
    }

    public void clearData() {
        // Raised by both logout paths.
        needReset = true;
    }

    public void logout() {
        // The cleanup is queued on MyHandler while the socket closes on the caller's thread
        // without waiting for it.
        MyHandler.sendEmptyMessage(MSG_LOG_OUT_DATA_DEAL);
        SocketHelper.close();
    }

    /**
     * Announces logout by broadcast and schedules the cleanup 500 ms later, then opens
     * LoginActivity for a custom manager and MainActivity otherwise. isCustomerManager is read
     * before the delayed cleanup clears AccountManager, so it still reflects the account being
     * logged out.
     */
    public void doLogOut(boolean completely) {

        getApplication().sendBroadcast(new Intent(MyBroadcastIntent.BROADCAST_INTENT_FILTER_LOGOUT));
        MyHandler.sendEmptyMessageDelayed(MSG_LOG_OUT_DATA_DEAL, 500);

        Class<?> clazz = MainActivity.class;
        if (AccountManager.getInst().isCustomerManager()) {
            clazz = LoginActivity.class;
        }

        Intent it = new Intent(getApplication(), clazz);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(it);
    }

    /**
     * Order matters: managers and the socket log out first, then notifications, push aliases,
     * preferences, database and tasks are cleared and the helpers closed. The cached model is
     * nulled near the end, and AccountChangeEvent is posted last so subscribers observe the
     * cleared state. Runs on MyHandler's thread.
     */
    private synchronized void doLogOutDataDeal() {
        // 如果有登录则退出登录
        ZTSocketManager.getInst().logout();
        AccountManager.getInst().clearAccountInfo();
        GameManager.getInst().clearTaskInfo();
        GameManager.getInst().setMobileAppAccountCharbaseListRsp(null);
        GameManager.getInst().logout();
        NetIPInfo.newInstance().setNetAddress(" ");
        HawkUtil.clear();

        reportUserExpressions();

        stopFileUploadService();
        // 取消所有通知
        NotificationHelper.clear(getApplication());

        // Removing the alias needs the account id, so this must come before mMineModel is nulled
        // below.
        if (mMineModel != null) {
            MiUtils.removeAlias(getApplication(), mMineModel.getId());
        }
        MiUtils.clear(getApplication());
        HuaweiPushHelp.getInstance().clear(getApplication());
        XinGePushHelp.getInst().clear(getApplication());
        // Preferences清除
        SharedHelper.clear(getApplication());
        // 数据库
        DBHelper.clearDB(getApplication());
        // 任务
        TaskHelper.clearTask(getApplication());
        // The helpers are closed after their stored data has been cleared above.
        SocketHelper.close();
        TaskHelper.close();
        SignInHelper.close();
        AttendanceHelper.close();
        clearExpExtraData();
        // 内存
        clearData();
        // 清空请求参数
        XHttpParamsWithToken.clear();
        // 内存清除
        mMineModel = null;

        // 发送推出登录的通知
        EventBus.getDefault().post(new AccountChangeEvent());

    }

    public synchronized void doLogOutClearDisk() {
    }

    private synchronized void clearExpExtraData() {
    }

    /**
     * A lighter cleanup that runs only while a model is cached. It clears the database, push
     * helpers, preferences, request parameters and the cached model, but leaves the socket,
     * managers and notifications alone and posts no event. A second call does nothing because
     * mMineModel is then null.
     */
    public synchronized void doLogOutClearCache() {
        if (mMineModel != null) {
            reportUserExpressions();
            // 数据库
            DBHelper.clearDB(getApplication());
            HuaweiPushHelp.getInstance().clear(getApplication());
            XinGePushHelp.getInst().clear(getApplication());
            // Preferences清除
            SharedHelper.clear(getApplication());
            // 内存
            clearData();
            // 清空请求参数
            XHttpParamsWithToken.clear();
            // 内存清除
            mMineModel = null;
        }
    }

    /**
     * Returns the current width of the default display in pixels, which follows orientation: a
     * 1080x1920 screen gives 1080 in portrait and 1920 in landscape.
     */
    public int getPhoneWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        return width;
    }

    private void reportUserExpressions() {
    }

    private void doHttpUpdateUserState(boolean state) {
    }


    /**
     * count equals activities started minus activities stopped; a change from 0 to 1 marks the
     * foreground and from 1 to 0 the background. For example: A starts (0→1, foreground), B starts
     * (1→2), A stops (2→1), B stops (1→0, background).
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        int count;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrements first, so the background branch runs when the last started activity
            // stops.
            count--;
            if (count == 0) {
                isBackground = true;
                doHttpUpdateUserState(false);

                SocketHelper.sendAndroidLeaveOrActive(false);
                LogUtils.d(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment below, so only the first start after a zero count
            // counts as returning to the foreground.
            if (count == 0) {
                isBackground = false;
                // While LoginActivity's simple name is in activityNameList, the active report and
                // the socket reconnect are skipped.
                if (!isActivityRun(LoginActivity.class.getSimpleName())) {
                    SocketHelper.sendAndroidLeaveOrActive(true);
                    initIMHelper();
                }
                LogUtils.d(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            }
            count++;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Fires on every resume, not only on a foreground switch, unless LoginActivity's name
            // is in the list.
            if (!isActivityRun(LoginActivity.class.getSimpleName())) {
                GameHelper.requestEmptyData();
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Lets other code add its own lifecycle callbacks on the Application; this API exists from API
     * 14.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }


    private static final int MSG_LOG_OUT_DATA_DEAL = 100;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * doLogOutDataDeal runs there no matter which thread calls logout or doLogOut.
     */
    Handler MyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOG_OUT_DATA_DEAL:
                    doLogOutDataDeal();
                    break;

            }
        }
    };


    /**
     * MultiDex is installed before Tinker and before onCreate, so classes in secondary dex files
     * can load by the time they are first needed.
     */
    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    /**
     * 上一个加入的下移到最后
     *
     * @param tem
     */
    private void upActivityName(String tem) {
        // Moves an existing name to the end and ignores one not in the list; for example, [A,B,C]
        // with B becomes [A,C,B].
        if (tem != null && activityNameList.contains(tem)) {
            activityNameList.remove(tem);
            activityNameList.add(tem);
        }
    }

    /**
     * A new name is appended and an existing one is moved to the end, so each name appears once.
     * The joined list, for example "A,C,B", is then passed to toWriteLog together with the added
     * name.
     */
    public void addActivityName(String tem) {
        if (tem != null) {
            if (!activityNameList.contains(tem)) {
                activityNameList.add(tem);
            } else {
                upActivityName(tem);
            }
            // test code
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < activityNameList.size(); i++) {
                if (i == activityNameList.size() - 1) {
                    sb.append(activityNameList.get(i));
                } else {
                    sb.append(activityNameList.get(i)).append(",");
                }
            }
            toWriteLog(tem, sb.toString());
        }
    }

    /**
     * Null or absent names are ignored. Two live instances that pass the same name share one
     * entry, so the first removal drops it for both.
     */
    public void removeActivityName(String tem) {
        if (tem != null) {
            if (activityNameList.contains(tem)) {
                activityNameList.remove(tem);
            }
        }
    }

    /**
     * Returns "" when no activity name is recorded.
     */
    public String getTopActivity() {
        if (activityNameList != null && activityNameList.size() > 0) {
            return activityNameList.get(activityNameList.size() - 1);
        }
        return "";
    }

    /**
     * True only when the exact name is present.
     */
    public boolean isActivityRun(String activityName) {
        if (activityNameList != null && activityNameList.size() > 0) {
            return activityNameList.contains(activityName);
        }
        return false;
    }

    /**
     * The context must be a BaseActionBarActivity, or the cast throws ClassCastException. With an
     * empty list, only a FileUploadingActivity is accepted. Otherwise a new FileUploadingActivity
     * joining a chain that already holds one finishes and clears that chain first, and any context
     * is then appended. For example, [Upload1, X] plus Upload2 finishes both and leaves [Upload2].
     */
    public void addToUploadCacheList(Context context) {
        if (uploadCacheActivitys != null && uploadCacheActivitys.size() > 0) {
            boolean haveContains = false;
            for (BaseActionBarActivity a : uploadCacheActivitys) {
                if (a instanceof FileUploadingActivity) {
                    haveContains = true;
                    break;
                }
            }

            if (haveContains && context instanceof FileUploadingActivity) {
                for (BaseActionBarActivity a : uploadCacheActivitys) {
                    a.finish();
                }
                uploadCacheActivitys.clear();
            }
            uploadCacheActivitys.add((BaseActionBarActivity) context);
        } else {
            if (context instanceof FileUploadingActivity) {
                uploadCacheActivitys.add((BaseActionBarActivity) context);
            }
        }
    }

    /**
     * On a non-empty list the context is cast to BaseActionBarActivity, so a context of another
     * type throws ClassCastException.
     */
    public void removeToUploadCacheList(Context context) {
        if (uploadCacheActivitys.size() > 0) {
            uploadCacheActivitys.remove((BaseActionBarActivity) context);
        }

    }


    private void toWriteLog(String action, String activityName) {
    }


    public boolean isBackground() {
        return isBackground;
    }

    private void reportData() {
    }

    public void associatedFileData() {
    }

    public void stopFileUploadService() {
    }

    public void uploadUploadService() {
    }

    /**
     * Errors from the handler are passed to RxUtil.ACTION_EXCEPTION instead of propagating.
     */
    BroadcastReceiver messageReceiver = new MyBroadcastReceiver() {
        @Override
        public void onDelReceive(final Context context, final Intent intent) {
            // observeOn(Schedulers.io()) moves the session rebuilding and database reads off the
            // receiver's thread.
            Observable.just(intent).observeOn(Schedulers.io()).subscribe(mActionMessageReceiver, RxUtil.ACTION_EXCEPTION);
        }
    };

    private Action1<Intent> mActionMessageReceiver = new Action1<Intent>() {
        @Override
        public void call(Intent intent) {
            String currentProcessName = AppUtils.getCurProcessName(getApplication());
            String pkgName = AppUtils.getPackageName(getApplication());
            LogUtils.d("this is messageReceiver " + "from processName :" + currentProcessName + ",pkgName:" + pkgName + ", thread name = " + Thread.currentThread().getName());
            // Only the main process, whose name equals the package name, handles these broadcasts;
            // any other process, or an empty process name, ignores them.
            if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals(pkgName)) {
                if (MyBroadcastIntent.BROADCAST_INTENT_FILTER_MESSAGE.equals(intent.getAction())) {
                    boolean messageRemind = intent.getBooleanExtra("messageRemind", false);
                    boolean atMessageRemind = intent.getBooleanExtra("atMe", false);
                    // When sessionList is present, only those keys are refreshed one by one; when
                    // it is absent, every session is rebuilt.
                    ArrayList<MSessionKey> sessionList = intent.getParcelableArrayListExtra("sessionList");
                    if (sessionList != null) {
                        updateSessionData(sessionList, messageRemind, atMessageRemind);
                    } else {
                        updateMessage(messageRemind, atMessageRemind);
                    }
                } else if (MyBroadcastIntent.BROADCAST_INTENT_READ_MESSAGE.equals(intent.getAction())) {
                    // Ignored when no model is cached. The SessionModel here carries only type and
                    // id, which is enough to derive the session key.
                    if (mMineModel != null) {
                        String id = intent.getStringExtra("id");
                        String type = intent.getStringExtra("type");
                        SessionModel messageModel = new SessionModel();
                        messageModel.setSessionType(type);
                        messageModel.setSessionId(id);
                        final SessionBuilder builder = new SessionBuilder(getApplication(), mMineModel.getId(), true);
                        builder.refreshRead2Session(messageModel.generateSessionKey(), new SessionBuilder.OnSessionBuilderListener() {
                            @Override
                            public void onBuilder(SessionModel sessionModel) {
                                if (sessionModel != null) {
                                    sendMessageReadBroadCast(sessionModel);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * One SessionBuilder serves every key, and one broadcast is sent per key with its rebuilt
     * model. It reads mMineModel.getId, so a model must be cached.
     */
    private void updateSessionData(ArrayList<MSessionKey> sessionList, final boolean isShowRemind, final boolean atMessageRemind) {
        final SessionBuilder builder = new SessionBuilder(getApplication(), mMineModel.getId(), true);
        for (final MSessionKey key : sessionList) {
            builder.refreshMessage2SessionCheckAdd(key, new SessionBuilder.OnSessionBuilderListener() {
                @Override
                public void onBuilder(SessionModel sessionModel) {
                    sendMessageBroadCast(isShowRemind, atMessageRemind, key, null, sessionModel);
                }
            });
        }
    }

    private void updateMessage(final boolean isShowRemind, final boolean atMessageRemind) {
        updateMessage(isShowRemind, atMessageRemind, false);
    }

    private void updateMessage(final boolean isShowRemind, final boolean atMessageRemind, final boolean retried) {
        LogUtils.d("update message");
        // A null result from the builder is treated as an empty list.
        SessionBuilder sessionBuilder = new SessionBuilder(getApplication(), mMineModel.getId(), true);
        sessionBuilder.refreshAllSession(new SessionBuilder.OnSessionsBuilderListener() {
            @Override
            public void onBuilder(List<SessionModel> sessionList) {
                if (sessionList == null) {
                    sessionList = new ArrayList<>();
                }
                SessionDBHelper sessionDBHelper = SessionDBHelper.getInstance(getApplication());
                // The database is opened only long enough to read the stored key list, and closed
                // before the comparison.
                sessionDBHelper.openDatabase();
                List<MSessionKey> list = sessionDBHelper.getMSessionKeyList();
                sessionDBHelper.closeDatabase();
                // For example, 5 stored keys and 5 rebuilt sessions broadcast at once with the
                // original remind flag, while 5 keys and 4 sessions go to the repeat below.
                if (list.size() == sessionList.size() || retried) {
                    sendMessageBroadCast(isShowRemind, atMessageRemind, null, sessionList, null);
                } else {
                    // When the rebuilt session count differs from the stored key count the refresh
                    // is repeated with the remind flag forced to false, so at most the first pass
                    // can raise a reminder; it is repeated only once, and if the counts still differ
                    // the rebuilt list is broadcast as it is.
                    updateMessage(false, atMessageRemind, true);
                }
            }
        });

    }

    /**
     * The key and model are added only when both are non-null, with the single key put under
     * "sessionList". A list is copied into an ArrayList because putParcelableArrayListExtra
     * requires one. The two remind flags are included every time.
     */
    private void sendMessageBroadCast(boolean isShowRemind, boolean atMessageRemind, MSessionKey key, List<SessionModel> sessionList, SessionModel sessionModel) {
        Intent sendIntent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_APPLICATION_FILTER_MESSAGE);
        if (key != null && sessionModel != null) {
            sendIntent.putExtra("sessionList", key);
            sendIntent.putExtra("model", sessionModel);
        }
        if (sessionList != null) {
            ArrayList<SessionModel> models = new ArrayList<>();
            models.addAll(sessionList);
            sendIntent.putParcelableArrayListExtra("models", models);
        }

        sendIntent.putExtra("messageRemind", isShowRemind);
        sendIntent.putExtra("atMe", atMessageRemind);
        getApplication().sendBroadcast(sendIntent);
    }

    /**
     * Carries the session rebuilt after the read, which receivers of the read action take from
     * "model".
     */
    private void sendMessageReadBroadCast(SessionModel sessionModel) {
        Intent sendIntent = new Intent(MyBroadcastIntent.BROADCAST_INTENT_APPLICATION_READ_MESSAGE);
        sendIntent.putExtra("model", sessionModel);
        getApplication().sendBroadcast(sendIntent);
    }

}
