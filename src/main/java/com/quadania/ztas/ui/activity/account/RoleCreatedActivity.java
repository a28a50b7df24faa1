/*
 * Keeps the new role's charid and zone extras (0 when missing) and shows its country and name.
 * Tapping enter clears the cached account data, selects that role and asks GameManager to log in
 * as it. The activity is registered on EventBus from onCreate until onDestroy. When the user-info
 * reply for the selected account arrives, it reports the socket login as successful, opens
 * MainActivity and closes itself.
 */
package com.quadania.ztas.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.ZTSocketManager;
import com.braredex.chat.socket.event.MobileAppUserInfoEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.activity.common.MainActivity;
import com.quadania.ztas.util.common.HawkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown after FastCreateRoleActivity created a role: the role's country and name, and entering the
 * game as that role, which logs in as it the way the role list does.
 */
public class RoleCreatedActivity extends BaseActivity {
    private int mCharId;
    private int mZoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_created);
        Intent intent = getIntent();
        mCharId = intent.getIntExtra("charid", 0);
        mZoneId = intent.getIntExtra("zone", 0);
        ((TextView) findViewById(R.id.tv_country)).setText(intent.getStringExtra("country"));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("name"));
        findViewById(R.id.tv_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is fixed: the cached account data is dropped first, then the role is
                // stored as selected, then login is requested with both ids as strings.
                HawkUtil.clearAccountCache();
                AccountManager.getInst().setSelectUserId(mContext, mCharId, mZoneId);
                GameManager.getInst().loginSelectUser(String.valueOf(mCharId), String.valueOf(mZoneId));
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileAppUserInfoEvent(MobileAppUserInfoEvent event) {
        // Only the direct reply for the new role's account opens the main screen.
        if (AccountManager.getInst().getSelectUserAccId(mContext) != event.userInfo.accid || event.isPush) {
            return;
        }
        // loginSuccess runs before MainActivity starts, and finish removes this screen so that
        // back does not return to it.
        ZTSocketManager.getInst().loginSuccess();
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }
}
