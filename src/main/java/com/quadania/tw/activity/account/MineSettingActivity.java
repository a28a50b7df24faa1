/*
 * Settings screen whose rows open sub-screens, show a share popup, check for updates, or confirm
 * logout. onCreate runs initView before initData because initData toggles views that initView
 * looks up, then registers with EventBus; onDestroy unregisters. Any account change event closes
 * the screen. A ReadIntroEvent makes it re-read the two stored read flags that drive the unread
 * badges. The rows for switching character base, logging out and message notifications are visible
 * only while an account is selected.
 */
package com.quadania.tw.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.braredex.chat.socket.event.AccountChangeEvent;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.tw.activity.AboutActivity;
import com.quadania.tw.activity.AboutZt2asActivity;
import com.quadania.tw.activity.account.set.AccountSecurityActivity;
import com.quadania.tw.activity.account.set.MessageNotifySettingActivity;
import com.quadania.tw.activity.account.set.PrivacySettingActivity;
import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.adapter.CommonAddGridAdapter;
import com.quadania.tw.helper.AppUpdateHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.view.MustSharePopupWindow;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ReadIntroEvent;
import com.quadania.ztas.ui.activity.account.SelectAccountCharbaseActivity;
import com.quadania.ztas.ui.activity.common.FeedbackActivity;
import com.quadania.ztas.ui.activity.common.WebActivity;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.ui.EnableStateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView file_upload_switch_btn;
    private MustSharePopupWindow sharePopupWindow;

    private ImageView mSettingsUnread;
    private ImageView mAboutUnread;
    private HeaderLayout mHeader;
    private View mRlChangeCharbase;
    private View mRlLogout;
    private View mRlNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_settings);

        initView();

        initData();
        // Registration comes after the views exist, since the event handlers touch the badge
        // views.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        loadIntroReadState();
        // Account-dependent rows are hidden while no account is selected
        if (AccountManager.getInst().getSelectUserAccId(mContext) == 0) {
            mRlChangeCharbase.setVisibility(View.GONE);
            mRlLogout.setVisibility(View.GONE);
            mRlNotify.setVisibility(View.GONE);
        } else {
            mRlChangeCharbase.setVisibility(View.VISIBLE);
            mRlLogout.setVisibility(View.VISIBLE);
            mRlNotify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each badge is shown only while its flag is still unread, and the two flags are independent,
     * so either badge can show alone.
     */
    private void loadIntroReadState() {
        boolean show = !HawkUtil.isAppIntroRead();
        EnableStateUtil.setViewVisible(mSettingsUnread, show ? View.VISIBLE : View.GONE);

        show = !HawkUtil.isAppGuideVideoRead();
        EnableStateUtil.setViewVisible(mAboutUnread, show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closing on any account switch avoids showing rows and visibility decided for the previous
     * account; MAIN mode runs finish on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChangeEvent(AccountChangeEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadIntroEvent event) {
        loadIntroReadState();
    }

    private void initView() {
        file_upload_switch_btn = (ImageView) findViewById(R.id.file_upload_switch_btn);
        // A stored value of 0 selects the save_0 background, and every other value selects save_1.
        int mFileUploadSwitch = SharedHelper.getFileUploadGprsFlag(mContext);
        if(0 == mFileUploadSwitch){
            file_upload_switch_btn.setBackgroundResource(R.drawable.save_0);
        }else{
            file_upload_switch_btn.setBackgroundResource(R.drawable.save_1);
        }

        mSettingsUnread = (ImageView) findViewById(R.id.iv_tip_settings_unread);
        mAboutUnread = (ImageView) findViewById(R.id.iv_tip_about_unread);
        mRlChangeCharbase = findViewById(R.id.rl_change_charbase);
        mRlLogout = findViewById(R.id.rl_logout);
        // This is the same view as the clickable message-notification row below, so hiding it in
        // initData also removes that entry point.
        mRlNotify = findViewById(R.id.mBtnMsgAccept);

        findViewById(R.id.change_charbase).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);

        findViewById(R.id.account_security).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.privacy_setting).setOnClickListener(this);

        findViewById(R.id.relBinding).setOnClickListener(this);
        findViewById(R.id.mBtnMsgAccept).setOnClickListener(this);
        findViewById(R.id.btn_clearcache).setOnClickListener(this);
        findViewById(R.id.btn_file_upload).setOnClickListener(this);
        findViewById(R.id.aboutMust).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);

        findViewById(R.id.btn_shared).setOnClickListener(this);

        findViewById(R.id.rl_app_intro).setOnClickListener(this);

        mHeader = (HeaderLayout) findViewById(R.id.common_actionbar);
        mHeader.title(R.string.settings)
                .autoCancel(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                AppUpdateHelper.getHttpVersion(this, true);
                break;
            case R.id.btn_file_upload:
                doUpdateUploadSwitch();
                break;
            case R.id.account_security:
                mContext.startActivity(new Intent(mContext, AccountSecurityActivity.class));
                break;
            case R.id.mBtnMsgAccept:
                mContext.startActivity(new Intent(this, MessageNotifySettingActivity.class));
                break;
            case R.id.privacy_setting:
                startActivity(new Intent(mContext, PrivacySettingActivity.class));
                break;
            case R.id.relBinding:
                mContext.startActivity(new Intent(this, BindingActivity.class));
                break;
            case R.id.btn_clearcache:
                startActivity(new Intent(mContext, CacheClearActivity.class));
                break;
            case R.id.btn_shared:
                showSharePopupWindow();
                break;
            // Opens the intro page, then marks the intro read and refreshes this screen's badges
            // at once. The posted event lets other subscribers update too; this instance is
            // subscribed as well, so it reloads the badges a second time.
            case R.id.rl_app_intro:
                Intent appIntroIntent = new Intent(mContext, WebActivity.class);
                appIntroIntent.setData(Uri.parse("https://help.example/info/app/intro/"));
                startActivity(appIntroIntent);
                HawkUtil.readAppIntro();
                loadIntroReadState();
                EventBus.getDefault().post(new ReadIntroEvent());
                break;
            case R.id.feedback:
                mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.aboutMust:
                mContext.startActivity(new Intent(this, AboutZt2asActivity.class));
                break;
            case R.id.about:
                mContext.startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.change_charbase:
                changeCharbase();
                break;
            case R.id.exit:
                exit();
                break;
        }
    }

    /**
     * The item's type comes from its ViewHolder tag parsed as an int and matched against drawable
     * resource ids; a non-numeric tag makes parseInt throw NumberFormatException. The popup is
     * dismissed after every tap, including types that match no case.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int type = Integer.parseInt(((CommonAddGridAdapter.ViewHolder) view.getTag()).getTag().toString());
            switch (type) {
                case R.drawable.share_link_selector:
                    //复制链接到粘贴板
                    ClipboardUtils.copy(mContext, "http://share.example/download/");
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    break;
                case R.drawable.share_weixin_selector:
                case R.drawable.share_moment_selector:
                case R.drawable.share_qq_selector:
                case R.drawable.share_qzone_selector:
                    // The four social targets share one call, with the type selecting the channel
                    // and empty strings for the other two arguments.
                    sharePopupWindow.doShare(type, "", "");
                    break;
            }
            sharePopupWindow.dismiss();
        }
    };

    /**
     * The popup is created lazily on first use and reused, so its share data is set only once.
     * Each call shows it anchored at the bottom centre of the activity's content root.
     */
    private void showSharePopupWindow() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new MustSharePopupWindow(this, itemClickListener,3);
            sharePopupWindow.setShareData("铁血龙魂助手","");
        }
        sharePopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void changeCharbase() {
        Intent intent = new Intent(mContext, SelectAccountCharbaseActivity.class);
        // Request code 17 identifies this launch when a result comes back to onActivityResult.
        startActivityForResult(intent, 17);
    }

    /**
     * Confirming logs out through the application object and then shows the logout note and closes
     * this screen, in that order; the cancel listener does nothing.
     */
    private void exit(){
        DialogUtils.createNormalDialog(mContext,
                -1, R.string.hint, R.string.is_exit, R.string.sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mApp.doLogOut(false);
                        doUploadLogout();
                    }
                }, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * finish runs right after the toast is queued, and the toast still shows because it does not
     * depend on this activity staying open.
     */
    private void doUploadLogout() {
        Toast.makeText(mContext, R.string.settings_logout_note,
                Toast.LENGTH_SHORT).show();
        finish();
    }

    private void doUpdateUploadSwitch(){
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
