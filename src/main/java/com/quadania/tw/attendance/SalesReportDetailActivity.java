/*
 * Shows the details of one sales or inventory report, chosen by the "id" and "type" intent extras.
 * onCreate inflates the layout, binds views and reads the extras in initView, wires the location
 * row in initHandler, then calls getReportDetail. The report held in model drives two things: the
 * location row, which opens a map screen, and initReportView, which lists the report's product
 * lines grouped under big class headers.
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
import com.quadania.tw.model.attendance.TerminalSalesReportDetailModel;
import com.quadania.tw.model.attendance.TerminalSalesReportInfoModel;
import com.quadania.zgas.R;

import java.util.Collections;
import java.util.Comparator;

public class SalesReportDetailActivity extends BaseActionBarActivity implements View.OnClickListener{
	/**
	 * Report id taken from the "id" extra; stays null when the extra is absent.
	 */
	private String reportId;
	/**
	 * Report kind from the "type" extra; "INVENTORY" selects the inventory titles, any other value
	 * the sales titles.
	 */
	private String typeSales;
	private ImageView iv_user_image;
	private TextView text_user_name;
	private TextView text_create_time;
	private TextView text_terminal_address;
	private TextView text_location_address;
	private TextView text_location_gps_address;
	private TextView text_time;
	private LinearLayout lin_report;
	private RelativeLayout rel_location;
	/**
	 * Loaded report; while it is null the location row ignores taps.
	 */
	private TerminalSalesReportInfoModel model;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_report_detail);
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
		text_time = (TextView) findViewById(R.id.text_time);
		lin_report = (LinearLayout) findViewById(R.id.lin_report);
		rel_location = (RelativeLayout) findViewById(R.id.rel_location);
		if (getIntent().hasExtra("id")) {
			reportId = getIntent().getStringExtra("id");
		}
		if (getIntent().hasExtra("type")) {
			typeSales = getIntent().getStringExtra("type");
		}
		// typeSales is dereferenced here, so the launching intent must carry the "type" extra.
		if (typeSales.equals("INVENTORY")) {
			getSupportActionBar().setTitle(R.string.inventory_report_details);
		}else {
			getSupportActionBar().setTitle(R.string.sales_report_details);
		}
	}
	private void initHandler() {
		rel_location.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_location:
			if (null == model) {
				return;
			}
			// Both coordinates must be present, since each is parsed as a double below.
			if (TextUtils.isEmpty(model.getLocationX()) || TextUtils.isEmpty(model.getLocationY())) {
				return;
			}
			CardLocation cardLocation = new CardLocation();
			// LocationX is read as latitude and LocationY as longitude.
			cardLocation.setLatitude(Double.parseDouble(model.getLocationX()));

			cardLocation.setLongitude(Double.parseDouble(model.getLocationY()));
			cardLocation.setLocationName(model.getLocationName());
			cardLocation.setLocationTitle(model.getLocationName());

			// The map screen receives the location as the "location" extra.
			Intent intent = new Intent(this, MapLocationShowActivity.class);
			intent.putExtra("location", cardLocation);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Rebuilds lin_report with one inflated row per detail item of model. Rows are sorted first so
	 * that items of the same big class sit next to each other, which lets the loop print each
	 * class header only once.
	 */
	private void initReportView() {
		// Orders items by big class name, descending
		Comparator comp = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				TerminalSalesReportDetailModel p1 = (TerminalSalesReportDetailModel) o1;
				TerminalSalesReportDetailModel p2 = (TerminalSalesReportDetailModel) o2;
				int ascMin = p1.getBigClassName().compareTo(p2.getBigClassName());
				if (ascMin < 0) {
					return 1;
				}else if (ascMin == 0) {
					return 0;
				}else if (ascMin > 0) {
					return -1;
				}
				return 0;
			}
		};
		Collections.sort(model.getDetailList(), comp);
		if (null == model || model.getDetailList().isEmpty()) {
			return;
		}
		String lastBigClassName = "";
		// Clears rows from any earlier call so items are not listed twice.
		lin_report.removeAllViews();
		for (TerminalSalesReportDetailModel item : model.getDetailList()) {
			View view = View.inflate(this, R.layout.view_terminal_salesreport_item, null);
			ViewHandler viewHandler = new ViewHandler();
			viewHandler.text_name = (TextView) view.findViewById(R.id.text_name);
			viewHandler.text_bigclass_name = (TextView) view.findViewById(R.id.text_bigclass_name);
			viewHandler.text_num = (TextView) view.findViewById(R.id.text_num);
			viewHandler.rel_bigclass = (RelativeLayout) view.findViewById(R.id.rel_bigclass);
			viewHandler.lin_report = (LinearLayout) view.findViewById(R.id.lin_report);

			viewHandler.text_name.setText(item.getProductName());
			viewHandler.text_num.setText(item.getNumber());
			viewHandler.text_num.setVisibility(View.VISIBLE);
			// The row's own nested list is hidden, leaving only the name, number and header.
			viewHandler.lin_report.setVisibility(View.GONE);
			// Because the list is sorted, a name equal to the previous row's means the same group,
			// so its header is hidden; for Snacks, Snacks, Drinks the headers show on rows one and
			// three.
			if (item.getBigClassName().equals(lastBigClassName)) {
				viewHandler.rel_bigclass.setVisibility(View.GONE);
			}else{
				viewHandler.text_bigclass_name.setText(item.getBigClassName());
			}

			lastBigClassName = item.getBigClassName();
			lin_report.addView(view);
		}
	}

	/**
	 * Holds the views of one inflated report row while it is filled in.
	 */
	class ViewHandler {
		TextView text_name;
		TextView text_bigclass_name;
		TextView text_num;
		RelativeLayout rel_bigclass;
		LinearLayout lin_report;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getReportDetail() {
	}
}
