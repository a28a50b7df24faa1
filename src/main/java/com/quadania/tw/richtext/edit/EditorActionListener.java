package com.quadania.tw.richtext.edit;

import android.support.v7.view.ActionMode;

/**
 * 编辑 ActionMode 的回调
 */
public interface EditorActionListener {

	/**
	 * 点击了菜单项
	 * @param model 当前的 ActionMode
	 * @param id 菜单项 id
	 */
	boolean onAction(ActionMode model, int id);

	/**
	 * ActionMode 显示（true）或关闭（false）
	 */
	void onStateChanged(boolean isShowing);
}
