/*
 * Shows a group's members in a list, each row with name and avatar plus either a report time (when
 * the list is in the reported state) or a remind button. The reported flag and the set of
 * already-reminded user IDs decide what each row shows and whether its remind button reacts. A tap
 * on remind is passed out as the row position through OnRemindClickListener, and the host then
 * calls updateRemindSet to mark members as reminded. Avatars load through the shared ImageLoader
 * and are swapped for a processed drawable when loading completes.
 */
package com.quadania.tw.adapter.group;

import android.content.Context;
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
import com.quadania.tw.model.group.GroupMemberReportInfo;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.List;
import java.util.Set;

public class GroupReportMemberAdapter extends BaseAdapter{
    
    private final Context mContext;
    private List<GroupMemberReportInfo> mData;
    private final DisplayImageOptions mOptions;
    private OnRemindClickListener onRemindClickListener;
    private boolean hasReported;
    /**
     * User IDs that have been reminded; null is treated as none reminded.
     */
    private Set<String> hasRemindIdSet;
    /**
     * When true every row shows as reminded, whatever the ID set holds.
     */
    private boolean hasRemindAll;
    public GroupReportMemberAdapter(Context context,List<GroupMemberReportInfo> list,boolean hasReport){
        mContext = context;
        mData = list;
        hasReported = hasReport;
        mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_logo) // resource or drawable
        .showImageForEmptyUri(R.drawable.default_logo) // resource or drawable
        .resetViewBeforeLoading(true)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
    }
    /**
     * Replaces the whole list and mode together and refreshes the view.
     */
    public void updateData(List<GroupMemberReportInfo> list,boolean hasReport){
        mData = list;
        hasReported = hasReport;
        notifyDataSetChanged();
    }
    
    /**
     * Only stores the new state; rows change on the next bind, so the caller must trigger a
     * refresh (for example through notifyDataSetChanged) to see it at once.
     */
    public void updateRemindSet(Set<String> set,boolean all){
    	this.hasRemindIdSet = set;
    	this.hasRemindAll = all;
    }
    
    public boolean isHasReported(){
        return hasReported;
    }
    
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GroupMemberReportInfo getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.list_item_group_report_member, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.time = (TextView)convertView.findViewById(com.aliyun.snap.R.id.time);
            viewHolder.remind = (Button)convertView.findViewById(R.id.remind);
            viewHolder.remindRoot = convertView.findViewById(R.id.remind_root);
            // The listener is attached once per inflated view and reads the position from the tag,
            // which is rewritten on each bind below, so a recycled row always reports the position
            // it now shows.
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
        
        // One flag switches the whole list: reported rows show the time and hide the remind
        // control, other rows do the reverse.
        if(hasReported){
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.remindRoot.setVisibility(View.GONE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.remindRoot.setVisibility(View.VISIBLE);
        }
        viewHolder.remindRoot.setTag(position);
        final GroupMemberReportInfo model = mData.get(position);
        if(hasReported){
            viewHolder.name.setText(model.getName());
            viewHolder.time.setText(model.getReportTime());
        }else{
            viewHolder.name.setText(model.getName());
        }
        
        // A member counts as reminded if their ID is in the set or everyone was reminded; the row
        // then gets the reminded text in gray and a disabled remind area, and Android does not
        // deliver clicks to a disabled view, so no second remind is sent.
        if((hasRemindIdSet!=null && hasRemindIdSet.contains(model.getUserId()))||hasRemindAll){
        	viewHolder.remind.setText(R.string.group_reminded);
        	viewHolder.remind.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
        	viewHolder.remindRoot.setEnabled(false);
        }else{
        	viewHolder.remind.setText(R.string.remind);
        	viewHolder.remind.setTextColor(mContext.getResources().getColor(R.color.tw_blue2));
        	viewHolder.remindRoot.setEnabled(true);
        }
        
        // Each bind starts a load for this row's avatar; with resetViewBeforeLoading the recycled
        // image is cleared and the default logo shows until the load finishes.
        ImageLoader.getInstance().displayImage(model.getThumbAvatar(), viewHolder.img, mOptions,imageLoadListener);
        return convertView;
    }
    
    class ViewHolder {
        TextView name;
        ImageView img;
        TextView time;
        Button remind;
        View remindRoot;
    }
    
    /**
     * The position given is the adapter position, so the listener can look up the member with
     * getItem.
     */
    public interface OnRemindClickListener{
    	void onRemind(int position);
    }
    
    /**
     * Shared by every row; only a completed load is handled, replacing the loaded bitmap with the
     * drawable built by ImageUtils.getTWSmallDrawable. Failed or cancelled loads leave whatever
     * the display options put in the view.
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
