/*
 * Static pass-throughs to HttpUtil for get and post, plus a get whose response goes to a
 * caller-supplied handler.
 */
package com.obtarel.net;

import java.util.Map;

import desire.net.HttpUtil;

/**
 * @类 名 称：NetUtil.java
 * @包 名 称：com.obtarel.net
 * @类 描 述：基于 HttpUtil 的阻塞式网络请求
 */
public class NetUtil {

	public static String get(String url) {
		return HttpUtil.get(url);
	}

	public static String post(String url, Map<String, String> params) {
		return HttpUtil.post(url, params);
	}

	/**
	 * 响应交给 res 处理（HttpUtil 的响应模式16），结束后恢复默认处理
	 */
	public static String get(String url, Map<String, String> params, HttpUtil.onResponse res) {
		// The handler and the mode are set through static HttpUtil calls, so the finally block
		// restores mode 1 and a null handler even when the request throws.
		HttpUtil.setResponse(res);
		HttpUtil.setResponseMode(16);
		try {
			return HttpUtil.get(url, params);
		} finally {
			HttpUtil.setResponseMode(1);
			HttpUtil.setResponse(null);
		}
	}
}
