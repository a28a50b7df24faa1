/*
 * Runs a full-screen remote desktop session on top of a desktop JNI handle that it takes out of a
 * shared object map. Touch gestures on a floating mouse overlay, the toolbar menus, the keyboard
 * panels and a shortcut popup are all turned into key and mouse calls on that handle. Status,
 * frame, display-size and screen-count events come back through the listener callbacks. A second
 * JNI object carries audio and is connected from the "soundaddress" and "soundsession" intent
 * extras. initView must finish before anything else runs, because nearly every other method uses
 * mDesktopJni, mouse or mDesktopView. onDestroy unregisters the listeners and disconnects both
 * plugins.
 */
package com.quadania.ztas.sunlogin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.brivatia.sunlogin.plugin.remotedesktop.UserItem;
import com.brivatia.sunlogin.plugin.remotesoundchat.IRemoteSoundChatListener;
import com.brivatia.sunlogin.plugin.remotesoundchat.RemoteSoundChatJni;
import com.brivatia.sunlogin.util.LogUtil;
import com.brivatia.sunlogin.util.UIUtils;
import com.brivatia.sunlogin.view.RemoteDesktopView;
import com.braredex.chat.socket.Util.common.RxUtil;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.ztas.R;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.sunlogin.remotedesktop.View.CircleScroll;
import com.quadania.ztas.sunlogin.remotedesktop.View.Mouse;
import com.quadania.ztas.sunlogin.remotedesktop.popup.ConversationPopup;
import com.quadania.ztas.sunlogin.remotedesktop.popup.MotionPopup;
import com.quadania.ztas.sunlogin.remotedesktop.popup.OperationXmlPopup;
import com.quadania.ztas.sunlogin.xmlview.KeyboardBaseView;
import com.quadania.ztas.sunlogin.xmlview.KeyboardCtrlView;
import com.quadania.ztas.sunlogin.xmlview.KeyboardFunView;
import com.quadania.ztas.sunlogin.xmlview.OnPrepareViewDelegate;
import com.quadania.ztas.sunlogin.xmlview.OnSubViewClickListener;
import com.quadania.ztas.sunlogin.xmlview.OnSubViewTouchListener;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;
import com.quadania.ztas.sunlogin.zt2.ui.RemoteControlView;
import com.quadania.ztas.util.ui.ScreenUtils;
import com.quadania.ztas.util.ui.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 远程桌面界面
 */
public class RemoteDesktopActivity extends Activity implements
        JavaPlugin.IConnectorListener,
        IRemoteDesktopListener,
        RemoteDesktopView.OnSingleTapListener {

    private static final String TAG = "RemoteDesktopUI";

    /**
     * Static, so one value is shared by every instance. initView copies it into mScreenCounts
     * once; onEnumScreen later updates only that instance copy, never this field.
     */
    public static int sScreenCont; // 缓存会话中的屏幕数量

    // Control Buttons
    private CheckBox mCb_desktop_menu_voice_checkbox;
    /**
     * Assigned only when initMenuTool runs in observe mode, so it stays null in control mode.
     */
    private TextView mTv_desktop_menu_lockscreen;
    /**
     * The voice label. onPrepareMenuTool sets its first text, and switchVoice changes it each time
     * it toggles capture.
     */
    private TextView mTv_desktop_menu_voice;

    /**
     * Clicks on this row go to EventListener, which calls switchVoice.
     */
    private RelativeLayout mRl_desktop_menu_voice;

    /**
     * Taken with getAndRemove, so the map no longer holds it after initView. onDestroy sets it to
     * null once it is disconnected.
     */
    private RemoteDesktopJni mDesktopJni; // 远程桌面 jni 接口
    /**
     * The three keyboard panels stay null until their ViewStub is first inflated. The hide helpers
     * check for null for this reason.
     */
    private KeyboardBaseView mKeyboardBaseView; // 基本快捷键面板 ctrl alt win
    private KeyboardFunView mKeyboardFunView; // Windows功能键 esc f1-f12
    private KeyboardCtrlView mKeyboardCtrlView; // 更多快捷键控制面板
    private RemoteDesktopView mDesktopView; // 远程桌面窗口
    private ViewGroup rootView;
    private View mFingerView; // toolbar, finger
    /**
     * Points to either the control or the watch toolbar, chosen by mMode in initView. initMenuTool
     * and onPrepareMenuTool bind their listeners to whichever one it is.
     */
    private View mMenuToolBar; // 顶部的菜单列表 ViewGroup
    /**
     * A new PopupWindow is built on every showMouseMenuPopupWindow call. MouseMenuClickEvent
     * dismisses whichever one was built last.
     */
    private PopupWindow mPopupWindow; // 鼠标菜单弹出框
    private Activity mActivity;
    /**
     * Set to MODE_CONTROL again in initView. Every observe-mode branch in this class reads this
     * field, and enableControl is the only method that changes it.
     */
    private int mMode = MODE_CONTROL; // 默认是可控的
    /**
     * Becomes true when a layout pass finds a nonzero keyboard height. It is cleared on the first
     * pass with zero height, after the desktop view is re-adjusted. While it is true, toSide skips
     * snapping the desktop rect to the screen edges.
     */
    private boolean upkeyboard;

    /**
     * Reused by dispatchTouchEvent for the toolbar hit test, so no Rect is allocated on each
     * touch.
     */
    private Rect temp = new Rect();
    private Mouse mouse;
    private CircleScroll circleScroll;
    /**
     * Shared by both toSide animators. Only onAnimationEnd does any work.
     */
    private Animator.AnimatorListener aListener;
    /**
     * Set to false by OnCenterDoubleCLick when the mouse shrinks, and to true when a toSide
     * animation ends. Until then, OnSmallMouseClick ignores taps and the small mouse cannot turn
     * back into the big one.
     */
    private boolean smallMouseClickable = false;
    private View mMenuPopBar;
    /**
     * y1 is the raw-Y anchor of the scroll gesture and y2 is the latest raw Y. OnScrollMove
     * compares them to decide when to send a wheel step.
     */
    private float y1;
    private float y2;

    private OperationXmlPopup mOpPopup;
    private ConversationPopup mConversationPopup;
    private MotionPopup mMotionPopup;
    /**
     * Holds the key name of the modifier button tapped last on the ctrl panel. It is used for both
     * the down and the up call.
     */
    private String mKeycode_Up;
    private int mScreenCounts;
    /**
     * One instance acts as click, prepare and sub-view listener for every toolbar, panel and
     * popup. It tells callers apart by view id or by sender identity.
     */
    private EventListener mEventListener = new EventListener();

    public static final int MODE_OBSERVE = 0;
    public static final int MODE_CONTROL = 1;
    /**
     * address and session are the audio extras. ConnectSoundPlugin connects only when both are
     * non-null and non-empty.
     */
    private String address;
    private String session;
    /**
     * Result of connectPlugin. CancelSndJni tears the audio plugin down only when this is true.
     */
    private boolean bConnect = false;
    private SoundListener mSndListener;
    private RemoteSoundChatJni mSndJni;
    private RemoteControlView mRemoteControlView;
    /**
     * Set only in onDestroy. After that, any later global-layout pass makes the system bars
     * visible again instead of hiding them.
     */
    private boolean exitRemote;//true,退出远程，不需要再隐藏虚拟按键

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_desktop);

        this.initView();

    }

    /**
     * Reads the audio extras first, then takes the desktop JNI. If the handle is missing it shows
     * a toast and finishes before any view is bound. After that it binds listeners, the desktop
     * view, the mouse overlay, the menus and the remote-control key bar, in an order where each
     * step uses fields set by the ones before it.
     */
    private void initView() {
        address = getIntent().getStringExtra("soundaddress");
        session = getIntent().getStringExtra("soundsession");
        // getAndRemove means a second launch will not find the same handle, so the handle is owned
        // by one activity only.
        mDesktopJni = (RemoteDesktopJni) SunLoginUtil.getObjectMap().getAndRemove("remoteDesktopJNI");
        if (mDesktopJni == null) {
            ToastUtil.show("数据错误，请重试");
            finish();
            return;
        }
        mDesktopJni.EnableControl(true);// enable control, 启用控制

        //  get window, 隐藏顶部状态栏
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Forced to control mode here. The observe-mode branches below, in initMouse, initMenuTool
        // and onPrepareView, can only run if mMode is changed before they are reached.
        mMode = MODE_CONTROL;

        mActivity = this;

        // 获取桌面 Root View
        rootView = (ViewGroup) this.findViewById(R.id.fl_desktop);

        // 修复切换输入法/软键盘隐藏顶部栏
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        // Runs on every layout pass and re-applies the immersive flags each time. The keyboard
        // height is the root height minus the visible frame height. For example, a root of 1920
        // and a visible frame with top 0 and bottom 1100 gives 820; with no keyboard the result is
        // 0.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // Overrides the flags just set, once the activity has been destroyed.
                if (exitRemote) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                //软键盘弹出遮挡显示隐藏虚拟按键处理
                Rect r = new Rect();
                //获取当前界面可视部分
                RemoteDesktopActivity.this.getCurrentFocus().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = RemoteDesktopActivity.this.getCurrentFocus().getRootView()
                        .getHeight();
                //此处就是用来获取键盘高度的，
                int heightDifference = screenHeight - (r.bottom - r.top);
                // Sent on every pass, zero included, so the desktop view always holds the current
                // keyboard height.
                mDesktopView.setKeyboardHight(heightDifference);
                // Acts only on the change from keyboard shown to hidden: adjustView runs once, the
                // flag is cleared and the mouse is placed again. A small mouse goes to the right
                // edge; for example, width 1080 with dp2px(95)=285 gives x 795. A big mouse is
                // centred again with the same formula as at the end of initMouse.
                if (heightDifference == 0) {
                    if (upkeyboard) {
                        mDesktopView.adjustView();
                        upkeyboard = false;
                        if (mouse.isSmall()) {
                            mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(95, mActivity));
                            mouse.setTranslationY(UIUtils.dp2px(30, mActivity));

                        } else {
                            mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
                            mouse.setTranslationY(UIUtils.getScreenHeight(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
                        }
                    }
                } else {
                    // While the keyboard is up, a big mouse keeps its horizontal centring but is
                    // pinned dp2px(50) from the top instead of the vertical centre. A small mouse
                    // keeps its edge position.
                    upkeyboard = true;
                    if (mouse.isSmall()) {
                        mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(95, mActivity));
                        mouse.setTranslationY(UIUtils.dp2px(30, mActivity));

                    } else {
                        mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
                        mouse.setTranslationY(UIUtils.dp2px(50, mActivity));
                    }
                }
            }
        });


        // Both listeners are removed again in onDestroy, before the plugin is disconnected.
        mDesktopJni.addRemoteDesktopListener(this);
        mDesktopJni.addConnectorListener(this);

        // find RemoteDesktopView
        mDesktopView = (RemoteDesktopView) this.findViewById(R.id.remote_desktop_view);
        mDesktopView.setDesktopJni(mDesktopJni);
        mDesktopView.setAndroidMode(false); // 是否是 andriod 的reversed 模式
        mDesktopView.setControl(true); // 是否可控
        mDesktopView.setOnClickListener(mEventListener);
        mDesktopView.setOnSingleTapListener(this);
        // set size
        mDesktopView.updateDesktopRect(mDesktopJni.GetDisplaySizeWidth(), mDesktopJni.GetDisplaySizeHeight());
        // Has to come after rootView and mDesktopView are set, because initMouse finds
        // circleScroll through rootView and its callbacks use mDesktopView.
        this.initMouse();

        // init menu tool
        if (mMode == MODE_CONTROL) {
            mMenuToolBar = this.findViewById(R.id.desktop_menu_control);
        } else if (mMode == MODE_OBSERVE) {
            mMenuToolBar = this.findViewById(R.id.desktop_menu_watch);
        }
        // The pop bar and the toolbar swap visibility from here on. Showing one usually hides or
        // replaces the other, in onClick, dispatchTouchEvent, onSingleTap and onBackPressed.
        mMenuPopBar = this.findViewById(R.id.remote_desktop_pop_viewgroup);
        mMenuPopBar.setVisibility(View.VISIBLE);
        // initMenuTool needs mMenuToolBar to be set. It also runs onPrepareMenuTool, which
        // connects the sound plugin, so audio is set up as part of this call.
        this.initMenuTool(mMenuToolBar);
        this.initMenuPop(mMenuPopBar);

        mFingerView = this.findViewById(R.id.remote_desktop_finger);
        // 根据显示模式配置 RootView
        this.onPrepareView(rootView);
        // 获取屏幕数量
        mScreenCounts = sScreenCont;
        mRemoteControlView = (RemoteControlView) this.findViewById(R.id.view_remote_control);
        mRemoteControlView.setControlListener(new RemoteControlView.IControlListener() {
            @Override
            public void onExitClick() {
                // Goes through onBackPressed, so open popups and panels are closed first and
                // leaving still needs the confirm dialog.
                RemoteDesktopActivity.this.onBackPressed();
            }

            @Override
            public void onDiyKeyboardClick() {
                LogUtil.d("mmmm","111111111");
               Intent intent = new Intent(RemoteDesktopActivity.this,DiyKeyboardActivity.class);
                RemoteDesktopActivity.this.startActivity(intent);
            }

            @Override
            public void onKeyClick(RemoteKey remoteKey) {
                // keyStr is the default and a non-empty key overrides it. For example, keyStr "A"
                // with an empty key sends "A".
                String key = remoteKey.keyStr;
                if (!TextUtils.isEmpty(remoteKey.key)) {
                    key = remoteKey.key;
                }
                String metastate = remoteKey.metastate;
                // With no metastate, a "cmd-" key is a local command and only "cmd-menu" does
                // anything; it hides the mouse and opens the shortcut popup. Other keys are sent
                // as a down/up pair. With a metastate, the key goes out as one hotkey message,
                // such as "c" with "LCONTROL".
                if (TextUtils.isEmpty(metastate)) {
                    if (!TextUtils.isEmpty(key) && key.startsWith("cmd-")) {
                        if (TextUtils.equals("cmd-menu", key)) {
                            if (mouse.isShown()) {
                                mouse.setVisibility(View.INVISIBLE);
                            }
                            showMouseMenuPopupWindow();
                        }
                    } else {
                        mDesktopJni.SendKeyDown(key, 0);
                        mDesktopJni.SendKeyUp(key, 0);
                    }
                } else {
                    mDesktopJni.SendHotKeyMessage(key, metastate);
                }
            }
        });
    }

    /**
     * Builds the animation-end listener, finds the mouse overlay and the scroll circle, and
     * installs callbacks. Each callback turns the overlay's translation into desktop coordinates
     * through mDesktopView and sends mouse input. Last, it centres the big mouse on screen.
     */
    private void initMouse() {
        aListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                smallMouseClickable = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        };
        mouse = (Mouse) this.findViewById(R.id.remote_desktop_mouse);
        if (mMode == MODE_OBSERVE) {
            mouse.setVisibility(View.INVISIBLE);
        } else {
            mouse.setVisibility(View.VISIBLE);
        }
        circleScroll = (CircleScroll) rootView.findViewById(R.id.remote_desktop_circle);
        // Hidden at start; OnScrollUp hides it again when a scroll gesture ends.
        circleScroll.setVisibility(View.INVISIBLE);


        mouse.setMouseListener(new Mouse.MouseListener() {
            private final int MinStep = 10;

            @Override
            public void OnScrollMove(MotionEvent event) {
                circleScroll.setCenterY(mouse.getTranslationY() + UIUtils.dp2px(78, mActivity));
                circleScroll.moveScoller(mouse.getTranslationX() + UIUtils.dp2px(78, mActivity), event.getRawY(), event);
                float[] pt = {mouse.getTranslationX(), mouse.getTranslationY()};
                mDesktopView.transformPointToDesktop(pt);
                mDesktopJni.SendMouseHover("", (int) pt[0], (int) pt[1], true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        y2 = event.getRawY();
                        if (y2 - y1 > 30) {//过于敏感
                            mDesktopJni.SendMouseWheel("", (int) pt[0], (int) pt[1], 100, true);
                            y1 = y2;
                        } else if (y2 - y1 < -30) {
                            mDesktopJni.SendMouseWheel("", (int) pt[0], (int) pt[1], -100, true);
                            y1 = y2;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        y1 = event.getRawY();
                        break;
                    default:
                        break;
                }
            }

            // All four button callbacks work the same way: copy the overlay translation, convert
            // it in place to desktop coordinates, and send the button event only when the
            // conversion returns true. A press or release whose point does not convert is dropped.
            @Override
            public void OnRightUp() {
                float[] pt = {mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(pt)) {
                    mDesktopJni.SendMouseRBUp("", (int) pt[0], (int) pt[1], true);
                }
            }

            @Override
            public void OnRightDown() {
                float[] pt = {mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(pt)) {
                    mDesktopJni.SendMouseRBDown("", (int) pt[0], (int) pt[1], true);
                }
            }

            @Override
            public void OnLeftUp() {
                float[] pt = {mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(pt)) {
                    mDesktopJni.SendMouseLBUp("", (int) pt[0], (int) pt[1], true);
                }
            }

            @Override
            public void OnLeftDown() {
                float[] pt = {mouse.getTranslationX(), mouse.getTranslationY()};
                if (mDesktopView.transformPointToDesktop(pt)) {
                    mDesktopJni.SendMouseLBDown("", (int) pt[0], (int) pt[1], true);
                }
            }

            // The point is converted before dx and dy are applied, so the move sent to the remote
            // uses the position from before this event. Only one edge can pan per event, checked
            // in order right, left, bottom, top, moving the desktop by 10 px away from that edge.
            // For example, with width 1080 and dp2px(131)=393, any x above 687 pans left. Away
            // from all edges, panning is stopped.
            @Override
            public void OnMouseMove(float dx, float dy) {
                float[] temp = {mouse.getTranslationX(), mouse.getTranslationY()};
                mDesktopView.transformPointToDesktop(temp);

                circleScroll.setCenterY(mouse.getTranslationY() + UIUtils.dp2px(78, mActivity));
                if (mouse.getTranslationX() > UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(131, mActivity)) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(-10, 0, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + dx);
                    mouse.setTranslationY(mouse.getTranslationY() + dy);
                } else if (mouse.getTranslationX() < 0) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(10, 0, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + dx);
                    mouse.setTranslationY(mouse.getTranslationY() + dy);
                } else if (mouse.getTranslationY() > UIUtils.getScreenHeight(mActivity) - UIUtils.dp2px(156, mActivity)) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(0, -10, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + dx);
                    mouse.setTranslationY(mouse.getTranslationY() + dy);

                } else if (mouse.getTranslationY() < 0) {
                    mDesktopView.setStopMoveDesktop(false);
                    mDesktopView.moveDesktopView(0, 10, (int) mouse.getTranslationX(), (int) mouse.getTranslationY());
                    mouse.setTranslationX(mouse.getTranslationX() + dx);
                    mouse.setTranslationY(mouse.getTranslationY() + dy);

                } else {
                    mouse.setTranslationX(mouse.getTranslationX() + dx);
                    mouse.setTranslationY(mouse.getTranslationY() + dy);
                    mDesktopView.setStopMoveDesktop(true);
                }

                // Always sent with "LBUTTON", even when the conversion above returned false.
                mDesktopJni.SendMouseMove("LBUTTON", (int) temp[0], (int) temp[1], true);
            }

            @Override
            public void OnCenterDoubleCLick() {
                // Shrinks the mouse and stops panning. Taps on the small mouse stay disabled until
                // the toSide animation sets smallMouseClickable again.
                mouse.toSmallMouse();
                mDesktopView.setStopMoveDesktop(true);
                smallMouseClickable = false;
            }

            // The mouse is hidden while the shortcut popup is open; that popup's dismiss listener
            // shows it again.
            @Override
            public void OnBottomClick() {
                if (mouse.isShown()) {
                    mouse.setVisibility(View.INVISIBLE);
                }
                showMouseMenuPopupWindow();
            }

            @Override
            public void OnScrollUp() {
                circleScroll.setVisibility(View.INVISIBLE);
            }

            @Override
            public void OnSmallMouseClick() {
                if (smallMouseClickable) {

                    mouse.toBigMouse();
                }
            }

            // x moves freely, but y only moves inside a band. Moving up is allowed while y +
            // dp2px(61) > 0, and moving down is allowed while y < height - dp2px(149). For
            // example, if dp2px(61)=183, a mouse at y=-190 can no longer move up.
            @Override
            public void OnSmallMouseMove(float dx, float dy) {
                mouse.setTranslationX(mouse.getTranslationX() + dx);
                if (dy < 0 && mouse.getTranslationY() + UIUtils.dp2px(61, mActivity) > 0 || dy > 0 && mouse.getTranslationY() < UIUtils.getScreenHeight(mActivity) - UIUtils.dp2px(149, mActivity)) {
                    mouse.setTranslationY(mouse.getTranslationY() + dy);
                }

            }

            @Override
            public void toSide() {
                if (mouse.getTranslationY() + UIUtils.dp2px(61, mActivity) < 0) {
                    mouse.setTranslationY(-UIUtils.dp2px(61, mActivity));
                } else if (mouse.getTranslationY() + UIUtils.dp2px(95, mActivity) > UIUtils.getScreenHeight(mActivity)) {
                    mouse.setTranslationY(UIUtils.getScreenHeight(mActivity) - UIUtils.dp2px(95, mActivity));
                }
                if (mouse.getTranslationX() + UIUtils.dp2px(78, mActivity) < UIUtils.getScreenWidth(mActivity) / 2) {
                    ObjectAnimator oa = new ObjectAnimator();
                    oa = ObjectAnimator.ofFloat(mouse, "translationX", UIUtils.dp2px(-61, mActivity));
                    oa.setDuration(500);
                    oa.addListener(aListener);
                    oa.start();

                } else {
                    ObjectAnimator oa = new ObjectAnimator();
                    oa = ObjectAnimator.ofFloat(mouse, "translationX", UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(95, mActivity));
                    oa.setDuration(500);
                    oa.addListener(aListener);
                    oa.start();
                }
                // With no keyboard up, the desktop rect is snapped to fill the screen. If the rect
                // is taller than the screen but its bottom is above the screen bottom, it is moved
                // to the bottom edge. If its right edge is left of the screen width, it is moved
                // to the right edge.
                if (!upkeyboard) {
                    //调整远程桌面位置，使桌面窗口填充屏幕
                    if (mDesktopView.mDesktopRect.height() >= UIUtils.getScreenHeight(mActivity) && mDesktopView.mDesktopRect.bottom < UIUtils.getScreenHeight(mActivity))
                        mDesktopView.moveRectToBottomEdge();
                    if (mDesktopView.mDesktopRect.right < UIUtils.getScreenWidth(mActivity)) {
                        mDesktopView.moveRectToRightEdge();
                    }
                }
            }

            @Override
            public void toCenter() {
                if (mouse.getTranslationX() < UIUtils.getScreenWidth(mActivity) / 2) {

                    ObjectAnimator.ofFloat(mouse, "translationX", 0).setDuration(400).start();
                } else {
                    ObjectAnimator.ofFloat(mouse, "translationX", UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(156, mActivity)).setDuration(400).start();

                }
                if (mouse.getTranslationY() < 0) {
                    ObjectAnimator.ofFloat(mouse, "translationY", 0).setDuration(400).start();
                } else if (mouse.getTranslationY() > UIUtils.getScreenHeight(mActivity) - UIUtils.dp2px(156, mActivity)) {
                    ObjectAnimator.ofFloat(mouse, "translationY", UIUtils.getScreenHeight(mActivity) - UIUtils.dp2px(156, mActivity)).setDuration(400).start();

                }
            }
        });

        // Starting position of the big mouse. For example, width 1080 and dp2px(78)=234 give x
        // 306.
        mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
        mouse.setTranslationY(UIUtils.getScreenHeight(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
    }


    @Override
    public void onStatusChanged(final int nStatus, int nError) {
        LogUtil.v(TAG, "onStatusChanged");
        if (4 == nStatus) { // disconnect, 连接断开
            Toast.makeText(mActivity, "远程连接已断开", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewFrame(int nError) {
        LogUtil.v(TAG, "onNewFrame");

        mDesktopView.requestLayout();
    }

    @Override
    public void onEnumScreen(int numbers) {
        // 更新会话菜单列表
        mScreenCounts = numbers;

    }

    @Override
    public void onKickUser(int nError) {
        // 会话被关闭
        LogUtil.v(TAG, "onKickUser");
    }

    /**
     * A ViewStub can be inflated only once, so the panel is built on the first call and reused
     * after that. The call then reserves dp2px(50) in the desktop view for the panel.
     */
    private void showKeyboardCtrlView() {
        if (mKeyboardCtrlView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_ctrl_viewstub);
            View v = vs.inflate();
            mKeyboardCtrlView = new KeyboardCtrlView(v);
            mKeyboardCtrlView.setOnSubViewClickListener(mEventListener);

        }
        mKeyboardCtrlView.show();
        mDesktopView.setUpkeyboardHight(UIUtils.dp2px(50, mActivity));
    }

    /**
     * 循环切换到下一个屏幕
     */
    private void switchScreen() {
        int index = mDesktopJni.getScreenIndex();
        int count = mDesktopJni.GetScreenCount();
        if (index == count - 1) {
            index = 0;
        } else {
            index++;
        }
        mDesktopJni.SwitchScreen(index);
        Toast.makeText(mActivity, "屏幕切换", Toast.LENGTH_SHORT).show();
    }

    /**
     * 控制器弹出窗口监听器
     */
    private class EventListener implements View.OnClickListener,
            OnPrepareViewDelegate, OnSubViewClickListener, OnSubViewTouchListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.remote_desktop_toolbar_header) {// 下拉框
                mMenuToolBar.setVisibility(View.VISIBLE);
                mMenuPopBar.setVisibility(View.INVISIBLE);
            } else if (vId == R.id.remote_desktop_toolbar_keyboard) {// 显示键盘
                showSoftInput(mDesktopView);
                showKeyboardCtrlView();
                mMenuPopBar.setVisibility(View.GONE);// 上拉菜单隐藏
            } else if (vId == R.id.desktop_menu_exit_viewgroup) {// 下拉菜单退出
                onBackPressed();
            }  else if (vId == R.id.desktop_menu_voice_viewgroup) {// 下拉菜单声音
                switchVoice();
            } else if (vId == R.id.desktop_menu_switchscreen_viewgroup) {// 下拉菜单切换屏幕
                switchScreen();
            } else if (vId == R.id.desktop_menu_more_viewgroup) {// 下拉菜单更多
                // The options popup is created on first use and reused after that. Its prepare
                // callback lets prepareOption set which entries are visible every time it is
                // shown.
                if (mOpPopup == null) {
                    mOpPopup = new OperationXmlPopup(mActivity);
                    mOpPopup.setOnPrepareViewDelegate(mEventListener);
                    mOpPopup.setOnSubViewClickListener(mEventListener);
                }
                mOpPopup.show(mDesktopView);
            }
        }

        @Override
        public void onPrepareView(Object sender, View rootView) {
            if (sender == mOpPopup) {
                prepareOption(rootView);
            }
        }

        @Override
        public void onSubViewClick(Object sender, View v) {
            if (sender == mOpPopup) {
                RemoteDesktopActivity.this.handleOption(v);
            } else if (sender == mMotionPopup) {
                RemoteDesktopActivity.this.handleMotion(v);
            } else if (sender == mConversationPopup) {
                RemoteDesktopActivity.this.handleConversation(v);
            } else if (sender == mKeyboardCtrlView) {
                RemoteDesktopActivity.this.handleKeyboardCtrl(v);
            } else if (sender == mKeyboardBaseView) {
                RemoteDesktopActivity.this.handleKeyboardBase(v);
            }
        }

        @Override
        public boolean onSubViewTouch(Object sender, View v, MotionEvent event) {
            // Only the function-key panel uses touch handling; every other sender returns false.
            if (sender == mKeyboardFunView) {
                return RemoteDesktopActivity.this.handleKeyboardFunKey(v, event);
            }
            return false;
        }
    }

    /**
     * 弹出键盘显示控制
     */
    public void showSoftInput(View view) {
        // SHOW_FORCED keeps the soft keyboard open until it is hidden explicitly, which
        // hideSoftInput does.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭键盘显示控制
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the desktop view's window token, so any soft keyboard on this window is closed,
        // whichever view opened it.
        imm.hideSoftInputFromWindow(mDesktopView.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * The key name comes from the static id-to-key map of KeyboardFunView. A key-down is sent on
     * ACTION_DOWN. A key-up is sent on up, outside or cancel, so a finger that slides off or a
     * cancelled gesture still releases the remote key. ACTION_MOVE sends nothing.
     */
    private boolean handleKeyboardFunKey(View v, MotionEvent event) {
        int action = event.getAction();
        String keyCode = KeyboardFunView.mKey.get(v.getId());
        if (action == MotionEvent.ACTION_DOWN) {
            mDesktopJni.SendKeyDown(keyCode, 0);
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_OUTSIDE
                || action == MotionEvent.ACTION_CANCEL) {
            mDesktopJni.SendKeyUp(keyCode, 0);
        }
        return false;
    }

    /**
     * The pack-up button clears latched modifiers while the panel still exists, then hides the
     * soft keyboard and all three panels and brings back the pop bar. The more button asks for the
     * function panel. Any other button is a modifier: the panel choice is made again, and the key
     * is pressed or released on the remote depending on the button's pressed state.
     */
    private void handleKeyboardCtrl(View v) {
        int vId = v.getId();
        if (R.id.btn_id_pack_up == vId) {
            // 收起, 收起（ctrl,shift,alt,win 和 更多控件）
            clearKeyboardCtrlDown();
            mKeyboardCtrlView.hide();
            hideSoftInput();
            hideKeyboardCtrlView();
            hideKeyboardBaseView();
            hideKeyboardFunView();
            mMenuToolBar.setVisibility(View.GONE);
            mMenuPopBar.setVisibility(View.VISIBLE);
        } else if (R.id.btn_id_more_one == vId) {
            switchKeyboardFunBaseSoft(false);
        } else {
            // 基本快捷键面板   ctrl alt win
            switchKeyboardFunBaseSoft(true);

            // For example, pressing the ctrl button sends SendKeyDown for its mapped name; a
            // second tap that leaves it unpressed sends SendKeyUp.
            mKeycode_Up = KeyboardCtrlView.mKey.get(v.getId());
            boolean ispressed = v.isPressed();
            if (ispressed) {
                mDesktopJni.SendKeyDown(mKeycode_Up, 0);
            } else {
                mDesktopJni.SendKeyUp(mKeycode_Up, 0);
            }
        }
    }

    /**
     * Sends one key as a down/up pair, then clears latched modifier buttons and chooses the panel
     * again.
     */
    private void handleKeyboardBase(View v) {
        String keyCode = KeyboardBaseView.mKey.get(v.getId());
        mDesktopJni.SendKeyDown(keyCode, 0);
        mDesktopJni.SendKeyUp(keyCode, 0);
        clearKeyboardCtrlDown();
        switchKeyboardFunBaseSoft(true);
    }

    /**
     * The three hide helpers do nothing for a panel that has never been inflated. Otherwise they
     * re-adjust the desktop view and set the matching height reservation to 0. The base and
     * function panels share one reservation, setkeyboardViewHight.
     */
    private void hideKeyboardCtrlView() {
        if (mKeyboardCtrlView != null) {
            mKeyboardCtrlView.hide();
            mDesktopView.adjustView();
            mDesktopView.setUpkeyboardHight(0);
        }
    }

    private void hideKeyboardFunView() {
        if (mKeyboardFunView != null) {
            mKeyboardFunView.hide();
            mDesktopView.adjustView();
            mDesktopView.setkeyboardViewHight(0);
        }
    }

    private void hideKeyboardBaseView() {
        if (mKeyboardBaseView != null) {
            mKeyboardBaseView.hide();
            mDesktopView.adjustView();
            mDesktopView.setkeyboardViewHight(0);
        }
    }


    /**
     * Needs mKeyboardCtrlView to exist. With no fun or more button latched, the soft keyboard
     * shows. With only fun latched, the base panel shows; with only more latched, the function
     * panel shows. With both latched, func decides: true gives the base panel and false the
     * function panel. The base and function panels are never shown together.
     */
    private void switchKeyboardFunBaseSoft(boolean func) {
        boolean funDown = mKeyboardCtrlView.isFunDown();
        boolean moreDown = mKeyboardCtrlView.isMoreDown();

        if (!funDown && !moreDown) {
            // 属性都没有选中，显示软键盘
            showSoftInput(mDesktopView);
            hideKeyboardBaseView();
            hideKeyboardFunView();
        } else if ((funDown && moreDown && func) || (funDown && !moreDown)) {
            // 系统的功能按键工作  true or false
            hideSoftInput();
            showKeyboardBaseView();
            hideKeyboardFunView();
        } else if ((funDown && moreDown && !func) || (moreDown && !funDown)) {
            // 系统更多按键工作  F1-F12 ESC PAUSE 等按键
            hideSoftInput();
            hideKeyboardBaseView();
            showKeyboardFunView();
        }
    }

    /**
     * Inflated on first use, like the ctrl panel. Both this panel and the base panel reserve
     * dp2px(140).
     */
    private void showKeyboardFunView() {
        if (mKeyboardFunView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_fun_viewstub);
            View v = vs.inflate();
            mKeyboardFunView = new KeyboardFunView(v);
            mKeyboardFunView.setOnSubViewTouchListener(mEventListener);
        }
        mKeyboardFunView.show();
        mDesktopView.setkeyboardViewHight(UIUtils.dp2px(140, mActivity));
    }

    private void showKeyboardBaseView() {
        if (mKeyboardBaseView == null) {
            ViewStub vs = (ViewStub) rootView.findViewById(R.id.desktop_keyboard_base_viewstub);
            View v = vs.inflate();
            mKeyboardBaseView = new KeyboardBaseView(v);
            mKeyboardBaseView.setOnSubViewClickListener(mEventListener);

        }
        mKeyboardBaseView.show();
        mDesktopView.setkeyboardViewHight(UIUtils.dp2px(140, mActivity));
    }

    /**
     * The conversation entry shows only when EnumUsers returns more than one user; a null array
     * counts as one. In control mode the host-control entries are only ever made visible here,
     * never hidden again.
     */
    private void prepareOption(View v) {
        boolean isControl = this.isControl();
        UserItem[] items = mDesktopJni.EnumUsers();
        if (items == null || items.length <= 1) {
            hideSubView(v, R.id.change_remote_conversation);
        } else {
            showSubView(v, R.id.change_remote_conversation);
        }
        if (isControl) {
            showSubView(v, R.id.show_remote_desktop);
            showSubView(v, R.id.remote_desktop_showdesk_line);
            showSubView(v, R.id.restart_remote_host);
            showSubView(v, R.id.close_remote_host);
            showSubView(v, R.id.remote_desktop_shutdown_line);
        }
    }

    /**
     * The id must exist under rootView, because the lookup result is used without a null check.
     * The same holds for hideSubView.
     */
    public static void showSubView(View rootView, final int res) {
        View v = rootView.findViewById(res);
        v.setVisibility(View.VISIBLE);
    }

    public static void hideSubView(View rootView, int res) {
        View v = rootView.findViewById(res);
        v.setVisibility(View.GONE);
    }

    /**
     * The checkbox holds the state, and checked means capture is on. Each call flips capture,
     * label and checkbox together. The capture calls do nothing when mSndJni is null, but the UI
     * still toggles.
     */
    public void switchVoice() {
        boolean isChecked = mCb_desktop_menu_voice_checkbox.isChecked();
        if (isChecked) {
            SoundStopCapture();
            Toast.makeText(mActivity, "声音关闭", Toast.LENGTH_SHORT).show();
            mTv_desktop_menu_voice.setText("声音开启");
            mCb_desktop_menu_voice_checkbox.setChecked(false);
        } else {
            SoundStartCapture();
            Toast.makeText(mActivity, "声音开启", Toast.LENGTH_SHORT).show();
            mTv_desktop_menu_voice.setText("声音关闭");
            mCb_desktop_menu_voice_checkbox.setChecked(true);
        }

    }

    /**
     * Every branch ends with mOpPopup.dismiss(), including those that open the conversation or
     * gesture popup.
     */
    private void handleOption(View v) {
        int i = v.getId();
        if (i == R.id.remote_option_close_mouse) {  // 隐藏鼠标  鼠标的显示隐藏
            // The choice depends on isShown, so the label and icon reflect the mouse's visibility
            // at tap time.
            TextView tv_close_mouse = (TextView) v.findViewById(R.id.remote_option_close_mouse_textview);
            Drawable drawable_mouse;
            if (mouse.isShown()) {
                mouse.setVisibility(View.INVISIBLE);
                tv_close_mouse.setText("开启虚拟鼠标");
                drawable_mouse = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_openmouse);
            } else {
                mouse.setVisibility(View.VISIBLE);
                tv_close_mouse.setText("关闭虚拟鼠标");
                drawable_mouse = mActivity.getResources().getDrawable(R.drawable.desktop_option_screen_closemouse);
            }
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // from its minimum size first.
            drawable_mouse.setBounds(0, 0, drawable_mouse.getMinimumWidth(), drawable_mouse.getMinimumHeight());
            tv_close_mouse.setCompoundDrawables(drawable_mouse, null, null, null);
        } else if (i == R.id.change_remote_conversation) {  // 切换会话
            if (mConversationPopup == null) {
                mConversationPopup = new ConversationPopup(mActivity);
                mConversationPopup.setOnSubViewClickListener(mEventListener);
            }
            // The user list is read again on every open, and the popup's current selection is
            // passed back in so it stays selected.
            UserItem[] data = mDesktopJni.EnumUsers();
            int cur = mConversationPopup.getCurCheckedUserId();
            mConversationPopup.setData(cur, data);
            mConversationPopup.show(mDesktopView);
        } else if (i == R.id.remote_option_lockscreen) { // 锁屏
        } else if (i == R.id.show_remote_desktop) {//显示桌面
            mDesktopJni.SendHotKeyMessage("D", "LWIN");
        } else if (i == R.id.lock_remote_desktop) {//锁定桌面
            mDesktopJni.SendWinL();

        } else if (i == R.id.restart_remote_host) {//重启远程主机
            // Restart and shutdown are sent as soon as the entry is tapped; a toast is the only
            // feedback.
            mDesktopJni.RestartRemote();
            Toast.makeText(this, "重启指令已发送", Toast.LENGTH_SHORT).show();
        } else if (i == R.id.close_remote_host) {//关闭远程主机
            mDesktopJni.ShutdownRemote();
            Toast.makeText(this, "关机指令已发送", Toast.LENGTH_SHORT).show();
        } else if (i == R.id.operation_gesture_guide) {
            if (mMotionPopup == null) {
                mMotionPopup = new MotionPopup(mActivity);
                mMotionPopup.setOnSubViewClickListener(mEventListener);
            }
            mMotionPopup.show(mDesktopView);
        }

        mOpPopup.dismiss();
    }

    /**
     * Builds a new focusable popup on each call, gives every shortcut row one shared
     * MouseMenuClickEvent, and shows the popup centred over the desktop view. Its dismiss listener
     * shows the mouse again if it was hidden for the menu.
     */
    private void showMouseMenuPopupWindow() {
        View contentView = View.inflate(mActivity, R.layout.mouse_menu, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mouse.isShown()) {
                    mouse.setVisibility(View.VISIBLE);
                }
            }
        });

        MouseMenuClickEvent event = new MouseMenuClickEvent();
        contentView.findViewById(R.id.ll_mouse_menu_copy).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_paste).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_delete).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_cut).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_check_all).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_revoke).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_return_desktop).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_switch_window).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_close_window).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_start_menu).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_run).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_lock_system).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_explorer).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_task_manager).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_ctrl_alt_del).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_save).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_screenshots).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_search).setOnClickListener(event);
        contentView.findViewById(R.id.ll_mouse_menu_parse_qr).setOnClickListener(event);

        //响应触碰其他区域消失问题
        mPopupWindow.setTouchable(true);
        // The interceptor returns false, so every touch goes on to the popup's normal handling. A
        // background drawable is also set, which PopupWindow needs on older platform versions to
        // dismiss itself on an outside touch.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.transparent));
        mPopupWindow.showAtLocation(mDesktopView, Gravity.CENTER, 0, 0);
    }

    /**
     * 解析屏幕中的二维码
     */
    private void parseScreenQR() {

        try {
            // 获取屏幕截图
            Bitmap b = ScreenUtils.snapShotWithoutStatusBar(mActivity);
            if (b != null) {
                Observable.just(b)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<Bitmap, String>() {
                            @Override
                            public String call(Bitmap bitmap) {
                                String text = null;

                                try {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();

                                    // Copies every ARGB pixel into one array. For example, a
                                    // 1080x1920 snapshot needs 2,073,600 ints. RGBLuminanceSource
                                    // reduces these to luminance, and HybridBinarizer turns that
                                    // into the black-and-white grid that QRCodeReader scans.
                                    int[] data = new int[width * height];
                                    bitmap.getPixels(data, 0, width, 0, 0, width, height);
                                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
                                    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                                    QRCodeReader reader = new QRCodeReader();
                                    // decode throws when no QR code is found. The catch below
                                    // handles this and text stays null.
                                    Result result = reader.decode(bitmap1);
                                    text = result.getText();

                                } catch (Exception e) {
                                    com.braredex.chat.socket.Util.common.LogUtil.exception(e);
                                }
                                return text;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (TextUtils.isEmpty(s)) {
                                    ToastUtil.show("无效的二维码");
                                } else {
                                    GlobalService.forQRContent(mActivity, s);
                                }
                            }
                        }, RxUtil.ACTION_EXCEPTION);
            }
        } catch (Exception e) {
            com.braredex.chat.socket.Util.common.LogUtil.exception(e);
        }
    }

    /**
     * Only the close button does anything in the gesture guide popup.
     */
    private void handleMotion(View v) {
        int i = v.getId();
        if (i == R.id.btnClose) {
            mMotionPopup.dismiss();
        }
    }

    /**
     * The popup is dismissed for every button. Only btn_ok switches the remote user, using the
     * popup's checked id and an empty first argument.
     */
    private void handleConversation(View v) {
        //切换会话时，隐藏弹出窗口
        mConversationPopup.dismiss();

        int i = v.getId();

        if (i == R.id.btnClose) {
            //不切换操作用户
        } else if (i == R.id.btn_ok) {
            int userId = mConversationPopup.getCurCheckedUserId();
            //切换操作用户
            mDesktopJni.SwitchUser("", userId);
        }
    }

    @Override
    public int onDisplayChanged(int width, int height, int bpp) {
        //设置桌面窗口矩形
        mDesktopView.updateDesktopRect(width, height);
        return 0;
    }

    @Override
    public int onSwitchScreenEvent(int errorcode) {
        return 0;
    }

    @Override
    public void OnScreenResolutionListReceived() {
        if (isControl()) {
        }
    }

    /**
     * 切换屏幕
     */
    public void handleScreenSwitch(int screenIndex) {
        Toast.makeText(mActivity, "正在切换屏幕", Toast.LENGTH_LONG).show();
    }

    /**
     * 切换会话
     */
    public void handleSessionSwitch(int sessionIndex) {
        Toast.makeText(mActivity, "正在切换会话", Toast.LENGTH_LONG).show();
    }


    /**
     * true sets MODE_CONTROL and false sets MODE_OBSERVE; isControl reads the result.
     */
    private void enableControl(boolean control) {
        // integer 1 是可控 其他是不可控
        if (control) {
            mMode = MODE_CONTROL;
        } else {
            mMode = MODE_OBSERVE;
        }
    }

    public boolean isControl() {
        return MODE_CONTROL == mMode;
    }


    // 是否显示左侧键盘按钮
    protected void onPrepareView(View rootView) {
        if (mMode == MODE_OBSERVE) {
            // 隐藏
            rootView.findViewById(R.id.remote_desktop_toolbar_keyboard)
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mMotionPopup != null && mMotionPopup.isShowing()) {
            mMotionPopup.dismiss();
        } else if (mOpPopup != null && mOpPopup.isShowing()) {
            mOpPopup.dismiss();
            mMenuToolBar.setVisibility(View.INVISIBLE);
            mMenuPopBar.setVisibility(View.VISIBLE);//上拉下拉菜单布局
        } else if (mKeyboardCtrlView != null && mKeyboardCtrlView.isShow()) {
            clearKeyboardCtrlDown();
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_pack_up);
        } else {
            DialogUtils.createNormalDialog(this, -1, R.string.hint,
                    R.string.is_exit_remote_control, R.string.sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            RemoteDesktopActivity.super.onBackPressed();
                        }
                    }, R.string.cancel, null).show();
        }
    }

    /**
     * For each latched button it simulates a click on that button, toggling it back, and the more
     * button is included. Callers must make sure mKeyboardCtrlView is non-null.
     */
    private void clearKeyboardCtrlDown() {
        if (mKeyboardCtrlView.isCtrlDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_ctrl);
        }
        if (mKeyboardCtrlView.isShiftDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_shift);
        }
        if (mKeyboardCtrlView.isAltDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_alt);
        }
        if (mKeyboardCtrlView.isWinDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_win);
        }
        if (mKeyboardCtrlView.isMoreDown()) {
            mKeyboardCtrlView.performSubViewClick(R.id.btn_id_more_one);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen and keep-screen-on are added here and cleared in onPause, so they apply only
        // while the activity is in the foreground. startDraw and stopDraw are paired the same way.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮
        mDesktopView.startDraw(); // 开始绘制桌面
        mDesktopView.requestFocus(); // 获取焦点, 要要的
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDesktopView.stopDraw(); // 停止绘制桌面，但是不释放内存
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MASK removes the pointer index, so a second finger reads as ACTION_POINTER_DOWN
        // and does not match. A primary down outside the toolbar's hit rect collapses the toolbar
        // back to the pop bar. This happens when the ctrl panel exists but is hidden, or when the
        // toolbar is showing. The event is always passed on.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;//多点触碰
        if ((mKeyboardCtrlView != null && !mKeyboardCtrlView.isShow()
                && action == MotionEvent.ACTION_DOWN) || (mMenuToolBar.isShown() && action == MotionEvent.ACTION_DOWN)) {
            //activity控件触碰处理
            mMenuToolBar.getHitRect(temp);
            if (!temp.contains((int) ev.getX(), (int) ev.getY())) {//点击区域在第一，显示在第二
                mMenuToolBar.setVisibility(View.INVISIBLE);
                mMenuPopBar.setVisibility(View.VISIBLE);//上拉下拉菜单布局
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // A single tap on the desktop collapses the toolbar unless the ctrl panel is showing.
        if (mKeyboardCtrlView == null || (mKeyboardCtrlView != null && !mKeyboardCtrlView.isShow())) {
            mMenuToolBar.setVisibility(View.GONE);
            mMenuPopBar.setVisibility(View.VISIBLE);//上拉下拉菜单布局
        }
        float x = event.getRawX();
        float y = event.getRawY();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mouse.isSmall()) {
            mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) - UIUtils.dp2px(95, mActivity));
            mouse.setTranslationY(UIUtils.dp2px(50, mActivity));

        } else {
            mouse.setTranslationX(UIUtils.getScreenWidth(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
            mouse.setTranslationY(UIUtils.getScreenHeight(mActivity) / 2 - UIUtils.dp2px(78, mActivity));
        }
    }

    /**
     * Binds the toolbar buttons to mEventListener. The "more" row is bound only in control mode,
     * and the lock-screen row only in observe mode. The voice label must be found before
     * onPrepareMenuTool runs, because that method sets its text.
     */
    private void initMenuTool(View rootView) {
        View v = null;
        //退出远程会话
        v = mMenuToolBar.findViewById(R.id.desktop_menu_exit_viewgroup);
        v.setOnClickListener(mEventListener);
        //切换屏幕
        v = mMenuToolBar.findViewById(R.id.desktop_menu_switchscreen_viewgroup);
        v.setOnClickListener(mEventListener);
        // 更多
        if (mMode == MODE_CONTROL) {
            v = mMenuToolBar.findViewById(R.id.desktop_menu_more_viewgroup);
            v.setOnClickListener(mEventListener);
        }
        //锁屏
        if (mMode == MODE_OBSERVE) {
            v = mMenuToolBar.findViewById(R.id.rl_destop_option_screen_viewgroup);
            v.setOnClickListener(mEventListener);
            mTv_desktop_menu_lockscreen = (TextView) mMenuToolBar.findViewById(R.id.tv_desktop_menu_lockscreen);
        }
        // 发送声音 tv
        mTv_desktop_menu_voice = (TextView) mMenuToolBar.findViewById(R.id.tv_desktop_menu_voice);

        this.onPrepareMenuTool(mMenuToolBar);

        // 声音 rl
        mRl_desktop_menu_voice = (RelativeLayout) mMenuToolBar.findViewById(R.id.desktop_menu_voice_viewgroup);
        mRl_desktop_menu_voice.setOnClickListener(mEventListener);

    }

    /**
     * The checkbox starts checked, and the sound plugin is connected whenever the SDK check
     * passes, which holds on every current device. The switch-screen row shows only when
     * GetScreenCount is above 1. In observe mode, a switch-user row opens the conversation popup
     * with a fresh user list.
     */
    private void onPrepareMenuTool(View menu) {
        View v;

        // 声音开关
        mCb_desktop_menu_voice_checkbox = (CheckBox) menu.findViewById(R.id.desktop_menu_voice_checkbox);
        // 声音开关 sdk 大于等于9 则支持声音采集
        if (Build.VERSION.SDK_INT >= 9) {
            mCb_desktop_menu_voice_checkbox.setEnabled(true);
            mCb_desktop_menu_voice_checkbox.setChecked(true);

            ConnectSoundPlugin();
            mTv_desktop_menu_voice.setText("关闭声音");
        } else {
            mCb_desktop_menu_voice_checkbox.setEnabled(false);
        }

        // 切换屏幕, 是否在多屏的情况下才会显示, 大于1 显示
        v = menu.findViewById(R.id.desktop_menu_switchscreen_viewgroup);
        int screenCount = mDesktopJni.GetScreenCount();
        if (screenCount > 1) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }

        // 观察模式
        if (mMode == MODE_OBSERVE) {
            v = menu.findViewById(R.id.desktop_option_switchuser);
            UserItem[] items = mDesktopJni.EnumUsers();
            if (items.length > 1) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConversationPopup == null) {
                        mConversationPopup = new ConversationPopup(mActivity);
                        mConversationPopup.setOnSubViewClickListener(mEventListener);
                    }
                    UserItem[] data = mDesktopJni.EnumUsers();
                    int cur = mConversationPopup.getCurCheckedUserId();
                    mConversationPopup.setData(cur, data);
                    mConversationPopup.show(mDesktopView);
                }
            });
        }
    }


    /**
     * Binds the two pop-bar buttons: the header opens the toolbar and the keyboard button opens
     * the input panels.
     */
    private void initMenuPop(View rootView) {
        View v = null;
        // 显示顶部操作栏
        v = mMenuPopBar.findViewById(R.id.remote_desktop_toolbar_header);
        v.setOnClickListener(mEventListener);
        // 键盘
        v = mMenuPopBar.findViewById(R.id.remote_desktop_toolbar_keyboard);
        v.setOnClickListener(mEventListener);
    }

    /**
     * sdk 连接声音播放插件
     */
    private void ConnectSoundPlugin() {
        // The null check on mSndJni makes this connect at most once. Both extras must be
        // non-empty. A failed connect leaves mSndJni set and bConnect false.
        if (mSndJni == null && address != null && session != null && !"".equals(address) && !"".equals(session)) {
            mSndJni = new RemoteSoundChatJni();
            mSndListener = new SoundListener();
            mSndJni.addRemoteSoundChatListener(mSndListener);
            bConnect = mSndJni.connectPlugin(address, session);
            Log.i(TAG, "bConnect: " + bConnect + "address : " + address);
        }
    }

    //开启音频采集
    public void SoundStartCapture() {
        // Does nothing until ConnectSoundPlugin has created mSndJni; the same holds for
        // SoundStopCapture.
        if (mSndJni != null) {
            mSndJni.startCapture();
        }
    }

    //关闭音频采集
    public void SoundStopCapture() {
        if (mSndJni != null) {
            mSndJni.stopCapture();
        }
    }


    /**
     * Removes the listeners before CancelPlugin and disconnectPlugin, so no callback reaches the
     * activity while it is being torn down. It then closes the options popup, releases audio and
     * sets exitRemote.
     */
    @Override
    public void onDestroy() {
        //取消sudi插件监听
        if (mDesktopJni != null) {
            mDesktopJni.removeRemoteDesktopListener(this);
            mDesktopJni.removeConnectorListener(this);
            mDesktopJni.CancelPlugin();
            mDesktopJni.disconnectPlugin();
            mDesktopJni = null;
        }
        if (mOpPopup != null) {
            mOpPopup.dismiss();
        }
        CancelSndJni();
        exitRemote = true;
        super.onDestroy();
    }

    //释放语音SdkJni
    public void CancelSndJni() {
        // Tears down only when connectPlugin returned true. Capture is stopped before
        // disconnecting.
        if (mSndJni != null && bConnect) {
            Log.i(TAG, "CancelSndJni");
            mSndJni.removeRemoteSoundChatListener(mSndListener);
            mSndJni.stopCapture();
            mSndJni.disconnectPlugin();
            mSndJni = null;
        }
    }

    /**
     * 声音回调接口
     */
    class SoundListener implements IRemoteSoundChatListener {
        /**
         * Starts at 4 and afterwards holds the last status reported by the sound plugin.
         */
        private int m_cnts = 4;

        @Override
        public void onStatusChanged(int nStatus, int nError) {
            m_cnts = nStatus;
        }
    }

    /**
     * Each row sends a Windows-style shortcut. Single-modifier shortcuts use one
     * SendHotKeyMessage(key, modifier) call. Multi-key combos send the key-downs in order and the
     * key-ups in reverse, so the keys are released as nested presses. The popup is dismissed after
     * every row, including the QR one.
     */
    class MouseMenuClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ll_mouse_menu_copy) { //复制
                mDesktopJni.SendHotKeyMessage("c", "LCONTROL");
            } else if (i == R.id.ll_mouse_menu_paste) { //粘贴
                mDesktopJni.SendHotKeyMessage("v", "LCONTROL");
            } else if (i == R.id.ll_mouse_menu_delete) { //删除  Purge
                mDesktopJni.SendKeyDown("DELETE", 0);
                mDesktopJni.SendKeyUp("DELETE", 0);
            } else if (i == R.id.ll_mouse_menu_cut) {//剪切
                mDesktopJni.SendHotKeyMessage("x", "LCONTROL");
            } else if (i == R.id.ll_mouse_menu_check_all) {//全选
                mDesktopJni.SendHotKeyMessage("a", "LCONTROL");
            } else if (i == R.id.ll_mouse_menu_revoke) {//撤销
                mDesktopJni.SendHotKeyMessage("z", "LCONTROL");
            } else if (i == R.id.ll_mouse_menu_return_desktop) {//回到桌面
                mDesktopJni.SendHotKeyMessage("D", "LWIN");
            } else if (i == R.id.ll_mouse_menu_switch_window) {//切换窗口
                mDesktopJni.SendHotKeyMessage("tab", "LWIN");
            } else if (i == R.id.ll_mouse_menu_close_window) {//关闭窗口  LF4
                mDesktopJni.SendHotKeyMessage("F4", "LALT");
            } else if (i == R.id.ll_mouse_menu_start_menu) {//开始菜单
                mDesktopJni.SendKeyDown("LWIN", 0);
                mDesktopJni.SendKeyUp("LWIN", 0);
            } else if (i == R.id.ll_mouse_menu_run) { //运行
                mDesktopJni.SendHotKeyMessage("r", "LWIN");
            } else if (i == R.id.ll_mouse_menu_lock_system) {//锁屏
                mDesktopJni.SendHotKeyMessage("l", "LWIN");
            } else if (i == R.id.ll_mouse_menu_explorer) { //我的电脑
                mDesktopJni.SendHotKeyMessage("e", "LWIN");
            } else if (i == R.id.ll_mouse_menu_task_manager) { //任务管理器
                // Ctrl, then Shift, then Escape go down, and are released in the opposite order.
                mDesktopJni.SendKeyDown("LCONTROL", 0);
                mDesktopJni.SendKeyDown("LSHIFT", 0);
                mDesktopJni.SendKeyDown("ESCAPE", 0);
                mDesktopJni.SendKeyUp("ESCAPE", 0);
                mDesktopJni.SendKeyUp("LSHIFT", 0);
                mDesktopJni.SendKeyUp("LCONTROL", 0);
            } else if (i == R.id.ll_mouse_menu_ctrl_alt_del) {//Ctrl+Alt+Del
                // Same nesting as above, with LCONTROL, LALT and DELETE.
                mDesktopJni.SendKeyDown("LCONTROL", 0);
                mDesktopJni.SendKeyDown("LALT", 0);
                mDesktopJni.SendKeyDown("DELETE", 0);
                mDesktopJni.SendKeyUp("DELETE", 0);
                mDesktopJni.SendKeyUp("LALT", 0);
                mDesktopJni.SendKeyUp("LCONTROL", 0);
            } else if (i == R.id.ll_mouse_menu_save) { //保存
                mDesktopJni.SendHotKeyMessage("s", "LCONTROL");

            } else if (i == R.id.ll_mouse_menu_screenshots) { //截图
                mDesktopJni.SendHotKeyMessage("SNAPSHOT", "LALT");

            } else if (i == R.id.ll_mouse_menu_search) { //搜索
                mDesktopJni.SendHotKeyMessage("q", "LWIN");

            } else if (i == R.id.ll_mouse_menu_parse_qr) {//解析屏幕中的二维码
                parseScreenQR();
            }
            mPopupWindow.dismiss();
        }
    }
}
