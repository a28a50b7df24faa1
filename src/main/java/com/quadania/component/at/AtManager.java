/*
 * Decides whether a message mentions a given user, either by searching text for the mention keys
 * built by AtUtils or by matching a uid against a comma-separated id list. One lazily created
 * instance is handed out through a synchronized getter.
 */
package com.quadania.component.at;

import android.text.TextUtils;

public class AtManager {

	public static synchronized AtManager getInstance() {
		if (instance == null) {
			instance = new AtManager();
		}
		return instance;
	}

	private static AtManager instance;

	private AtManager() {
	}

	/**
	 * 是否已经艾特过 某人
	 */
	public boolean hasIdAted(String builder, String id) {
		// The appended pipe stops id 12 from matching a longer id such as 123, because the key
		// must be followed directly by the separator.
		String atString = AtUtils.getTWAtCodingKey(id) + "|";
		return builder.contains(atString);
	}

	public boolean hasAtMe(int scope, String id, String uid) {
		boolean flag = true;
		if (scope == 0 || TextUtils.isEmpty(id)
				|| TextUtils.isEmpty(uid)) {
			flag = false;
		} else {
			// A zero scope or an empty id or uid never matches. The value "all" matches any uid;
			// otherwise the uid must equal a whole entry, so "5,12" matches 12 but not 1.
			if (id.equals(AtUtils.AT_ALL)) {
				flag = true;
			} else {
				String[] ids = id.split("\\,");
				for (String string : ids) {
					if (string.equals(uid)) {
						flag = true;
						return flag;
					}
				}
				flag = false;
			}
		}
		return flag;
	}

	public boolean hasAtMe(String content, String we) {

		boolean flag = false;
		if (!TextUtils.isEmpty(content)) {

			String atMe = AtUtils.getTWAtCodingKey(we) + "|";
			// No pipe is appended to the all key, so any text containing "#&@all" counts as a
			// mention.
			String atAll = AtUtils.getTWAtCodingKey(AtUtils.AT_ALL);
			if (content.contains(atMe) || content.contains(atAll)) {
				flag = true;
			}
		}
		return flag;
	}

}
