/*
 * Builds Volley-based MyHttpRequest calls for order-form and related shop operations and hands
 * every outcome to a BaseCallBack. The methods that take a params map write REQUEST_MODULES and
 * REQUEST_ACTION into it, so the caller's map is changed and must be mutable; shopShipping builds
 * its own map instead. Each request wires a Volley error listener and an
 * MTHRequest.ResponseCallback to the callback, sets response data type 2, and is added to the
 * shared BaseRequestUtil queue. Every method therefore returns at once, and results arrive later
 * through the callback.
 */
package com.brinelia.convenitenbuy.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brinelia.convenitenbuy.modules.wallet.bean.StoreBean;
import com.brinelia.convenitenbuy.utils.BaseAction;
import com.brinelia.convenitenbuy.utils.MTHRequest;
import com.brinelia.convenitenbuy.utils.MyHttpRequest;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.BaseRequestUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderFormRequestUtil {

	/**
	 * Sends the caller's params by POST under HomeAction's exchange-centre action.
	 * updateShoppingcar and delAddressAdd send the same two routing keys, so only the caller's
	 * other params and the response setup tell these three apart.
	 */
	public static void getAddressAdd(Context context,Map<String,String> params,final BaseCallBack callBack){
		// put overwrites any value the caller already had under these keys; a null or unmodifiable
		// map throws here, before anything is queued.
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
		MyHttpRequest mr = new MyHttpRequest(context,Request.Method.POST,params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Transport-level failures arrive as a VolleyError and are passed on unchanged,
				// apart from the server-reported codes handled below.
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object obj) {
				callBack.success(obj);
			}

			// Server errors may carry a numeric or a string code; both overloads forward the code
			// and message as they are.
			@Override
			public void error(int errorCode, String msg) {
				callBack.failed(errorCode,msg);
			}

			@Override
			public void error(String errorCode, String msg) {
				callBack.failed(errorCode,msg);
			}
		});
		mr.setResponseDataType(2);
		mr.setResponseClazz(Object.class);
		// Queuing on the shared singleton is the last step, so every setting above must be made
		// before this call.
		BaseRequestUtil.getInstance().add(mr);
	}
	public static void updateShoppingcar(Context context,Map<String,String> params,final BaseCallBack callBack){
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
		MyHttpRequest mr = new MyHttpRequest(context, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object obj) {
				callBack.success(obj);
			}

			@Override
			public void error(int errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}

			@Override
			public void error(String errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}
		});
		mr.setResponseDataType(2);
		// The only request here that names a concrete bean, and it does so through setResponseType
		// rather than setResponseClazz.
		mr.setResponseType(StoreBean.class);
		BaseRequestUtil.getInstance().add(mr);
	}

	public static void delAddressAdd(Context context,Map<String,String> params,final BaseCallBack callBack){
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.EXCHANGE_CENTER_ACTION);
		MyHttpRequest mr = new MyHttpRequest(context, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object obj) {
				callBack.success(obj);
			}
			@Override
			public void error(int errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}

			@Override
			public void error(String errorCode, String msg) {
				callBack.failed(errorCode, msg);
			}
		});
		mr.setResponseDataType(2);
		mr.setResponseClazz(Object.class);
		BaseRequestUtil.getInstance().add(mr);
	}

	/**
	 * Unlike the other methods, this one sends its fields as a GET in a fresh map, routed under
	 * LoginAction with a URL built from BaseAction.HOST.
	 */
	public static void shopShipping(Context context, String access_token,String method,String shop_id,
									 final BaseCallBack callBack){
		Map<String, String> params = new HashMap<>();
		params.put("REQUEST_MODULES", LoginAction.class.getName());
		params.put("REQUEST_ACTION", BaseAction.HOST+"/topapi?");
		params.put("access_token",access_token);
		params.put("method",method);
		params.put("shop_id",shop_id);
		MyHttpRequest mr = new MyHttpRequest(context,Request.Method.GET, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback<String>() {
			@Override
			public void success(String obj) {
				callBack.success(obj);
			}

			@Override
			public void error(int errorCode, String msg) {
				callBack.failed(errorCode,msg);
			}
		});
		mr.setResponseDataType(2);
		BaseRequestUtil.getInstance().add(mr);
	}

	/**
	 * Same flow as getAddressAdd, but routed to HomeAction's order-creation action.
	 */
	public static void createOrderForm(Context context,Map<String,String> params,final BaseCallBack callBack){
		params.put("REQUEST_MODULES", HomeAction.class.getName());
		params.put("REQUEST_ACTION", HomeAction.CREATE_ORDER_ACTION);
		MyHttpRequest mr = new MyHttpRequest(context,Request.Method.POST, params, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				callBack.failed(volleyError);
			}
		}, new MTHRequest.ResponseCallback() {
			@Override
			public void success(Object obj) {
				callBack.success(obj);
			}

			@Override
			public void error(int errorCode, String msg) {
				callBack.failed(errorCode,msg);
			}

			@Override
			public void error(String errorCode, String msg) {
				callBack.failed(errorCode,msg);
			}
		});
		mr.setResponseDataType(2);
		mr.setResponseClazz(Object.class);
		BaseRequestUtil.getInstance().add(mr);
	}

	}
