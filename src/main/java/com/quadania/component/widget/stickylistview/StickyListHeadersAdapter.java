package com.quadania.component.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器：头部 id 相同的相邻行属于同一组
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 取 position 所在组的头部视图
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * position 所在组的 id，同组的行返回同一个值
     */
    long getHeaderId(int position);
}
