/*
 * Collects online-state entries for a list of accounts, keeping only valid ones.
 */
package com.braredex.chat.socket.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明 ：查看用户在线状态
 */
public class UserStatePkg extends BaseInfo {
	private static final long			serialVersionUID	= 1L;
	public UserInfo						userInfo;
	private ArrayList<UserState>	list				= new ArrayList<UserState>();

	/**
	 * True once at least one entry survived filtering.
	 */
	public boolean isValid() {
		return !list.isEmpty();
	}

	/**
	 * Returns the internal list itself, so changes by the caller alter this package.
	 */
	public List<UserState> getUserState() {
		return list;
	}

	/**
	 * Wraps each account in a UserState and drops any that fail UserState.isValid; a null list
	 * throws.
	 */
	public void addStringUserStates2List(List<String> accounts) {
		for (String temp : accounts) {
			UserState userState = new UserState();
			userState.account = temp;
			if (userState.isValid()) {
				list.add(userState);
			}
		}
	}
}
