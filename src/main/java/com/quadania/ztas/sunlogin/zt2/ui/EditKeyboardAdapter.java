/*
 * Shows a list of RemoteKey labels in a RecyclerView using the edit item layout, and lets the list
 * be reordered through onItemMove, which moves an entry inside the held list and animates the
 * change. getData returns the same list object the adapter mutates, so callers see reorders and
 * setData copies directly.
 */
package com.quadania.ztas.sunlogin.zt2.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.ztas.R;
import com.quadania.ztas.sunlogin.zt2.data.RemoteKey;

import java.util.List;

public class EditKeyboardAdapter extends RecyclerView.Adapter<EditKeyboardAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {

    private Context mContext;
    private List<RemoteKey> mData;

    private RemoteKeyAdapter.OnRemoteKeyClickListener mListener;

    public EditKeyboardAdapter(Context context, List<RemoteKey> data) {
        mContext = context;
        mData = data;
    }

    public List<RemoteKey> getData() {
        return mData;
    }

    /**
     * A null list is ignored; the first non-null list is adopted as is, a different list is copied
     * into the held one in place, and passing the held list itself only refreshes the views.
     */
    public void setData(List<RemoteKey> list) {
        if (list != null) {
            if (mData == null) {
                mData = list;
            } else if (mData != list) {
                mData.clear();
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId = R.layout.recycler_remote_key_edit;
        View view = LayoutInflater.from(mContext).inflate(resId, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvKey.setText(mData.get(position).keyStr);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvKey;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvKey = itemView.findViewById(R.id.tv_key);
        }
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag(R.id.tag_position);
            if (mListener != null) {
                mListener.onRemoteKeyClick(mData.get(position));
            }
        }
    };


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove then insert shifts the entries between the two positions: for [A,B,C,D], moving 0
        // to 2 gives [B,C,A,D].
        RemoteKey data = mData.remove(fromPosition);
        mData.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }
}
