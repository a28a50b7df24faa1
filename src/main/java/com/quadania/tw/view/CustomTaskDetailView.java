/*
 * Header view for a task's comment list that inflates its own layout, fills title, description and
 * leader from a TaskModel, and also takes member and leader names as ready-made strings. Most
 * action methods only hand the stored model back through OnModelUpdateListener so the owner can
 * redraw; nothing is passed on until initData has stored a model and a listener is set. doDongtai
 * instead starts TaskDynamicActivity, passing the task id when a model is stored.
 */
package com.quadania.tw.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadania.tw.activity.chat.TaskDynamicActivity;
import com.quadania.tw.model.GroupModel;
import com.quadania.tw.model.TaskModel;
import com.quadania.zgas.R;

/**
 * 任务详情头部：标题、描述、成员与负责人，以及评论分隔线。作为评论列表的 header 使用。
 */
public class CustomTaskDetailView extends LinearLayout {

    public interface OnModelUpdateListener {
        void updateView(TaskModel model);
    }

    private final Context mContext;
    private TaskModel mModel;
    private int mPosition = -1;
    private boolean mCanEdit;
    private boolean mPraised;
    private OnModelUpdateListener mOnModelUpdateListener;

    private final TextView mTitle;
    private final TextView mDesc;
    private final TextView mMembers;
    private final TextView mLeader;
    private final View mCommentDivider;

    public CustomTaskDetailView(Context context, Bundle savedInstanceState) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_task_detail, this, true);
        mTitle = (TextView) findViewById(R.id.tv_task_title);
        mDesc = (TextView) findViewById(R.id.tv_task_desc);
        mMembers = (TextView) findViewById(R.id.tv_task_members);
        mLeader = (TextView) findViewById(R.id.tv_task_leader);
        mCommentDivider = findViewById(R.id.view_comment_divider);
    }

    public void setmOnModelUpdateListener(OnModelUpdateListener listener) {
        mOnModelUpdateListener = listener;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void initData(TaskModel model) {
        mModel = model;
        // The model is stored before the null check, so initData(null) clears it and stops later
        // notifications, while the texts keep their old values.
        if (model == null) {
            return;
        }
        mTitle.setText(model.getTitle());
        mDesc.setText(model.getDesc());
        // Without a leader the leader text stays as it was, whether from an earlier model or from
        // initMemeberAndLeader.
        if (model.getLeader() != null) {
            mLeader.setText(model.getLeader().getName());
        }
    }

    public void initNetState(TaskModel model) {
        initData(model);
    }

    public void initMemeberAndLeader(String memberNames, String leaderName) {
        mMembers.setText(memberNames);
        // Overwrites the leader text that initData may have set, so whichever of the two calls
        // runs last wins.
        mLeader.setText(leaderName);
    }

    public void setCommentDividerShow(boolean show) {
        mCommentDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void checkPermission(boolean canEdit) {
        mCanEdit = canEdit;
    }

    /** 点赞 / 取消点赞，结果交给监听者刷新页面 */
    public void doTakePraise() {
        // Only this local flag flips; the model passed to the listener is not changed by this
        // view.
        mPraised = !mPraised;
        notifyUpdate();
    }

    /** 退出任务 */
    public void doTuichu() {
        notifyUpdate();
    }

    /** 评价人是否为自己 */
    public void judgeEvaluatorIsOwn() {
        notifyUpdate();
    }

    /** 存为草稿 */
    public void doHttpCaogao() {
        notifyUpdate();
    }

    /** 编辑 */
    public void doBianji(int comeFrom, GroupModel groupModel) {
        notifyUpdate();
    }

    /** 删除 */
    public void doShanchu() {
        notifyUpdate();
    }

    /** 动态 */
    public void doDongtai() {
        Intent intent = new Intent(mContext, TaskDynamicActivity.class);
        // With no model the activity is still started, just without an id extra.
        if (mModel != null) {
            intent.putExtra("id", mModel.getId());
        }
        mContext.startActivity(intent);
    }

    /** 提醒时间 */
    public void showAlarmTimeSetDialog() {
    }

    private void notifyUpdate() {
        // Both a listener and a model are needed; otherwise the action is dropped without notice.
        if (mOnModelUpdateListener != null && mModel != null) {
            mOnModelUpdateListener.updateView(mModel);
        }
    }
}
