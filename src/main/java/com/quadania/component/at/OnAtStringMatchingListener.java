package com.quadania.component.at;

/**
 * 匹配到@编码时的回调，由它决定@编码显示成什么
 */
public interface OnAtStringMatchingListener {

	/**
	 * @param id
	 *            被@的用户id，@所有人时为 {@link AtUtils#AT_ALL}
	 * @param name
	 *            编码里带的名称，如 "@张三 "；编码里没有名称时为空串
	 * @return 替换掉@编码的内容
	 */
	CharSequence onMatching(String id, String name);
}
