/*
 * Supplies the photo-report fields to the shared report row: a display name, the business date and
 * whether the record is still local. Inflation, recycling and the state label are handled by
 * ReportListAdapter.
 */
package com.quadania.tw.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.quadania.tw.model.attendance.TerminalImageReportInfoModel;

import java.util.List;

/**
 * 拍照上报列表：名称、日期，本地未上传的显示"同步中"
 */
public class PhotoReportListAdapter extends ReportListAdapter<TerminalImageReportInfoModel> {

    public PhotoReportListAdapter(Context context, List<TerminalImageReportInfoModel> listData) {
        super(context, listData);
    }

    @Override
    protected String name(TerminalImageReportInfoModel model) {
        // The terminal name comes first; when it is null or empty, the location name is used
        // instead.
        return TextUtils.isEmpty(model.getTerminalName()) ? model.getLocationName() : model.getTerminalName();
    }

    @Override
    protected String date(TerminalImageReportInfoModel model) {
        return model.getBusDate();
    }

    @Override
    protected boolean isLocal(TerminalImageReportInfoModel model) {
        return model.isLocal();
    }
}
