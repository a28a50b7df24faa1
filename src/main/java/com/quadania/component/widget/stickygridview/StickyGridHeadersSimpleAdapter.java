/*
 * Grid adapter contract in which adjacent cells sharing a header id form one group with a header
 * view.
 */
package com.quadania.component.widget.stickygridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的网格适配器：头部 id 相同的相邻格子属于同一组
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
