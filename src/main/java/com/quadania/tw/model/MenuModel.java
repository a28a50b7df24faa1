/*
 * Models one menu action, made of a color, a display name and a key, that can be passed between
 * Android components as a Parcelable. The TYPE_ string constants are the action keys, and
 * getMenusMap maps most of them to drawable resource ids for icons. Parcel writes and reads follow
 * the same three-field order.
 */
package com.quadania.tw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadania.zgas.R;

import java.util.HashMap;
import java.util.Map;

/** 
 * 菜单model
 */
public class MenuModel implements Parcelable {

	//激活
	public static final String TYPE_TOTASK = "TOTASK";
	//编辑
	public static final String TYPE_EDIT = "EDIT";
	//删除
	public static final String TYPE_DELETE = "DELETE";
	//完成
	public static final String TYPE_FINISH = "FINISH";
	//转为草稿
	public static final String TYPE_TODRAFT = "TODRAFT";
	//回收
	public static final String TYPE_RECALL = "RECALL";
	//退回
	public static final String TYPE_RETURN = "RETURN";
	//评价
	public static final String TYPE_APPRAISE = "APPRAISE";
	//普通
	public static final String TYPE_COMMON = "COMMON";
	//加急
	public static final String TYPE_URGENT = "URGENT";
	//延期
	public static final String TYPE_ENDDATE = "ENDDATE";
	//催单
	public static final String TYPE_WARN = "WARN";
	//评论
	public static final String TYPE_COMMENT = "COMMENT";
	//退出
	public static final String TYPE_EXIT = "EXIT";
	//刷新
	public static final String TYPE_REFRESH = "REFRESH";
	//日志
	public static final String TYPE_LOG = "LOG";
	//免打扰
	public static final String TYPE_NO_WARN = "NO_WARN";

	private String menuColor;
	private String menuName;
	private String menuKey;

	/**
	 * Public and shared by every caller. It stays empty until getMenusMap is first called, so
	 * direct reads before that find nothing.
	 */
	public static final Map<String, Integer> mapMenus = new HashMap<String, Integer>();

	/**
	 * Re-puts the same 13 entries on every call, so repeated calls are harmless, and returns the
	 * shared map rather than a copy. RECALL and RETURN map to the same icon. COMMENT, REFRESH, LOG
	 * and NO_WARN have no entry, so get returns null for them, and unboxing that null into an int
	 * throws.
	 */
	public static Map<String, Integer> getMenusMap() {
		mapMenus.put(TYPE_TOTASK, R.drawable.ic_task_menu_jihuo);//进行中
		mapMenus.put(TYPE_EDIT, R.drawable.ic_task_menu_edit);//完善
		mapMenus.put(TYPE_EXIT, R.drawable.exit_i);//退出
		mapMenus.put(TYPE_DELETE, R.drawable.ic_task_menu_del);//删除
		mapMenus.put(TYPE_FINISH, R.drawable.ic_task_menu_done);//完成
		mapMenus.put(TYPE_TODRAFT, R.drawable.ic_task_menu_caogao);//草稿
		mapMenus.put(TYPE_RECALL, R.drawable.ic_task_menu_recall);//撤回
		mapMenus.put(TYPE_RETURN, R.drawable.ic_task_menu_recall);//撤回
		mapMenus.put(TYPE_APPRAISE, R.drawable.pingjia_i);//点评
		mapMenus.put(TYPE_COMMON, R.drawable.normal);//普通
		mapMenus.put(TYPE_URGENT, R.drawable.ic_task_menu_urgency);//加急
		mapMenus.put(TYPE_ENDDATE, R.drawable.ic_task_menu_enddate);//期限
		mapMenus.put(TYPE_WARN, R.drawable.message_not_warn);//催单
		return mapMenus;
	}

	/**
	 * All three fields stay null until their setters are called.
	 */
	public MenuModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MenuModel> CREATOR = new Parcelable.Creator<MenuModel>() {
		public MenuModel createFromParcel(Parcel in) {
			return new MenuModel(in);
		}

		public MenuModel[] newArray(int size) {
			return new MenuModel[size];
		}
	};

	/**
	 * Writes color, name and key in that order, and the private Parcel constructor must read them
	 * back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(menuColor);
		out.writeString(menuName);
		out.writeString(menuKey);
	}

	/**
	 * Reached only through CREATOR. Swapping any two reads would give the fields each other's
	 * values.
	 */
	private MenuModel(Parcel in) {
		this.menuColor = in.readString();
		this.menuName = in.readString();
		this.menuKey = in.readString();
	}

	public String getMenuColor() {
		return menuColor;
	}

	public void setMenuColor(String menuColor) {
		this.menuColor = menuColor;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuKey() {
		return menuKey;
	}

	public void setMenuKey(String menuKey) {
		this.menuKey = menuKey;
	}

	@Override
	public String toString() {
		return "MenuModel [menuColor=" + menuColor + ", menuName=" + menuName
				+ ", menuKey=" + menuKey + "]";
	}

}
