package com.brinelia.convenitenbuy.utils;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 把 PayTask.pay 返回的文字 "resultStatus={9000};memo={...};result={...}" 拆开。
 * 缺少的项为 ""。
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * The value of key is the text between "key={" and the "}" that ends its item, so a value
	 * holding braces of its own (the result is JSON text) is kept whole.
	 */
	private static String getValue(String raw, String key) {
		String head = key + "={";
		// A key counts only at the very start or right after ";". The same text inside another
		// item's value is therefore not taken for it.
		int start = raw.startsWith(head) ? 0 : raw.indexOf(";" + head);
		if (start < 0) {
			return "";
		}
		// The head is found at start, or one place after it when it follows ";".
		start = raw.indexOf(head, start) + head.length();
		// Example: "resultStatus={9000};result={x}" gives start 14 and end 18, so the value is
		// "9000".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			// The last item has no "};" after it, so its value ends at the last brace in the text.
			end = raw.lastIndexOf('}');
		}
		// A head with no closing brace after it gives "".
		return end < start ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
