/*
 * Binds RemoteKey labels to a RecyclerView in one of two modes fixed by the constructor: edit mode
 * uses the edit layout with no click handling, normal mode uses the regular layout and reports
 * taps to an OnRemoteKeyClickListener. Its list is reordered through onItemMove and replaced
 * through setData, and both change the held list in place.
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

public class RemoteKeyAdapter extends RecyclerView.Adapter<RemoteKeyAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {

    private Context mContext;
    private List<RemoteKey> mData;
    private boolean mIsEditMode = false;

    private OnRemoteKeyClickListener mListener;

    /**
     * This constructor takes no listener and selects edit mode.
     */
    public RemoteKeyAdapter(Context context, List<RemoteKey> data) {
        mContext = context;
        mData = data;
        mIsEditMode = true;
    }

    public RemoteKeyAdapter(Context context, List<RemoteKey> data, OnRemoteKeyClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
        mIsEditMode = false;
    }

    public List<RemoteKey> getData() {
        return mData;
    }

    /**
     * A null list is ignored; the first list is adopted, and a different list is copied into the
     * held one by clear and addAll, so the list first given to the adapter is changed too.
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
        int resId = mIsEditMode ? R.layout.recycler_remote_key_edit : R.layout.recycler_remote_key;
        View view = LayoutInflater.from(mContext).inflate(resId, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvKey.setText(mData.get(position).keyStr);
        if (!mIsEditMode) {
            // Each text view keeps its bound position in a tag, and one shared listener reads it
            // back on click to look up the key.
            holder.tvKey.setTag(R.id.tag_position, position);
            holder.tvKey.setOnClickListener(mOnItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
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
        // Remove then insert: moving 3 to 1 in [A,B,C,D] gives [A,D,B,C].
        RemoteKey data = mData.remove(fromPosition);
        mData.add(toPosition, data);
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface OnRemoteKeyClickListener{
        void onRemoteKeyClick(RemoteKey key);
    }
}
