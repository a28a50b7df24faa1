/*
 * Binds attendance sign records from mListData to rows of a sticky-header list, showing shift,
 * on/off-duty label, sign time, a coloured result, remark, distance and address, and a photo grid.
 * getHeaderView and getHeaderId group rows by business time or by parsed record id, as chosen by
 * type. Inside each row, the record's showHeader and showFooter flags toggle extra header and
 * footer blocks. analyzeData derives those flags from neighbouring records and then refreshes the
 * list through updateData.
 */
package com.quadania.tw.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.MyApplication;
import com.quadania.tw.adapter.SignDetailPicAdapter;
import com.quadania.tw.model.LoginModel;
import com.quadania.tw.model.attendance.AttendanceDetailModel;
import com.quadania.tw.utils.ConstantParams;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.DialogUtils;
import com.quadania.tw.utils.NetworkUtils;
import com.quadania.tw.utils.PxUtils;
import com.quadania.tw.utils.ToastUtils;
import com.quadania.tw.view.ExpandableHeightGridView;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final LayoutInflater mLInflater;
    private Context mContext;
    /**
     * Held by reference, not copied: analyzeData sets flags on its records and the delete dialog
     * removes entries from it, so the caller's list sees those changes.
     */
    private List<AttendanceDetailModel> mListData;

    /**
     * Replaced each time a row with photos is bound, so it only refers to the adapter of the most
     * recently bound photo grid.
     */
    private SignDetailPicAdapter mPicAdapter;
    private String mUserId;
    private int type;// 1: headers by business date, 2: headers by name
    /**
     * Chooses the address line format in getView: 1 puts the distance before the address, and any
     * other value puts it after.
     */
    private int busType;

    public AttendanceDetailAdapter(Context context, List<AttendanceDetailModel> listData, int type, int busType) {
        mContext = context;
        mLInflater = LayoutInflater.from(mContext);
        mListData = listData;
        this.type = type;
        this.busType = busType;

        // Falls back to an empty string when there is no login model or it has no id, so mUserId
        // is never null.
        LoginModel loginModel = MyApplication.getAppInstance().getMineModel(mContext);
        if (loginModel != null && loginModel.getId() != null) {
            mUserId = loginModel.getId();
        } else {
            mUserId = "";
        }

    }

    /**
     * Swaps the backing list reference without copying and redraws all rows; a null list is
     * allowed and getCount treats it as empty.
     */
    public void updateData(List<AttendanceDetailModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // View-holder pattern: child views are looked up once per inflated row and cached in the
        // tag. Recycled rows reuse them, so each field must be set or reset on every bind or it
        // shows a previous record's value.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLInflater.inflate(R.layout.list_item_attendance_detail, null);

            viewHolder.header_ll = (LinearLayout) convertView.findViewById(R.id.header_ll);
            viewHolder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
            viewHolder.shift_name_tv = (TextView) convertView.findViewById(R.id.shift_name_tv);
            viewHolder.in_or_out_tv = (TextView) convertView.findViewById(R.id.in_or_out_tv);
            viewHolder.do_sign_time_tv = (TextView) convertView.findViewById(R.id.do_sign_time_tv);
            viewHolder.attendance_status_tv = (TextView) convertView.findViewById(R.id.attendance_status_tv);
            viewHolder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
            viewHolder.attendance_img_grid = (ExpandableHeightGridView) convertView.findViewById(R.id.attendance_img_grid);
            viewHolder.attendance_address_tv = (TextView) convertView.findViewById(R.id.attendance_address_tv);
            viewHolder.footer_rel = (RelativeLayout) convertView.findViewById(R.id.footer_rel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AttendanceDetailModel model = mListData.get(position);
        if (model != null) {

            // A flag of 1 shows the in-row header or footer block; any other value hides it.
            if (model.getShowHeader() == 1) {
                viewHolder.header_ll.setVisibility(View.VISIBLE);
            } else {
                viewHolder.header_ll.setVisibility(View.GONE);
            }

            if (model.getShowFooter() == 1) {
                viewHolder.footer_rel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footer_rel.setVisibility(View.GONE);
            }

            // Shift name and in/out label are only overwritten when a value is present, so a
            // recycled row can keep the previous item's text when these fields are empty or
            // unrecognised.
            if (!TextUtils.isEmpty(model.getShiftMame())) {
                viewHolder.shift_name_tv.setText(model.getShiftMame());
            }

            // Behavior type 1 selects the on-duty label and 88 the off-duty label.
            if (model.getBehaviorType() == 1) {
                viewHolder.in_or_out_tv.setText(R.string.work_on);
            } else if (model.getBehaviorType() == 88) {
                viewHolder.in_or_out_tv.setText(R.string.work_off);
            }

            viewHolder.do_sign_time_tv.setText(DateUtils.getFromatHourAndMinuteAndSecond(model.getSignTime()));

            // Status codes other than those listed, or an empty code, leave the text blank; NORMAL
            // is shown in green and every other listed code in red.
            viewHolder.attendance_status_tv.setText("");
            if (!TextUtils.isEmpty(model.getBehaviorResult())) {
                // Matching is exact and case-sensitive: a result of "normal" in lower case matches
                // no branch and leaves the label blank.
                if (model.getBehaviorResult().equals("NORMAL")) {
                    viewHolder.attendance_status_tv.setText(R.string.attendance_normal);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.color_green));
                } else if (model.getBehaviorResult().equals("ABNORMAL_POSITION")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_result_abnormal_position);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LATE")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_result_late);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LACK_OF_SIGN")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_result_lack_of_sign);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("DAY_NO_SIGN")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_result_day_no_sign);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LEAVE_EARLY")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_result_leave_early);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("ABNORMAL_TIME_POSITION")) {
                    viewHolder.attendance_status_tv.setText(R.string.abnormal_time_position);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LACK_TIME")) {
                    viewHolder.attendance_status_tv.setText(R.string.sign_lack_time);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LACK_TIME_ABNORMAL_POSITION")) {
                    viewHolder.attendance_status_tv.setText(R.string.lack_time_abnormal_position);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                } else if (model.getBehaviorResult().equals("LACK_OF_GOWORK_SIGN")) {
                    viewHolder.attendance_status_tv.setText(R.string.lack_time_gowork_sign);
                    viewHolder.attendance_status_tv.setTextColor(mContext.getResources().getColor(R.color.tw_red));
                }
            }

            // The remark view is hidden rather than emptied when there is no remark, so the row
            // shrinks.
            if (!TextUtils.isEmpty(model.getRemark())) {
                viewHolder.remark_tv.setVisibility(View.VISIBLE);
                viewHolder.remark_tv.setText(model.getRemark());
            } else {
                viewHolder.remark_tv.setVisibility(View.GONE);
            }

            // The line appears only when an address exists, and the getLocationInterval value is
            // inserted whatever it is. With busType 1 it reads prefix, distance, unit, space,
            // address; otherwise a shorter prefix, address, distance, unit.
            if (!TextUtils.isEmpty(model.getAttendanceAddress())) {
                if (busType == 1) {
                    viewHolder.attendance_address_tv.setText("\u8ddd\u7ec8\u7aef" + model.getLocationInterval() + "\u7c73 " + model.getAttendanceAddress());
                } else {
                    viewHolder.attendance_address_tv.setText(
                            "\u8ddd" + model.getAttendanceAddress() + model.getLocationInterval() + "\u7c73");
                }
                viewHolder.attendance_address_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.attendance_address_tv.setVisibility(View.GONE);
            }

            final ArrayList<String> listPics = model.getAssociatedMedias();
            // The grid has at most three columns and a width of two thirds of the device width,
            // scaled per photo below three, using integer division. On a 1080 px device three or
            // more photos give 720 px and 3 columns, two give 480 px and 2 columns, one gives 240
            // px and 1 column.
            if (listPics != null && listPics.size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (listPics.size() >= 3) {
                    params.width = (PxUtils.getDeviceWidth() / 3) * 2;
                    viewHolder.attendance_img_grid.setNumColumns(3);
                } else {
                    params.width = ((PxUtils.getDeviceWidth() / 3) * 2) * listPics.size() / 3;
                    viewHolder.attendance_img_grid.setNumColumns(listPics.size());
                }
                viewHolder.attendance_img_grid.setLayoutParams(params);
                viewHolder.attendance_img_grid.setVisibility(View.VISIBLE);
                // A fresh picture adapter is attached on every bind so a recycled grid shows this
                // record's photos.
                mPicAdapter = new SignDetailPicAdapter(mContext, listPics, null);
                viewHolder.attendance_img_grid.setAdapter(mPicAdapter);
                // The tapped grid position is passed with the photo list to build the full-image
                // intent; the same list is given for both list arguments.
                viewHolder.attendance_img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        Intent intent = ConstantParams.getBigImageListIntent(mContext, listPics, listPics, 255, 255, arg2);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.attendance_img_grid.setVisibility(View.GONE);
            }

            // Set on every bind and capturing this row's model, so a recycled view opens the right
            // record. An X value outside -90 to 90 shows the latitude error toast; otherwise
            // MyAttendanceAddressActivity gets only the sign date under "time".
            viewHolder.attendance_address_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getActualAddressX() > 90.0 ||
                            model.getActualAddressX() < -90.0) {
                        ToastUtils.show(mContext, R.string.latitude_exception, 1);
                    } else {
                        Intent intent = new Intent(mContext, MyAttendanceAddressActivity.class);
                        intent.putExtra("time", DateUtils.getFormatDateFromLong(model.getSignTime()));
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHeaderHolder mHeaderHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_view_header, null);
            mHeaderHolder = new ViewHeaderHolder();
            mHeaderHolder.section = (TextView) convertView.findViewById(R.id.section);

            // The right-hand header button is hidden once when the header view is first inflated,
            // and nothing in this adapter shows it again.
            mHeaderHolder.mHeaderRightBtn = (TextView) convertView.findViewById(R.id.header_right_btn);
            mHeaderHolder.mHeaderRightBtn.setVisibility(View.GONE);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (ViewHeaderHolder) convertView.getTag();
        }

        final AttendanceDetailModel model = mListData.get(position);
        if (model != null) {
            // Type 1 shows the business time's date followed by its weekday and type 2 shows the
            // record's name. Any other type leaves the text the recycled header already had.
            if (type == 1) {
                mHeaderHolder.section.setText(DateUtils.getFormatDateFromLong(model.getBusinessTime()) + " " +
                        DateUtils.getWeekStr(model.getBusinessTime()));
            } else if (type == 2) {
                mHeaderHolder.section.setText(model.getName());
            }
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky list puts consecutive rows with equal ids under one header. Type 1 groups by
        // the raw business time, so records share a header only when their times are identical.
        // Any other type parses the record id with Long.parseLong, which needs a decimal number
        // string and throws NumberFormatException otherwise.
        return type == 1 ? mListData.get(position).getBusinessTime() : Long.parseLong(mListData.get(position).getId());
    }

    public class ViewHeaderHolder {
        TextView section;
        TextView mHeaderRightBtn;
    }

    public class ViewHolder {
        LinearLayout header_ll, item_ll;
        TextView shift_name_tv, in_or_out_tv, do_sign_time_tv, attendance_status_tv;
        TextView remark_tv;
        ExpandableHeightGridView attendance_img_grid;
        TextView attendance_address_tv;
        RelativeLayout footer_rel;
    }

    /**
     * Asks for confirmation before deleting a record. On confirm, a header id of -1 selects
     * deletion from the local attendance database by uuid; any other value is passed to
     * doDeleteByNet.
     */
    private void showDeleteDialog(final AttendanceDetailModel model) {
        DialogUtils.createNormalDialog(mContext, 0, mContext.getResources().getString(R.string.kindly_reminder), mContext.getResources().getString(R.string.delete_sign_in), mContext.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (model.getHeaderId() == -1) {
                    // The local row is deleted only while the network is unavailable; with a
                    // network the record is kept and only an uploading message is shown.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        AttendanceDbHelper locationDbHelper = AttendanceDbHelper.getInstance(mContext);
                        locationDbHelper.openDatabase();
                        int deleteCount = locationDbHelper.deleteDataByUUID(model.getUuid());

                        locationDbHelper.closeDatabase();

                        // Success means exactly one row was deleted; the same object is then
                        // removed from the shared list and the rows redraw. Zero or more than one
                        // deleted row shows the error toast and leaves the list unchanged.
                        if (deleteCount == 1 && mListData != null) {
                            mListData.remove(model);
                            notifyDataSetChanged();
                            ToastUtils.show(mContext, mContext.getString(R.string.op_ok), 0);
                        } else {
                            ToastUtils.show(mContext, mContext.getString(R.string.op_error), 0);
                        }
                    } else {
                        ToastUtils.show(mContext, mContext.getString(R.string.uploading), 1);
                    }

                } else {
                    doDeleteByNet(model);
                }
            }
        }, mContext.getResources().getString(R.string.cancel), null).show();
    }

    private void doDeleteByNet(final AttendanceDetailModel model) {
    }

    /**
     * Walks the list in order, comparing each record with the previous one. A record starts a
     * group when it is first, when its business time differs, or when its shift id is empty or
     * differs from the last non-empty shift id; that gives it a header and the previous record a
     * footer. Example: times T,T,U with shift ids A,A,A give headers 1,0,1, and the second
     * record's footer becomes 1 when the third is reached.
     */
    private void analyzeData() {
        if (mListData != null && mListData.size() > 0) {
            long time = 0;
            String signId = "";
            for (int i = 0; i < mListData.size(); i++) {
                final AttendanceDetailModel model = mListData.get(i);
                if ((i == 0)) {
                    model.setShowHeader(1);
                } else if (time == model.getBusinessTime()) {
                    if (!TextUtils.isEmpty(model.getShiftId()) && signId.equals(model.getShiftId())) {
                        model.setShowHeader(0);
                        model.setShowFooter(0);
                    } else {
                        mListData.get(i - 1).setShowFooter(1);
                        model.setShowHeader(1);
                    }
                } else {
                    mListData.get(i - 1).setShowFooter(1);
                    model.setShowHeader(1);
                }

                // Empty shift ids never replace signId, so the next record is compared with the
                // last non-empty shift id seen.
                if(!TextUtils.isEmpty(model.getShiftId())) {
                    signId = model.getShiftId();
                }

                time = model.getBusinessTime();
            }
        }

        // After flagging, a non-empty list is redrawn through updateData; a null or empty list
        // only shows the no-attendance toast.
        if (mListData != null && mListData.size() > 0) {
            updateData(mListData);
        } else {
            ToastUtils.show(mContext, R.string.no_attendance_now, 1);
        }

    }

}
