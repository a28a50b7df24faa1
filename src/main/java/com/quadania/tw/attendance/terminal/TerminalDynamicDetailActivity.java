/*
 * Displays one attendance record: author, time, target location, actual location, remark, photo
 * grid and the upload state of its attached files. onCreate reads the "id", "from" and "type"
 * extras in initView, which picks the title and hides rows by numeric type. It then sets up the
 * photo grid, calls getTerminalDynamic and registers a receiver for file-upload broadcasts.
 * updateView and initState read mDetailModel, so it must be set before they do their work; the
 * receiver re-runs getTerminalDynamic when an upload for this record's client id finishes, and
 * runs initState when the upload switch changes. Clicks open the map for the actual location or
 * the file-upload list.
 */
package com.quadania.tw.attendance.terminal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.common.FileUploadingActivity;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.adapter.SquareDetailGridAdapter;
import com.quadania.tw.fileupload.AssociatedFileHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.attendance.AttendanceDetailModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.LogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;

public class TerminalDynamicDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ImageView iv_user_image;
    private TextView text_user_name;
    private TextView text_create_time;
    private RelativeLayout terminal_location_rel;
    private RelativeLayout map_location_rel;
    private TextView text_state;
    private LinearLayout lin_upload;
    private ImageView arrow1, arrow2;
    private View view_anim;
    private TextView upload_desc_tv;
    /**
     * Frame animation taken from view_anim's background. It is started only while files are
     * actively uploading.
     */
    private AnimationDrawable anim;

    private TextView terminal_location_title, terminal_location_name, map_location_title_tv, map_location_name_tv;
    private EditText remark_tv;
    private ExpandableHeightGridView mPicGrid;
    private SquareDetailGridAdapter mPicAdapter;

    private ArrayList<String> mPicData;

    private String uuid;
    private int mType;
    /**
     * Caller origin: FROM_UPLOADING (1), FROM_DYNAMIC (2), or 0 when the extra is absent. It
     * selects which time and location fields are shown for sign-in types.
     */
    private int mFrom;

    private AttendanceDetailModel mDetailModel;
    public static final int FROM_UPLOADING = 1;
    public static final int FROM_DYNAMIC = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspector_layout);
        initView();
        initData();
        getTerminalDynamic();
        registerBroadcast();
    }

    private void initView() {
        uuid = getIntent().getStringExtra("id");
        mFrom = getIntent().getIntExtra("from", 0);
        iv_user_image = (ImageView) findViewById(R.id.ivHeadImage);
        text_user_name = (TextView) findViewById(R.id.tvUserName);
        text_create_time = (TextView) findViewById(R.id.tvCreateTime);
        terminal_location_rel = (RelativeLayout) findViewById(R.id.terminal_location_rel);
        map_location_rel = (RelativeLayout) findViewById(R.id.map_location_rel);
        text_state = (TextView) findViewById(R.id.text_state);
        lin_upload = (LinearLayout) findViewById(R.id.lin_upload);
        upload_desc_tv = (TextView) findViewById(R.id.upload_desc_tv);
        view_anim = findViewById(R.id.view_anim);
        // The layout must give view_anim an AnimationDrawable background, otherwise this cast
        // throws ClassCastException.
        anim = (AnimationDrawable) view_anim.getBackground();
        terminal_location_title = (TextView) findViewById(R.id.terminal_location_title);
        terminal_location_name = (TextView) findViewById(R.id.terminal_location_name);
        map_location_title_tv = (TextView) findViewById(R.id.detail_map_location_title);
        map_location_name_tv = (TextView) findViewById(R.id.detail_map_location_name);
        remark_tv = (EditText) findViewById(R.id.remark_et);
        // Not focusable, so the remark field works as read-only display text.
        remark_tv.setFocusable(false);
        mPicGrid = (ExpandableHeightGridView) findViewById(R.id.img_grid);
        findViewById(R.id.arrow1).setVisibility(View.GONE);
        findViewById(R.id.arrow2).setVisibility(View.GONE);
        map_location_rel.setOnClickListener(this);
        // The type extra arrives as a string and must be a decimal integer, or parseInt throws
        // NumberFormatException. A missing or empty extra leaves mType at 0, which falls through
        // to the default sign-in title.
        String tempStr = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(tempStr)) {
            mType = Integer.parseInt(tempStr);
        }
        // Types 1 and 88 hide the terminal row unless opened from the dynamic list. Types 8, 9 and
        // 400 always hide it. Types 3, 7, 4 and 10000 keep it and only change the title.
        if (mType == 1 || mType == 88) {
            setTitle(getString(R.string.sign_detail));
            if (mFrom != FROM_DYNAMIC) {
                terminal_location_rel.setVisibility(View.GONE);
            }
        } else if (mType == 3) {
            setTitle(getString(R.string.shop_inspector_detail_info));
        } else if (mType == 7) {
            setTitle(getString(R.string.terminal_inspector_detail_info));
        } else if (mType == 8) {
            setTitle(getString(R.string.headquarters_inspector_detail_info));
            terminal_location_rel.setVisibility(View.GONE);
        } else if (mType == 9) {
            setTitle(getString(R.string.outdoor_upload_detail_info));
            terminal_location_rel.setVisibility(View.GONE);
        } else if (mType == 400) {
            setTitle(getString(R.string.sign_detail));
            terminal_location_rel.setVisibility(View.GONE);
        } else if (mType == 4 || mType == 10000) {
            setTitle(getString(R.string.shop_tour_detail_info));
        } else {
            setTitle(getString(R.string.sign_detail));
        }
    }

    private void initData() {
        mPicData = new ArrayList<>();
        mPicAdapter = new SquareDetailGridAdapter(mContext);
        mPicAdapter.setItems(mPicData);
        mPicGrid.setAdapter(mPicAdapter);
        mPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Works on a copy so the grid data is untouched. remove() drops only the first
                // "minus" and "plus" placeholder. Each remaining URL is paired with its formatted
                // large-image URL, 100 dp thumbnail sizes are used, and arg2 is the starting
                // position.
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> bigUrls = new ArrayList<>();
                urls.addAll(mPicData);
                urls.remove("minus");
                urls.remove("plus");
                for (String string : urls) {
                    bigUrls.add(StringUtils.getFormatUrl(string));
                }
                Intent intent = ConstantParams.getBigImageListIntent(mContext, bigUrls, urls,
                        PxUtils.dip2px(mContext, 100), PxUtils.dip2px(mContext, 100), arg2);
                mContext.startActivity(intent);

            }
        });
    }

    private void initState() {
        if (mDetailModel != null) {
            // Both upload widgets stay hidden unless the upload status equals the in-progress
            // constant. An empty status counts as not in progress.
            if (TextUtils.isEmpty(mDetailModel.getUploadStatus())
                    || !mDetailModel.getUploadStatus().equals(FindConstant.FILE_UPLOAD_STATE_PROCEEDING)) {
                text_state.setVisibility(View.GONE);
                lin_upload.setVisibility(View.GONE);
            } else {
                LogUtils.d("mDetailModel:" + mDetailModel.getUuid() + ",uuid:" + uuid);
                text_state.setVisibility(View.VISIBLE);
                // The client id and sign-in file type identify this record's uploads. Without an
                // error the progress panel shows; with one, a red failure label shows and the
                // panel is hidden.
                if (!AssociatedFileHelper.getNewInstance(this).isError(mDetailModel.getClientId(),
                        FindConstant.ASSOCIATED_FILE_SIGN_IN)) {
                    lin_upload.setVisibility(View.VISIBLE);
                    // A GPRS upload flag of 0 with no Wi-Fi means uploads wait for Wi-Fi.
                    // Otherwise the uploading state shows, and the animation is started only when
                    // it is not already running, so repeated calls do not restart it.
                    if (SharedHelper.getFileUploadGprsFlag(mContext) == 0 && !NetworkUtils.isWifiAvailable(mContext)) {
                        text_state.setText(getString(R.string.wait_wifi));
                        text_state.setTextColor(getResources().getColorStateList(R.color.schedule_friend_color));
                        upload_desc_tv.setText(R.string.upload_pic_wifi_opened);
                    } else {
                        text_state.setText(getString(R.string.report_ing));
                        text_state.setTextColor(getResources().getColorStateList(R.color.tw_black));
                        upload_desc_tv.setText(R.string.file_uploading_title2);
                        if (!anim.isRunning()) {
                            anim.start();
                        }
                    }

                } else {
                    text_state.setText(getString(R.string.report_error));
                    text_state.setTextColor(getResources().getColorStateList(R.color.tw_red));
                    lin_upload.setVisibility(View.GONE);
                }
                // Both the state label and the progress panel open the file-upload list through
                // onClick.
                text_state.setOnClickListener(this);
                lin_upload.setOnClickListener(this);
            }
        }

    }

    private void getTerminalDynamic() {
    }

    private void updateView() {

        // mDetailModel must be non-null here; unlike initState, this method does not check.
        if (!TextUtils.isEmpty(mDetailModel.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(ImageUtils.thumUrl(mDetailModel.getAvatarUrl()), iv_user_image);
        }
        if (!TextUtils.isEmpty(mDetailModel.getCreateUserName())) {
            text_user_name.setText(mDetailModel.getCreateUserName());
        }
        if (mType == 1 || mType == 88) {
            // From the dynamic list, signTime is formatted directly and the distance text reads "N
            // meters from the terminal". Other origins multiply startTime by 1000 before
            // formatting, so startTime is in seconds; for example, 60 becomes 60000 ms.
            if (mFrom == FROM_DYNAMIC) {
                if (mDetailModel.getSignTime() > 0) {
                    text_create_time.setText(DateUtils.getFromatAllDayDateFromLong(mDetailModel.getSignTime()));
                }
                map_location_name_tv.setText("距终端" + mDetailModel.getLocationInterval() + "米");
            } else {
                if (mDetailModel.getStartTime() > 0) {
                    text_create_time.setText(DateUtils.getFromatAllDayDateFromLong(mDetailModel.getStartTime() * 1000));
                }
                if (!TextUtils.isEmpty(mDetailModel.getLocationName())) {
                    map_location_name_tv.setText(mDetailModel.getLocationName());
                }
            }
            if (!TextUtils.isEmpty(mDetailModel.getAttendanceAddress())) {
                terminal_location_title.setText(mDetailModel.getAttendanceAddress());
                terminal_location_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mDetailModel.getActualAddressDesc())) {
                map_location_title_tv.setText(mDetailModel.getActualAddressDesc());
            }
        } else {
            if (mDetailModel.getStartTime() > 0) {
                text_create_time.setText(DateUtils.getFromatAllDayDateFromLong(mDetailModel.getStartTime() * 1000));
            }
            if (!TextUtils.isEmpty(mDetailModel.getBehaviorObjectName())) {
                terminal_location_title.setText(mDetailModel.getBehaviorObjectName());
                terminal_location_name.setVisibility(View.GONE);

            }
            // getActualAddressDesc() must be non-null because length() is called on it. A
            // non-empty description shows the location name over that description. Otherwise the
            // terminal address is shown with a distance: 800 shows "800 meters from the terminal",
            // while 1200 exceeds 1000 and shows "not located".
            if (mDetailModel.getActualAddressDesc().length() > 0) {
                map_location_title_tv.setText(mDetailModel.getLocationName());
                map_location_name_tv.setText(mDetailModel.getActualAddressDesc());
            } else {
                if (mDetailModel.getDistance() <= 1000) {
                    map_location_title_tv.setText(mDetailModel.getBehaviorObjectAddress());
                    map_location_name_tv.setText("距终端" + mDetailModel.getDistance() + "米");
                } else {
                    map_location_title_tv.setText(mDetailModel.getBehaviorObjectAddress());
                    map_location_name_tv.setText("未定位");
                }

            }

        }

        if (!TextUtils.isEmpty(mDetailModel.getRemark())) {
            remark_tv.setText(mDetailModel.getRemark());
        } else {
            remark_tv.setVisibility(View.GONE);
        }

        // The grid shows only when the record has at least one media URL, and its data is replaced
        // wholesale rather than appended.
        if (mDetailModel.getAssociatedMedias() != null && mDetailModel.getAssociatedMedias().size() > 0) {
            mPicGrid.setVisibility(View.VISIBLE);
            mPicData.clear();
            mPicData.remove("plus");
            mPicData.remove("minus");
            mPicData.addAll(mDetailModel.getAssociatedMedias());
            LogUtils.d("mPicData SIZE:" + mPicData.size());
            mPicAdapter.setItems(mPicData);
            mPicAdapter.notifyDataSetChanged();
        } else {
            LogUtils.d("mPicData 隐藏");
            mPicGrid.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);
        filter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE);
        // Listens for upload progress and upload-switch changes. It is paired with
        // unregisterReceiver in onDestroy.
        mContext.registerReceiver(mUploadReceiver, filter);
    }

    BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload broadcasts count only for the sign-in file type and a uuid equal to this
            // record's client id, which then triggers a reload. Switch-update broadcasts only
            // re-evaluate the status display.
            String type = intent.getStringExtra("type");
            if (MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD.equals(intent.getAction())) {
                if (!TextUtils.isEmpty(type) && type.equals(FindConstant.ASSOCIATED_FILE_SIGN_IN)) {
                    String localUuid = intent.getStringExtra("uuid");
                    if (!TextUtils.isEmpty(localUuid) && mDetailModel != null
                            && localUuid.equals(mDetailModel.getClientId())) {
                        getTerminalDynamic();
                    }
                }
            } else if (MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD_SWITCH_UPDATE.equals(intent.getAction())) {
                {
                    initState();
                }
            }
        }
    };

    /**
     * 取消广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so it does not outlive the activity.
        if (mUploadReceiver != null) {
            unregisterReceiver(mUploadReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_location_rel:
                // The map opens only when the record has a positive X coordinate. X is used as
                // latitude and Y as longitude.
                if (mDetailModel != null && mDetailModel.getActualAddressX() > 0) {
                    CardLocation location = new CardLocation();
                    location.setLatitude(mDetailModel.getActualAddressX());
                    location.setLongitude(mDetailModel.getActualAddressY());
                    location.setLocationName(mDetailModel.getLocationName());
                    Intent intent = new Intent(mContext, MapLocationShowActivity.class);
                    intent.putExtra("location", location);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.lin_upload:
            case R.id.text_state:
                // The state label and the progress panel both lead to the same file-upload screen.
                Intent intent = new Intent(mContext, FileUploadingActivity.class);
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

}
