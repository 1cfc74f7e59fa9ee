/*
 * Sends form requests to the app's server and reports each outcome through a BaseCallBack. Every
 * request method first checks the network and, if it is down, reports NETERROR without sending
 * anything. Otherwise it adds REQUEST_ACTION and REQUEST_MODULES to the caller's map, builds a
 * MyHttpRequest with an error listener and a response callback, and hands it to the
 * BaseRequestUtil instance. httpGet, httpPost and httpPost_log parse the reply with Gson into the
 * type cL and route it by rsp_code; httpPostStr passes the raw text on.
 */
package com.brinelia.convenitenbuy.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;
import com.brinelia.mobilelib.utils.CWLog;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BaseRequest {

	private Context mContext;
	/**
	 * Holds the callback of the latest request made through this instance; every request method
	 * overwrites it, so overlapping requests on one instance leave only the last here.
	 */
	private BaseCallBack mCallback;
    /**
     * Codes passed as the first argument of callBack.failed: ERROR for a transport failure or an
     * unparsable reply, NETERROR for no network; server-side failures use the bean's own
     * error_code instead.
     */
    public static  String ERROR="error";
    public static String FAIL="fail";
    public static String NETERROR="neterror";
	/**
	 * method: GET
	 * @param params
	 * @param url
	 * @param cL
	 * @param callBack
	 */
	public void httpGet(final Context context,final Map<String, String> params,final String url,final String className,final Type cL, final BaseCallBack callBack){
		mCallback = callBack;
		mContext = context;
		if(Util.checkNetworkEnable(context)){
			// params must be a non-null, mutable map: the two routing keys are put into it,
			// replacing any same-named entries, so the caller's map is changed.
			params.put("REQUEST_MODULES", className);
			params.put("REQUEST_ACTION", url);
			CWLog.i("请求服务器参数(请求数据) = >", url + getUrlParamsByMap(params));
			// Start time for the elapsed-milliseconds log; only replies that parse into a bean log
			// a timing, because a parse failure returns before the log and transport errors never
			// reach it.
			final long start_time = System.currentTimeMillis();

			MyHttpRequest http = new MyHttpRequest(context,
					Request.Method.GET,
					params,
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError arg0) {
							callBack.failed(BaseRequest.ERROR, arg0.getMessage());
						}						
					},
					new MTHRequest.ResponseCallback(){
						@Override
						public void success(String strjson) {
							CWLog.i("getData", cL.toString() + "==" + strjson);

							// A body that is not JSON of the shape cL names, or an empty body,
							// is passed on as a failure with the ERROR code.
							BaseBean bean = parse(strjson, cL);
							if (bean == null) {
								callBack.failed(BaseRequest.ERROR, "数据解析异常");
								return;
							}

							// Only the exact string "succ" counts as success; any other rsp_code,
							// including a missing (null) one, goes to failed with the server's
							// error_code and error_msg.
							if ("succ".equals(bean.rsp_code)){
								callBack.success(bean);
							} else {
								callBack.failed(bean.error_code, bean.error_msg);
							}
							
							CWLog.i("服务器成功时响应时间 = >", String.valueOf(System.currentTimeMillis() - start_time));
						}
					});

			http.setResponseDataType(1);
			http.setResponseClazz(cL.getClass());
			// The method returns once the request is handed over; the outcome reaches callBack
			// only through the two listeners above.
			BaseRequestUtil.getInstance().add(http);
		} else{
			if(callBack!=null){
				callBack.failed(BaseRequest.NETERROR, "请检查网络是否正常!");								
			}
		}
	}
	
	
	
	/**
	 * The reply parsed as cL, or null when it is empty or not JSON of that shape.
	 */
	private static BaseBean parse(String strjson, Type cL) {
		try {
			// Malformed text raises JsonSyntaxException, a JsonParseException subclass, which
			// becomes null here; cL must describe BaseBean or a subtype, because a
			// ClassCastException from the inferred cast is not caught.
			return (new Gson()).fromJson(strjson, cL);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public void httpPost(final Context context,final Map<String, String> params,final String url,final String className, final Type cL, final BaseCallBack callBack){
		mCallback = callBack;
		if(Util.checkNetworkEnable(context)){
			params.put("REQUEST_ACTION",url);
			params.put("REQUEST_MODULES",className);
			CWLog.i("请求服务器参数(请求数据) = >", url + "?" + getUrlParamsByMap(params));
			final long start_time = System.currentTimeMillis();

			MyHttpRequest http = new MyHttpRequest(context,
					Request.Method.POST,
					params,
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError arg0) {
							callBack.failed(BaseRequest.ERROR, arg0.getMessage());
						}						
					},
					new MTHRequest.ResponseCallback(){
						@Override
						public void success(String strjson) {
							CWLog.i("服务器返回成功----------------", strjson);
							BaseBean bean = parse(strjson, cL);
							if (bean == null) {
								callBack.failed(BaseRequest.ERROR, "数据解析异常");
								return;
							}
							if ("succ".equals(bean.rsp_code)){
								// A successful reply makes two success calls in this order, first
								// with the parsed bean and then with the raw JSON text, so the
								// callback must accept both argument types.
								callBack.success(bean);
								//返回全部状态
								callBack.success(strjson);
							} else{
								callBack.failed(bean.error_code, bean.error_msg);								
							}
							CWLog.i("服务器成功时响应时间 = >", String.valueOf(System.currentTimeMillis() - start_time));
						}
					});

			http.setResponseDataType(1);
			http.setResponseClazz(cL.getClass());
			BaseRequestUtil.getInstance().add(http);
		}else{
			if(callBack!=null){
				callBack.failed(BaseRequest.NETERROR, "请检查网络是否正常!");		
			}	
		}
	}

	/**
	 * Same as httpPost except that the request and reply go to android.util.Log under the tag
	 * "mylog", and success is called only once, with the bean.
	 */
	public void httpPost_log(final Context context,final Map<String, String> params,final String url,final String className, final Type cL, final BaseCallBack callBack){
		mCallback = callBack;
		if(Util.checkNetworkEnable(context)){
			params.put("REQUEST_ACTION",url);
			params.put("REQUEST_MODULES",className);
			Log.i("mylog", url + "?" + getUrlParamsByMap(params));
			final long start_time = System.currentTimeMillis();

			MyHttpRequest http = new MyHttpRequest(context,
					Request.Method.POST,
					params,
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError arg0) {
							callBack.failed(BaseRequest.ERROR, arg0.getMessage());
						}						
					},
					new MTHRequest.ResponseCallback(){
						@Override
						public void success(String strjson) {
							Log.i("mylog", strjson);
							BaseBean bean = parse(strjson, cL);
							if (bean == null) {
								callBack.failed(BaseRequest.ERROR, "数据解析异常");
								return;
							}
							if ("succ".equals(bean.rsp_code)){
								callBack.success(bean);
							} else{
								callBack.failed(bean.error_code, bean.error_msg);								
							}
							CWLog.i("服务器成功时响应时间 = >", String.valueOf(System.currentTimeMillis() - start_time));
						}
					});

			http.setResponseDataType(1);
			http.setResponseClazz(cL.getClass());
			BaseRequestUtil.getInstance().add(http);
		}else{
			if(callBack!=null){
				callBack.failed(BaseRequest.NETERROR, "请检查网络是否正常!");		
			}	
		}
	}



	/**
	 * No parsing and no rsp_code check: any reply body, even one reporting a server-side failure,
	 * goes to callBack.success as the raw string; only transport errors and a missing network
	 * reach failed.
	 */
	public void httpPostStr(final Context context,final Map<String, String> params,final String url,final String className, final BaseCallBack callBack){
		mCallback = callBack;
		if(Util.checkNetworkEnable(context)){
			params.put("REQUEST_ACTION",url);
			params.put("REQUEST_MODULES",className);
			CWLog.i("请求服务器参数(请求数据) = >", url + "?" + getUrlParamsByMap(params));
			final long start_time = System.currentTimeMillis();

			MyHttpRequest http = new MyHttpRequest(context,
					Request.Method.POST,
					params,
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError arg0) {
							callBack.failed(BaseRequest.ERROR, arg0.getMessage());
						}						
					},
					new MTHRequest.ResponseCallback(){
						@Override
						public void success(String strjson) {
							CWLog.i("服务器返回成功----------------", strjson);
							callBack.success(strjson);
							CWLog.i("服务器成功时响应时间 = >", String.valueOf(System.currentTimeMillis() - start_time));
						}
					});

			http.setResponseDataType(1);
			BaseRequestUtil.getInstance().add(http);
		}else{
			if(callBack!=null){
				callBack.failed(BaseRequest.NETERROR, "请检查网络是否正常!");		
			}	
		}
	}

	/**
	 * Joins entries as key=value pairs separated by '&' in the map's iteration order, with no
	 * URL-encoding; a map iterating a=1 then b=2 gives "a=1&b=2", a null or empty map gives "",
	 * and a null value appears as "null".
	 */
	public static String getUrlParamsByMap(Map<String, String> map) {
		if (map == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue());
			sb.append("&");
		}
		String s = sb.toString();
		if (s.endsWith("&")) {
			s = StringUtils.substringBeforeLast(s, "&");
		}
		return s;
	}

}
