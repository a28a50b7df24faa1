/*
 * Shows a remote phone's screen full-screen and lets the user drive it through a draggable
 * floating ball. The ball opens one of two centered menus: the control menu when mMode is
 * MODE_CONTROL, the viewing menu otherwise. onCreate takes the native desktop session from a
 * shared object map and registers this activity as its desktop and connector listener, then builds
 * the ball and both menus. Menu buttons become key presses, restart or shutdown requests, screen
 * rotation, screenshots or recording. Resume and pause start and stop drawing, and destroy
 * unregisters the listeners and disconnects the session.
 */
package com.quadania.ztas.sunlogin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatia.sunlogin.entity.SDCardEntity;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.util.LogUtil;
import com.brivatia.sunlogin.util.ThreadPoolManage;
import com.brivatia.sunlogin.util.UIUtils;
import com.brivatia.sunlogin.view.MoveDesktopTool;
import com.brivatia.sunlogin.view.RemoteDesktopView;
import com.quadania.ztas.R;
import com.quadania.ztas.sunlogin.remotedesktop.View.AndroidBall;

/**
 * 远程手机
 */
public class RemoteAndroidActivity extends Activity implements JavaPlugin.IConnectorListener, IRemoteDesktopListener, RemoteDesktopView.OnSingleTapListener {
    /**
     * Passed as the name argument to UIUtils.screenShot in screenshot(); onStatusChanged logs
     * under its own literal tag instead.
     */
    private static final String TAG = "RemoteAndroidDesktopUI";
    /**
     * 观看模式
     */
    public final static int MODE_OBSERVE = 0;
    /**
     * 控制模式
     */
    public final static int MODE_CONTROL = 1;
    /**
     * Set to this in onCreate before any other setup, and every resource, toast and window call
     * below goes through it, so none of them may run before onCreate.
     */
    private Activity mActivity;
    /**
     * Session object obtained in initView; onDestroy removes this activity's listeners from it
     * before disconnecting and clearing it.
     */
    private RemoteDesktopJni mDesktopJni;
    private RemoteDesktopView mDesktopView;
    private MoveDesktopTool tool;
    /**
     * Read only through isControl(), which decides whether a ball click toggles the control menu
     * or the viewing menu.
     */
    private int mMode = MODE_CONTROL;
    private ViewGroup rootView;
    /**
     * Created in initListener and attached to rootView in init; its keyboard state also drives the
     * keyboard button's look in the control menu.
     */
    private AndroidBall androidBall;
    /**
     * Control-mode menu, inflated and added invisible in initControlPop; the ball click, single
     * taps, menu buttons and back press toggle or hide it.
     */
    private View android_control_pop;//控制模式
    /**
     * Viewing-mode menu, inflated and added invisible in initViewPop.
     */
    private View android_view_pop;
    private FrameLayout fl_android_menu_down;// 下音量
    private FrameLayout fl_android_menu_up;// 上音量
    private FrameLayout fl_android_menu_restart;// 重启
    private FrameLayout fl_android_menu_shutdown;// 关机
    private FrameLayout fl_android_menu_btn_voice_down;// 音量-
    private FrameLayout fl_android_menu_btn_voice_up;// 音量+
    private FrameLayout fl_android_menu_lock_screen;// 锁屏
    private FrameLayout fl_android_menu_open_recording;// 录屏
    private FrameLayout fl_android_menu_screenshot;// 截屏
    private FrameLayout fl_android_menu_mune;// 菜单
    private FrameLayout fl_android_menu_home;// home
    private FrameLayout fl_android_menu_back;// 返回操作
    private FrameLayout fl_android_menu_switch_screen;// 屏幕切换
    private FrameLayout fl_android_menu_keyboard;// 键盘开关
    private FrameLayout btn_android_menu_btn_end_remote;// 结束远程
    private ImageView iv_android_menu_recording;
    private ImageView iv_android_menu_keyboard;
    private ImageView iv_switch_screen;
    private TextView tv_android_recording_control;
    private TextView tv_switch_screen;
    private FrameLayout fl_android_menu_open_recording_view;// 录屏
    private FrameLayout fl_android_menu_screenshot_view;// 截屏
    private FrameLayout fl_android_menu_switch_screen_view;// 屏幕切换
    private Button btn_android_menu_btn_end_remote_view;// 结束远程
    private ImageView iv_android_menu_recording_view;
    private ImageView iv_switch_screen_view;
    private TextView tv_android_recording_view;
    private TextView tv_switch_screen_view;

    private FrameLayout fl_tool;
    /**
     * Assigned only when a recording starts in screenRecorder and read again when that recording
     * stops, to choose which storage-location message to show.
     */
    private SDCardEntity mSdCardPath;
    private int heightDifference;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * 创建界面并初始化
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below must stay in this order: initView fetches mDesktopJni and mDesktopView,
        // initListener creates androidBall, and init then attaches the ball and builds both menus,
        // which read all three.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_desktop);
        mActivity = RemoteAndroidActivity.this;
        initView();
        initListener();
        init();
    }

    private void initView() {
        // The cast assumes an object of type RemoteDesktopJni was stored under "remoteDesktopJNI"
        // before this activity started; everything later dereferences it without a null check.
        mDesktopJni = (RemoteDesktopJni) SunLoginUtil.getObjectMap().getAndRemove("remoteDesktopJNI");
        mDesktopJni.EnableControl(true);

        rootView = (ViewGroup) findViewById(R.id.fl_desktop);
        mDesktopView = (RemoteDesktopView) findViewById(R.id.remote_desktop_view);
        // Registering here routes frame, display and connection callbacks to this activity;
        // onDestroy removes both registrations.
        mDesktopJni.addRemoteDesktopListener(this);
        mDesktopJni.addConnectorListener(this);
        mDesktopView.setDesktopJni(mDesktopJni);
        // The tap listener is set before init creates the menus, which is why onSingleTap
        // null-checks them.
        mDesktopView.setOnSingleTapListener(this);
        // Seeds the view with the session's current display size; onDisplayChanged replaces it
        // whenever the remote size changes.
        mDesktopView.updateDesktopRect(mDesktopJni.GetDisplaySizeWidth(), mDesktopJni.GetDisplaySizeHeight());
        //隐藏其它控件
        findViewById(R.id.remote_desktop_pop_viewgroup).setVisibility(View.GONE);
        findViewById(R.id.remote_desktop_mouse).setVisibility(View.GONE);
        findViewById(R.id.remote_desktop_circle).setVisibility(View.GONE);

        // Reapplies the immersive full-screen flags on every layout pass, so the system bars are
        // hidden again after anything re-lays out the window.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 沉浸式全屏：隐藏导航栏和状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    /**
     * True only when mMode equals MODE_CONTROL; any other value counts as viewing mode.
     */
    public boolean isControl() {
        if (MODE_CONTROL == mMode)
            return true;
        return false;
    }

    /**
     * 初始化触摸处理监听器
     */
    private void initListener() {
        // The ball reports drags, drag end, taps and keyboard taps through this listener;
        // positions are kept as translations inside rootView.
        androidBall = new AndroidBall(this, new AndroidBall.BallListener() {
            @Override
            public void onBallMove(float x, float y) {
                // Horizontal drags are applied unchecked. A vertical delta applies only when
                // moving up while translationY is above 0, or moving down while it is below screen
                // height plus 54. Example: at translationY 10 a delta of -5 moves to 5, while at 0
                // the same delta is ignored.
                androidBall.setTranslationX(androidBall.getTranslationX() + x);
                if (y < 0 && androidBall.getTranslationY() > 0 || y > 0 && androidBall.getTranslationY() < UIUtils.getScreenHeight(mActivity) + 54) {
                    androidBall.setTranslationY(androidBall.getTranslationY() + y);
                }
            }

            @Override
            public void toside() {
                // On release the Y value is clamped back into 0..screen height, then X snaps to
                // the nearer side. Example: with a 1080-pixel-wide screen, a ball at X 400
                // animates to 0, and at X 700 to 1080 minus the 43dp ball width.
                if (androidBall.getTranslationY() < 0) {
                    androidBall.setTranslationY(0);
                } else if (androidBall.getTranslationY() > UIUtils.getScreenHeight(getApplication())) {
                    androidBall.setTranslationY(UIUtils.getScreenHeight(mActivity));
                }
                if (androidBall.getTranslationX() < UIUtils.getScreenWidth(mActivity) / 2) {
                    ObjectAnimator oa = new ObjectAnimator();
                    //定义属性动画作用的对象是androidBall
                    oa = ObjectAnimator.ofFloat(androidBall, "translationX", 0);
                    //持续时间是500毫秒
                    oa.setDuration(500);
                    //开始执行属性动画
                    oa.start();
                } else {
                    ObjectAnimator oa = new ObjectAnimator();
                    //定义属性动画作用的对象是androidBall
                    oa = ObjectAnimator.ofFloat(androidBall, "translationX", UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(43, mActivity));
                    //持续时间是500毫秒
                    oa.setDuration(500);
                    //开始执行属性动画
                    oa.start();
                }
            }

            @Override
            public void onClick() {
                // Toggles only the menu for the current mode; INVISIBLE keeps the menu attached so
                // it can be shown again without re-adding.
                if (isControl()) {
                    if (android_control_pop.isShown()) {
                        android_control_pop.setVisibility(View.INVISIBLE);
                    } else {
                        android_control_pop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (android_view_pop.isShown()) {
                        android_view_pop.setVisibility(View.INVISIBLE);
                    } else {
                        android_view_pop.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Keyboard taps on the ball have no effect in this activity.
            @Override
            public void keyboardClick() {

            }
        });
    }


    /**
     * 当事件分发的时候调用
     *
     * @param event
     * @return
     */
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Every touch goes straight to the default dispatch; the ball and desktop view handle
        // their own events.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 当连接状态发生变化时调用
     *
     * @param status
     * @param error
     */
    @Override
    public void onStatusChanged(int status, int error) {
        // Logs every status change, but status 4 is the only value that gets a response: a short
        // toast saying the remote connection was disconnected. The error argument is unused.
        LogUtil.v("RemoteDesktopUI", "onStatusChanged");
        if (4 == status) {
            // 远程连接已断开
            Toast.makeText(mActivity, "远程连接已断开", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Kick notifications are received but ignored.
     */
    @Override
    public void onKickUser(int session) {

    }

    /**
     * 初始化一些属性变量设置
     */
    private void init() {

        // Switches the shared desktop view into its phone-screen mode before the size listener and
        // overlays are set up.
        mDesktopView.setAndroidMode(true);
        // Matches local orientation to the remote frame's shape. Example: a 1920x1080 frame while
        // the device is in portrait requests landscape and updates both rotation buttons' icon and
        // text; a frame as tall as it is wide changes nothing. The icon and text fields come from
        // initViewPop and initControlPop, which run at the end of init.
        mDesktopView.setOnGetBitmapSizeListener(new RemoteDesktopView.OnGetBitmapSizeListener() {
            @Override
            public void onGetBitmapSize(float width, float height) {
                if (width > height) {
                    //横屏幕
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        iv_switch_screen.setImageResource(R.drawable.vertical_screen);
                        iv_switch_screen_view.setImageResource(R.drawable.vertical_screen);
                        tv_switch_screen.setText(R.string.remote_android_screen_rotation);
                        tv_switch_screen_view.setText(R.string.remote_android_screen_rotation);
                    }
                } else if (height > width) {
                    //竖屏幕
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        iv_switch_screen.setImageResource(R.drawable.horizontal_screen);
                        iv_switch_screen_view.setImageResource(R.drawable.horizontal_screen);
                        tv_switch_screen.setText(R.string.remote_android_screen_rotation);
                        tv_switch_screen_view.setText(R.string.remote_android_screen_rotation);
                    }
                }
            }
        });
        //添加小球
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(UIUtils.dp2px(43, mActivity), (UIUtils.dp2px(43, mActivity)) * 2 + UIUtils.dp2px(2, mActivity));
        // Starts the ball at 43dp by 88dp (two 43dp units plus a 2dp gap), the same size the
        // keyboard toggle applies when the keyboard is shown.
        androidBall.setLayoutParams(lp);
        rootView.addView(androidBall);
        // The ball begins on the left edge, 200dp down from the top of rootView.
        androidBall.setTranslationY(UIUtils.dp2px(200, mActivity));
        // Starts with the keyboard hidden, so initControlPop's isShowKeyboard check sets the
        // keyboard button to its normal, unpressed look.
        androidBall.hideKeyboard();

        // Both menus are added to rootView after the ball, so as later children of the frame
        // layout they draw on top of it.
        initViewPop();
        initControlPop();
    }

    //观看模式下的二级页面
    private void initViewPop() {
        // Inflated without a parent, so the root's own layout params are ignored and explicit
        // 276dp by 202dp centered params are set below.
        android_view_pop = View.inflate(mActivity, R.layout.android_view_pop, null);
        fl_android_menu_open_recording_view = (FrameLayout) android_view_pop.findViewById(R.id.fl_android_menu_open_recording_view);
        fl_android_menu_screenshot_view = (FrameLayout) android_view_pop.findViewById(R.id.fl_android_menu_screenshot_view);
        fl_android_menu_switch_screen_view = (FrameLayout) android_view_pop.findViewById(R.id.fl_android_menu_switch_screen_view);
        btn_android_menu_btn_end_remote_view = (Button) android_view_pop.findViewById(R.id.btn_android_menu_btn_end_remote_view);
        iv_android_menu_recording_view = (ImageView) android_view_pop.findViewById(R.id.iv_android_menu_recording_view);
        tv_android_recording_view = (TextView) android_view_pop.findViewById(R.id.tv_android_recording_view);
        iv_switch_screen_view = (ImageView) android_view_pop.findViewById(R.id.iv_switch_screen_view);
        tv_switch_screen_view = (TextView) android_view_pop.findViewById(R.id.tv_switch_screen_view);
        // The recording entry's first icon and label mirror whether the desktop view is already
        // recording.
        if (mDesktopView.isSurfacceRecording()) {
            //正在录屏
            iv_android_menu_recording_view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_stop_recording));
            tv_android_recording_view.setText(mActivity.getResources().getString(R.string.remotedesktop_tools_stop_screen_recorder));
        } else {
            iv_android_menu_recording_view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_open_recording));
            tv_android_recording_view.setText(mActivity.getResources().getString(R.string.recording));
        }

        setViewListener();
        FrameLayout.LayoutParams lp_view_pop = new FrameLayout.LayoutParams(UIUtils.dp2px(276, mActivity), UIUtils.dp2px(202, mActivity));
        lp_view_pop.gravity = Gravity.CENTER;
        android_view_pop.setLayoutParams(lp_view_pop);
        rootView.addView(android_view_pop);
        // Added hidden; it only appears when the ball is clicked in viewing mode.
        android_view_pop.setVisibility(View.INVISIBLE);

    }

    private void setViewListener() {
        // Requires API level 18 or higher; older devices only get a toast. The label is switched
        // to the state that follows the toggle, judged from the state before screenRecorder runs.
        // Example: not recording, so it shows the stop icon and text, then screenRecorder starts
        // recording.
        fl_android_menu_open_recording_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 18) {
                    android_view_pop.setVisibility(View.INVISIBLE);
                    if (mDesktopView.isSurfacceRecording()) {
                        iv_android_menu_recording_view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_open_recording));
                        tv_android_recording_view.setText(mActivity.getResources().getString(R.string.recording));
                    } else {
                        iv_android_menu_recording_view.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_stop_recording));
                        tv_android_recording_view.setText(mActivity.getResources().getString(R.string.remotedesktop_tools_stop_screen_recorder));
                    }
                    screenRecorder();
                } else {
                    UIUtils.showSingleToast(R.string.screenrecord_sdk_limit, mActivity);
                }
            }
        });

        // Closes the menu first so it does not cover anything, then saves a screenshot.
        fl_android_menu_screenshot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_view_pop.setVisibility(View.INVISIBLE);
                screenshot();
            }
        });

        // Asks the remote side to rotate its screen; local orientation follows only through the
        // bitmap-size listener set in init.
        fl_android_menu_switch_screen_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_view_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.rotateClientScreen();
                Toast.makeText(mActivity, R.string.screen_switching, Toast.LENGTH_SHORT).show();
            }
        });

        // Hiding the menu first means onBackPressed finds no open control menu and falls through
        // to default handling, which finishes the activity.
        btn_android_menu_btn_end_remote_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_view_pop.setVisibility(View.INVISIBLE);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press first hides the control menu if it is showing. Only when neither branch
        // hides a menu does it fall through to the default behaviour, which finishes the activity.
        if (android_control_pop != null && android_control_pop.isShown())
            android_control_pop.setVisibility(View.INVISIBLE);
        else if (android_view_pop != null && android_control_pop.isShown())
            android_control_pop.setVisibility(View.INVISIBLE);
        else
            super.onBackPressed();
    }

    /**
     * 初始化Android手机的操作列表
     */
    private void initControlPop() {
        // Same build pattern as the viewing menu: inflate without a parent, look up each entry,
        // set listeners, then attach hidden with explicit centered 330dp by 356dp params.
        android_control_pop = View.inflate(mActivity, R.layout.android_control_pop, null);
        fl_android_menu_down = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_down);
        fl_android_menu_up = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_up);
        fl_android_menu_restart = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_restart);
        fl_android_menu_shutdown = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_shutdown);
        fl_android_menu_btn_voice_down = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_btn_voice_down);
        fl_android_menu_btn_voice_up = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_btn_voice_up);
        fl_android_menu_lock_screen = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_lock_screen);
        fl_android_menu_open_recording = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_open_recording);
        fl_android_menu_screenshot = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_screenshot);
        fl_android_menu_mune = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_mune);
        fl_android_menu_home = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_home);
        fl_android_menu_back = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_back);
        fl_android_menu_switch_screen = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_switch_screen);
        fl_android_menu_keyboard = (FrameLayout) android_control_pop.findViewById(R.id.fl_android_menu_keyboard);
        btn_android_menu_btn_end_remote = (FrameLayout) android_control_pop.findViewById(R.id.btn_android_menu_btn_end_remote);
        iv_android_menu_recording = (ImageView) android_control_pop.findViewById(R.id.iv_android_menu_recording);
        iv_android_menu_keyboard = (ImageView) android_control_pop.findViewById(R.id.iv_android_menu_keyboard);
        iv_switch_screen = (ImageView) android_control_pop.findViewById(R.id.iv_switch_screen);
        tv_android_recording_control = (TextView) android_control_pop.findViewById(R.id.tv_android_recording_control);
        tv_switch_screen = (TextView) android_control_pop.findViewById(R.id.tv_switch_screen);

        if (mDesktopView.isSurfacceRecording()) {
            iv_android_menu_recording.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_stop_recording));
            tv_android_recording_control.setText(mActivity.getResources().getString(R.string.remotedesktop_tools_stop_screen_recorder));
        } else {
            iv_android_menu_recording.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_open_recording));
            tv_android_recording_control.setText(mActivity.getResources().getString(R.string.recording));
        }
        // The keyboard entry is disabled, but its background and icon below still reflect the
        // ball's keyboard state.
        fl_android_menu_keyboard.setEnabled(false);
        // A pressed background with the open-keyboard icon means the keyboard is shown; otherwise
        // the normal background and the lock icon.
        if (androidBall.isShowKeyboard()) {
            fl_android_menu_keyboard.setBackgroundResource(R.drawable.shape_android_menu_btn_s_pressed);
            iv_android_menu_keyboard.setImageResource(R.drawable.open_keyboard);
        } else {
            fl_android_menu_keyboard.setBackgroundResource(R.drawable.shape_android_menu_btn_s_nomal);
            iv_android_menu_keyboard.setImageResource(R.drawable.lock_keyboard);
        }

        setControlListener();
        FrameLayout.LayoutParams lp_view_pop = new FrameLayout.LayoutParams(UIUtils.dp2px(330, mActivity), UIUtils.dp2px(356, mActivity));
        lp_view_pop.gravity = Gravity.CENTER;
        android_control_pop.setLayoutParams(lp_view_pop);
        rootView.addView(android_control_pop);
        android_control_pop.setVisibility(View.INVISIBLE);

    }

    /**
     * 设置Android手机操作列表的监听处理
     */
    private void setControlListener() {
        // Each key entry sends a key-down and then a key-up with the same name and 0 as the second
        // argument, so the remote side receives a complete press. Most entries close the menu
        // first.
        fl_android_menu_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F8", 0);
                mDesktopJni.SendKeyUp("F8", 0);
            }
        });

        fl_android_menu_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F9", 0);
                mDesktopJni.SendKeyUp("F9", 0);
            }
        });
        // Sends the request at once; the toast only reports that the request was sent, not that
        // the remote device restarted.
        fl_android_menu_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.RestartRemote();
                UIUtils.showSingleToast(R.string.restart_sended, mActivity);
            }
        });
        // Same flow as restart: close the menu, send the request, toast that it was sent.
        fl_android_menu_shutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.ShutdownRemote();
                UIUtils.showSingleToast(R.string.shutdown_sended, mActivity);
            }
        });
        // Unlike the other key entries, this one and the next leave the menu open, so repeated
        // taps stay in the menu.
        fl_android_menu_btn_voice_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDesktopJni.SendKeyDown("F7", 0);
                mDesktopJni.SendKeyUp("F7", 0);
            }
        });
        fl_android_menu_btn_voice_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDesktopJni.SendKeyDown("F6", 0);
                mDesktopJni.SendKeyUp("F6", 0);
            }
        });
        fl_android_menu_lock_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F5", 0);
                mDesktopJni.SendKeyUp("F5", 0);
            }
        });
        // Same rotation request as the viewing menu's rotation entry.
        fl_android_menu_switch_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.rotateClientScreen();
                Toast.makeText(mActivity, R.string.screen_switching, Toast.LENGTH_SHORT).show();


            }
        });

        // Toggles the ball's keyboard and resizes it: 43dp square when the keyboard is hidden,
        // 43dp by 88dp when shown. It then reads the state back from the ball to style the button,
        // so the look always follows the ball's actual state.
        fl_android_menu_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                if (androidBall.isShowKeyboard()) {
                    androidBall.hideKeyboard();
                    ViewGroup.LayoutParams lp = androidBall.getLayoutParams();
                    lp.width = UIUtils.dp2px(43, mActivity);
                    lp.height = UIUtils.dp2px(43, mActivity);
                    androidBall.setLayoutParams(lp);

                } else {
                    androidBall.showKeyboard();
                    ViewGroup.LayoutParams lp = androidBall.getLayoutParams();
                    lp.width = UIUtils.dp2px(43, mActivity);
                    lp.height = UIUtils.dp2px(43, mActivity) * 2 + UIUtils.dp2px(2, mActivity);
                    androidBall.setLayoutParams(lp);

                }
                if (androidBall.isShowKeyboard()) {
                    fl_android_menu_keyboard.setBackgroundResource(R.drawable.shape_android_menu_btn_s_pressed);
                    iv_android_menu_keyboard.setImageResource(R.drawable.open_keyboard);
                } else {
                    fl_android_menu_keyboard.setBackgroundResource(R.drawable.shape_android_menu_btn_s_nomal);
                    iv_android_menu_keyboard.setImageResource(R.drawable.lock_keyboard);
                }
            }
        });

        // Same API-18 gate and label-then-toggle sequence as the viewing menu's recording entry,
        // applied to the control menu's icon and text.
        fl_android_menu_open_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 18) {
                    android_control_pop.setVisibility(View.INVISIBLE);
                    if (mDesktopView.isSurfacceRecording()) {
                        iv_android_menu_recording.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_open_recording));
                        tv_android_recording_control.setText(mActivity.getResources().getString(R.string.recording));
                    } else {
                        iv_android_menu_recording.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.android_menu_stop_recording));
                        tv_android_recording_control.setText(mActivity.getResources().getString(R.string.remotedesktop_tools_stop_screen_recorder));
                    }
                    screenRecorder();

                } else {
                    UIUtils.showSingleToast(R.string.screenrecord_sdk_limit, mActivity);
                }

            }
        });
        // Closes the menu before capturing.
        fl_android_menu_screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                android_control_pop.setVisibility(View.INVISIBLE);
                screenshot();
            }
        });
        // This entry and the next two send the same down-then-up key pair as the others, with
        // different key names.
        fl_android_menu_mune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F3", 0);
                mDesktopJni.SendKeyUp("F3", 0);
            }
        });
        fl_android_menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F1", 0);
                mDesktopJni.SendKeyUp("F1", 0);
            }
        });
        fl_android_menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                mDesktopJni.SendKeyDown("F2", 0);
                mDesktopJni.SendKeyUp("F2", 0);
            }
        });

        // Like the viewing menu's end entry, it hides the menu so onBackPressed reaches the
        // default handling and finishes the activity.
        btn_android_menu_btn_end_remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android_control_pop.setVisibility(View.INVISIBLE);
                onBackPressed();
            }
        });
    }

    /**
     * 录屏的方法
     */
    protected void screenRecorder() {

        // Works as a toggle, and onStop relies on that to end an active recording. Stopping
        // reports the location using mSdCardPath from the start branch. Starting first reads and
        // checks the storage path, and only begins recording when it is available.
        if (Build.VERSION.SDK_INT >= 18) {
            if (mDesktopView.isSurfacceRecording()) {

                mDesktopView.stopRecorder();
                // Relies on mSdCardPath having been set when this recording started; it is
                // assigned nowhere else.
                UIUtils.showSingleToast(mSdCardPath.isOutSD ? R.string.screenrecord_place
                        : R.string.screenrecord_place_internal_storage, mActivity);
            } else {
                // The path is stored in the field so the stop branch can later pick the external
                // or internal storage message.
                mSdCardPath = UIUtils.getSdCardPath();
                if (!UIUtils.isAvaileble(mSdCardPath.sdPath)) {
                    UIUtils.showSingleToast(R.string.screenrecord_infos, mActivity);

                } else {
                    mDesktopView.startRecorder();
                    UIUtils.showSingleToast(R.string.start_screen_recorder,
                            mActivity);
                }
            }
        }
    }

    /**
     * 截屏图片保存
     */
    protected void screenshot() {

        // Uses a local path snapshot, unlike screenRecorder. When storage is unavailable it shows
        // a toast and returns without capturing.
        final SDCardEntity sdCardPath = UIUtils.getSdCardPath();
        if (!UIUtils.isAvaileble(sdCardPath.sdPath)) {
            UIUtils.showSingleToast(R.string.screenshot_infos, mActivity);
            return;
        } else {
            // The capture runs on the short-task thread pool to keep it off the UI thread. The
            // location toast below is therefore shown right away, before the capture has finished.
            ThreadPoolManage.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Captures the desktop view's content, with TAG passed as the name argument.
                    UIUtils.screenShot(mDesktopView, TAG,
                            mActivity);

                }
            });
            UIUtils.showSingleToast(sdCardPath.isOutSD ? R.string.screenshot_place
                    : R.string.screenshot_place_internal_storage, mActivity);
        }
    }

    @Override
    public void onSingleTap(MotionEvent e) {
        // A tap on the remote desktop closes whichever menu is open. The null checks cover taps
        // that arrive before init has created the menus, because the tap listener is registered
        // earlier, in initView.
        if (android_control_pop != null && android_control_pop.isShown()) {
            android_control_pop.setVisibility(View.INVISIBLE);
        }
        if (android_view_pop != null && android_view_pop.isShown()) {
            android_view_pop.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume lets the user's orientation setting apply again and adds full-screen and
        // keep-screen-on flags. onPause clears the window flags and stops drawing, so both are
        // paired with each foreground stretch.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDesktopView.startDraw();
        mDesktopView.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends any active recording, using screenRecorder's toggle.
        if (mDesktopView.isSurfacceRecording()) {
            screenRecorder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDesktopView.stopDraw();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches listeners from the view and session before cancelling and disconnecting the
        // plugin, then clears the field so the session is not used again from this activity.
        mDesktopView.removeOnGetBitmapSizeListener();
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        mDesktopJni.removeRemoteDesktopListener(this);
        mDesktopJni.removeConnectorListener(this);
        mDesktopJni.CancelPlugin();
        mDesktopJni.disconnectPlugin();
        mDesktopJni = null;
        if (mActivity != null) {
            // Restores portrait orientation and clears the system UI flags set by the immersive
            // layout listener.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    public void onNewFrame(int frameIndex) {
        // Each new remote frame asks the desktop view to lay out again; the frame index is not
        // used.
        mDesktopView.requestLayout();
    }

    @Override
    public void onEnumScreen(int screenIndex) {

    }

    @Override
    public int onDisplayChanged(int width, int height, int bpp) {
        // Refreshes the desktop rectangle to the new remote size; the bpp value is ignored and the
        // method always returns 0.
        mDesktopView.updateDesktopRect(width, height);
        return 0;
    }

    @Override
    public int onSwitchScreenEvent(int screenIndex) {
        return 0;
    }

    @Override
    public void OnScreenResolutionListReceived() {

    }
}
