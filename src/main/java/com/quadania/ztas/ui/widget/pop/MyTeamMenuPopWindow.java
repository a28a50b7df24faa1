/*
 * Team menu popup whose entries all forward their clicks to the caller's listener and then close
 * the window. showAsDropDown is overridden to show the menu only when the account has a team.
 * Before each show it reads the current follow state and leader id and switches between the follow
 * and cancel-follow entries.
 */
package com.quadania.ztas.ui.widget.pop;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.ztas.R;

public class MyTeamMenuPopWindow extends PopupWindow {
    private Activity mActivity;
    private View.OnClickListener mSubListener;

    /**
     * Shared by every entry; the caller tells entries apart by the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSubListener != null) {
                mSubListener.onClick(v);
            }
            dismiss();
        }
    };
    /**
     * Kept as fields because showAsDropDown changes their visibility on each show.
     */
    View followLeader;
    View cancelFollowLeader;

    public MyTeamMenuPopWindow(Activity activity, View.OnClickListener subListener) {
        mActivity = activity;
        mSubListener = subListener;

        View view = View.inflate(mActivity, R.layout.pop_menu_find_my_team, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_style);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.tv_chat).setOnClickListener(mOnClickListener);
        followLeader = view.findViewById(R.id.tv_follow_leader);
        followLeader.setOnClickListener(mOnClickListener);
        cancelFollowLeader = view.findViewById(R.id.tv_cancel_follow_leader);
        cancelFollowLeader.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_leave).setOnClickListener(mOnClickListener);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Without a team the call returns and the window is not shown.
        if(AccountManager.getInst().hasTeam()){
            MobileAppMyTeamRsp rsp = GameManager.getInst().getMyTeamRsp();
            // Cases: following a leader who isn't me shows only cancel-follow; being the leader
            // hides both; otherwise only follow is shown.
            boolean isFollowing = (rsp.follow == 1);
            boolean isMyLeader = (AccountManager.getInst().getMyTeamLeaderId()== AccountManager.getInst().getUserId());
            followLeader.setVisibility(isFollowing || isMyLeader ? View.GONE : View.VISIBLE);
            // The two visibility rules never show both entries at once.
            cancelFollowLeader.setVisibility(isFollowing && !isMyLeader ? View.VISIBLE: View.GONE);

            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
