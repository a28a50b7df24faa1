/*
 * Fills the shared report row for sales reports with a name, the business date and the local flag.
 * The name prefers the terminal name over the location name, and the report type is stored at
 * construction.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.tw.model.attendance.TerminalSalesReportInfoModel;

import java.util.List;

/**
 * 销量上报列表：名称、日期，本地未上传的显示"同步中"
 */
public class SalesReportListAdapter extends ReportListAdapter<TerminalSalesReportInfoModel> {
    // 上报类型
    private final String mType;

    public SalesReportListAdapter(Context context, String type, List<TerminalSalesReportInfoModel> listData) {
        super(context, listData);
        mType = type;
    }

    @Override
    protected String name(TerminalSalesReportInfoModel model) {
        // A null or empty terminal name falls back to the location name.
        return TextUtils.isEmpty(model.getTerminalName()) ? model.getLocationName() : model.getTerminalName();
    }

    @Override
    protected String date(TerminalSalesReportInfoModel model) {
        return model.getBusDate();
    }

    @Override
    protected boolean isLocal(TerminalSalesReportInfoModel model) {
        return model.isLocal();
    }
}
