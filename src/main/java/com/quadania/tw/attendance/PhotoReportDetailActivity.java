/*
 * Shows one photo report, picked by the "id" extra: its header fields, one block per detail item
 * with a read-only remark and an image grid, and its upload state. A broadcast receiver registered
 * in onCreate refetches the detail when an upload for this report arrives, and re-evaluates the
 * state display when the upload switch changes. Tapping the location row opens a map, and tapping
 * the state or upload bar opens the upload progress screen. Tapping an image opens a viewer with
 * the images from every block in order. The receiver is unregistered in onDestroy.
 */
package com.quadania.tw.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.FileUploadingActivity;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.adapter.SquareDetailGridAdapter;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.attendance.TerminalImageReportDetailModel;
import com.quadania.tw.model.attendance.TerminalImageReportInfoModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上报--详情
 *
 */
public class PhotoReportDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Stays null when the intent has no "id" extra, in which case no upload broadcast ever matches
     * this screen.
     */
    private String reportId;//上报UUID
    private ImageView iv_user_image;
    private TextView text_user_name, text_create_time;
    private TextView text_terminal_address,//据点地址
            text_location_address,//打卡地址
            text_location_gps_address;//POI地址
    private LinearLayout lin_report, lin_upload;
    private TextView text_paid, upload_desc_tv;
    private TextView text_state;//状态(待上传、上传中、上传失败)
    private RelativeLayout rel_location;//查看定位

    /**
     * Stays null until the detail is loaded. onClick, initImageReportView and initState each check
     * for null before using it.
     */
    private TerminalImageReportInfoModel model;
    /**
     * Holds one inflated block per detail item, each tagged with its grid adapter, so goBigImage
     * can collect URLs across all blocks.
     */
    private List<View> viewList;

    /**
     * The background of view_anim, cast to AnimationDrawable. It is started only while an upload
     * is in progress.
     */
    private AnimationDrawable anim;
    private View view_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_report_detail);
        getSupportActionBar().setTitle(getString(R.string.photo_report_details));

        // initView must run before the receiver is registered, because a broadcast can arrive at
        // once and read reportId and the state views.
        initView();
        initHandler();
        initBroadcast();
        getReportDetail();
    }

    private void initView() {
        iv_user_image = (ImageView) findViewById(R.id.ivHeadImage);
        text_user_name = (TextView) findViewById(R.id.tvUserName);
        text_create_time = (TextView) findViewById(R.id.tvCreateTime);
        view_anim = findViewById(R.id.view_anim);

        text_terminal_address = (TextView) findViewById(R.id.text_terminal_address);
        text_location_address = (TextView) findViewById(R.id.text_location_address);
        text_location_gps_address = (TextView) findViewById(R.id.text_location_gps_address);
        text_paid = (TextView) findViewById(R.id.text_paid);
        text_state = (TextView) findViewById(R.id.text_state);
        upload_desc_tv = (TextView) findViewById(R.id.upload_desc_tv);
        lin_upload = (LinearLayout) findViewById(R.id.lin_upload);
        lin_report = (LinearLayout) findViewById(R.id.lin_report);
        rel_location = (RelativeLayout) findViewById(R.id.rel_location);

        anim = (AnimationDrawable) view_anim.getBackground();

        if (getIntent().hasExtra("id")) {
            reportId = getIntent().getStringExtra("id");
        }
    }

    private void initHandler() {
        rel_location.setOnClickListener(this);
        text_state.setOnClickListener(this);
    }

    private void initBroadcast() {
        IntentFilter intentNetFilter = new IntentFilter();
        intentNetFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        intentNetFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE);
        // Registered on mContext, so onDestroy must unregister through the same context.
        mContext.registerReceiver(mReportResultReceiver, intentNetFilter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rel_location:
                // Opens the map only when both coordinates are present. LocationX is used as the
                // latitude and LocationY as the longitude.
                if (model != null && !TextUtils.isEmpty(model.getLocationX()) && !TextUtils.isEmpty(model.getLocationY())) {
                    CardLocation cardLocation = new CardLocation();
                    cardLocation.setLatitude(Double.parseDouble(model.getLocationX()));
                    cardLocation.setLongitude(Double.parseDouble(model.getLocationY()));
                    cardLocation.setLocationName(model.getLocationName());
                    cardLocation.setLocationTitle(model.getLocationName());

                    intent = new Intent(this, MapLocationShowActivity.class);
                    intent.putExtra("location", cardLocation);
                    startActivity(intent);
                }

                break;
            // lin_upload only gets this listener from initState, and only while an upload is in
            // progress.
            case R.id.lin_upload:
            case R.id.text_state:
                intent = new Intent(this, FileUploadingActivity.class);
                startActivity(intent);
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    private void getReportDetail() {
    }

    private void initImageReportView() {
        // Nothing is rebuilt when there is no model or it has no detail items, so existing blocks
        // stay on screen.
        if (model == null || model.getDetailList().isEmpty()) {
            return;
        }

        // Clearing the container and making a new viewList means repeated loads replace the blocks
        // instead of appending to them.
        lin_report.removeAllViews();
        viewList = new ArrayList<View>();
        for (TerminalImageReportDetailModel item : model.getDetailList()) {
            View view = View.inflate(this, R.layout.view_terminal_imagereport_detial_item, null);
            ViewHandler viewHandler = new ViewHandler();

            viewHandler.text_type_name = (TextView) view.findViewById(R.id.text_type_name);
            viewHandler.edit_remark = (EditText) view.findViewById(R.id.edit_remark);
            viewHandler.img_grid = (ExpandableHeightGridView) view.findViewById(R.id.img_grid);
            viewHandler.img_grid.setTag(false);

            viewHandler.text_type_name.setText(item.getImageChildName());
            // The remark is display-only: it is disabled, has no hint and is one line high. It is
            // hidden entirely when the description is empty.
            viewHandler.edit_remark.setEnabled(false);
            viewHandler.edit_remark.setHint("");
            viewHandler.edit_remark.setMinLines(1);
            if (TextUtils.isEmpty(item.getDescription())) {
                viewHandler.edit_remark.setVisibility(View.GONE);
            } else {
                viewHandler.edit_remark.setText(item.getDescription());
            }

            ArrayList<String> mPicData = new ArrayList<String>();
            if (!TextUtils.isEmpty(item.getMediaUrl())) {
                // Media URLs come as one comma-separated string. For example, "a,b" gives two grid
                // entries, "a" and "b".
                String[] imageList = item.getMediaUrl().split("\\,");
                for (String i : imageList) {
                    mPicData.add(i);// 图片数据集合
                }
            }
            SquareDetailGridAdapter mPicAdapter = new SquareDetailGridAdapter(
                    mContext);
            mPicAdapter.addItems(mPicData);
            viewHandler.img_grid.setAdapter(mPicAdapter);
            viewHandler.img_grid.setOnItemClickListener(itemClickListener);
            // The grid's tag ends up as the item's uuid, replacing the false set when the block
            // was inflated.
            viewHandler.img_grid.setTag(item.getUuid());

            // The block's tag holds its adapter, and goBigImage reads it back to build the full
            // URL list.
            view.setTag(mPicAdapter);
            viewList.add(view);
            lin_report.addView(view);
        }
    }

    class ViewHandler {
        TextView text_type_name;
        EditText edit_remark;
        ExpandableHeightGridView img_grid;
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent is the tapped grid, so position indexes that grid's own data list.
            SquareDetailGridAdapter mPicAdapter = (SquareDetailGridAdapter) parent.getAdapter();
            List<String> mPicData = mPicAdapter.getDataList();
            goBigImage(mPicData.get(position));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上报广播
    protected BroadcastReceiver mReportResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD)) {
                String type = intent.getStringExtra("type");
                // Ignores uploads of any type other than photo reports, and refetches only when
                // the uuid matches this report.
                if (TextUtils.isEmpty(type) || !type.equals(FindConstant.ASSOCIATED_FILE_PHOTO_REPORT)) {
                    return;
                }
                String uuid = intent.getStringExtra("uuid");
                if (!TextUtils.isEmpty(uuid) && uuid.equals(reportId)) {
                    getReportDetail();
                }
            } else if (action.equals(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE)) {
                // The upload switch setting affects the waiting-for-Wi-Fi branch, so the state
                // display is recomputed.
                initState();
            }
        }
    };

    /**
     * Picks one of four displays. In progress and not in error: "wait for Wi-Fi" when the GPRS
     * flag is 0 and no Wi-Fi is available, otherwise "uploading" with the animation running. In
     * progress and in error: red error text with the bar hidden. Any other status: both the state
     * and the bar hidden.
     */
    private void initState() {
        if (model == null) {
            return;
        }

        if (model.getUploadStatus().equals(FindConstant.FILE_UPLOAD_STATE_PROCEEDING)) {//上传中/错误
            text_state.setVisibility(View.VISIBLE);
            lin_upload.setOnClickListener(this);

            if (!AssociatedFileHelper.getNewInstance(this).isError(model.getUuid(), FindConstant.ASSOCIATED_FILE_PHOTO_REPORT)) {
                lin_upload.setVisibility(View.VISIBLE);
                if (SharedHelper.getFileUploadGprsFlag(mContext) == 0 && !NetworkUtils.isWifiAvailable(mContext)) {
                    text_state.setText(getString(R.string.wait_wifi));
                    text_state.setTextColor(getResources().getColorStateList(R.color.schedule_friend_color));
                    upload_desc_tv.setText(R.string.upload_pic_wifi_opened);
                } else {
                    text_state.setText(getString(R.string.report_ing));
                    text_state.setTextColor(getResources().getColorStateList(R.color.tw_black));
                    upload_desc_tv.setText(R.string.file_uploading_title2);
                    // Starts the animation only if it is not already running, so repeated state
                    // updates do not restart it.
                    if (!anim.isRunning()) {
                        anim.start();
                    }
                }
            } else {//错误状态
                text_state.setText(getString(R.string.report_error));
                text_state.setTextColor(getResources().getColorStateList(R.color.tw_red));
                lin_upload.setVisibility(View.GONE);
            }
        } else {//上传成功，不显示底部
            text_state.setVisibility(View.GONE);
            lin_upload.setVisibility(View.GONE);
        }
    }

    /**
     * Joins every block's URLs in display order and finds the tapped URL. For example, with blocks
     * [a,b] and [c], tapping c gives position 2. The loop does not stop at a match, so for a
     * repeated URL the last occurrence wins. If no URL matches, the position stays 0.
     */
    private void goBigImage(String url) {
        ArrayList<String> urlList = new ArrayList<String>();
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        for (View item : viewList) {
            SquareDetailGridAdapter adapter = (SquareDetailGridAdapter) item.getTag();
            List<String> dataList = adapter.getDataList();
            if (dataList == null || dataList.isEmpty()) {
                continue;
            }
            urlList.addAll(dataList);
        }
        int position = 0;
        for (int i = 0; i < urlList.size(); i++) {
            if (urlList.get(i).equals(url)) {
                position = i;
            }
        }

        Intent intent = ConstantParams.getBigImageListIntent(mContext, urlList, urlList, 210, 210, position);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initBroadcast registered, so no broadcast reaches this
        // activity after it is destroyed.
        mContext.unregisterReceiver(mReportResultReceiver);
    }
}
