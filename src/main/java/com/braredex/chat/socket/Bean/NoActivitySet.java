/*
 * Holds a server-pushed relation setting for one user and checks whether it is complete.
 */
package com.braredex.chat.socket.Bean;

import android.text.TextUtils;

/**
 * 说明 ：服务器推送过来的信息
 */
public class NoActivitySet extends BaseInfo {
	private static final long	serialVersionUID	= 1L;

	public String				userName;
	public int					relation_type;
	public String				relation_name;

	/**
	 * Needs a non-empty userName and relation_name and a relation_type from 1 to 3; for example
	 * relation_type 0 returns false even with both names set.
	 */
	public boolean isValid() {
		boolean flag = false;

		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(relation_name) && isRelationType()) {
			flag = true;
		}

		return flag;
	}

	private boolean isRelationType() {
		boolean flag = false;
		switch (relation_type) {
			case 1:
			case 2:
			case 3:
				flag = true;
				break;
			default:
				break;
		}

		return flag;
	}

	@Override
	public String toString() {
		return "NoActivitySet [userName=" + userName + ", relation_type=" + relation_type + ", relation_name=" + relation_name + "]";
	}

}
