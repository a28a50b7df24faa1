/*
 * Binds TerminalInfoModel rows for a ListView. Each row shows a name, a rank text chosen by state,
 * an address and up to four badge images, plus a select marker for the row whose uuid matches
 * selectModel. When badges are shown, the constructor measures the badge drawable once, and
 * getView uses that width to cap the name so it fits beside the badges and rank. updateData swaps
 * the list reference and redraws; isSelect and selectModel affect only later binds.
 */
package com.quadania.tw.attendance.terminal;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.tw.model.attendance.TerminalInfoModel;
import com.quadania.tw.utils.PxUtils;
import com.quadania.zgas.R;

import java.util.List;

public class MyTerminalAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied, so a later change to the caller's list shows up once
	 * notifyDataSetChanged runs.
	 */
	private List<TerminalInfoModel> mDatas;
	private final Context mContext;
	private boolean isSelect;
    private TerminalInfoModel selectModel;
    private boolean hideSampleFlag;
    /**
     * Pixel width of one badge plus 5, used for all four badge images; it stays 0 when
     * hideSampleFlag is true.
     */
    private int sampleFlagImgWidth;
    
	public MyTerminalAdapter(Context context,List<TerminalInfoModel> datas,boolean hideSampleFlag){
		this.mContext=context;
		this.mDatas=datas;
        this.hideSampleFlag=hideSampleFlag;
        if(!hideSampleFlag){
            // The first decode only fills bounds into opts; the second decodes at full scale and
            // leaves outWidth as the drawable's width, which becomes the per-badge width.
            BitmapFactory.Options opts=new BitmapFactory.Options();
            opts.inJustDecodeBounds=true;
            BitmapFactory.decodeResource(mContext.getResources(),R.drawable.terminal_sample,opts);
            opts.inSampleSize=1;
            opts.inJustDecodeBounds=false;
            BitmapFactory.decodeResource(mContext.getResources(),R.drawable.terminal_sample,opts);
            sampleFlagImgWidth=opts.outWidth+5;
        }
	}

	public void updateData(List<TerminalInfoModel> datas){
		this.mDatas=datas;
		notifyDataSetChanged();
	}
	
	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
    public TerminalInfoModel getSelectModel() {
		return selectModel;
	}

	public void setSelectModel(TerminalInfoModel selectModel) {
		this.selectModel = selectModel;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such guard and relies on getCount to bound
		// positions.
		return mDatas==null?0:mDatas.size();
	}

	@Override
	public TerminalInfoModel getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The ViewHolder caches view lookups on the new row; the address is hidden for
			// hideSampleFlag only here, at inflation, and recycled rows keep that state.
			convertView=View.inflate(mContext, R.layout.list_item_my_terminal, null);
			holder=new ViewHolder();
            holder.sample_img=(ImageView) convertView.findViewById(R.id.sample_img);
            holder.compensation_img=(ImageView)convertView.findViewById(R.id.compensation_img);
            holder.long_sale_img=(ImageView)convertView.findViewById(R.id.long_sale_img);
            holder.promote_flag_img=(ImageView)convertView.findViewById(R.id.promote_flag_img);
			holder.name=(TextView)convertView.findViewById(R.id.terminal_name_tv);
			holder.rank=(TextView)convertView.findViewById(R.id.terminal_rank_tv);
			holder.address=(TextView)convertView.findViewById(R.id.terminal_address_tv);
			holder.view_select=convertView.findViewById(R.id.terminal_select);
			convertView.setTag(holder);
            if(hideSampleFlag){
                holder.address.setVisibility(View.GONE);
            }
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Hidden on every bind and shown again at the end only for the selected uuid, so recycled
		// rows don't keep an old marker.
		holder.view_select.setVisibility(View.GONE);
		TerminalInfoModel mItem=getItem(position);
		if(!TextUtils.isEmpty(mItem.getName())){
			holder.name.setText(mItem.getName());
		}
		// The colour is reset on every bind, because a recycled row may still be red from an
		// inactive terminal. Rank text is set for state 1, for state 2 when not selecting, and
		// for state 3; any other row gets an empty rank.
		holder.rank.setTextColor(mContext.getResources().getColor(R.color.tw_dark_gray));
		if(mItem.getState()==1){
			holder.rank.setText(R.string.inactive);
			holder.rank.setTextColor(mContext.getResources().getColor(R.color.tw_red));
		}else if(mItem.getState()==2&&!isSelect){
			holder.rank.setText(mItem.getGrade());
		}else if(mItem.getState()==3){
			holder.rank.setText(R.string.deactivate);
		}else{
			holder.rank.setText("");
		}

        if(!hideSampleFlag){
            // Each visible badge adds one badge width and 5 dp of margin, and a non-empty rank
            // adds the rank view's current width plus 10 dp. With a 40 px drawable (45 per badge),
            // sample and promote flags set and a rank shown, imgWidth is 90 plus the rank width
            // and marginWidth is 20. The name may then use the device width minus dip2px of 50,
            // minus imgWidth.
            int imgWidth=0;
            int marginWidth=0;
            if(mItem.getSampleFlag()==1){
                holder.sample_img.setVisibility(View.VISIBLE);
                imgWidth=sampleFlagImgWidth;
                marginWidth=5;
            }else{
                holder.sample_img.setVisibility(View.GONE);
            }
            if(mItem.getIsCompensation()==1){
                holder.compensation_img.setVisibility(View.VISIBLE);
                imgWidth+=sampleFlagImgWidth;
                marginWidth+=5;
            }else{
                holder.compensation_img.setVisibility(View.GONE);
            }
            if(mItem.getLongSales()==1){
                holder.long_sale_img.setVisibility(View.VISIBLE);
                imgWidth+=sampleFlagImgWidth;
                marginWidth+=5;
            }else{
                holder.long_sale_img.setVisibility(View.GONE);
            }
            if(mItem.getPromoteFlag()==1){
                holder.promote_flag_img.setVisibility(View.VISIBLE);
                imgWidth+=sampleFlagImgWidth;
                marginWidth+=5;
            }else{
                holder.promote_flag_img.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(holder.rank.getText().toString())){
                imgWidth+=holder.rank.getWidth();
                marginWidth+=10;
            }
            int nameRootWidth= PxUtils.getDeviceWidth()- PxUtils.dip2px(mContext,30+marginWidth)-imgWidth;
            holder.name.setMaxWidth(nameRootWidth);
        }else{
            // Without badges, only a fixed 30 dp is reserved beside the name.
            int nameRootWidth= PxUtils.getDeviceWidth()- PxUtils.dip2px(mContext,30.0F);
            holder.name.setMaxWidth(nameRootWidth);
        }
        if (!TextUtils.isEmpty(mItem.getName())) {
            holder.name.setText(mItem.getName());
        }
		if(!TextUtils.isEmpty(mItem.getExpressAddress())){
			holder.address.setText(mItem.getExpressAddress());
		}
		// Selection mode hides the address on each bind.
		if(isSelect){
			holder.address.setVisibility(View.GONE);
		}
		if(selectModel!=null&&selectModel.getUuid().equals(mItem.getUuid())){
			holder.view_select.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView rank;
		TextView address;
		View view_select;
        ImageView sample_img;
        ImageView compensation_img;
        ImageView long_sale_img;
        ImageView promote_flag_img;

    }

}
