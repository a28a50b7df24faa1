/*
 * Keeps a flat list of two-level tree rows and shows only the visible ones. updateAllListData
 * reorders the data so each group row (a row with no parent id) is followed by its children.
 * refresh then builds mVisible by dropping the children of groups whose id is in mCollapsed. Ids
 * are read by reflection from fields marked @TreeNodeId and @TreeNodePid. The click listener
 * installed by the constructor toggles a group's collapsed state, rebuilds the visible rows, and
 * then reports the click to the optional OnTreeNodeClickListener.
 */
package com.quadania.tw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quadania.component.widget.treelist.TreeNodeId;
import com.quadania.component.widget.treelist.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 两级的树形列表：数据类用 @TreeNodeId、@TreeNodePid 标出 id 和父 id，没有父 id 的是分组行，
 * 其后排着它的子行。分组默认展开，点击分组收起或展开。
 * 点击时回调 onClick(节点, 位置, 子行数)，子行数为 0 的即文件行。
 */
public abstract class MyFileTreeMapAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener<T> {
        /**
         * child is the number of rows whose parent id equals the node's id, counted over all
         * items, including the hidden ones of a collapsed group.
         */
        void onClick(T node, int position, int child);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;

    /** 全部数据，原顺序 */
    private List<T> mItems = new ArrayList<T>();
    /** 当前显示的行 */
    private List<T> mVisible = new ArrayList<T>();
    /** 收起了的分组 id */
    private final List<String> mCollapsed = new ArrayList<String>();
    private OnTreeNodeClickListener<T> onTreeNodeClickListener;

    public MyFileTreeMapAdapter(ListView mTree, Context context) throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        this.mInflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views come first in the ListView's positions, so they are subtracted;
                // clicks on headers or footers give an index outside mVisible and are ignored.
                int index = position - MyFileTreeMapAdapter.this.mTree.getHeaderViewsCount();
                if (index < 0 || index >= mVisible.size()) {
                    return;
                }
                T node = mVisible.get(index);
                // A group row with no children is handled like a file row here and is not toggled.
                int child = childCount(node);
                if (child > 0) {
                    String nodeId = idOf(node);
                    // remove returns true when the id was collapsed, so that click expands the
                    // group; otherwise the id is added and the group collapses.
                    if (!mCollapsed.remove(nodeId)) {
                        mCollapsed.add(nodeId);
                    }
                    refresh();
                }
                if (onTreeNodeClickListener != null) {
                    // index is the row's position in the visible rows as they were before the
                    // refresh above.
                    onTreeNodeClickListener.onClick(node, index, child);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<T> onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** 换成新的数据（分组行在其子行之前或之后都可以） */
    public void updateAllListData(List<T> datas) {
        // A fresh list is built, so a list obtained earlier from getItems no longer reflects the
        // adapter. Collapsed ids are kept, so groups with the same id stay collapsed.
        mItems = new ArrayList<T>();
        if (datas != null) {
            // 分组行在前，每个分组后面跟着它的子行
            for (T d : datas) {
                // Children whose parent id matches no group are left out. Example: [c1 (pid g), g,
                // c2 (pid x)] becomes [g, c1], and c2 is dropped. A group that appears twice is
                // added twice, each time with its children.
                if (pidOf(d) == null) {
                    mItems.add(d);
                    for (T c : datas) {
                        if (idOf(d) != null && idOf(d).equals(pidOf(c))) {
                            mItems.add(c);
                        }
                    }
                }
            }
        }
        refresh();
    }

    public List<T> getItems() {
        return mItems;
    }

    public void clearItems() {
        // Unlike updateAllListData, this also forgets which groups were collapsed.
        mItems.clear();
        mVisible.clear();
        mCollapsed.clear();
        notifyDataSetChanged();
    }

    /** 行是否为分组行 */
    protected boolean isGroup(T node) {
        return pidOf(node) == null;
    }

    private void refresh() {
        List<T> visible = new ArrayList<T>();
        for (T d : mItems) {
            String pid = pidOf(d);
            // A child is hidden only when its parent id is collapsed, and group rows are always
            // visible.
            if (pid == null || !mCollapsed.contains(pid)) {
                visible.add(d);
            }
        }
        mVisible = visible;
        notifyDataSetChanged();
    }

    private int childCount(T node) {
        String nodeId = idOf(node);
        int n = 0;
        for (T d : mItems) {
            // Walks all items on every call, so each click costs time in proportion to the item
            // count.
            if (nodeId != null && nodeId.equals(pidOf(d))) n++;
        }
        return n;
    }

    private String idOf(T d) {
        return field(d, TreeNodeId.class);
    }

    private String pidOf(T d) {
        String pid = field(d, TreeNodePid.class);
        // A zero-length parent id is treated as no parent, so such a row becomes a group row.
        return pid == null || pid.length() == 0 ? null : pid;
    }

    private static String field(Object d, Class<? extends java.lang.annotation.Annotation> a) {
        // Searches only fields declared on the runtime class itself, not inherited ones. The first
        // field carrying the annotation is used, and its value is turned into text with
        // String.valueOf. If no field has the annotation, the result is null.
        for (Field f : d.getClass().getDeclaredFields()) {
            if (f.getAnnotation(a) != null) {
                f.setAccessible(true);
                try {
                    Object v = f.get(d);
                    return v == null ? null : String.valueOf(v);
                } catch (IllegalAccessException e) {
                    // A field that cannot be read counts as a missing id.
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return mVisible.size();
    }

    @Override
    public T getItem(int position) {
        return mVisible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions index the visible rows, not mItems.
        return getConvertView(mVisible.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(T node, int position, View convertView, ViewGroup parent);
}
