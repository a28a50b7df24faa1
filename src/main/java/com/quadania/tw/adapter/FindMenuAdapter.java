/*
 * Binds FindMenuModel items into a sticky-header list. getHeaderId turns each row's company id
 * into a number used as its group id, getHeaderView labels the header from the company name, and
 * getView fills the row itself. A row whose menu id is the empty string shows a placeholder
 * layout. Other rows show logo, title, description, unread badges and a sender avatar, and for
 * some type strings a counter read from the AccountManager and GameManager singletons. In those
 * rows a tip text replaces the arrow once the counter reaches its limit.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Game.GameManager;
import com.braredex.chat.socket.data.response.team.MobileAppMyTeamRsp;
import com.braredex.chat.socket.manager.account.AccountManager;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.FindMenuModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class FindMenuAdapter extends MyBaseAdapter implements
        StickyListHeadersAdapter {

    private final LayoutInflater mInflater;
    /**
     * Overwritten with this position's model on every getView call; it refers to no fixed row.
     */
    private FindMenuModel detailModel;
    private final DisplayImageOptions options;
    private Context mContext;

    public FindMenuAdapter(Activity mContext) {
        mInflater = LayoutInflater.from(mContext);
        // The default logo covers loading, a null or empty URI and failure; recycled views are
        // cleared before loading, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_logo)
                .showImageForEmptyUri(R.drawable.default_logo)
                .showImageOnFail(R.drawable.default_logo)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).build();
        items = new ArrayList<Object>();
        this.mContext = mContext;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHeaderHolder holder;
        if (convertView == null) {
            // Header views are inflated from mContext without a parent, and their holder keeps
            // only the title text view.
            convertView = View.inflate(mContext,
                    R.layout.list_find_item_view_header, null);

            holder = new ViewHeaderHolder();
            holder.tvHeaderName = (TextView) convertView
                    .findViewById(R.id.text_header_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHeaderHolder) convertView.getTag();
        }
        FindMenuModel model = (FindMenuModel) items.get(position);
        // The name is set first and then replaced by the must_app string when it is null or empty,
        // so rows without a company still get a label.
        holder.tvHeaderName.setText(model.getCompanyName());
        if (TextUtils.isEmpty(model.getCompanyName())) {
            holder.tvHeaderName.setText(mContext.getString(R.string.must_app));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        FindMenuModel model = (FindMenuModel) items.get(position);
        if (model != null && !TextUtils.isEmpty(model.getCompanyId())) {
            return getNumCompanyId(model.getCompanyId());
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        detailModel = (FindMenuModel) items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.find_list_menu_item, parent, false);
            holder = new ViewHolder();
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.text_desc);
            holder.tvTip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.red = (TextView) convertView.findViewById(R.id.red);
            holder.sysRed = (TextView) convertView.findViewById(R.id.sys_red);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            holder.llMenuView = (RelativeLayout) convertView.findViewById(R.id.llMenuView);
            holder.llNoMenuView = (LinearLayout) convertView.findViewById(R.id.llNoMenuView);
            holder.sendRoot = convertView.findViewById(R.id.sender_root);
            holder.sendAvatar = (ImageView) convertView.findViewById(R.id.send_avatar);
            holder.view_last_line = convertView.findViewById(R.id.view_last_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last row shows the bottom separator; the else branch hides it again when the
        // last row's view is recycled into another position.
        if (position == items.size() - 1) {
            holder.view_last_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_last_line.setVisibility(View.GONE);
        }

        // Only an empty-string menu id selects the placeholder; a null menu id is not equal to ""
        // and takes the full branch.
        if (null != detailModel && "".equals(detailModel.getMenuId())) {
            holder.llMenuView.setVisibility(View.GONE);
            holder.llNoMenuView.setVisibility(View.VISIBLE);
        } else {
            // The tip background and both layout visibilities are reset because the view may come
            // from a placeholder row.
            holder.tvTip.setBackgroundColor(Color.TRANSPARENT);
            holder.llMenuView.setVisibility(View.VISIBLE);
            holder.llNoMenuView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(detailModel.getLogo(), holder.ivLogo, options, imageLoadListener);
            holder.tvTitle.setText(detailModel.getName());
            if (TextUtils.isEmpty(detailModel.getDescription())) {
                holder.tvDesc.setVisibility(View.GONE);
            } else {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText(detailModel.getDescription());
            }
            // Badges appear only when isShow is 1; any other value hides the number badge, the
            // system dot and the sender row together.
            if (detailModel.getIsShow() == 1) {
                boolean showNum = true;
                int msgCount = detailModel.getMsgCnt();
                // A count of 0 or less hides the number badge; a count of 5 shows "5".
                if (msgCount <= 0) {
                    holder.red.setVisibility(View.GONE);
                } else if (showNum) {
                    holder.red.setVisibility(View.VISIBLE);
                    holder.red.setText("" + msgCount);
                } else {
                    holder.red.setVisibility(View.GONE);
                }
                // A menuExistRedPoint of 1 shows the sender row with the system dot. It also loads
                // the newest thumbnail avatar into sendAvatar, with the same options and listener
                // as the logo.
                if(1==detailModel.getMenuExistRedPoint()){
                    holder.sendRoot.setVisibility(View.VISIBLE);
                    holder.sysRed.setVisibility(1 == detailModel.getMenuExistRedPoint() ? View.VISIBLE : View.GONE);
                    ImageLoader.getInstance().displayImage(detailModel.getNewThumbAvatar(), holder.sendAvatar, options, imageLoadListener);
                }else{
                    holder.sendRoot.setVisibility(View.GONE);
                }
            } else {
                holder.sendRoot.setVisibility(View.GONE);
                holder.red.setVisibility(View.GONE);
                holder.sysRed.setVisibility(View.GONE);
            }
            // MY_TEAM rows show a fixed tip instead of the arrow when there is no team. With a
            // team, the title shows the member count plus one out of 6: 3 members give "Name
            // 4/6". A missing response, team or member list counts as 0 members and gives "1/6".
            if ("MY_TEAM".equals(detailModel.getType())) {
                if (!AccountManager.getInst().hasTeam()) {
                    holder.tvTip.setText("无队伍");
                    holder.ivArrow.setVisibility(View.GONE);
                    holder.tvTip.setVisibility(View.VISIBLE);
                } else {
                    holder.ivArrow.setVisibility(View.VISIBLE);
                    holder.tvTip.setVisibility(View.GONE);
                    int size = 0;
                    MobileAppMyTeamRsp rsp = GameManager.getInst().getMyTeamRsp();
                    if (rsp != null && rsp.team != null && rsp.team.members != null) {
                        size = rsp.team.members.size();
                    }
                    holder.tvTitle.setText(detailModel.getName() + "  " + (size + 1) + "/" + 6);
                }
            } else {
                // Other types first restore the arrow and hide the tip; the CITAN and YUNBIAO
                // types below may then swap them back.
                holder.ivArrow.setVisibility(View.VISIBLE);
                holder.tvTip.setVisibility(View.GONE);
                // A null task info counts as 0 times. Only exactly 3 swaps the arrow for the tip,
                // so 2 shows "Name  2/3" with the arrow still visible.
                if ("TEAM_CITAN".equals(detailModel.getType()) || "ALONE_CITAN".equals(detailModel.getType())) {
                    int times = 0;
                    if (GameManager.getInst().getCiTanTaskInfo() != null) {
                        times = GameManager.getInst().getCiTanTaskInfo().times;
                    }
                    if (times == 3) {
                        holder.tvTip.setText("今日组队刺探次数已满");
                        holder.ivArrow.setVisibility(View.GONE);
                        holder.tvTip.setVisibility(View.VISIBLE);
                    }
                    holder.tvTitle.setText(detailModel.getName() + "  " + times + "/3");
                } else if ("TEAM_YUNBIAO".equals(detailModel.getType()) || "ALONE_YUNBIAO".equals(detailModel.getType())) {
                    int times = 0;
                    if (GameManager.getInst().getYunBiaoTaskInfo() != null) {
                        times = GameManager.getInst().getYunBiaoTaskInfo().times;
                    }
                    if (times == 2) {
                        holder.tvTip.setText("今日组队运镖次数已满");
                        holder.ivArrow.setVisibility(View.GONE);
                        holder.tvTip.setVisibility(View.VISIBLE);
                    }
                    holder.tvTitle.setText(detailModel.getName() + "  " + times + "/2");
                } else if ("REMOTE_CONTROL".equals(detailModel.getType())) {
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvDesc;
        TextView red;
        TextView sysRed;
        ImageView ivArrow;
        RelativeLayout llMenuView;
        LinearLayout llNoMenuView;
        TextView tvTip;
        View view_last_line;
        View sendRoot;
        ImageView sendAvatar;
    }

    private class ViewHeaderHolder {
        TextView tvHeaderName;
    }

    /**
     * Keeps only the digits of companyId, so "c-0042" becomes "42" and parses to 42, and returns 0
     * when no digits remain. Up to 18 digits are parsed directly. For longer strings, the first 17
     * digits are parsed and the number formed by the rest is added: 12345678901234567890 gives
     * 12345678901234567 + 890 = 12345678901235457.
     */
    private long getNumCompanyId(String companyId) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        String numCompanyId = p.matcher(companyId).replaceAll("").trim();
        long l;
        if (!TextUtils.isEmpty(numCompanyId)) {
            if (numCompanyId.length() > 18) {
                String companyId1 = numCompanyId.substring(0, 17);
                l = Long.parseLong(companyId1) + Long.parseLong(numCompanyId.substring(17));
            } else {
                l = Long.parseLong(numCompanyId);
            }
        } else {
            l = 0;
        }
        return l;
    }

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // On failure the default logo is decoded from resources and run through
            // getTWSmallDrawable, so the fallback gets the same conversion as loaded logos.
            if (view != null) {
                ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_logo)));
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completed load without a bitmap falls back to the plain default logo resource;
            // otherwise the bitmap is converted before display.
            if (loadedImage == null) {
                ((ImageView) view).setImageResource(R.drawable.default_logo);
            } else {
                ((ImageView) view).setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
