/*
 * Builds and parses mention markup in a full form [#&@id|@name|F0F2] and a short form [#&@id],
 * where id is digits or "all". getAtIds scans text with AT_REX and passes each match to
 * getIdFromAtString, joining the ids into a comma-separated list. isToAt decides whether an @ just
 * typed at the end of the text should start a mention.
 */
package com.quadania.component.at;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtUtils {

	/**
	 * 是否触发@的联系人提醒
	 */
	public static boolean isToAt(String content) {

		if (!TextUtils.isEmpty(content) && content.endsWith(AT_HEAD)) {

			if (content.length() == 1) {
				return true;
			} else {

				// The @ counts only when it stands alone or follows a character that is not a
				// letter or digit. For example "hi @" triggers, but "abc@" does not.
				char last = content.charAt(content.length() - 2);
				Pattern pattern = Pattern.compile(REX_NUM_CHAR);
				Matcher matcher = pattern.matcher(last + "");
				if (!matcher.matches()) {
					return true;
				}
			}

		}

		return false;
	}

	private static final String AT_FORMAT = "[#&@%s|@%s|F0F2]";
	public static final String AT_REX = "(\\[#&@(\\d+|all)\\|\\@.*?\\|F0F2\\])|(\\[#&@(\\d+|all)\\])";

	public static final String AT_HEAD = "@";
	public static final String REX_NUM_CHAR = "[a-zA-Z0-9]+";

	public static final String AT_KEY_FORMAT = "#&@%s";

	public static final String AT_ID_REX = "[\\d]+|all";
	public static final String AT_REX_ID_SPLIT = "\\|";
	public static final String AT_ALL = "all";

	public static String getTWAtCodingFromId(String id, String oriName) {
		return String.format(AT_FORMAT, id, oriName);
	}

	public static String getTWAtCodingKey(String id) {
		return String.format(AT_KEY_FORMAT, id);
	}

	/**
	 * 
	 * @param name
	 * @return 拼装@ 字符串
	 */
	public static String getAtStringByName(String name) {

		return AT_HEAD + name;
	}

	public static String getAtNameFromMatchString(String string) {
		
		String atName = "";
		// Splitting "[#&@12|@Tom|F0F2]" on the pipe gives "[#&@12", "@Tom" and "F0F2]", so the
		// name comes back with its @ and a trailing space. The short form has no pipe, so it
		// yields "".
		String[] splits = string.split(AtUtils.AT_REX_ID_SPLIT);
		if (splits != null && splits.length >= 2) {

			String returnStr = splits[1];
			atName = returnStr + " ";
		}
		
		return atName;
	}

	public static String getAtIds(String string) {
		String atIds = "";
		Pattern p = Pattern.compile(AtUtils.AT_REX);
		Matcher m = p.matcher(string);
		while (m.find()) {
			CharSequence curStr = string.subSequence(m.start(), m.end());
			CharSequence id = AtUtils.getIdFromAtString(curStr);
			if (!TextUtils.isEmpty(id)) {

				// Ids are joined in match order with duplicates kept. For example, mentions of 5,
				// all and 5 give "5,all,5".
				if (TextUtils.isEmpty(atIds)) {

					atIds += id.toString();
				} else {
					atIds += "," + id.toString();
				}
			}
		}
		return atIds;
	}

	public static CharSequence getIdFromAtString(CharSequence curStr) {

		// The piece before the first pipe holds the id. For "[#&@12|@Tom|F0F2]" that piece is
		// "[#&@12" and the pattern finds 12. Its offsets are valid in curStr because the piece
		// starts at index 0. The method returns null when no id is found.
		String[] arr = curStr.toString().split(AtUtils.AT_REX_ID_SPLIT);
		if (arr != null && arr.length > 0) {

			Pattern p = Pattern.compile(AtUtils.AT_ID_REX);
			Matcher m = p.matcher(arr[0]);
			if (m.find()) {
				return curStr.subSequence(m.start(), m.end());
			}
		}
		return null;
	}

}
