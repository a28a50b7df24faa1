/*
 * Winning-record list in which each adapter item is a group of up to four records, shown side by
 * side in one row. getItemView passes each of the four slot id triples to autoSetData, together
 * with the group and the slot index. autoSetData fills the slot from that record, or blanks it
 * when the group is shorter.
 */
package com.quadania.ztas.ui.adapter.game;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braredex.chat.socket.Protocol.LaoShiGiftProto;
import com.braredex.chat.socket.Util.common.CommonUtil;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师抽奖中奖记录的adapter
 * 每条item里面放上4个中奖记录
 */
public class LaoShiGiftRecordAdapter extends MyBaseAdapter<ArrayList<LaoShiGiftProto.LaoShiGiftRaffleRcd>> {

    public LaoShiGiftRecordAdapter(Context context, List<ArrayList<LaoShiGiftProto.LaoShiGiftRaffleRcd>> list) {
        super(context, list);
    }

    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_laoshi_record;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // An exception in any slot is logged and the remaining slots of this row are skipped, so
        // the row can be left partly updated.
        try {
            List<LaoShiGiftProto.LaoShiGiftRaffleRcd> list = getItem(position);
            autoSetData(holder, R.id.tv_name_1, R.id.tv_country_1, R.id.tv_gift_name_1, list, 0);
            autoSetData(holder, R.id.tv_name_2, R.id.tv_country_2, R.id.tv_gift_name_2, list, 1);
            autoSetData(holder, R.id.tv_name_3, R.id.tv_country_3, R.id.tv_gift_name_3, list, 2);
            autoSetData(holder, R.id.tv_name_4, R.id.tv_country_4, R.id.tv_gift_name_4, list, 3);
        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return convertView;
    }

    /**
     * Fills slot pos with the record's name, gift label and country name. Example: a group of 3
     * records fills slots 0 to 2 and blanks slot 3.
     */
    private void autoSetData(ViewHolder holder, int nameId, int countryId, int giftId, List<LaoShiGiftProto.LaoShiGiftRaffleRcd> list, int pos) {
        TextView tvName = holder.getView(nameId);
        TextView tvCountry = holder.getView(countryId);
        TextView tvGiftName = holder.getView(giftId);

        if (list != null && list.size() > pos) {
            tvName.setText(CommonUtil.getGBKString(list.get(pos).getName()));
            StringBuilder builder = new StringBuilder();
            // A bind value of 0 puts "非绑" straight before the item name. A nonzero bind adds a
            // multiplier prefix only when multi is at least 2; otherwise just the name is shown.
            if (list.get(pos).getBind() == 0) {
                // 不是绑定物品
                builder.append("非绑");
            } else {
                if (list.get(pos).getMulti() > 1) {
                    // 多倍时在物品名前显示倍数，如 "3倍 "
                    builder.append(list.get(pos).getMulti())
                            .append("倍").append(" ");
                }
            }

            builder.append(CommonUtil.getGBKString(list.get(pos).getObjname()));
            tvGiftName.setText(builder.toString());
            // The country number is turned into display text by MessageCenterBrige.getCountryName.
            tvCountry.setText(MessageCenterBrige.getCountryName(list.get(pos).getCountry()));
        } else {
            // Blanking is needed because the row may be recycled from one that had four records,
            // which would leave old text in the empty slots. A null group blanks all four slots.
            tvName.setText("");
            tvGiftName.setText("");
            tvCountry.setText("");
        }
    }
}
