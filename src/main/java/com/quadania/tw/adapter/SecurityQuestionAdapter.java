/*
 * List adapter that shows one security question per row from the list it is given, reusing the
 * single-text row layout of label groups.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadania.tw.model.QuestionModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 可选的密保问题，每行一个问题；列表由调用方填充后 notifyDataSetChanged
 */
public class SecurityQuestionAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, so the caller fills it and then calls notifyDataSetChanged; nothing here
     * copies or changes it.
     */
    private final List<QuestionModel> mList;

    public SecurityQuestionAdapter(Context context, List<QuestionModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public QuestionModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if the caller reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_label_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(getItem(position).getQuestion());
        return convertView;
    }
}
