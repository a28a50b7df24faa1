/*
 * Lazily created singleton that accepts a URL only when its host equals a listed domain or is a
 * subdomain of one, ignoring letter case.
 */
package com.quadania.tw.utils;

import android.net.Uri;

/**
 * 可信链接的域名白名单
 */
public class Whitelist {

	private static final String[] HOSTS = { "quadania.com" };

	private static Whitelist instance;

	private Whitelist() {
	}

	public static synchronized Whitelist getInstance() {
		if (instance == null) {
			instance = new Whitelist();
		}
		return instance;
	}

	/**
	 * 链接的域名是否是白名单中的域名或其子域名
	 */
	public boolean isUrlWhiteListed(String url) {
		String host = Uri.parse(url).getHost();
		// Strings with no authority part, such as relative paths, have no host and are refused.
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		for (String white : HOSTS) {
			// Matching after a dot means a host that only ends in the same letters, with no dot
			// before them, is refused.
			if (host.equals(white) || host.endsWith("." + white)) {
				return true;
			}
		}
		return false;
	}
}
