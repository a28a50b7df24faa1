/*
 * Shows one promoters report: the report id comes from the launching intent's "id" extra, and the
 * header and address views are looked up. Tapping the location row opens MapLocationShowActivity
 * with the report's coordinates once model holds both. initReportView fills a container with one
 * name-and-number row per detail entry of model. Both the click and initReportView read the model
 * field and do nothing while it is null.
 */
package com.quadania.tw.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.activity.map.MapLocationShowActivity;
import com.quadania.tw.model.CardLocation;
import com.quadania.tw.model.attendance.TerminalReportDetailModel;
import com.quadania.tw.model.attendance.TerminalReportInfoModel;
import com.quadania.zgas.R;

import java.io.Serializable;

public class PromotersReportDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
    private LinearLayout lin_report;
    private String reportId;
    private RelativeLayout rel_location;
    private ImageView iv_user_image;
    private TextView text_user_name, text_create_time, text_terminal_address, text_location_address, text_location_gps_address;
    /**
     * Source for the location click and the detail rows; null until assigned.
     */
    private TerminalReportInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoters_report_detail);
        getSupportActionBar().setTitle(getString(R.string.promoters_report_details));
        // initView must run first, since initHandler sets a listener on rel_location found there.
        initView();
        initHandler();
        getReportDetail();
    }

    private void initView() {
        iv_user_image = (ImageView) findViewById(R.id.ivHeadImage);
        text_user_name = (TextView) findViewById(R.id.tvUserName);
        text_create_time = (TextView) findViewById(R.id.tvCreateTime);

        text_terminal_address = (TextView) findViewById(R.id.text_terminal_address);
        text_location_address = (TextView) findViewById(R.id.text_location_address);
        text_location_gps_address = (TextView) findViewById(R.id.text_location_gps_address);
        rel_location = (RelativeLayout) findViewById(R.id.rel_location);
        lin_report = (LinearLayout) findViewById(R.id.lin_report);
        // Without the extra, reportId stays null.
        if (getIntent().hasExtra("id")) {
            reportId = getIntent().getStringExtra("id");
        }


    }

    private void initHandler() {
        rel_location.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.rel_location:
                // Both coordinates must be non-empty; non-numeric text would make parseDouble
                // throw.
                if (model != null && !TextUtils.isEmpty(model.getLocationX()) && !TextUtils.isEmpty(model.getLocationY())) {
                    CardLocation cardLocation = new CardLocation();
                    // LocationX is taken as latitude and LocationY as longitude.
                    cardLocation.setLatitude(Double.parseDouble(model.getLocationX()));
                    cardLocation.setLongitude(Double.parseDouble(model.getLocationY()));
                    cardLocation.setLocationName(model.getLocationName());
                    cardLocation.setLocationTitle(model.getLocationName());
                    Intent intent = new Intent(PromotersReportDetailActivity.this, MapLocationShowActivity.class);
                    // The cast picks the Serializable overload of putExtra.
                    intent.putExtra("location", (Serializable) cardLocation);
                    startActivity(intent);
                }
                break;
        }
    }


    private void initReportView() {
        // An empty detail list leaves earlier rows untouched; a null list would throw here.
        if (model != null && !model.getDetailList().isEmpty()) {
            // Clearing first keeps repeated calls from duplicating rows.
            lin_report.removeAllViews();
            for (TerminalReportDetailModel item : model.getDetailList()) {
                // Each entry inflates its own row with no parent, and a new ViewHandler only holds
                // that row's views while it is filled.
                View view = View.inflate(PromotersReportDetailActivity.this, R.layout.view_terminal_report_item, null);
                ViewHandler viewHandler = new ViewHandler();
                viewHandler.text_name = (TextView) view.findViewById(R.id.text_name);
                viewHandler.text_num = (TextView) view.findViewById(R.id.text_num);
                viewHandler.lin_report = (LinearLayout) view.findViewById(R.id.lin_report);

                viewHandler.text_name.setText(item.getDataTypeName());
                viewHandler.text_num.setText(item.getNumber());
                // The row's count is shown and its nested lin_report hidden; that view belongs to
                // the row, not to the activity's container.
                viewHandler.text_num.setVisibility(View.VISIBLE);
                viewHandler.lin_report.setVisibility(View.GONE);
                lin_report.addView(view);

            }
        }
    }


    class ViewHandler {
        TextView text_name, text_num;
        LinearLayout lin_report;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void getReportDetail() {
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
