/*
 * Shows the About screen: it binds the layout's rows, fills in the version name, and routes taps
 * through one onClick switch to the share popup, the QQ group card, the feature introduction,
 * AppUpdateHelper.getHttpVersion or the guide video. The guide-video dot follows a flag read
 * through HawkUtil. Tapping that row sets the flag, redraws the dot and posts a ReadIntroEvent on
 * the default EventBus before the video opens. The share popup is built on first use and kept in a
 * field, and its item listener picks the action from the drawable id stored in each grid cell's
 * tag.
 */
package com.quadania.tw.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.tw.activity.base.BaseActivity;
import com.quadania.tw.adapter.CommonAddGridAdapter;
import com.quadania.tw.helper.AppUpdateHelper;
import com.quadania.tw.utils.AppUtils;
import com.quadania.tw.utils.ClipboardUtils;
import com.quadania.tw.view.MustSharePopupWindow;
import com.quadania.zgas.R;
import com.quadania.ztas.data.event.ReadIntroEvent;
import com.quadania.ztas.ui.activity.common.GuideVideoActivity;
import com.quadania.ztas.ui.widget.common.HeaderLayout;
import com.quadania.ztas.util.common.HawkUtil;
import com.quadania.ztas.util.ui.EnableStateUtil;
import com.quadania.ztas.util.ui.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class AboutZt2asActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rel_introduction;
    private RelativeLayout rel_update;
    private RelativeLayout rel_journal;
    private TextView text_version;
    private RelativeLayout rel_share;
    private RelativeLayout rel_comments;
    private RelativeLayout rel_qq_group;
    private HeaderLayout mHeader;
    private View mVideoReadState;
    private static String SHARE_URL = "http://www.download.example";
    private MustSharePopupWindow sharePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_must);
        initView();
        initHandler();
        // AppUtils.getVersionName supplies the text after "V ", so a version name of 3.2.1 shows
        // as "V 3.2.1".
        text_version.setText("V " + AppUtils.getVersionName(this));
        mHeader.title(R.string.settings_about_must).autoCancel(this);
        // Runs after initView so mVideoReadState is already bound when its visibility is set.
        loadVideoReadState();
    }

    private void initView() {
        text_version = (TextView) findViewById(R.id.text_version);
        rel_introduction = (RelativeLayout) findViewById(R.id.rel_introduction);
        rel_update = (RelativeLayout) findViewById(R.id.rel_update);
        rel_journal = (RelativeLayout) findViewById(R.id.rel_journal);
        rel_share = (RelativeLayout) findViewById(R.id.rel_share);
        rel_comments = (RelativeLayout) findViewById(R.id.rel_comments);
        rel_qq_group = (RelativeLayout) findViewById(R.id.rel_qq_group);
        mHeader = findViewById(R.id.common_actionbar);
        mVideoReadState = findViewById(R.id.iv_tip_video_unread);
    }

    private void initHandler() {
        rel_introduction.setOnClickListener(this);
        rel_update.setOnClickListener(this);
        rel_journal.setOnClickListener(this);
        rel_share.setOnClickListener(this);
        rel_comments.setOnClickListener(this);
        rel_qq_group.setOnClickListener(this);
        findViewById(R.id.rel_guide_video).setOnClickListener(this);
        // Returning true marks the long press as consumed, so releasing it does not also fire
        // onClick and open QQ.
        rel_qq_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copy(mContext, getString(R.string.qq_group));
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_share:
                showSharePopupWindow();
                break;
            case R.id.rel_qq_group:
                openQQForNumber(mContext, getString(R.string.qq_group));
                break;
            case R.id.rel_introduction:
                mContext.startActivity(new Intent(this, MustFunctionActivity.class));
                break;
            case R.id.rel_update:
                ToastUtil.show(R.string.settings_update_load);
                AppUpdateHelper.getHttpVersion(this, true);
                break;
            case R.id.rel_guide_video:
                // The flag is written before loadVideoReadState runs, so the unread dot disappears
                // at once and stays hidden when this screen is shown again. ReadIntroEvent lets
                // other EventBus subscribers react to the same read.
                HawkUtil.readAppGuideVideo();
                loadVideoReadState();
                EventBus.getDefault().post(new ReadIntroEvent());
                startActivity(new Intent(mContext, GuideVideoActivity.class).putExtra("can_back", true));
                break;
        }
    }

    /**
     * 载入视频教程阅读状态
     */
    private void loadVideoReadState() {
        // A read flag hides the dot with GONE, which also frees its layout space; an unread flag
        // shows it.
        boolean isRead = HawkUtil.isAppGuideVideoRead();
        EnableStateUtil.setViewVisible(mVideoReadState, isRead ? View.GONE : View.VISIBLE);
    }

    private void showSharePopupWindow() {
        // Built once and reused, so setShareData runs only on the first tap and later taps show
        // the same window again.
        if (sharePopupWindow == null) {
            sharePopupWindow = new MustSharePopupWindow(this, itemClickListener, 3);
            sharePopupWindow.setShareData("下载" + getString(com.yixia.R.string.app_name), "");
        }
        sharePopupWindow.showAtLocation((View) findViewById(R.id.scroll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each grid cell's ViewHolder tag holds a drawable resource id as text, and it is
            // parsed back to an int so it can be matched against the share drawables below. A tag
            // that is not a number throws NumberFormatException here.
            int res = Integer.parseInt(((CommonAddGridAdapter.ViewHolder) view.getTag()).getTag().toString());
            switch (res) {
                case R.drawable.share_link_selector://复制网址
                    ClipboardUtils.copy(mContext, "http://act.download.example/app/");
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    break;
                case R.drawable.share_weixin_selector:
                case R.drawable.share_moment_selector:
                case R.drawable.share_qq_selector:
                case R.drawable.share_qzone_selector://分享
                    // The four share targets go through one doShare call, which receives the
                    // drawable id to tell them apart.
                    sharePopupWindow.doShare(res, "", "");
                    break;
            }
            // Runs for every tapped item, including ids with no matching case, so the popup always
            // closes after a choice.
            sharePopupWindow.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a mqqapi URI with the number as uin and card_type=group, then opens it with
     * ACTION_VIEW. When no installed app handles the URI, startActivity throws
     * ActivityNotFoundException, and the catch turns it into a toast.
     */
    public static void openQQForNumber(Activity context, String number) {
        try {
            String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + number
                    + "&card_type=group&source=qrcode";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.show("您还没有安装QQ");
        }
    }

}
