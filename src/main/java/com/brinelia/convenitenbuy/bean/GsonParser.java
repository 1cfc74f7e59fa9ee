/*
 * Wraps one shared Gson instance. getInstance creates it lazily under a lock. fromJson takes a
 * TypeToken so generic element types such as List<X> survive erasure. Parse errors are rethrown as
 * the app's AppException.
 */
package com.brinelia.convenitenbuy.bean;

import com.brinelia.convenitenbuy.httpnet.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * 共用的 Gson 解析: JSON 文字按 TypeToken 给出的类型(可含泛型, 如 List<X>)解析。
 */
public class GsonParser {

	private static GsonParser instance;

	private final Gson gson = new Gson();

	public static synchronized GsonParser getInstance() {
		if (instance == null) {
			instance = new GsonParser();
		}
		return instance;
	}

	/**
	 * 不是该类型的 JSON 时抛出 AppException。
	 */
	public <T> T fromJson(String json, TypeToken<T> token) throws AppException {
		try {
			// Gson returns null rather than throwing for null or empty input, so callers must
			// handle a null result.
			return gson.fromJson(json, token.getType());
		} catch (JsonParseException e) {
			throw new AppException("JSON 解析失败", e);
		}
	}
}
