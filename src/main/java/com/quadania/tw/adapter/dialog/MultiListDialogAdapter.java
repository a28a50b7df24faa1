/*
 * Binds a list of strings to dialog rows that each carry a checkbox, keeping each row's checked
 * state in a boolean array indexed by position. The adapter holds the array given to its
 * constructor and returns it from getCheckItems, so the caller reads the user's choices from that
 * same array. Tapping anywhere on a row flips its checkbox, and the checkbox listener writes the
 * new state into the array.
 */
package com.quadania.tw.adapter.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quadania.zgas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.util.List;

public class MultiListDialogAdapter extends MyBaseAdapter<String> {

    private boolean[] checkItems;

    public MultiListDialogAdapter(Context context, List<String> data, boolean[] checkItems) {
        super(context, data);
        this.checkItems = checkItems;
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.dialog_custom_item;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        TextView tvTitle = (TextView) holder.getView(R.id.text_item);
        final CheckBox cbx = (CheckBox) holder.getView(R.id.cbx);
        View lineView = holder.getView(R.id.line);

        tvTitle.setText(getItem(position));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cbx.setChecked(!cbx.isChecked());
            }
        });

        // Recycled rows still hold the previous position's listener, so it is detached before the
        // reset to false; otherwise that reset would write false into the old position's slot. The
        // new listener is attached before restoring true, so restoring a checked row writes the
        // same true back, and later toggles update this row's own slot.
        cbx.setOnCheckedChangeListener(null);
        cbx.setChecked(false);

        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkItems[position] = isChecked;
            }
        });
        cbx.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.GONE);
        if(checkItems!=null && checkItems.length>position && checkItems[position]){
            cbx.setChecked(true);
        }

        return convertView;
    }

    public boolean[] getCheckItems() {
        return checkItems;
    }
}
