/*
 * Connects in two steps: getSessionInfo asks HttpDataHelper for a session matching the typed
 * codes, then connectDesktop starts a RemoteDesktopJni with it. onStatusChanged either hands the
 * connected plugin to the remote screen through SunLoginUtil's object map or reports failure.
 * mDesktopJni is set only while a plugin connect is pending, and the button stays disabled while a
 * request or connect is under way. onDestroy disconnects any connect still pending.
 */
package com.quadania.ztas.sunlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braredex.chat.socket.Util.common.listener.ZTCallback;
import com.brivatia.sunlogin.plugin.JavaPlugin;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;
import com.quadania.tw.helper.HttpDataHelper;
import com.quadania.ztas.R;
import com.quadania.ztas.data.model.RemoteSessionInfo;
import com.quadania.ztas.sunlogin.remotedesktop.CNTS;

/**
 * 远程游戏：输入远程电脑或手机的识别码和验证码，取得远程会话后连接远程桌面
 */
public class RemoteInputCodeActivity extends Activity implements View.OnClickListener,
        JavaPlugin.IConnectorListener {

    private EditText mEtCode; // 识别码
    private EditText mEtAuth; // 验证码
    private Button mBtnConnect;

    private RemoteDesktopJni mDesktopJni; // 正在连接的远程桌面插件
    /**
     * Kept so the sound address and session can go to the remote screen once the desktop connects.
     */
    private RemoteSessionInfo mSessionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_input_code);

        mEtCode = (EditText) findViewById(R.id.et_remote_code);
        mEtAuth = (EditText) findViewById(R.id.et_remote_auth);
        mBtnConnect = (Button) findViewById(R.id.btn_remote_connect);
        mBtnConnect.setOnClickListener(this);
        findViewById(R.id.tv_remote_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_remote_back) {
            finish();
        } else if (id == R.id.btn_remote_connect) {
            getSessionInfo();
        }
    }

    /**
     * 按识别码和验证码向服务器取远程会话
     */
    private void getSessionInfo() {
        // Both codes are trimmed, so input of only spaces counts as empty.
        String code = mEtCode.getText().toString().trim();
        String auth = mEtAuth.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.remote_input_code_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(auth)) {
            Toast.makeText(this, R.string.remote_input_auth_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second request cannot start while one is pending.
        mBtnConnect.setEnabled(false);
        mBtnConnect.setText(R.string.remote_connecting);
        HttpDataHelper.getRemoteSessionInfo(this, code, auth, new ZTCallback<RemoteSessionInfo>() {
            @Override
            public void call(RemoteSessionInfo info) {
                connectDesktop(info);
            }
        }, new ZTCallback<Boolean>() {
            @Override
            public void call(final Boolean success) {
                // 网络线程回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 请求结束：服务器拒绝时（已提示原因）不会再有会话回调
                        if (mDesktopJni == null) {
                            // Reached only when no plugin connect was started, so the request
                            // ended without a connect and the button is freed; otherwise it stays
                            // busy until the plugin reports.
                            resetConnectButton();
                        }
                        if (!success) {
                            Toast.makeText(RemoteInputCodeActivity.this, R.string.remote_connect_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 用服务器给出的地址和会话连接远程桌面插件，连接结果在 onStatusChanged 中返回
     */
    private void connectDesktop(RemoteSessionInfo info) {
        // The screen may have closed while the request ran, and a plugin started now would never
        // be disconnected.
        if (isFinishing()) {
            return;
        }
        // A reply without an address or session cannot be connected and counts as a failed
        // connect.
        if (info == null || TextUtils.isEmpty(info.address) || TextUtils.isEmpty(info.session)) {
            resetConnectButton();
            Toast.makeText(this, R.string.remote_connect_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        mSessionInfo = info;
        mBtnConnect.setEnabled(false);
        mBtnConnect.setText(R.string.remote_connecting);
        mDesktopJni = new RemoteDesktopJni();
        // The listener is added before connectPlugin, so a status reported during that call still
        // reaches onStatusChanged.
        mDesktopJni.addConnectorListener(this);
        // A false return is treated as an immediate failure.
        if (!mDesktopJni.connectPlugin(info.address, info.session)) {
            onConnectFail();
        }
    }

    @Override
    public void onStatusChanged(int status, int error) {
        // Statuses after success, failure or destroy are ignored, because mDesktopJni is null by
        // then.
        if (mDesktopJni == null) {
            return;
        }
        if (CNTS.CONNECTED == status) {
            RemoteDesktopJni jni = mDesktopJni;
            // Detached before the hand-off, so this screen no longer reacts to the plugin or
            // disconnects it in onDestroy.
            jni.removeConnectorListener(this);
            mDesktopJni = null;
            resetConnectButton();
            // 远程界面从这里取走已连接的插件
            SunLoginUtil.getObjectMap().put("remoteDesktopJNI", jni);
            // 竖屏的远程桌面是手机
            Class<?> cls = jni.GetDisplaySizeWidth() < jni.GetDisplaySizeHeight()
                    ? RemoteAndroidActivity.class : RemoteDesktopActivity.class;
            // The class was picked by comparing width and height: e.g. a 1080×1920 display opens
            // RemoteAndroidActivity, while 1920×1080 or a square display opens
            // RemoteDesktopActivity.
            Intent intent = new Intent(this, cls);
            intent.putExtra("soundaddress", mSessionInfo.soundaddress);
            intent.putExtra("soundsession", mSessionInfo.soundsession);
            startActivity(intent);
        } else if (CNTS.DISCONNECTED == status) {
            onConnectFail();
        }
    }

    private void onConnectFail() {
        // Dereferences mDesktopJni, so it is called only while a connect is pending.
        mDesktopJni.removeConnectorListener(this);
        mDesktopJni = null;
        resetConnectButton();
        Toast.makeText(this, R.string.remote_connect_fail, Toast.LENGTH_SHORT).show();
    }

    private void resetConnectButton() {
        mBtnConnect.setEnabled(true);
        mBtnConnect.setText(R.string.remote_connect);
    }

    @Override
    protected void onDestroy() {
        // 连接中途退出，断开插件
        if (mDesktopJni != null) {
            mDesktopJni.removeConnectorListener(this);
            mDesktopJni.disconnectPlugin();
            mDesktopJni = null;
        }
        super.onDestroy();
    }
}
