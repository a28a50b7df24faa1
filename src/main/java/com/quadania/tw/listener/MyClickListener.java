/*
 * Callback for a click on a control inside a list item, receiving that item's data.
 */
package com.quadania.tw.listener;

/**
 * 列表项中控件的点击，data 为该项的数据
 */
public interface MyClickListener {

	void onClick(Object data);
}
