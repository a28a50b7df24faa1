/*
 * Reads the locally opened task alarms from TaskAlarmDBHelper once, when the activity is created,
 * and lists them. Each row shows the alarm title and its remind time as a formatted date followed
 * by hour and minute. The rows are read only in onCreate, so later changes to the alarms show up
 * only when the activity is created again.
 */
package com.quadania.tw.activity.task;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.db.TaskAlarmDBHelper;
import com.quadania.tw.model.AlarmInfoModel;
import com.quadania.tw.utils.DateUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒中心：本地已开启的任务提醒
 */
public class AlarmCenterActivity extends BaseActionBarActivity {

    /**
     * Filled once in onCreate and read by the anonymous adapter below; nothing else adds to it or
     * removes from it.
     */
    private final List<AlarmInfoModel> mListData = new ArrayList<AlarmInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_center);
        setTitle(R.string.alarm_center_title);

        ListView listView = (ListView) findViewById(R.id.alarm_list);
        // When the adapter reports zero rows, the ListView shows alarm_empty_tv in place of the
        // list.
        listView.setEmptyView(findViewById(R.id.alarm_empty_tv));

        // Open, query, close in this order. The rows are added to mListData before the database is
        // closed, so the adapter never touches the database.
        TaskAlarmDBHelper taskAlarmDBHelper = TaskAlarmDBHelper.getInstance(mContext);
        taskAlarmDBHelper.openDatabase();
        mListData.addAll(taskAlarmDBHelper.getTasksOpened());
        taskAlarmDBHelper.closeDatabase();

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mListData.size();
            }

            @Override
            public Object getItem(int position) {
                return mListData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView passes one, and inflates a new row only
                // on first use.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.list_item_alarm_center, null);
                }
                // Both time parts come from the same getRemindTime value, joined with a single
                // space.
                AlarmInfoModel model = mListData.get(position);
                ((TextView) convertView.findViewById(R.id.alarm_item_title_tv)).setText(model.getTitle());
                ((TextView) convertView.findViewById(R.id.alarm_item_time_tv)).setText(
                        DateUtils.getFormatDateFromLong(model.getRemindTime()) + " "
                                + DateUtils.getFromatHourAndMinute(model.getRemindTime()));
                return convertView;
            }
        });
    }
}
