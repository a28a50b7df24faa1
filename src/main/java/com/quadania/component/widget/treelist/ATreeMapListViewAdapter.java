package com.quadania.component.widget.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表的 Adapter：数据是一张平铺的节点表，节点类用 {@link TreeNodeId}、{@link TreeNodePid}、
 * {@link TreeNodeLabel} 标注 id、父 id 和名字字段，这里按 id 和父 id 组成树，只显示展开的节点
 */
public abstract class ATreeMapListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener<T> {
        /**
         * @param childs 点击节点的子节点，叶子节点为空表
         */
        void onClick(T node, int position, List<T> childs);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;

    /** 全部节点，按数据的顺序 */
    private List<T> mAllNodes = new ArrayList<>();
    /** 当前显示的节点 */
    private List<T> mVisibleNodes = new ArrayList<>();
    private Map<T, List<T>> mChildren = new HashMap<>();
    private Map<T, T> mParents = new HashMap<>();
    private Map<T, Boolean> mExpanded = new HashMap<>();

    private OnTreeNodeClickListener<T> mOnTreeNodeClickListener;

    public ATreeMapListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mTree = mTree;
        updateData(datas, defaultExpandLevel);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T node = mVisibleNodes.get(position);
                List<T> childs = mChildren.get(node);
                if (childs != null && !childs.isEmpty()) {
                    expandOrCollapse(node);
                }
                if (mOnTreeNodeClickListener != null) {
                    mOnTreeNodeClickListener.onClick(node, position, childs == null ? new ArrayList<T>() : childs);
                }
            }
        });
    }

    /**
     * 换一份数据
     *
     * @param defaultExpandLevel 层级小于它的节点展开（顶层为第 0 层）；0 表示全部展开
     */
    public void updateData(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mAllNodes = new ArrayList<>();
        mChildren.clear();
        mParents.clear();
        mExpanded.clear();
        if (datas != null) {
            mAllNodes.addAll(datas);
        }
        Map<String, T> byId = new HashMap<>();
        for (T node : mAllNodes) {
            String id = fieldValue(node, TreeNodeId.class);
            if (id != null && !byId.containsKey(id)) {
                byId.put(id, node);
            }
        }
        for (T node : mAllNodes) {
            T parent = byId.get(fieldValue(node, TreeNodePid.class));
            if (parent != null && parent != node) {
                mParents.put(node, parent);
                List<T> childs = mChildren.get(parent);
                if (childs == null) {
                    childs = new ArrayList<>();
                    mChildren.put(parent, childs);
                }
                childs.add(node);
            }
        }
        for (T node : mAllNodes) {
            mExpanded.put(node, defaultExpandLevel == 0 || getLevel(node) < defaultExpandLevel);
        }
        refreshVisible();
    }

    private static String fieldValue(Object node, Class<? extends java.lang.annotation.Annotation> annotation)
            throws IllegalAccessException {
        for (Class<?> c = node.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(annotation) != null) {
                    f.setAccessible(true);
                    Object v = f.get(node);
                    return v == null ? null : v.toString();
                }
            }
        }
        return null;
    }

    /** 节点的层级，顶层为 0 */
    public int getLevel(T node) {
        int level = 0;
        T parent = mParents.get(node);
        while (parent != null && level < mAllNodes.size()) {
            level++;
            parent = mParents.get(parent);
        }
        return level;
    }

    private void refreshVisible() {
        mVisibleNodes = new ArrayList<>();
        for (T node : mAllNodes) {
            if (!mParents.containsKey(node)) {
                addVisible(node);
            }
        }
    }

    private void addVisible(T node) {
        mVisibleNodes.add(node);
        List<T> childs = mChildren.get(node);
        if (childs != null && Boolean.TRUE.equals(mExpanded.get(node))) {
            for (T child : childs) {
                addVisible(child);
            }
        }
    }

    /** 展开或收起节点 */
    public void expandOrCollapse(T node) {
        mExpanded.put(node, !Boolean.TRUE.equals(mExpanded.get(node)));
        refreshVisible();
        notifyDataSetChanged();
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<T> listener) {
        mOnTreeNodeClickListener = listener;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public T getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T node = mVisibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // 按层级缩进
        view.setPadding(getLevel(node) * 30, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    public abstract View getConvertView(T node, int position, View convertView, ViewGroup parent);
}
