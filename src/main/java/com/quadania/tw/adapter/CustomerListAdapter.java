/*
 * Shows customer rows, each with a thumbnail and a name. In selection mode it also shows a check
 * mark on the one customer whose uuid matches the stored selection. Thumbnails load through the
 * shared ImageLoader with customer_default as the placeholder. The listener below passes each
 * result, or that default on failure, through ImageUtils.getTWSmallDrawable before display.
 * setItemChecked moves the mark and redraws, while updateData swaps the list.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quadania.tw.model.crm.CustomerModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.List;

/**
 * @ClassName: CustomerListAdapter
 * @Description: 客户列表adapter
 */
public class CustomerListAdapter extends BaseAdapter {
    private List<CustomerModel> mModels;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Display mode. Only CUSTOMER_SELECT_TYPE shows a check mark; any other value hides it on
     * every row.
     */
    private int mType;
    /**
     * Uuid of the single selected customer; null or empty means no row is marked.
     */
    private String mCheckedUuid;
    public static final int CUSTOMER_SELECT_TYPE = 0x1001;

    public CustomerListAdapter(Context context, List<CustomerModel> list,
            int type, String checkedUuid) {
        this.mContext = context;
        this.mModels = list;
        this.mType = type;
        this.mCheckedUuid = checkedUuid;
        this.mLayoutInflater = LayoutInflater.from(mContext);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.customer_default)
                .showImageForEmptyUri(R.drawable.customer_default)
                .showImageOnFail(R.drawable.customer_default)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .build();
    }

    public void updateData(List<CustomerModel> list) {
        // Stores the list by reference. A null list is accepted and gives a count of zero.
        this.mModels = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public CustomerModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mLayoutInflater
                    .inflate(R.layout.list_item_customer, null);
            holder.customerIcon = (ImageView) convertView
                    .findViewById(R.id.customer_icon);
            holder.customerName = (TextView) convertView
                    .findViewById(R.id.customer_name);
            holder.rightImg = (ImageView) convertView
                    .findViewById(R.id.right_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerModel model = mModels.get(position);
        if (model != null) {

            // Each bind restarts the load for this view, and resetViewBeforeLoading clears the
            // recycled row's old image first.
            ImageLoader.getInstance().displayImage(model.getThumbImageUrl(),
                    holder.customerIcon, options, imageLoadListener);

            // An empty name sets "" explicitly, so a recycled row drops the previous customer's
            // name.
            if (!TextUtils.isEmpty(model.getName())) {
                holder.customerName.setText(model.getName());
            } else {
                holder.customerName.setText("");
            }

            if (mType == CUSTOMER_SELECT_TYPE) {
                // The mark shows only when the selection is non-empty and equals this row's uuid.
                // For example, selection "a1" marks the row with uuid "a1" and hides the mark on
                // every other row.
                if (!TextUtils.isEmpty(mCheckedUuid)
                        && mCheckedUuid.equals(model.getUuid())) {
                    holder.rightImg
                            .setBackgroundResource(R.drawable.week_check);
                    holder.rightImg.setVisibility(View.VISIBLE);
                } else {
                    holder.rightImg.setVisibility(View.GONE);
                }
            } else {
                holder.rightImg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView customerIcon;
        TextView customerName;
        ImageView rightImg;
    }

    /**
     * Replacing the uuid and redrawing unmarks the previous row without tracking it. Passing null
     * or "" clears the mark from all rows.
     */
    public void setItemChecked(String checkedUuid) {
        this.mCheckedUuid = checkedUuid;
        notifyDataSetChanged();
    }

    private DisplayImageOptions options;

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        // On failure the default image goes through getTWSmallDrawable, so it is processed the
        // same way as loaded thumbnails.
        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            ((ImageView) view).setImageDrawable(ImageUtils
                    .getTWSmallDrawable(BitmapFactory.decodeResource(
                            mContext.getResources(),
                            R.drawable.customer_default)));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // A null bitmap falls back to the same default as a failed load.
            if (loadedImage == null) {
                ((ImageView) view).setImageDrawable(ImageUtils
                        .getTWSmallDrawable(BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.customer_default)));
            } else {
                ((ImageView) view).setImageDrawable(ImageUtils
                        .getTWSmallDrawable(loadedImage));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };
}
