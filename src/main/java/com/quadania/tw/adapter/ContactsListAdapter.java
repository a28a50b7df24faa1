/*
 * Binds ContactsModel rows to item views for a sticky-header list and tracks which contacts are
 * checked. getView shows either a "more" row or a contact row with a type-dependent icon and a
 * checkbox. getHeaderView and getHeaderId group rows into sections keyed on the contact type, or
 * into a single section when the list holds recent chats. The checked set is kept inside the
 * adapter across data updates. Row clicks go to the listener given to setOnItemClickListener; rows
 * bound before that call hold a null listener until they are bound again.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.braredex.chat.socket.Util.common.LogUtil;
import com.braredex.chat.socket.Util.game.MessageCenterBrige;
import com.quadania.component.widget.stickylistview.StickyListHeadersAdapter;
import com.quadania.tw.model.ContactsModel;
import com.quadania.tw.utils.ImageUtils;
import com.quadania.zgas.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactsListAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    /**
     * Holds one row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById. contactRoot and moreRoot are alternative panels, and only one of them is
     * visible at a time.
     */
    public class ViewHolder {
        ImageView img;
        TextView name;
        CheckBox check;
        View contactRoot;
        View moreRoot;
    }

    public class ViewHeaderHolder {
        TextView section;
        View sectionRoot;
    }

    private List<ContactsModel> mDataList;

    private final LayoutInflater mInflater;

    private final Context mContext;

    /**
     * Holds the contact being bound by the latest getView call. Each call overwrites it, so it has
     * no meaning outside getView.
     */
    private ContactsModel mModel;

    /**
     * When true, every row gets header id 0 and the single header reads chat_recently instead of a
     * per-type section name.
     */
    private boolean isRecently;

    /**
     * Holds the checked contacts. Membership follows ContactsModel's equals and hashCode, and the
     * set is never cleared here, so it survives updateData.
     */
    private Set<ContactsModel> mCheckedSet;

    /**
     * Controls only whether checkboxes are visible; checked state is tracked either way.
     */
    private boolean mMultiMode;

    private final DisplayImageOptions mOptions;

    public ContactsListAdapter(Context context, List<ContactsModel> data,
            boolean isRecently) {
        mDataList = data;
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.isRecently = isRecently;
        mCheckedSet = new HashSet<ContactsModel>();
        mMultiMode = true;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_member_icon2)
                .showImageForEmptyUri(R.drawable.default_member_icon2)
                .resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public List<ContactsModel> getData() {
        return mDataList;
    }

    public boolean isMultiMode() {
        return mMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.mMultiMode = multiMode;
    }

    public void updateData(List<ContactsModel> data, boolean isRecently,
            boolean isMultiMode) {
        // Replaces the list reference and both display flags, then redraws; the checked set is
        // kept.
        mDataList = data;
        this.isRecently = isRecently;
        this.mMultiMode = isMultiMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ContactsModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        mModel = mDataList.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_contact, parent,
                    false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.contactRoot = convertView.findViewById(R.id.root);
            holder.moreRoot = convertView.findViewById(R.id.more_root);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A "more" row hides the contact panel, so its name and icon are not set.
        if (mModel.isMore()) {
            holder.moreRoot.setVisibility(View.VISIBLE);
            holder.contactRoot.setVisibility(View.GONE);
        } else {
            holder.moreRoot.setVisibility(View.GONE);
            holder.contactRoot.setVisibility(View.VISIBLE);
            // Type "3" rows take their icon from the channel parsed out of the contact id. If that
            // throws, the exception is logged and ic_launcher is used.
            if ("3".equals(mModel.getType())) {
                int resId = R.drawable.ic_launcher;
                try {
                    MessageCenterBrige.GameGroupInfo info = new MessageCenterBrige.GameGroupInfo(mModel.getId());
                    resId = MessageCenterBrige.getChannelImage(info.channel);
                } catch (Exception e) {
                    LogUtil.exception(e);
                }
                holder.img.setImageResource(resId);
            } else {
                try {
                    // Other types hold a numeric gender code in the avatar field, which
                    // getSexAvatar maps to a drawable. A non-numeric value throws
                    // NumberFormatException, and the catch swallows it.
                    int gender = Integer.valueOf(mModel.getAvatar());
                    holder.img.setImageResource(MessageCenterBrige
                            .getSexAvatar(gender));
                } catch (Exception e) {

                }
            }
            holder.name.setText(mModel.getName());
        }

        // The checked state is applied on every bind, so a recycled row never keeps the previous
        // contact's tick.
        holder.check.setChecked(mCheckedSet.contains(mModel));
        if (mMultiMode) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the checkbox's space, so the row layout does not shift
            // between modes.
            holder.check.setVisibility(View.INVISIBLE);
        }

        // Stores the row's contact under tag_bean so the shared click listener can tell which
        // contact was tapped.
        convertView.setTag(R.id.tag_bean, mDataList.get(position));
        convertView.setOnClickListener(mOnItemClickListener);
        return convertView;
    }

    /**
     * Changes membership without calling notifyDataSetChanged. Call it yourself after a batch of
     * changes to redraw the ticks.
     */
    public void setCheck(ContactsModel model, boolean check) {
        if (check) {
            mCheckedSet.add(model);
        } else {
            mCheckedSet.remove(model);
        }
    }

    /**
     * Toggles membership and redraws at once; for example, a contact already in the set is removed
     * and its box unticks.
     */
    public void check(ContactsModel model) {
        if (mCheckedSet.contains(model)) {
            mCheckedSet.remove(model);
        } else {
            mCheckedSet.add(model);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own set, not a copy, so changes made through it change what getView
     * shows.
     */
    public Set<ContactsModel> getCheckedSet() {
        return mCheckedSet;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        ViewHeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_view_header,
                    parent, false);
            holder = new ViewHeaderHolder();
            holder.sectionRoot = convertView.findViewById(R.id.section_root);
            holder.section = (TextView) convertView.findViewById(R.id.section);
            convertView.setTag(holder);
        } else {
            holder = (ViewHeaderHolder) convertView.getTag();
        }

        if (isRecently) {
            String headerText = mContext.getResources().getString(
                    R.string.chat_recently);
            holder.section.setText(headerText);
        } else {
            // Section titles here must match the grouping in getHeaderId, which uses the same type
            // string.
            switch (mDataList.get(position).getType()) {
            case "3":
                String headerText = mContext.getResources().getString(
                        R.string.task_group);
                holder.section.setText(headerText);
                break;

            case "1":
                headerText = mContext.getResources().getString(
                        R.string.friend);
                holder.section.setText(headerText);
                break;

            case "2":
                headerText = mContext.getResources().getString(
                        R.string.colleague);
                holder.section.setText(headerText);
                break;

            default:
                break;
            }

        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with equal ids share one header. The id is the code of the type's first
        // character, so "1" gives 49 and "3" gives 51. An empty type string throws.
        if (isRecently)
            return 0;
        return (long) mDataList.get(position).getType().charAt(0);
    }

    ImageLoadingListener imageLoadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            ((ImageView) view).setImageDrawable(ImageUtils
                    .getTWSmallDrawable(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    View.OnClickListener mOnItemClickListener;

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.mOnItemClickListener = onClickListener;
    }

}
