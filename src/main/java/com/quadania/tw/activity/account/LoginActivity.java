/*
 * Runs two login paths that both end with a socket login to the game server. In the first, a
 * WebView shows the account login page; when it redirects to LOGIN_CALLBACK_URL, the notify_id is
 * exchanged for a token on a background thread, the token is saved and the socket is restarted
 * with an empty account. In the second, the third-party login SDK delivers its response to onResp,
 * which trades it for a token and game account info and restarts the socket with that account and
 * token. Results return as EventBus events: a failure shows a status and reloads the login page,
 * and success opens character selection.
 */
package com.quadania.tw.activity.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braredex.chat.socket.Bean.NetIP.NetIPInfo;
import com.braredex.chat.socket.Util.SocketConst;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.event.LoginProgressEvent;
import com.braredex.chat.socket.event.SelectAccountCharbaseEvent;
import com.dorsara.thirdlogin.GammApiFactory;
import com.dorsara.thirdlogin.GammIntentKeys;
import com.dorsara.thirdlogin.GammRespListener;
import com.dorsara.thirdlogin.model.GammBaseResp;
import com.dorsara.thirdlogin.model.GammLoginReq;
import com.dorsara.thirdlogin.model.GammLoginResp;
import com.google.gson.Gson;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.tw.socket.SocketHelper;
import com.quadania.zgas.R;
import com.quadania.ztas.data.model.BaseResponse;
import com.quadania.ztas.data.model.platform.gamm.CodeResBean;
import com.quadania.ztas.data.model.platform.gamm.GammGameInfo;
import com.quadania.ztas.data.model.zs.Auth360Info;
import com.quadania.ztas.service.GlobalService;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.gaint.LoginHelper;
import com.quadania.ztas.util.ui.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录：帐号登录页（网页）登录成功后回到回调地址，带回 notify_id；
 * 用 notify_id 换取帐号的 token，再用 token 登录游戏服务器，成功后选择角色。
 * 也可用 Gamm 登录：Gamm 带回授权码（manifest 里本页的 INTENT_SCHEME_CATEGORY），换取 token 和游戏帐号，
 * 再用帐号和 gaToken 登录游戏服务器。
 */
public class LoginActivity extends BaseActivity implements GammRespListener {

    /** 登录页登录成功后跳转的回调地址，见 LoginHelper.getLoginUrl 的 return_url */
    public static final String LOGIN_CALLBACK_URL = "http://callback.site.example/activity/login/Oauth.php";

    private WebView mWebView;
    private TextView mTvStatus;
    /**
     * Moves results from worker threads onto the main thread before views are touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        HeaderLayout header = (HeaderLayout) findViewById(R.id.common_actionbar);
        header.title(R.string.login_title).autoCancel(this);
        mTvStatus = (TextView) findViewById(R.id.login_status);
        mWebView = (WebView) findViewById(R.id.login_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Lets onLoginPageUrl decide; true stops the WebView from loading that address
                // itself.
                return onLoginPageUrl(url);
            }
        });
        findViewById(R.id.login_gamm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GammLoginReq req = new GammLoginReq();
                req.packageName = getPackageName();
                GammApiFactory.getGammSDKApi().gammSendReq(req, mHandler);
            }
        });
        // Registered before any login starts so no progress event is missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadLoginPage();
        // The launch intent itself may carry the SDK's result, so it goes through the same check
        // as later intents.
        onNewIntent(getIntent());
    }

    /**
     * Gamm 的登录结果交给 SDK 解析，回到 onResp
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents holding the SDK command key are parsed; ordinary launches pass through
        // untouched.
        if (intent.hasExtra(GammIntentKeys.GAMM_COMMAND_TYPE)) {
            GammApiFactory.getGammSDKApi().handleIntent(intent, this);
        }
    }

    /**
     * Gamm 登录的结果：授权码换 token，再取游戏帐号登录；被拒绝时显示原因
     */
    @Override
    public void onResp(GammBaseResp resp, Handler handler) {
        // The error code is compared as text, so a null code also counts as failure.
        if (!"0".equals(resp.errCode)) {
            showFailure(resp.errMsg);
            return;
        }
        showStatus(getString(R.string.login_ing));
        HttpDataHelper.getAccessToken((GammLoginResp) resp, new ZTCallback<BaseResponse<CodeResBean>>() {
            @Override
            public void call(final BaseResponse<CodeResBean> token) {
                // The token callback may run off the main thread, so handling moves to mHandler
                // before views change.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or a nonzero code fails, showing the server message or
                        // the default failure text.
                        if (token == null || token.code != 0) {
                            showFailure(token == null ? null : token.msg);
                            return;
                        }
                        HttpDataHelper.getGammLoginGameInfo(new ZTCallback<BaseResponse<GammGameInfo>>() {
                            @Override
                            public void call(BaseResponse<GammGameInfo> info) {
                                if (info == null || info.code != 0 || info.data == null) {
                                    showFailure(info == null ? null : info.msg);
                                } else {
                                    // The game token is passed as bytes in the platform default
                                    // charset from String.getBytes.
                                    loginGame(info.data.getAccount(), info.data.getGaToken().getBytes());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistering first stops late events from reaching a screen whose WebView is gone.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 打开帐号登录页
     */
    private void loadLoginPage() {
        mWebView.loadUrl(GlobalService.toLoginServer(LoginHelper.getLoginUrl()));
    }

    /**
     * 登录页跳转：到了回调地址就取出 notify_id 去换 token，其他地址照常打开
     */
    public boolean onLoginPageUrl(String url) {
        // A prefix match, so the callback address with any query string attached is caught; any
        // other address returns false and loads normally.
        if (url == null || !url.startsWith(LOGIN_CALLBACK_URL)) {
            return false;
        }
        final String notify = Uri.parse(url).getQueryParameter("notify_id");
        // Without notify_id, the login page is reloaded for another try.
        if (TextUtils.isEmpty(notify)) {
            showStatus(getString(R.string.login_failed));
            loadLoginPage();
            return true;
        }
        showStatus(getString(R.string.login_ing));
        // The HTTP call blocks, so it runs on a new thread and the result is posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Auth360Info info = requestToken(notify);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onToken(info);
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * 用 notify_id 换取帐号 token
     */
    private Auth360Info requestToken(String notify) {
        // Returns null on any exception, a non-success status or an empty body; once received, the
        // response is closed in every case.
        try {
            String url = GlobalService.toLoginServer(LoginHelper.genNotifyUrl(notify));
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    return new Gson().fromJson(response.body().string(), Auth360Info.class);
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        return null;
    }

    private void onToken(Auth360Info info) {
        // The request may return while the screen is closing, and then the result is dropped.
        if (isFinishing()) {
            return;
        }
        // A missing or empty access token sends the user back to the login page.
        if (info == null || TextUtils.isEmpty(info.getAccess_token())) {
            showStatus(getString(R.string.login_failed));
            loadLoginPage();
            return;
        }
        // token 保存后由 ZTSocketCallback 组成登录包，登录游戏服务器
        HawkUtil.saveByJson(HawkUtil.KEY_360_AUTH_INFO, info);
        loginGame("", null);
    }

    /**
     * 登录游戏服务器：Gamm 登录给帐号和 gaToken，360 登录清空帐号、用保存的 token
     */
    private void loginGame(String account, byte[] password) {
        // Account and password are set before the socket is closed and rebuilt below.
        ZTSocketManager.getInst().setAccount(account);
        ZTSocketManager.getInst().setPassword(password);
        // 启动时已连上但没有 token 的连接先断开，再重新连接登录
        SocketHelper.close();
        // 登录从平台地址开始（退出登录时连接地址已被清空）
        NetIPInfo.newInstance().setNetAddress(SocketConst.NetInfo.PLATFORM_IP);
        NetIPInfo.newInstance().setNetPort(Integer.valueOf(SocketConst.NetInfo.PLATFORM_PORT));
        SocketHelper.initSocketHelper(getApplicationContext(), mApp, "0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginProgressEvent event) {
        // Any failure reloads the login page so the user can start over.
        if (!event.success) {
            // 登录界面在前台时 ZTSocketCallback 不提示错误，由这里显示
            showStatus(ToastUtil.getTextOfErrorCode(event.code));
            loadLoginPage();
        }
    }

    /**
     * 游戏服务器登录成功，收到帐号的角色列表，去选择角色
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAccountCharbaseEvent event) {
        // Finishing keeps back navigation from returning to the login screen.
        startActivity(new Intent(mContext, SelectAccountCharbaseActivity.class));
        finish();
    }

    private void showFailure(String reason) {
        // An empty or null reason falls back to the generic failure text.
        showStatus(TextUtils.isEmpty(reason) ? getString(R.string.login_failed) : reason);
    }

    private void showStatus(String text) {
        mTvStatus.setText(text);
        mTvStatus.setVisibility(View.VISIBLE);
    }
}
