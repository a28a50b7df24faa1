/*
 * Dialog with a DatePicker and a 24-hour TimePicker from a layout, preset to a given time or to
 * now. Each of the three buttons turns either the current time or the pickers' values into epoch
 * milliseconds. It then hands the button and the value to the listener, which tells the buttons
 * apart by view id.
 */
package com.quadania.tw.view.datedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.quadania.zgas.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框：今天（当前时间）、清除、确定三个按钮，点击后把按钮和选中的时间（毫秒）交给监听
 */
public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(View v, long date);
    }

    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private OnDateTimeSetListener mListener;

    /**
     * @param initDate  初始时间（毫秒），0 为当前时间
     * @param isHideTime 是否只选日期
     * @param style     样式，目前只有一种
     */
    public DateTimePickerDialog(Context context, long initDate, boolean isHideTime, int style) {
        super(context);
        setContentView(R.layout.dialog_date_time_picker);
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        if (isHideTime) {
            // The time picker is only hidden. It still holds the initial hour and minute, and
            // those still go into the result.
            mTimePicker.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        // An initDate of 0 or less leaves the calendar at the current moment.
        if (initDate > 0) {
            calendar.setTimeInMillis(initDate);
        }
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        findViewById(R.id.btn_date_today).setOnClickListener(this);
        findViewById(R.id.btn_date_clear).setOnClickListener(this);
        findViewById(R.id.btn_date_ok).setOnClickListener(this);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long date;
        if (v.getId() == R.id.btn_date_today) {
            date = System.currentTimeMillis();
        } else {
            Calendar calendar = Calendar.getInstance();
            // Picker and Calendar months are both zero-based, so the month passes through
            // unchanged, and seconds are set to 0. The clear button also ends up here and gets the
            // picked time.
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
            date = calendar.getTimeInMillis();
        }
        // With a listener, the dialog stays open and closing it is the listener's job. Without
        // one, any button just closes it.
        if (mListener != null) {
            mListener.OnDateTimeSet(v, date);
        } else {
            dismiss();
        }
    }
}
