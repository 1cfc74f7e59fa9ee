package com.brinelia.convenitenbuy.utils;

import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.UserToken;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 请求参数: 给参数表加上应用令牌(app_token)或用户令牌(user_token), 再按 httpnet.NetRequest 的办法签名:
 * 各项 "key=value" 按中文排序规则排好, 用 & 连起来, 接上令牌的 security_code 取 MD5, 放进 "sign"。
 * 令牌为 null 时参数表原样返回。
 */
public class MTHParams {

	private static MTHParams instances;

	/**
	 * synchronized so that two threads arriving together still share one instance.
	 */
	public static synchronized MTHParams getInstances() {
		if (instances == null) {
			instances = new MTHParams();
		}
		return instances;
	}

	/**
	 * 以应用令牌签名; 返回的就是传入的参数表。
	 */
	public Map<String, String> getParams(Map<String, String> params, AppToken appToken) {
		if (appToken != null) {
			params.put("app_token", appToken.getApp_token());
			// sign is computed after app_token is added, so the token is part of the signed text.
			// The same order holds for user_token.
			params.put("sign", sign(params, appToken.getSecurity_code()));
		}
		return params;
	}

	/**
	 * 以用户令牌签名; 返回的就是传入的参数表。
	 */
	public Map<String, String> getUserParams(Map<String, String> params, UserToken userToken) {
		if (userToken != null) {
			params.put("user_token", userToken.getUser_token());
			params.put("sign", sign(params, userToken.getSecurity_code()));
		}
		return params;
	}

	private String sign(Map<String, String> params, String securityCode) {
		List<String> items = new ArrayList<String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A sign left from an earlier call on the same map is not part of what is signed.
			if (!"sign".equals(entry.getKey())) {
				items.add(entry.getKey() + "=" + entry.getValue());
			}
		}
		// Ordering uses the Chinese Collator, not plain String order. Changing it changes every
		// signature.
		Collections.sort(items, Collator.getInstance(Locale.CHINA));
		StringBuilder text = new StringBuilder();
		for (String item : items) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(item);
		}
		// Example: {b=2, a=1} with security code "k" signs the text "a=1&b=2k". getBytes uses the
		// platform default charset.
		return MD5.getMessageDigest((text.toString() + securityCode).getBytes());
	}
}
