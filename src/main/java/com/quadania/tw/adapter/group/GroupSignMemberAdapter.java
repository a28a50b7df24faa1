/*
 * Lists a group's members for a sign-in, each row with avatar and name, and switches between two
 * modes. In signed mode a row shows the signer's name, the sign distance (black when the record's
 * effective flag is 1, red otherwise) and the formatted update time; in unsigned mode it shows the
 * member's name and, if enabled, a remind button. Remind taps are passed out as row positions
 * through OnRemindClickListener, while the ID set and remind-all flag from updateRemindSet mark
 * rows as already reminded. Tapping an avatar opens the member detail screen for that row's user.
 */
package com.quadania.tw.adapter.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.activity.chat.MemberDetailActivity;
import com.quadania.tw.model.group.GroupMemberSignInfo;
import com.quadania.tw.utils.DateUtils;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.List;
import java.util.Set;

public class GroupSignMemberAdapter extends BaseAdapter{
    
    private final Context mContext;
    private List<GroupMemberSignInfo> mData;
    private final DisplayImageOptions mOptions;
    private OnRemindClickListener onRemindClickListener;
    /**
     * Selects the row layout mode and also which model fields give the name and the user ID.
     */
    private boolean hasSigned;
    /**
     * Starts false, so the remind control stays hidden in unsigned mode until
     * setEnableRemind(true) is called.
     */
    private boolean enableRemind;
    private Set<String> hasRemindIdSet;
    private boolean hasRemindAll;
    public GroupSignMemberAdapter(Context context,List<GroupMemberSignInfo> list,boolean hasSing){
        mContext = context;
        mData = list;
        hasSigned = hasSing;
        mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_logo) // resource or drawable
        .showImageForEmptyUri(R.drawable.default_logo) // resource or drawable
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
    }
    
    /**
     * Stores the reminded state without refreshing; rows change only when they are next bound.
     */
    public void updateRemindSet(Set<String> set,boolean all){
    	this.hasRemindIdSet = set;
    	this.hasRemindAll = all;
    }
    
    /**
     * Like updateRemindSet, this does not refresh the list, so it takes effect on the next bind.
     */
    public void setEnableRemind(boolean enable){
        enableRemind = enable;
        
    }
    
    /**
     * Replaces the list and mode together and redraws, so both always match for every row.
     */
    public void updateData(List<GroupMemberSignInfo> list,boolean hasSing){
        mData = list;
        hasSigned = hasSing;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupMemberSignInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_group_sign_member, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.time = (TextView)convertView.findViewById(com.aliyun.snap.R.id.time);
            viewHolder.distance = (TextView)convertView.findViewById(R.id.distance);
            viewHolder.remind = (Button)convertView.findViewById(R.id.remind);
            viewHolder.detail = convertView.findViewById(R.id.detail);
            viewHolder.remindRoot = convertView.findViewById(R.id.remind_root);
            // Attached once per inflated view; the position comes from the tag reset on each bind,
            // so recycled rows report their current position.
            viewHolder.remindRoot.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(onRemindClickListener!=null){
                    	onRemindClickListener.onRemind((Integer) v.getTag());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // In unsigned mode the remind control depends on enableRemind as well, while signed rows
        // always hide it and show the detail area instead.
        if(hasSigned){
            viewHolder.detail.setVisibility(View.VISIBLE);
            viewHolder.remindRoot.setVisibility(View.GONE);
        }else{
            viewHolder.detail.setVisibility(View.GONE);
            viewHolder.remindRoot.setVisibility(enableRemind?View.VISIBLE:View.GONE);
        }
        viewHolder.remindRoot.setTag(position);
        // Signed rows take the name from getCreateUserName and unsigned rows from getUserName,
        // matching the two different ID getters the avatar click uses.
        final GroupMemberSignInfo model = mData.get(position);
        if(hasSigned){
            viewHolder.name.setText(model.getCreateUserName());
            // The distance value is passed through the group_sign_distance_format string resource,
            // so units and wording come from that resource.
            String distanceText = String.format(mContext.getString(R.string.group_sign_distance_format), model.getSignDistance());
            viewHolder.distance.setText(distanceText);
            // Only an effective flag of exactly 1 counts as effective; 0 or any other value turns
            // the distance red.
            boolean effective = model.getEffectiveFlag() == 1;
            viewHolder.distance.setTextColor(mContext.getResources().getColor(effective?R.color.tw_black:R.color.tw_red));
            viewHolder.time.setText(DateUtils.getFromatDateFromLong2(model.getUpdateTime()));
        }else{
            viewHolder.name.setText(model.getUserName());
        }
        
        // Reminded when the ID is in the set or all were reminded; the disabled remind area then
        // ignores taps. The check uses getUserId in both modes.
        if((hasRemindIdSet!=null && hasRemindIdSet.contains(model.getUserId()))||hasRemindAll){
        	viewHolder.remind.setText(R.string.group_reminded);
        	viewHolder.remind.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
        	viewHolder.remindRoot.setEnabled(false);
        }else{
        	viewHolder.remind.setText(R.string.remind);
        	viewHolder.remind.setTextColor(mContext.getResources().getColor(R.color.tw_blue2));
        	viewHolder.remindRoot.setEnabled(true);
        }
        
        ImageLoader.getInstance().displayImage(model.getThumbAvatar(), viewHolder.img, mOptions,imageLoadListener);
        // A new click listener is set on every bind so it captures this row's model. It opens the
        // member detail screen for getCreateUserId on signed rows and getUserId on unsigned rows.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MemberDetailActivity.class);
                if(hasSigned){
                    intent.putExtra("id", model.getCreateUserId());
                }else{
                    intent.putExtra("id", model.getUserId());
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    
    class ViewHolder {
        TextView name;
        ImageView img;
        TextView time;
        TextView distance;
        Button remind;
        View remindRoot;
        View detail;
    }
    
    public interface OnRemindClickListener{
    	void onRemind(int position);
    }
    
    /**
     * Shared by every row; when a load completes the loaded bitmap is replaced by the drawable
     * from ImageUtils.getTWSmallDrawable, while other outcomes are left as they are.
     */
    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {
        
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }
        
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(ImageUtils.getTWSmallDrawable(loadedImage));
        }
        
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
	public OnRemindClickListener getOnRemindClickListener() {
		return onRemindClickListener;
	}
	public void setOnRemindClickListener(OnRemindClickListener onRemindClickListener) {
		this.onRemindClickListener = onRemindClickListener;
	}
    
}
