/*
 * Lists nearby teams with their leader and size, and lets the user ask to join one by tapping the
 * row's tip text. Both the tip text and the click handler compare the team's leader id with
 * AccountManager's current team leader id. A different leader shows the auto-join tip and sends a
 * join request on tap. A matching leader shows the joined tip, and tapping it does nothing.
 */
package com.quadania.ztas.ui.adapter.team;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.entry.team.MobileAppTeamInfo;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.R;
import com.quadania.ztas.ui.adapter.common.MyBaseAdapter;
import com.quadania.ztas.ui.adapter.common.ViewHolder;

import java.util.List;

public class NearTeamAdapter extends MyBaseAdapter<MobileAppTeamInfo> {
    
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            MobileAppTeamInfo info = (MobileAppTeamInfo) v.getTag(R.id.tag_bean);
            
            // Skips the request when this team's leader is already the user's team leader.
            if (info.leader.id != AccountManager.getInst().getMyTeamLeaderId()) {
                GameManager.getInst().requestJoinTeam(info.leader, 1, 1);
            }
        }
    };
    
    public NearTeamAdapter(Context context, List<MobileAppTeamInfo> data) {
        super(context, data);
    }
    
    @Override
    public int getItemResource(int position) {
        return R.layout.list_item_near_team;
    }
    
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // A null member list counts as zero and the leader is added on top, so three members
        // display as "Name  4/6" and a null list as 1/6.
        int members = getItem(position).members == null ? 0 : getItem(position).members.size();
        String title = getItem(position).leader.getShowName() + "  " + (members + 1) + "/6";
        tvTitle.setText(title);
        
        TextView tvJoin = (TextView) holder.getView(R.id.tv_tip);
        // Storing the team on the tip view is what lets the shared listener know which team was
        // tapped.
        tvJoin.setTag(R.id.tag_bean, getItem(position));
        tvJoin.setOnClickListener(mOnItemClickListener);
        
        String joinTip = null;
        // Both branches set the text and color on every bind, so a reused view never keeps the
        // previous team's state.
        if (getItem(position).leader.id != AccountManager.getInst().getMyTeamLeaderId()) {
            joinTip = mContext.getString(R.string.tip_team_auto_join);
            tvJoin.setTextColor(mContext.getResources().getColor(R.color.base_color));
        } else {
            joinTip = mContext.getString(R.string.tip_team_join_success);
            tvJoin.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
        }
        tvJoin.setText(joinTip);
        
        return convertView;
    }
    
}
