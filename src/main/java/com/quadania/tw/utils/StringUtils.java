/*
 * Static helpers for validating input (email, national ID, mobile numbers, names), handling
 * comma-separated id lists, converting Chinese text to pinyin, and trimming names, paths and URLs.
 * The id-list helpers share one format, ids joined by "," with no spaces, so strings from
 * getIdsFromSet or getIdsFromCollection can be fed back into containInIds, getSetFromIds,
 * removeIdFromIds or addIdToIds. The set-based helpers return ids in HashSet order, not input
 * order. No state is shared between calls; isNumeric is the one instance method and needs an
 * object.
 */
package com.quadania.tw.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.json.JSONObject;

public class StringUtils {

	/**
	 * Prefix tested by isMustHeaderUrl and stripped by getMustUrlBody.
	 */
	public static final String URL_MUST_HEADER = "must://";
	
	/**
	 * 功能描述：判断输入的邮箱字符串是否合法
	 * 
	 * @param strEmail
	 * @return boolean
	 */
	public static boolean isEmail(String strEmail) {
		boolean result = true;
		if (strEmail == null) {
			return false;
		}
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		result = m.matches();
		return result;
	}

	/**
	 * 功能描述：判断输入的字符串是否为身份证号
	 * 
	 * @param
	 * @return boolean
	 */
	public static boolean isIdentityID(String identityId) {
		boolean result = true;
		if (TextUtils.isEmpty(identityId)) {
			return false;
		}
		// Accepts 15 digits, or 17 digits followed by a digit or an uppercase X; a lowercase x
		// fails.
		String strPattern = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(identityId);
		result = m.matches();
		return result;
	}

	/**
	 *简单的校验手机号，并删除手机号码中的"+"/"-"，如果校验出有特殊字符也返回null，特殊字符包括空格
	 * 
	 */
	public static String checkMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles)) {
			return null;
		}
		// Only "+" and "-" are removed, so spaces stay and make the regex fail. "+86-13812345678"
		// becomes "8613812345678", and its last 11 characters "13812345678" match.
		String temp = mobiles.replaceAll("\\+|\\-", "");

		if (temp.length() < 11) {
			// 长度小于11的直接返回null
			return null;
		}
		int length = temp.length();

		// 要求手机号码是11位
		temp = temp.substring(length - 11, length);
		String expression = "(^1[0-9]{10}$)";

		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(temp);
		if (m.matches()) {
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * 判断是否不是英文字母（空、数字、符号、汉字等返回true）
	 * 
	 * @param tag
	 * @return
	 */
	public static boolean checkJinOrNumber(String tag) {

		// Null and empty count as non-letters, which makes compare sort them after letters.
		if (TextUtils.isEmpty(tag)) {
			return true;
		}
		// Compares only the first character lexicographically, so it alone
		// decides: "Abc" is a letter, "1ab" and "[x" are not.
		if (tag.substring(0, 1).compareTo("A") < 0) {
			return true;
		}
		// This catches the characters between "Z" and "a" in ASCII, such as "[", "_" and "`".
		if (tag.substring(0, 1).compareTo("Z") > 0 && tag.substring(0, 1).compareTo("a") < 0) {
			return true;
		}
		if (tag.substring(0, 1).compareTo("z") > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 比较两个字符串，非字母的排在字母之后
	 * 
	 * @param tag
	 * @param goal
	 * @return
	 */
	public static int compare(String tag, String goal) {

		// Non-letters sort after letters: compare("1a", "b") returns 1, so "b" comes first. Two
		// strings of the same kind fall back to plain compareTo.
		if (checkJinOrNumber(tag) && checkJinOrNumber(goal)) {
			return tag.compareTo(goal);
		} else if (checkJinOrNumber(tag)) {
			return 1;
		} else if (checkJinOrNumber(goal)) {
			return -1;
		} else {
			return tag.compareTo(goal);

		}

	}

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public boolean isNumeric(String str) {
		// The "*" lets the empty string match, so isNumeric("") is true.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	private static final String NAME_REGEX = "^[a-zA-Z0-9\u4e00-\u9fa5\\-_()\\[\\]\\s]*$"
																															;

	/**
	 * 身份证号的正则表达式
	 */
	private static final String ID_REGEX = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

	/**
	 * 校验名称是否有特殊字符
	 * 
	 * @param name
	 * @return
	 */

	public static boolean checkName(String name) {
		Pattern p = Pattern.compile(NAME_REGEX);
		return p.matcher(name).matches();

	}

	public static boolean checkLength(String name, int length) {

		// 空串视为合法
		if (TextUtils.isEmpty(name)) {
			// Length is counted in UTF-16 chars, so the limit is not a byte or display-width
			// limit.
			return true;
		}
		if (name.length() <= length) {
			return true;
		}
		return false;
	}

	public static boolean isMobileNO(String mobiles) {
		boolean result = false;
		if (TextUtils.isEmpty(mobiles)) {
			return result;
		}
		// Same normalisation as checkMobileNO, but returns a boolean instead of the cleaned
		// 11-digit number.
		String temp = mobiles.replaceAll("\\+|\\-", "");

		if (temp.length() < 11) {
			// 长度小于11的直接返回false
			return result;
		}
		int length = temp.length();

		// 要求手机号码是11位
		temp = temp.substring(length - 11, length);
		String expression = "(^1[0-9]{10}$)";

		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(temp);
		if (m.matches()) {
			result = true;
		}
		return result;
	}

	public static String toZero(String name) {

		return name == null ? "0" : name;
	}

	public static String checkNull(String str) {

		// Turns null and the literal text "null" or "NULL" (as some servers send it) into "", so
		// callers can concatenate safely.
		if (str == null || str.equals("null") || str.equals("NULL")
				|| str.equals(JSONObject.NULL)) {
			return "";
		} else {
			return str;
		}

	}
	public static boolean isEmpty(String s) {
		// Unlike TextUtils.isEmpty, a string of only spaces counts as empty here.
		return s == null || s.trim().length() == 0;
	}


	public static boolean isEmptyAndNull(String str) {
		// True for null, the literal "null" or "NULL", or text that is blank after trimming.
		if (str == null || str.equals("null") || str.equals("NULL")
				|| str.equals(JSONObject.NULL) || isEmpty(str)||str.trim().equals("")) {
			return true;
		} else {
			return false;
		}

	}



	public static boolean isEqual(String s1, String s2) {

		// Null and "" are treated alike, so isEqual(null, "") is true. When s1 has text, s1.equals
		// handles a null s2 by returning false.
		if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2))// 都无内容
		{
			return true;
		} else if (TextUtils.isEmpty(s1) && (!TextUtils.isEmpty(s2))) // 有一个空，有一个非空
		{
			return false;
		} else {
			return s1.equals(s2);
		}
	}

	public static String getDateByTime(String time) {

		// Text of at least 16 characters, such as a "yyyy-MM-dd HH:mm" stamp, is cut to its first
		// 10 characters. Shorter text, or null, comes back unchanged.
		if (!isEmpty(time) && time.length() >= 16) {
			return time.substring(0, 10);
		} else {
			return time;
		}

	}


	public static boolean containInIds(String id, String ids)
	{
		if(TextUtils.isEmpty(ids) || TextUtils.isEmpty(id))
		{
			return false;
		}
		// Tokens are compared exactly with no trimming, so "2" is not found in "1, 2".
		String [] idArray = ids.split(",");
		for(String str: idArray)
		{
			if(id.equals(str))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean containInIds(String id, String[] idArray)
	{
		// A null array yields false instead of an empty loop.
		if(idArray == null)
		{
			return false;
		}
		for(String str: idArray)
		{
			if(id.equals(str))
			{
				return true;
			}
		}
		return false;
	}

	public static String getIdsFromSet(Set<String> idSet)
	{
		// Joins with commas and no trailing comma; an empty set gives "".
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = idSet.iterator();
		while(it.hasNext())
		{
			sb.append(it.next());
			if(it.hasNext())
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}
	public static Set<String> getSetFromIds(String ids)
	{
		if(TextUtils.isEmpty(ids))
		{
			return null;
		}
		String [] idArray = ids.split(",");
		Set<String> idSet = new HashSet<String>();
		for(String str: idArray)
		{
			// Blank tokens are skipped, but kept tokens are stored untrimmed.
			if(str != null && !TextUtils.isEmpty(str.trim()))
			{
				idSet.add(str);
			}
		}
		return idSet;
	}

	/** @param allIdSet (id ,0)
	 * @return */
	public static String getUpdateKVStrings(Set<String> allIdSet)
	{
		// Marks every id with zero: a set of "a" and "b" gives "a=0,b=0", in the set's iteration
		// order.
		Iterator<String> it = allIdSet.iterator();
		StringBuffer sb = new StringBuffer("");
		while(it.hasNext())
		{
			String id  = it.next();
			sb.append(id + "=0");
			if(it.hasNext())
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public static String getIdsFromCollection(Collection<String> idColl)
	{
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = idColl.iterator();
		while(it.hasNext())
		{
			sb.append(it.next());
			if(it.hasNext())
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public static String removeIdFromIds(String removeIds, String ids)
	{
		if(TextUtils.isEmpty(ids))
		{
			return null;
		}
		// Goes through a HashSet, so duplicate ids collapse and the output order may differ from
		// ids. Removing "2" from "1,2,3" leaves 1 and 3 in set order.
		String [] idArray = ids.split(",");
		Set<String> idSet = new HashSet<String>();
		for(String str: idArray)
		{
			idSet.add(str);
		}

		String [] removeArray = removeIds.split(",");
		for(String s :removeArray)
		{
			idSet.remove(s);
		}

		return getIdsFromCollection(idSet);
	}

	public static String addIdToIds(String addIds, String ids)
	{
		// With empty ids the added list is returned as given, not deduplicated.
		if(!TextUtils.isEmpty(ids))
		{
			String [] idArray = ids.split(",");
			Set<String> idSet = new HashSet<String>();
			for(String str: idArray)
			{
				idSet.add(str);
			}

			String [] addArray = addIds.split(",");
			for(String s :addArray)
			{
				idSet.add(s);
			}
			return getIdsFromCollection(idSet);
		}
		return addIds;
	}

	public static int getChildCount(String ids)
	{
		if(TextUtils.isEmpty(ids))
		{
			return 0;
		}
		String [] idArray = ids.split(",");
		int sum = 0;
		for(String str: idArray)
		{
			// Skips empty tokens, so "1,,2" counts 2 here while getIdNum counts 3; String.split
			// already drops trailing empties, so "1,2," gives 2 in both.
			if(TextUtils.isEmpty(str))
			{
				continue;
			}
			sum ++;
		}
		return sum;
	}

	public static int getIdNum(String ids)
	{
		if(TextUtils.isEmpty(ids))
		{
			return 0;
		}
		return ids.split(",").length;
	}

	public static String getSqlIdsString(int valuesCnt)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		int i= 0;
		// Builds SQL placeholders for an IN clause: 3 gives "?,?,?", and 0 or a negative count
		// gives "".
		while(i < valuesCnt)
		{
			stringBuilder.append("?");
			if(i < valuesCnt - 1)
			{
				stringBuilder.append(",");
			}
			i ++;
		}
		return stringBuilder.toString();
	}

	public static String[] getStringArray(String ids)
	{
		if(TextUtils.isEmpty(ids))
		{
			return null;
		}
		return ids.split(",");
	}


	//得到拼音
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		char[] input = inputString.trim().toCharArray();
		String output = "";

		try {
			for (int i = 0; i < input.length; i++) {
				// Each character in the CJK range becomes its first pinyin reading, lowercase
				// without tone and with ü written as v; other characters are kept. "中a" gives
				// "zhonga".
				if (java.lang.Character.toString(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					output += temp[0];
				} else
					output += java.lang.Character.toString(input[i]);
			}
		} catch (Exception e) {
			// On an exception the text converted so far is still returned, lowercased.
			LogUtils.e("Exception", e.toString());
		}
		return output.toLowerCase();
	}

	//得到首字母
	public static char getFirstLetter(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		String output = "";
		char returnChar = 0;
		char[] input = inputString.trim().toCharArray();

		try {
			// An empty trimmed string makes input[0] throw; the catch logs it and returnChar stays
			// 0.
			if (java.lang.Character.toString(input[0]).matches(
					"[\\u4E00-\\u9FA5]+")) {
				String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[0],
						format);
				returnChar = temp[0].charAt(0);
			} else {
				returnChar = input[0];
			}
		} catch (Exception e) {
			LogUtils.e("Exception", e.toString());
		}
		// 65 to 90 are ASCII "A" to "Z", so only uppercase Latin letters are lowered.
		if (returnChar >= 65 && returnChar <= 90) {
			// 大写字母转为小写字母
			output = output + returnChar;
			output = output.toLowerCase();
			returnChar = output.charAt(0);
		}
		// 返回字符的小写形式
		return returnChar;
	}

	// 获取图片本地缓存路径
	public static String cacheDiscPath(Context context, String url) {
		// The path is built under Universal Image Loader's individual cache directory, using its
		// default file-name generator on the url plus ".0".
		String cacheDiscPath = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(context).getPath() + "/"
				+ DefaultConfigurationFactory.createFileNameGenerator().generate(url)
				+ ".0";
		return cacheDiscPath;
	}

	public static String smallIMUrl(String url, int width, int height) {

		String defUrl = url;
		// Only http and https URLs get the size suffix: width 100 and height 80 append
		// "_100x80x1.png". Other values come back unchanged.
		if (URLUtil.isNetworkUrl(url)) {
			defUrl = url + "_" + width + "x" + height + "x1.png";
		}

		return defUrl;
	}

	// 获取指定长度的string 不够的返回全部长度
	public static String getNameLength(String name, int length) {

		if (name != null) {
			if (name.length() > length) {
				// Truncates and adds "...": ("abcdef", 3) gives "abc...". The result can be up to
				// 3 characters longer than length.
				return name.substring(0, length) + "...";
			} else {
				return name;
			}
		} else {
			return name;
		}

	}

	public static String lastSubString(String path){

		int indexOf = path.lastIndexOf("/");
		String buf = "";
		// A slash at index 0 or no slash returns the whole path, so "/x" stays "/x".
		if (indexOf <= 0) {
			buf = path;
		} else if(indexOf == path.length() - 1){
			// A trailing slash is cut and the search repeats: "a/b/" becomes "a/b", which gives
			// "b".
			buf = lastSubString(path.substring(0, indexOf));
		}else {
			buf = path.substring(indexOf + 1,path.length());
		}
		return buf;
	}

	public static boolean isMustHeaderUrl(String url)
	{
		if(!TextUtils.isEmpty(url))
		{
			return url.startsWith(URL_MUST_HEADER,0);
		}
		return false;
	}

	public static String getMustUrlBody(String url)
	{
		return !isMustHeaderUrl(url) ? null:url.substring(URL_MUST_HEADER.length());
	}

	public static String getFormatUrl(String url) {
		// Null maps to "" before ImageUtils is called.
		if (url == null) return "";

		return ImageUtils.oriUrl(url);
	}

	public static String subStringLength(String str, int length){

		if(TextUtils.isEmpty(str)){
			return "";
		}

		// Cuts without an ellipsis, unlike getNameLength; null or empty gives "".
		if (str.length() > length) {
			return  str.substring(0, length);
		}else {
			return  str;
		}
	}
    
	// 获取指定R文件的字符串数组
	public static String[] getResourceStrings(Context context, int[] res) {

		String[] strRetrun = null;
		if (res == null) {
			return strRetrun;
		}

		// 依次取出资源中的字符串
		int length_res = res.length;
		// The result keeps the order of the resource ids; a null id array returns null instead of
		// an empty array.
		strRetrun = new String[length_res];
		Resources resource = context.getResources();
		for (int i = 0; i < length_res; i++) {
			int intRes = res[i];
			strRetrun[i] = resource.getString(intRes);
		}
		return strRetrun;

	}
}
