/*
 * Shows promoter reports stored in the local report database under type SALES_MEMBER, rebuilt from
 * stored JSON, in a pull-to-refresh list with a hidden load-more footer and 10 dp dividers.
 * Creation wires the views, copies the local rows into the adapter's modelList and starts a pull
 * refresh after 300 ms. A pull refresh rebuilds localModelList but does not copy it into
 * modelList, so only initLocalList changes what is shown. Tapping a local row hands its database
 * row to doUploadData; other rows open PromotersReportDetailActivity.
 */
package com.quadania.tw.attendance;

import android.content.Intent;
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
import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.attendance.adapter.PromotersReportListAdapter;
import com.quadania.tw.db.ReportLocalDBHelper;
import com.quadania.tw.helper.SharedHelper;
import com.quadania.tw.model.attendance.TerminalReportInfoModel;
import com.quadania.tw.model.attendance.TerminalReportListModel;
import com.quadania.tw.model.attendance.TerminalReportLocalModel;
import com.quadania.tw.model.attendance.TerminalReportUploadModel;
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

/***外勤上传列表**/
public class PromotersReportListActivity extends BaseActionBarActivity implements View.OnClickListener {

    private EmptyHintView empty_hint;
    private PullRefreshLayout mPullToRefreshView;
    private ListView sticky_list;
    private TerminalReportListModel imageReportListModel;//图像上报列表数据
    /**
     * Backing list given to the adapter; created in initView, so initView must run before
     * initLocalList.
     */
    private List<TerminalReportInfoModel> modelList;//网络数据
    private PromotersReportListAdapter reportListAdapter;
    private List<TerminalReportInfoModel> localModelList;//本地数据
    private String companyId;
    /**
     * Java's default false means the scroll listener asks for no further page until this is set.
     */
    private boolean hasMore;//是否有更多
    private boolean isLoading;
    private static final int FOOT_SHOW = 101;
    private static final int FOOT_HIDE = 102;
    private View mFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoters_report_list, true);
        getSupportActionBar().setTitle(R.string.promoters_report_detail);
        // initView creates modelList before initLocalList fills it, and local rows are shown
        // before autoRefresh starts.
        initView();
        initLocalList();
        autoRefresh();
    }

    private void initView() {
        empty_hint = (EmptyHintView) findViewById(R.id.empty_hint);
        mPullToRefreshView = (PullRefreshLayout) findViewById(R.id.pullToRefreshView);
        sticky_list = (ListView) findViewById(R.id.sticky_list);

        // Inflated with no parent, so explicit params give it full width and 50 dp converted to
        // pixels.
        mFoot = LayoutInflater.from(this).inflate(R.layout.list_load_more, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, PxUtils.dip2px(mContext, 50));
        mFoot.setLayoutParams(lp);
        // Added hidden before initList sets the adapter.
        sticky_list.addFooterView(mFoot);
        sticky_list.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp10));
        mFoot.setVisibility(View.GONE);

        mPullToRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when sticky_list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sticky_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only localModelList is rebuilt here; the displayed modelList keeps its rows.
                getLocationModel();
                doGetMyPhotoReportList(false, "");
            }
        });
        sticky_list.setOnScrollListener(new AbsListView.OnScrollListener() {//设置是否滚动到底部加载更多
            boolean mLastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mLastItemVisible && hasMore && !isLoading) {//最后一条可见   有更多  没有加载
                        // Uses the last row's busDate as offset, so modelList must be non-empty
                        // whenever hasMore is true.
                        doGetMyPhotoReportList(false, modelList.get(modelList.size() - 1).getBusDate());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer counts in totalItemCount: 8 rows plus footer is 9, and first 4 with 4
                // visible gives 8 >= 8, true.
                mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
            }
        });

        // The menu's company id wins; otherwise the default company is used when logged in, else
        // companyId stays null.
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
    public void onClick(View view) {

    }

    private void doGetMyPhotoReportList(boolean isShowDialog, String offset) {
    }

    private void showNoNetErrorView() {
        // The error page appears only while no rows are shown; its retry passes true for
        // isShowDialog.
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
        // Built once around modelList; later calls only notify, relying on in-place changes to
        // modelList.
        if (reportListAdapter == null) {
            reportListAdapter = new PromotersReportListAdapter(this, modelList);
            sticky_list.setAdapter(reportListAdapter);
            sticky_list.setOnItemClickListener(onItemClickListener);
        } else {
            reportListAdapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TerminalReportInfoModel model = (TerminalReportInfoModel) reportListAdapter.getItem(position);
            if (model.isLocal()) {//是否本地
                // Shadows the modelList field with SALES_MEMBER database rows.
                List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext,
                        "SALES_MEMBER");
                for (TerminalReportLocalModel item : modelList) {
                    // The first row with the same clientId is flagged as uploading, redrawn and
                    // uploaded; no match does nothing.
                    if (item.getClientId().equals(model.getClientId())) {
                        model.setIsUpload(true);
                        reportListAdapter.notifyDataSetChanged();
                        doUploadData(item, model);
                        break;
                    }
                }

            } else {
                Intent intent = new Intent(PromotersReportListActivity.this, PromotersReportDetailActivity.class);
                // The report uuid travels under "id", the key PromotersReportDetailActivity reads.
                intent.putExtra("id", model.getUuid());
                startActivity(intent);
            }
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOT_SHOW:
                    mFoot.setVisibility(View.VISIBLE);
                    // Removing before adding keeps one footer, placed last.
                    sticky_list.removeFooterView(mFoot);
                    sticky_list.addFooterView(mFoot);
                    break;
                case FOOT_HIDE:
                    // Hiding only detaches the footer; its visibility is left as FOOT_SHOW set it.
                    sticky_list.removeFooterView(mFoot);
                    break;
            }
        }
    };

    public void autoRefresh() {
        Handler handler = new Handler();
        // Starts the pull refresh 300 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.autoRefresh();
            }
        }, 300L);
    }

    /**
     * Rebuilds localModelList in place from every SALES_MEMBER database row.
     */
    private void getLocationModel() {
        if (localModelList == null) {
            localModelList = new ArrayList<>();
        } else {
            localModelList.clear();
        }
        TerminalReportInfoModel model;
        List<TerminalReportLocalModel> modelList = ReportLocalDBHelper.getSyncReportList(mContext,
                "SALES_MEMBER");
        for (TerminalReportLocalModel item : modelList) {
            model = new TerminalReportInfoModel();
            // Cuts the first and last characters before parsing, so "[{...}]" becomes "{...}";
            // fewer than two characters makes substring throw.
            TerminalReportUploadModel uploadModel = new Gson().fromJson(item.getDataJson().
                    substring(1, item.getDataJson().length() - 1), TerminalReportUploadModel.class);
            model.setClientId(uploadModel.getClientId());
            // The business date is converted by DateUtils.getDateToLongHMS and kept as a decimal
            // string.
            model.setBusDate(DateUtils.getDateToLongHMS(uploadModel.getBusinessDate()) + "");
            model.setDistance(uploadModel.getDistance());
            model.setDataType(uploadModel.getDataType());
            model.setIsExceedScope(uploadModel.getIsExceedScope());
            model.setLocationName(uploadModel.getLocationName());
            model.setLocationX(uploadModel.getLocationX());
            model.setLocationY(uploadModel.getLocationY());
            // The terminal name comes from the database row, not from the JSON.
            model.setTerminalName(item.getTerminalName());
            // Marks the row for the upload path in the click listener.
            model.setIsLocal(true);
            localModelList.add(model);
        }
    }

    private void doUploadData(TerminalReportLocalModel localModel, TerminalReportInfoModel infoModel) {
    }

    private void initLocalList() {//更新本地数据
        getLocationModel();
        //显示UI
        modelList.clear();
        modelList.addAll(localModelList);
        initList();
    }
}
