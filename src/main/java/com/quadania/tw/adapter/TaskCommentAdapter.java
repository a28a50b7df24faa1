/*
 * RecyclerView adapter that shows one username per comment. The comment list is the caller's own,
 * kept by reference, so the caller edits it and then notifies this adapter.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadania.tw.model.SquareCommentsModel;
import com.quadania.zgas.R;

import java.util.List;

/**
 * 任务评论列表，一行一条 SquareCommentsModel。
 */
public class TaskCommentAdapter extends RecyclerView.Adapter<TaskCommentAdapter.ViewHolder> {

    private final Context mContext;
    private final List<SquareCommentsModel> listModel;
    private final Handler mHandler;
    private final LayoutInflater mLInflater;
    private String commentTag;
    private String squareId;

    public TaskCommentAdapter(Context context, List<SquareCommentsModel> list, Handler handler) {
        mContext = context;
        listModel = list;
        mHandler = handler;
        // The inflater is created once from the constructor context and reused for every new row.
        mLInflater = LayoutInflater.from(context);
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public void setSquareId(String squareId) {
        this.squareId = squareId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        return new ViewHolder(mLInflater.inflate(R.layout.list_item_task_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes straight from RecyclerView, so the list must already hold the change
        // that the caller notified.
        SquareCommentsModel model = listModel.get(position);
        holder.name.setText(model.getUsername());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the size is read without a check.
        return listModel.size();
    }

    /**
     * Keeps the name view so that rebinding a recycled row skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_comment_name);
        }
    }
}
