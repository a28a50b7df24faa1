/*
 * Builds a collapsible tree list from flat data objects by reading their annotated id and
 * parent-id fields through reflection. buildNodes links every item to its parent and walks the
 * trees depth first into mAllNodes, setting each node's level and starting expand state. It then
 * keeps in mVisibleNodes only the nodes whose ancestors are all expanded. The ListView click
 * handler toggles a node and rebuilds mVisibleNodes, and getCount, getItem and getView read only
 * that visible list, so positions always mean visible rows.
 */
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
 * 树形列表适配器：数据类用 @TreeNodeId、@TreeNodePid、@TreeNodeLabel 标出 id、父 id 和名称，
 * 按父子关系排成树，只显示展开了的节点，点击节点展开或收起它的子节点。
 * 层级小于 defaultExpandLevel 的节点一开始是展开的。
 */
public abstract class ATreeMapListViewAdapter<T> extends BaseAdapter {

    /**
     * Receives the clicked node's data, its index among visible rows and the data of all its
     * direct children, whether shown or not.
     */
    public interface OnTreeNodeClickListener<T> {
        void onClick(T node, int position, List<T> childs);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ListView mTree;

    /** 按树的先序排好的全部节点 */
    private List<Node<T>> mAllNodes = new ArrayList<Node<T>>();
    /** 当前显示的节点 */
    private List<Node<T>> mVisibleNodes = new ArrayList<Node<T>>();
    private OnTreeNodeClickListener<T> onTreeNodeClickListener;

    public ATreeMapListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mTree = mTree;
        this.mInflater = LayoutInflater.from(context);
        buildNodes(datas, defaultExpandLevel);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views: with one header, tapping position 3 gives
                // visible index 2. Header and footer taps fall outside the list and are ignored.
                int index = position - ATreeMapListViewAdapter.this.mTree.getHeaderViewsCount();
                if (index < 0 || index >= mVisibleNodes.size()) {
                    return;
                }
                Node<T> node = mVisibleNodes.get(index);
                // The node is toggled before the listener runs, so the listener already sees the
                // new expand state.
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    List<T> childs = new ArrayList<T>();
                    for (Node<T> child : node.children) {
                        childs.add(child.data);
                    }
                    onTreeNodeClickListener.onClick(node.data, index, childs);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<T> onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** 换数据重新排树 */
    public void updateData(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        // Rebuilding recomputes every expand flag from defaultExpandLevel, so nodes the user
        // opened or closed return to their default state.
        buildNodes(datas, defaultExpandLevel);
        notifyDataSetChanged();
    }

    private void expandOrCollapse(Node<T> node) {
        // Leaf nodes never change state and cause no redraw; the click listener still fires for
        // them.
        if (node.children.isEmpty()) {
            return;
        }
        // Children keep their own expand flags when a parent closes, so reopening it restores the
        // subtree as it was.
        node.expand = !node.expand;
        mVisibleNodes = filterVisible();
        notifyDataSetChanged();
    }

    private void buildNodes(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<Node<T>> nodes = new ArrayList<Node<T>>();
        Map<String, Node<T>> byId = new HashMap<String, Node<T>>();
        if (datas != null) {
            for (T data : datas) {
                Node<T> node = new Node<T>(data);
                // Only fields declared on the data's own class are read, not inherited ones, and
                // setAccessible lets private fields be read. A null id value becomes the text
                // "null" through String.valueOf.
                for (Field f : data.getClass().getDeclaredFields()) {
                    if (f.getAnnotation(TreeNodeId.class) != null) {
                        f.setAccessible(true);
                        node.id = String.valueOf(f.get(data));
                    } else if (f.getAnnotation(TreeNodePid.class) != null) {
                        f.setAccessible(true);
                        Object pid = f.get(data);
                        node.pid = pid == null ? null : String.valueOf(pid);
                    }
                }
                nodes.add(node);
                // With duplicate ids, the later item replaces the earlier one in this map, so
                // children attach to the last item with that id.
                byId.put(node.id, node);
            }
        }
        List<Node<T>> roots = new ArrayList<Node<T>>();
        for (Node<T> node : nodes) {
            // An item becomes a root when its parent id is null, matches no item, or equals its
            // own id.
            Node<T> parent = node.pid == null ? null : byId.get(node.pid);
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            } else {
                roots.add(node);
            }
        }
        List<Node<T>> sorted = new ArrayList<Node<T>>();
        for (Node<T> root : roots) {
            // Depth-first order places each node directly above its subtree, so filtering keeps
            // children listed right under their parent.
            addNode(sorted, root, 0, defaultExpandLevel);
        }
        mAllNodes = sorted;
        mVisibleNodes = filterVisible();
    }

    private void addNode(List<Node<T>> out, Node<T> node, int level, int defaultExpandLevel) {
        node.level = level;
        // With defaultExpandLevel 1, roots at level 0 start open, so their children show but stay
        // closed; with 0 only roots show.
        node.expand = level < defaultExpandLevel;
        out.add(node);
        for (Node<T> child : node.children) {
            addNode(out, child, level + 1, defaultExpandLevel);
        }
    }

    private List<Node<T>> filterVisible() {
        List<Node<T>> result = new ArrayList<Node<T>>();
        for (Node<T> node : mAllNodes) {
            if (node.isParentExpanded()) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public T getItem(int position) {
        return mVisibleNodes.get(position).data;
    }

    @Override
    public long getItemId(int position) {
        // Ids are visible positions, so they change whenever a node above opens or closes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node<T> node = mVisibleNodes.get(position);
        convertView = getConvertView(node.data, position, convertView, parent);
        // 按层级缩进
        int indent = (int) (node.level * 30 * mContext.getResources().getDisplayMetrics().density);
        // The indent is 30 dp per level and replaces the row's left padding: level 2 at density
        // 2.0 gives 120 px, and left padding from the row layout is lost.
        convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(T node, int position, View convertView, ViewGroup parent);

    private static final class Node<T> {
        final T data;
        String id;
        String pid;
        int level;
        boolean expand;
        Node<T> parent;
        final List<Node<T>> children = new ArrayList<Node<T>>();

        Node(T data) {
            this.data = data;
        }

        /**
         * True when every ancestor is expanded; one closed ancestor hides the node however deep it
         * sits, and roots are always visible.
         */
        boolean isParentExpanded() {
            for (Node<T> p = parent; p != null; p = p.parent) {
                if (!p.expand) {
                    return false;
                }
            }
            return true;
        }
    }
}
