/*
 * ActionMode callback base: subclasses name the menu through getMenuResource, and the
 * EditorActionListener that was set handles item clicks and hears when the mode opens and closes.
 */
package com.quadania.tw.richtext.edit;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 编辑用 ActionMode 的基类：加载菜单，把点击和显示状态交给 EditorActionListener
 */
public abstract class EditBaseActionMode implements ActionMode.Callback {

	private EditorActionListener	mEditorActionListener;

	/**
	 * @return 菜单资源，0 表示没有菜单
	 */
	protected abstract int getMenuResource();

	public void setEditorActionListener(EditorActionListener listener) {
		mEditorActionListener = listener;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		if (getMenuResource() != 0) {
			mode.getMenuInflater().inflate(getMenuResource(), menu);
		}
		if (mEditorActionListener != null) {
			// The listener must be set before the mode starts, or this opening notice is missed.
			mEditorActionListener.onStateChanged(true);
		}
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells ActionMode the menu was not changed in this step.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Without a listener, every click is reported as not handled.
		return mEditorActionListener != null && mEditorActionListener.onAction(mode, item.getItemId());
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (mEditorActionListener != null) {
			mEditorActionListener.onStateChanged(false);
		}
	}
}
