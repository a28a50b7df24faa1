/*
 * Fills the shared report row for promoter reports with the location name, the business date and
 * the local flag. Inflation and recycling stay in ReportListAdapter.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;

import com.quadania.tw.model.attendance.TerminalReportInfoModel;

import java.util.List;

/**
 * 促销员上报列表：名称、日期，本地未上传的显示"同步中"
 */
public class PromotersReportListAdapter extends ReportListAdapter<TerminalReportInfoModel> {

    public PromotersReportListAdapter(Context context, List<TerminalReportInfoModel> listData) {
        super(context, listData);
    }

    @Override
    protected String name(TerminalReportInfoModel model) {
        // Unlike the photo and sales lists, this one does not try a terminal name first.
        return model.getLocationName();
    }

    @Override
    protected String date(TerminalReportInfoModel model) {
        return model.getBusDate();
    }

    @Override
    protected boolean isLocal(TerminalReportInfoModel model) {
        return model.isLocal();
    }
}
