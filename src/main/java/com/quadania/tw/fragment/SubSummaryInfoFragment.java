/*
 * Shows the host activity's "type" intent extra in a single text view.
 */
package com.quadania.tw.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.zgas.R;

/**
 * 下级总结信息：显示所在界面传入的群名与类型
 */
public class SubSummaryInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_summary_info, container, false);
        TextView infoTv = (TextView) view.findViewById(R.id.sub_summary_info_tv);
        // With no attached activity or no extra, the label is set to an empty string instead of
        // null.
        String type = getActivity() == null ? null : getActivity().getIntent().getStringExtra("type");
        infoTv.setText(type == null ? "" : type);
        return view;
    }
}
