/*
 * Lets the user pick one attendance shift from a list passed in the starting intent and returns it
 * to the caller. initData reads the list from "extra_data" and the current choice from
 * "select_model", binds the list to the inner adapter and marks the row whose uuid matches the
 * current choice. Tapping a non-null row returns it under "result" with RESULT_OK and finishes.
 * The adapter shows each shift name and a check image only on the row whose index equals mChecked.
 */
package com.quadania.tw.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.tw.activity.base.BaseActionBarActivity;
import com.quadania.tw.model.attendance.AttendanceShiftModel;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.List;

public class AttendanceShiftSelectActivity extends BaseActionBarActivity {

    private ListView mListView;

    private AttendanceShiftModelAdapter mAdapter;

    private ArrayList<AttendanceShiftModel> mDatas;
    private AttendanceShiftModel mSelectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_address_select_layout);
        setTitle(R.string.work_shift_select);

        mListView = (ListView) findViewById(R.id.listView);

        initData();
    }

    private void initData() {
        mDatas = getIntent().getParcelableArrayListExtra("extra_data");
        mSelectModel = getIntent().getParcelableExtra("select_model");
        // Without "extra_data" no adapter or click listener is set, so the screen shows an empty
        // list.
        if (mDatas != null) {
            // The starting checked index is 0, so the first row shows the check mark unless a
            // selected model matches another row; for a match at row 2, setItemChecked(2) moves it
            // there.
            mAdapter = new AttendanceShiftModelAdapter(mContext, 0, mDatas);
            mListView = (ListView) findViewById(R.id.listView);
            mListView.setAdapter(mAdapter);

            if(mSelectModel != null) {
                // The loop does not stop at the first match, so if several rows share the uuid the
                // last of them ends up checked.
                for(int i = 0; i < mDatas.size(); i++) {
                    AttendanceShiftModel tempModel = mDatas.get(i);
                    // Each listed model's uuid must be non-null, because equals is called on it.
                    if(tempModel != null && tempModel.getUuid().equals(mSelectModel.getUuid())) {
                        mAdapter.setItemChecked(i);
                    }
                }
            }

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mDatas directly, and the same list object backs the
                    // adapter, so rows and items line up.
                    AttendanceShiftModel item = mDatas.get(position);
                    if(item != null) {
                        Intent intent = new Intent();
                        intent.putExtra("result", item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }

    class AttendanceShiftModelAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<AttendanceShiftModel> mDatas;
        private int mChecked;

        public AttendanceShiftModelAdapter(Context context, int check, List<AttendanceShiftModel> AttendanceShiftModels) {
            mContext = context;
            mDatas = AttendanceShiftModels;
            mChecked = check;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public AttendanceShiftModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_item_work_address_select, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.cb_btn = (ImageView) convertView.findViewById(R.id.cb_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AttendanceShiftModel mItem = getItem(position);
            if (mItem != null) {
                // An empty shift name leaves the text a recycled row already had.
                if (!TextUtils.isEmpty(mItem.getShiftName())) {
                    holder.tv_name.setText(mItem.getShiftName());
                }

                // Single selection by index: only the row at mChecked shows the check image, and
                // setItemChecked redraws all rows to move it.
                if (position == mChecked) {
                    holder.cb_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.cb_btn.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public void setItemChecked(int position) {
            mChecked = position;
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tv_name;

            ImageView cb_btn;
        }

    }
}
