/*
 * Answers whether a menu list has an entry whose key equals MenuModel.TYPE_EDIT. A null list
 * counts as no, and null entries are skipped.
 */
package com.quadania.tw.utils;

import com.quadania.tw.model.MenuModel;

import java.util.List;

/**
 * 任务
 */
public class TaskUtils {

	/**
	 * 菜单中是否有编辑
	 */
	public static boolean checkHasEditKey(List<MenuModel> menus) {
		if (menus == null) {
			return false;
		}
		for (MenuModel menu : menus) {
			if (menu != null && MenuModel.TYPE_EDIT.equals(menu.getMenuKey())) {
				return true;
			}
		}
		return false;
	}
}
