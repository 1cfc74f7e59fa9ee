/*
 * A request's URL is fixed at construction: buildUrl finds the registered Action named by
 * REQUEST_MODULES and asks it for the REQUEST_ACTION address, adding the remaining params as a
 * query for GET. On the network thread parseNetworkResponse decodes the body and, for data type 2,
 * reads rsp_code, data, error_code and error_msg into a Result; on the main thread deliverResponse
 * routes that Result to the callback. The static action table is shared by all requests, so
 * registAction must run before any request that names the module.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求：参数表里 REQUEST_MODULES 是用 registAction 注册的 Action 名，REQUEST_ACTION 是该 Action
 * 认识的地址，其余的项作为请求参数（POST 放在请求体，GET 接在地址后面）。
 * 结果按 setResponseDataType / setResponseClazz / setResponseType 交给 MTHRequest.ResponseCallback；
 * 网络错误和读不懂的回复交给 Response.ErrorListener。
 */
public class MyHttpRequest extends Request<MyHttpRequest.Result> {

	public static final String REQUEST_MODULES = "REQUEST_MODULES";
	public static final String REQUEST_ACTION = "REQUEST_ACTION";

	/**
	 * Shared across threads, so every read and write holds its lock.
	 */
	private static final Map<String, MTHRequest.Action> actions = new HashMap<String, MTHRequest.Action>();

	/** 请求参数：参数表里除 REQUEST_MODULES、REQUEST_ACTION 和空值以外的项 */
	private final Map<String, String> params;
	private final MTHRequest.ResponseCallback callback;
	/** 1：原文交给 success(String)；2：检查 rsp_code，解析 data */
	private int responseDataType = 1;
	private Type responseType;

	public static void registAction(String name, MTHRequest.Action action) {
		synchronized (actions) {
			actions.put(name, action);
		}
	}

	public MyHttpRequest(Context context, Map<String, String> params, Response.ErrorListener errorListener,
			MTHRequest.ResponseCallback callback) {
		// Requests default to POST.
		this(context, Method.POST, params, errorListener, callback);
	}

	public MyHttpRequest(Context context, int method, Map<String, String> params,
			Response.ErrorListener errorListener, MTHRequest.ResponseCallback callback) {
		// The URL is built from the caller's map before the filtered copy exists, which is why
		// buildUrl is static and reads the routing keys itself.
		super(method, buildUrl(method, params), errorListener);
		this.callback = callback;
		this.params = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The routing keys and null values stay out of the body, matching what buildUrl leaves
			// out of a GET query.
			if (!REQUEST_MODULES.equals(e.getKey()) && !REQUEST_ACTION.equals(e.getKey()) && e.getValue() != null) {
				this.params.put(e.getKey(), e.getValue());
			}
		}
		setShouldCache(false);
	}

	/**
	 * 由注册的 Action 给出地址；没有注册的模块或不认识的地址返回 null。
	 */
	private static String buildUrl(int method, Map<String, String> params) {
		String module = params.get(REQUEST_MODULES);
		String action = params.get(REQUEST_ACTION);
		MTHRequest.Action a;
		synchronized (actions) {
			a = module == null ? null : actions.get(module);
		}
		if (a == null || action == null) {
			return null;
		}
		String url = a.getActionUrl(action);
		// POST keeps the bare address; only GET carries the parameters in the URL.
		if (url == null || method != Method.GET) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (REQUEST_MODULES.equals(e.getKey()) || REQUEST_ACTION.equals(e.getKey()) || e.getValue() == null) {
				continue;
			}
			char last = sb.charAt(sb.length() - 1);
			if (last != '?' && last != '&') {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			}
			try {
				// Key and value are URL-encoded as UTF-8, so a value "a b" is sent as a+b.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				throw new RuntimeException(ex);
			}
		}
		return sb.toString();
	}

	/**
	 * Read when the reply is parsed, so set it before the request is queued.
	 */
	public void setResponseDataType(int responseDataType) {
		this.responseDataType = responseDataType;
	}

	/**
	 * Shares responseType with setResponseType, so whichever is called last decides the parse
	 * target.
	 */
	public void setResponseClazz(Class<?> clazz) {
		this.responseType = clazz;
	}

	public void setResponseType(Type type) {
		this.responseType = type;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			// Uses the charset from Content-Type and falls back to UTF-8 when none is given.
			text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
		Result result = new Result();
		result.text = text;
		if (responseDataType == 2) {
			try {
				// Non-JSON text or a JSON array throws here; the RuntimeException catch turns
				// either into a ParseError for the error listener.
				JsonObject json = new JsonParser().parse(text).getAsJsonObject();
				result.succ = "succ".equals(stringOf(json.get("rsp_code")));
				if (result.succ) {
					JsonElement data = json.get("data");
					result.dataText = stringOf(data);
					// Without a parse type the data stays as its raw text, so success(T) then
					// receives a String.
					result.data = responseType != null ? new Gson().fromJson(data, responseType) : result.dataText;
				} else {
					result.errorCode = stringOf(json.get("error_code"));
					// Missing fields stay null; with the default error(String, String), a null
					// error_code reaches error(int, String) as -1.
					result.errorMsg = stringOf(json.get("error_msg"));
				}
			} catch (RuntimeException e) {
				return Response.error(new ParseError(e));
			}
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	private static String stringOf(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		// A primitive gives its plain value, so "succ" loses its quotes and 1001 becomes "1001";
		// objects and arrays come back as JSON text.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	@Override
	protected void deliverResponse(Result result) {
		// A request with no callback still runs, but its result is dropped.
		if (callback == null) {
			return;
		}
		if (responseDataType != 2) {
			callback.success(result.text);
		} else if (result.succ) {
			callback.getresponsestr(result.text);
			callback.success(result.data);
			if (responseType != null) {
				// 解析好的 data 之后，data 的原文交给 success(String)
				callback.success(result.dataText);
			}
		} else {
			callback.error(result.errorCode, result.errorMsg);
		}
	}

	/** 在网络线程里读好的回复 */
	static class Result {
		String text;
		boolean succ;
		Object data;
		String dataText;
		String errorCode;
		String errorMsg;
	}
}
