/*
 * Shows image reports stored in the local report database under type TERMINAL_IMAGE, rebuilt from
 * their stored JSON, in a pull-to-refresh list with a load-more footer. Creation wires the views,
 * registers a receiver for the file-upload broadcast and fills the list from local rows, then
 * starts a pull refresh after 300 ms. A pull refresh, and a photo-report upload broadcast, each
 * reload the local rows before calling doGetMyPhotoReportList. That call ends the refresh
 * animation and, for an empty offset with an empty list, shows the network error page, whose retry
 * calls it again. modelList is the one list the adapter shows, so it is cleared and refilled in
 * place, never replaced.
 */
package com.quadania.tw.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quadania.component.widget.refresh.PullRefreshLayout;
import com.quadania.tw.MyBroadcastIntent;
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.PhotoReportListAdapter;
import com.quadania.tw.db.ReportLocalDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.attendance.TerminalImageReportInfoModel;
import com.quadania.tw.model.attendance.TerminalImageReportListModel;
import com.quadania.tw.model.attendance.TerminalImageReportUploadModel;
import com.quadania.tw.model.attendance.TerminalReportLocalModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.FindConstant;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.view.EmptyHintView;
import com.quadania.zgas.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤照片上传列表
 */
public class PhotoReportListActivity extends BaseActionBarActivity implements View.OnClickListener {
    private EmptyHintView empty_hint;
    private PullRefreshLayout mPullToRefreshView;
    private ListView list;
    private View mFoot;
    /**
     * Message codes for handler: FOOT_SHOW shows the footer and re-adds it, FOOT_HIDE removes it.
     */
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;
    private TerminalImageReportListModel imageReportListModel;//图像上报列表数据
    /**
     * Backing list handed to the adapter; created in initView, so initView must run before
     * initLocalList.
     */
    private List<TerminalImageReportInfoModel> modelList;//网络数据
    private PhotoReportListAdapter reportListAdapter;
    /**
     * Created on the first getLocationModel call and cleared on later calls, so its identity stays
     * the same.
     */
    private List<TerminalImageReportInfoModel> localModelList;//本地数据
    private String companyId;
    /**
     * Java's default false means the scroll listener asks for no further page until this is set.
     */
    private boolean hasMore;//是否有更多
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_report_list, true);
        getSupportActionBar().setTitle(R.string.photo_report_detail);
        // initView creates modelList and the list, initBroadcast hooks the receiver, initLocalList
        // shows local rows, and only then is the refresh started.
        initView();
        initBroadcast();
        initLocalList();
        autoRefresh();

    }


    private void initView() {
        empty_hint = (EmptyHintView) findViewById(R.id.empty_hint);
        mPullToRefreshView = (PullRefreshLayout) findViewById(R.id.pullToRefreshView);
        list = (ListView) findViewById(R.id.list);

        // Inflated with no parent, so explicit list layout params are needed: full width and 50 dp
        // converted to pixels.
        mFoot = LayoutInflater.from(this).inflate(R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);
        // The footer is added while hidden, so the row exists before initList sets the adapter.
        list.addFooterView(mFoot);
        mFoot.setVisibility(View.GONE);

        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Local rows are reloaded first, then an empty offset asks for the latest data.
                initLocalList();
                doGetMyPhotoReportList(false, "");
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {//设置是否滚动到底部加载更多
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mLastItemVisible && hasMore && !isLoading) {//最后一条可见   有更多  没有加载
                        // The offset is the busDate of the last shown row, so modelList must be
                        // non-empty whenever hasMore is true.
                        doGetMyPhotoReportList(false, modelList.get(modelList.size() - 1).getBusDate());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so the last data row counts as visible: with
                // 10 rows plus footer (11), first 5 and 5 visible gives 10 >= 10, true.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        // The menu's company id wins; otherwise the default company is used when logged in, and
        // companyId stays null if neither applies.
        if (!TextUtils.isEmpty(FindConstant.FIND_MENU_COMPANY_ID)) {
            companyId = FindConstant.FIND_MENU_COMPANY_ID;
        } else {
            if (mLoginModel != null) {
                companyId = SharedHelper.getDefaultCompany(this).getCompanyUuid();
            }
        }
        modelList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {

    }

    private void initBroadcast() {
        //注册文件上传、通知刷新广播
        IntentFilter intentNetFilter = new IntentFilter();
        intentNetFilter.addAction(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD);//广播接收
        // Registered on mContext and removed in onDestroy, so each creation registers exactly
        // once.
        mContext.registerReceiver(mReportResultReceiver, intentNetFilter);
    }


    /***
     * 结束刷新；刷新时列表为空则显示网络错误页
     */
    private void doGetMyPhotoReportList(boolean isShowDialog, String offset) {
        // Ending the refresh first stops the pull animation on every path through this method.
        mPullToRefreshView.refreshComplete();
        if (TextUtils.isEmpty(offset)) {//刷新获取最新的
            showNoNetErrorView();
        }
    }

    private void showNoNetErrorView() {

        // The error page appears only when nothing is shown, so local rows suppress it.
        if (modelList == null || modelList.isEmpty()) {
            showNetErrorPage(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doGetMyPhotoReportList(true, "");
                }
            });
        }
    }

    private void initList() {
        // The adapter is built once around modelList; later calls only notify, which works because
        // modelList is mutated in place.
        if (reportListAdapter == null) {
            reportListAdapter = new PhotoReportListAdapter(this, modelList);
            list.setAdapter(reportListAdapter);
            list.setOnItemClickListener(onItemClickListener);
        } else {
            reportListAdapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TerminalImageReportInfoModel model = (TerminalImageReportInfoModel) reportListAdapter.getItem(position);
            PhotoReportListActivity.this.onItemClick(model);
        }
    };

    /**
     * Local rows are matched by clientId against the database rows; the first match is flagged as
     * uploading, redrawn and handed to doUploadData, and no match does nothing. Other rows open
     * PhotoReportDetailActivity with their uuid under "id".
     */
    public void onItemClick(final TerminalImageReportInfoModel model) {
        if (model.isLocal()) {//是否本地
            // This local list shadows the modelList field and holds database rows, not displayed
            // rows.
            List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext,
                    "TERMINAL_IMAGE");
            for (TerminalReportLocalModel item : modelList) {
                if (item.getClientId().equals(model.getClientId())) {
                    model.setIsUpload(true);
                    reportListAdapter.notifyDataSetChanged();
                    doUploadData(item, model);
                    break;
                }
            }

        } else {
            Intent intent = new Intent(this, PhotoReportDetailActivity.class);
            intent.putExtra("id", model.getUuid());
            startActivity(intent);
        }
    }

    protected BroadcastReceiver mReportResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MyBroadcastIntent.BROADCAST_INTENT_FILE_UPLOAD)) {//文件上传、刷新列表
                String type = intent.getStringExtra("type");
                // Only uploads of the photo-report type trigger a reload; other types and a
                // missing type are ignored.
                if (!TextUtils.isEmpty(type) && type.equals(FindConstant.ASSOCIATED_FILE_PHOTO_REPORT)) {
                    Handler handler = new Handler();
                    // After 300 ms the same reload as a pull refresh runs: local rows first, then
                    // the latest data.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLocalList();
                            doGetMyPhotoReportList(false, "");
                        }
                    }, 300L);
                }
            }
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    mFoot.setVisibility(View.VISIBLE);
                    // Removing before adding keeps a single footer and places it last.
                    list.removeFooterView(mFoot);
                    list.addFooterView(mFoot);
                    break;
                case FOOT_HIDE:
                    // Hiding only detaches the footer; its visibility stays as FOOT_SHOW left it.
                    list.removeFooterView(mFoot);
                    break;
            }
        }
    };

    public void autoRefresh() {
        Handler handler = new Handler();
        // Starts the pull refresh 300 ms after creation through a fresh main-thread Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.autoRefresh();
            }
        }, 300L);
    }

    /**
     * Rebuilds localModelList from every TERMINAL_IMAGE database row, one display model per row.
     */
    private void getLocationModel() {
        if (localModelList == null) {
            localModelList = new ArrayList<>();
        } else {
            localModelList.clear();
        }
        TerminalImageReportInfoModel model;
        List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext,
                "TERMINAL_IMAGE");
        for (TerminalReportLocalModel item : modelList) {
            model = new TerminalImageReportInfoModel();
            // The first and last characters of the stored JSON are cut before parsing, so
            // "[{...}]" becomes "{...}"; a string shorter than two characters makes substring
            // throw.
            TerminalImageReportUploadModel uploadModel = new Gson().fromJson(item.getDataJson().
                    substring(1, item.getDataJson().length() - 1), TerminalImageReportUploadModel.class);
            model.setClientId(uploadModel.getClientId());
            // The business date is converted by DateUtils.getDateToLongHMS and kept as its decimal
            // string.
            model.setBusDate(DateUtils.getDateToLongHMS(uploadModel.getBusinessDate()) + "");
            model.setDescription(uploadModel.getDescription());
            model.setDistance(uploadModel.getDistance());
            model.setImageType(uploadModel.getImageType());
            model.setIsDel(uploadModel.getIsDel() + "");
            model.setIsExceedScope(uploadModel.getIsExceedScope());
            model.setLocationName(uploadModel.getLocationName());
            model.setLocationX(uploadModel.getLocationX());
            model.setLocationY(uploadModel.getLocationY());
            // The terminal name comes from the database row, not from the JSON.
            model.setTerminalName(item.getTerminalName());
            model.setIsCompensation(uploadModel.getIsCompensation() + "");
            // Marks the row so onItemClick takes the upload path instead of opening details.
            model.setIsLocal(true);
            localModelList.add(model);
        }
    }

    private void doUploadData(TerminalReportLocalModel localModel, TerminalImageReportInfoModel infoModel) {
    }

    /**
     * Shows local rows only: any other rows in modelList are dropped.
     */
    private void initLocalList() {//更新本地数据
        getLocationModel();
        //显示UI
        modelList.clear();
        modelList.addAll(localModelList);
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initBroadcast.
        mContext.unregisterReceiver(mReportResultReceiver);
    }
}
