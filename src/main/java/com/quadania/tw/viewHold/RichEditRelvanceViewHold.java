/*
 * Fills one collected-item list row. initView inflates the layout and caches its views, so it must
 * run before initData binds a CollectModel into them. The head image is either loaded from the
 * avatar URL for personal or group-share items, or is a bundled background chosen by theme type.
 * The body switches between a single title line and a title, abstract and image block, depending
 * on whether an edge-graph URL is present.
 */
package com.quadania.tw.viewHold;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadania.tw.model.CollectModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.tw.utils.StringUtils;
import com.quadania.tw.utils.TimeUtils;
import com.quadania.tw.view.MyBorderImageView;
import com.quadania.zgas.R;

public class RichEditRelvanceViewHold
{

    private ImageView ivHead;

    private MyBorderImageView ivImage;

    private TextView tvName;

    private TextView tvTime;

    private TextView tvTitle;

    private TextView tvContent;
    
    private TextView tvContent1;


    public View initView(LayoutInflater mInflater)
    {
        View convertView = mInflater.inflate(R.layout.list_item_collect, null);
        ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
        ivImage = (MyBorderImageView) convertView.findViewById(R.id.ivImage);
        tvName = (TextView) convertView.findViewById(R.id.tvName);
        tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        tvContent = (TextView) convertView.findViewById(R.id.tvContent);
        tvContent1 = (TextView) convertView.findViewById(R.id.tvContent1);
        return convertView;
    }

    public void initData(Context mContext, CollectModel collectModel,DisplayImageOptions options)
    {

        // Personal and group-share items show the sender's avatar; every other category shows a
        // background matching the theme type.
        if ("INDIVIDUAL".equals(collectModel.getCategory())
            || "GROUP_SHARE".equals(collectModel.getCategory()))
        {
            ImageLoader.getInstance().displayImage(collectModel.getAvatar(), ivHead, options);
        }
        else
        {
        	// A theme type outside these four sets no image, so ivHead keeps whatever drawable it
        	// already had.
        	if ("ACTIVITY".equals(
        			collectModel.getThemeType()))
        	{
        		// The resource bitmap is decoded on every bind before getTWSmallDrawable turns it
        		// into the drawable that is shown.
        		ivHead.setImageDrawable(ImageUtils
        				.getTWSmallDrawable(BitmapFactory.decodeResource(mContext
        						.getResources(), R.drawable.square_activitybg)));
        	}
        	else if ("ARTICLE".equals(
        			collectModel.getThemeType()))
        	{
        		ivHead.setImageDrawable(ImageUtils
        				.getTWSmallDrawable(BitmapFactory.decodeResource(mContext
        						.getResources(), R.drawable.square_articlebg)));
        	}
        	else if ("ANNOUNMNT".equals(
        			collectModel.getThemeType()))
        	{
        		ivHead.setImageDrawable(ImageUtils
        				.getTWSmallDrawable(BitmapFactory.decodeResource(mContext
        						.getResources(), R.drawable.square_announmentbg)));
        	}
        	else if ("SURVEY".equals(
        			collectModel.getThemeType()))
        	{
        		ivHead.setImageDrawable(ImageUtils
        				.getTWSmallDrawable(BitmapFactory.decodeResource(mContext
        						.getResources(), R.drawable.square_surveybg)));
        	}
        }

        tvName.setText(collectModel.getuName());

        long createTime = collectModel.getCreateTime();
        // Time text is computed against the current clock, so the same item can show different
        // text on later binds.
        String createDate = TimeUtils.genTimeList(createTime, System.currentTimeMillis());
        tvTime.setText(createDate);
        // With no edge-graph URL, only tvContent1 shows, holding the title; otherwise the title,
        // abstract and image views show and tvContent1 is hidden.
        if(StringUtils.isEmpty(collectModel.getEdgeGraphUrl())){
        	tvContent1.setVisibility(View.VISIBLE);
        	tvTitle.setVisibility(View.GONE);
        	tvContent.setVisibility(View.GONE);
        	ivImage.setVisibility(View.GONE);
        	tvContent1.setText(collectModel.getTitle());
        }else{
        	tvContent1.setVisibility(View.GONE);
        	tvTitle.setVisibility(View.VISIBLE);
        	tvContent.setVisibility(View.VISIBLE);
        	ivImage.setVisibility(View.VISIBLE);
        	tvContent.setText(collectModel.getAbstrt());
        	tvTitle.setText(collectModel.getTitle());
        	ImageLoader.getInstance().displayImage(collectModel.getEdgeGraphUrl(), ivImage, options);
        }
    }
}
